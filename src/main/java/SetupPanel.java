/*
 * Lets users rebind each of four players' three keys, edit their names and pick a skin, then
 * returns them to the applet. Key capture is a small state machine kept in the key labels: the
 * label showing "Press Key" marks which key is awaited next. modifPlayerKeys starts it and takes
 * focus, keyPressed records each key and moves the marker from left to right to jump, and all
 * buttons stay disabled until the jump key is caught. The applet sets the starting values with
 * setCurrentKeys and setCurrentNames, and reads the results with getNewKeys, getNewName and
 * getSkin after exit calls its completeSetup.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SetupPanel extends Panel implements ActionListener, KeyListener {
  private final String LEFT="Left :";
  private final String RIGHT="Right :";
  private final String JUMP="Jump :";
  private final String PLAYER1="Player 1";
  private final String PLAYER2="Player 2";
  private final String PLAYER3="Player 3";
  private final String PLAYER4="Player 4";
  /**
   * Doubles as the state flag: keyPressed compares label text with this string to decide which key
   * it is waiting for.
   */
  private final String PRESS="Press Key";
  private final String NAME="Name :";
  private final String SKIN="Skin :";
  
  // Controles
  Button modifP1Button = new Button();
  Button modifP2Button = new Button();
  Button modifP3Button = new Button();
  Button modifP4Button = new Button();
  Button exitButton = new Button();

  // Divers
  Label titleLabel = new Label();
  Label p1Label = new Label();
  Label p2Label = new Label();
  Label p3Label = new Label();
  Label p4Label = new Label();
  
  Label p1Left = new Label(LEFT);
  Label p1Right = new Label(RIGHT);
  Label p1Jump = new Label(JUMP);
  Label p1KeyLeft = new Label();
  Label p1KeyRight = new Label();
  Label p1KeyJump = new Label();
  Label p2KeyLeft = new Label();
  Label p2KeyRight = new Label();
  Label p2KeyJump = new Label();
  Label p3KeyLeft = new Label();
  Label p3KeyRight = new Label();
  Label p3KeyJump = new Label();
  Label p4KeyLeft = new Label();
  Label p4KeyRight = new Label();
  Label p4KeyJump = new Label();
  
  Label p1NameLabel = new Label(NAME);
  Label p2NameLabel = new Label(NAME);
  Label p3NameLabel = new Label(NAME);
  Label p4NameLabel = new Label(NAME);
  
  Label skinLabel = new Label(SKIN);
  /**
   * Fields are eight columns wide, matching the eight-character cut in getNewName.
   */
  TextField p1Name = new TextField(8);
  TextField p2Name = new TextField(8);
  TextField p3Name = new TextField(8);
  TextField p4Name = new TextField(8);
  Choice skin = new Choice();
  
  // Pour recevoir des infos
  private int p1Keys[]=new int[3];
  /**
   * Same index layout as the applet: 0 left, 1 jump, 2 right.
   */
  private int p2Keys[]=new int[3];
  private int p3Keys[]=new int[3];
  private int p4Keys[]=new int[3];
  
  SetupPanel() {
    // Absolute grid: player columns start at x 160, 270, 380 and 490 (90 wide); rows are titles at
    // y 80, names 120, left 160, right 200, jump 240 and Modify buttons 300.
    setLayout(null);
    exitButton.setLabel("Exit Setup");
    add(exitButton);
    exitButton.setBounds(460,348,80,30);
    modifP1Button.setLabel("Modify");
    add(modifP1Button);
    modifP1Button.setBounds(160,300,90,30);
    modifP2Button.setLabel("Modify");
    add(modifP2Button);
    modifP2Button.setBounds(270,300,90,30);
    modifP3Button.setLabel("Modify");
    add(modifP3Button);
    modifP3Button.setBounds(380,300,90,30);
    modifP4Button.setLabel("Modify");
    add(modifP4Button);
    modifP4Button.setBounds(490,300,90,30);
    titleLabel.setText("Change controls for players");
    titleLabel.setAlignment(Label.CENTER);
    add(titleLabel);
    titleLabel.setFont(new Font("MonoSpaced", Font.BOLD, 16));
    titleLabel.setBounds(0,0,600,40);
    p1Label.setText(PLAYER1);
    p1Label.setAlignment(Label.CENTER);
    add(p1Label);
    p1Label.setFont(new Font("MonoSpaced",Font.BOLD,14));
    p1Label.setBounds(160,80,90,20);
    p2Label.setText(PLAYER2);
    p2Label.setAlignment(Label.CENTER);
    add(p2Label);
    p2Label.setFont(new Font("MonoSpaced",Font.BOLD,14));
    p2Label.setBounds(270,80,90,20);
    p3Label.setText(PLAYER3);
    p3Label.setAlignment(Label.CENTER);
    add(p3Label);
    p3Label.setFont(new Font("MonoSpaced",Font.BOLD,14));
    p3Label.setBounds(380,80,90,20);
    p4Label.setText(PLAYER4);
    p4Label.setAlignment(Label.CENTER);
    add(p4Label);
    p4Label.setFont(new Font("MonoSpaced",Font.BOLD,14));
    p4Label.setBounds(490,80,90,20);
    
    // The "Name :" and key row captions are placed only once at x 20 and serve as row headings for
    // all four columns.
    p1NameLabel.setAlignment(Label.LEFT);
    add(p1NameLabel);
    p1NameLabel.setBounds(20,120,90,20);
    add(p1Name);
    p1Name.setBounds(160,120,90,30);
    add(p2Name);
    p2Name.setBounds(270,120,90,30);
    add(p3Name);
    p3Name.setBounds(380,120,90,30);
    add(p4Name);
    p4Name.setBounds(490,120,90,30);
    
    p1Left.setAlignment(Label.LEFT);
    add(p1Left);
    p1Left.setBounds(20,160,90,20);
    p1Right.setAlignment(Label.LEFT);
    add(p1Right);
    p1Right.setBounds(20,200,90,20);
    p1Jump.setAlignment(Label.LEFT);
    add(p1Jump);
    p1Jump.setBounds(20,240,90,20);
    p1KeyLeft.setAlignment(Label.CENTER);
    add(p1KeyLeft);
    p1KeyLeft.setBounds(160,160,90,20);
    p1KeyRight.setAlignment(Label.CENTER);
    add(p1KeyRight);
    p1KeyRight.setBounds(160,200,90,20);
    p1KeyJump.setAlignment(Label.CENTER);
    add(p1KeyJump);
    p1KeyJump.setBounds(160,240,90,20);

    p2KeyLeft.setAlignment(Label.CENTER);
    add(p2KeyLeft);
    p2KeyLeft.setBounds(270,160,90,20);
    p2KeyRight.setAlignment(Label.CENTER);
    add(p2KeyRight);
    p2KeyRight.setBounds(270,200,90,20);
    p2KeyJump.setAlignment(Label.CENTER);
    add(p2KeyJump);
    p2KeyJump.setBounds(270,240,90,20);

    p3KeyLeft.setAlignment(Label.CENTER);
    add(p3KeyLeft);
    p3KeyLeft.setBounds(380,160,90,20);
    p3KeyRight.setAlignment(Label.CENTER);
    add(p3KeyRight);
    p3KeyRight.setBounds(380,200,90,20);
    p3KeyJump.setAlignment(Label.CENTER);
    add(p3KeyJump);
    p3KeyJump.setBounds(380,240,90,20);

    p4KeyLeft.setAlignment(Label.CENTER);
    add(p4KeyLeft);
    p4KeyLeft.setBounds(490,160,90,20);
    p4KeyRight.setAlignment(Label.CENTER);
    add(p4KeyRight);
    p4KeyRight.setBounds(490,200,90,20);
    p4KeyJump.setAlignment(Label.CENTER);
    add(p4KeyJump);
    p4KeyJump.setBounds(490,240,90,20);
    
    // Choice selects its first added item by default, so getSkin gives "none" until the user picks
    // another.
    skin.add("none");
    skin.add("dc");
    skinLabel.setAlignment(Label.LEFT);
    add(skinLabel);
    skinLabel.setBounds(30,348,50,30);
    add(skin);
    skin.setBounds(80,348,100,30);

    exitButton.addActionListener(this);
    modifP1Button.addActionListener(this);
    modifP2Button.addActionListener(this);
    modifP3Button.addActionListener(this);
    modifP4Button.addActionListener(this);
    
    // Listens on the panel itself, so key presses arrive only while the panel holds focus, which
    // modifPlayerKeys requests.
    addKeyListener(this);
  }
  
  // Actions sur le clavier
  public void keyTyped(KeyEvent e) {
  }
  
  public void keyReleased(KeyEvent e) {
  }
  
  /**
   * Each key press advances at most one step per player: it writes the key's name into the label
   * showing "Press Key", stores the code, and moves the marker to the next label.
   */
  public void keyPressed(KeyEvent e) {
    // The else-if chain matters: after the left step moves the marker to the right label, a plain
    // if would consume the same key press again as the right key.
    if (p1KeyLeft.getText().equals(PRESS)) {
      p1KeyLeft.setText(e.getKeyText(e.getKeyCode()));
      p1KeyRight.setText(PRESS);
      p1Keys[0]=e.getKeyCode();
      }
    else if (p1KeyRight.getText().equals(PRESS)) {
      p1KeyRight.setText(e.getKeyText(e.getKeyCode()));
      p1KeyJump.setText(PRESS);
      // The right key goes to index 2, not 1, keeping the 0 left, 1 jump, 2 right layout.
      p1Keys[2]=e.getKeyCode();
      }
    else if (p1KeyJump.getText().equals(PRESS)) {
      p1KeyJump.setText(e.getKeyText(e.getKeyCode()));
      // Jump is the last step; with no marker left, the buttons disabled in modifPlayerKeys are
      // re-enabled.
      p1Keys[1]=e.getKeyCode();
      modifP1Button.setEnabled(true);
      modifP2Button.setEnabled(true);
      modifP3Button.setEnabled(true);
      modifP4Button.setEnabled(true);
      exitButton.setEnabled(true);
    }
    // Each player has its own independent chain; since modifPlayerKeys disables every Modify
    // button, at most one player's labels carry the marker at a time.
    if (p2KeyLeft.getText().equals(PRESS)) {
      p2KeyLeft.setText(e.getKeyText(e.getKeyCode()));
      p2KeyRight.setText(PRESS);
      p2Keys[0]=e.getKeyCode();
    }
    else if (p2KeyRight.getText().equals(PRESS)) {
      p2KeyRight.setText(e.getKeyText(e.getKeyCode()));
      p2KeyJump.setText(PRESS);
      p2Keys[2]=e.getKeyCode();
    }
    else if (p2KeyJump.getText().equals(PRESS)) {
      p2KeyJump.setText(e.getKeyText(e.getKeyCode()));
      p2Keys[1]=e.getKeyCode();
      modifP1Button.setEnabled(true);
      modifP2Button.setEnabled(true);
      modifP3Button.setEnabled(true);
      modifP4Button.setEnabled(true);
      exitButton.setEnabled(true);
    }
    if (p3KeyLeft.getText().equals(PRESS)) {
      p3KeyLeft.setText(e.getKeyText(e.getKeyCode()));
      p3KeyRight.setText(PRESS);
      p3Keys[0]=e.getKeyCode();
    }
    else if (p3KeyRight.getText().equals(PRESS)) {
      p3KeyRight.setText(e.getKeyText(e.getKeyCode()));
      p3KeyJump.setText(PRESS);
      p3Keys[2]=e.getKeyCode();
    }
    else if (p3KeyJump.getText().equals(PRESS)) {
      p3KeyJump.setText(e.getKeyText(e.getKeyCode()));
      p3Keys[1]=e.getKeyCode();
      modifP1Button.setEnabled(true);
      modifP2Button.setEnabled(true);
      modifP3Button.setEnabled(true);
      modifP4Button.setEnabled(true);
      exitButton.setEnabled(true);
    }
    if (p4KeyLeft.getText().equals(PRESS)) {
      p4KeyLeft.setText(e.getKeyText(e.getKeyCode()));
      p4KeyRight.setText(PRESS);
      p4Keys[0]=e.getKeyCode();
    }
    else if (p4KeyRight.getText().equals(PRESS)) {
      p4KeyRight.setText(e.getKeyText(e.getKeyCode()));
      p4KeyJump.setText(PRESS);
      p4Keys[2]=e.getKeyCode();
    }
    else if (p4KeyJump.getText().equals(PRESS)) {
      p4KeyJump.setText(e.getKeyText(e.getKeyCode()));
      p4Keys[1]=e.getKeyCode();
      modifP1Button.setEnabled(true);
      modifP2Button.setEnabled(true);
      modifP3Button.setEnabled(true);
      modifP4Button.setEnabled(true);
      exitButton.setEnabled(true);
    }
  }

  // Methodes privees
  private void close() {  
    ((Applet1)getParent()).completeSetup();
  }
  
  // Methodes publiques
  public void setCurrentNames(String p1,String p2,String p3,String p4) {
    // Fills the name fields; getNewName reads them back, possibly edited.
    p1Name.setText(p1);
    p2Name.setText(p2);
    p3Name.setText(p3);
    p4Name.setText(p4);
  }
  
  public void setCurrentKeys(int p1[],int p2[],int p3[],int p4[]) {
    // Copies values into this panel's own arrays and shows each key's name, so edits here leave
    // the caller's arrays untouched until the applet takes these arrays back.
    p1KeyLeft.setText(KeyEvent.getKeyText(p1[0]));
    p1Keys[0]=p1[0];
    p1KeyRight.setText(KeyEvent.getKeyText(p1[2]));
    p1Keys[2]=p1[2];
    p1KeyJump.setText(KeyEvent.getKeyText(p1[1]));
    p1Keys[1]=p1[1];
    p2KeyLeft.setText(KeyEvent.getKeyText(p2[0]));
    p2Keys[0]=p2[0];
    p2KeyRight.setText(KeyEvent.getKeyText(p2[2]));
    p2Keys[2]=p2[2];
    p2KeyJump.setText(KeyEvent.getKeyText(p2[1]));
    p2Keys[1]=p2[1];
    p3KeyLeft.setText(KeyEvent.getKeyText(p3[0]));
    p3Keys[0]=p3[0];
    p3KeyRight.setText(KeyEvent.getKeyText(p3[2]));
    p3Keys[2]=p3[2];
    p3KeyJump.setText(KeyEvent.getKeyText(p3[1]));
    p3Keys[1]=p3[1];
    p4KeyLeft.setText(KeyEvent.getKeyText(p4[0]));
    p4Keys[0]=p4[0];
    p4KeyRight.setText(KeyEvent.getKeyText(p4[2]));
    p4Keys[2]=p4[2];
    p4KeyJump.setText(KeyEvent.getKeyText(p4[1]));
    p4Keys[1]=p4[1];
  }

  public String getNewName(int p) {
    switch (p){
      case 1:
        // Truncates to eight characters: "abcdefghij" has length 10, min(10,8) is 8, giving
        // "abcdefgh"; an empty field gives min(0,8) = 0 and so "".
        return p1Name.getText().substring(0,Math.min(p1Name.getText().length(),8));
      case 2:
        return p2Name.getText().substring(0,Math.min(p2Name.getText().length(),8));
      case 3:
        return p3Name.getText().substring(0,Math.min(p3Name.getText().length(),8));
      case 4:
        return p4Name.getText().substring(0,Math.min(p4Name.getText().length(),8));
      default:
        return "";
    }
  }
  
  /**
   * Returns the internal array itself, so later edits in this panel would show through to whoever
   * holds it.
   */
  public int[] getNewKeys(int p) {
    switch (p){
      case 1:
        return p1Keys;  
      case 2:
        return p2Keys;  
      case 3:
        return p3Keys;  
      case 4:
        return p4Keys;  
    }          
    // Any player number other than 1 to 4 falls back to player 1's keys.
    return p1Keys;  
  }
  
  public String getSkin() {
    // Returns the selected item, "none" or "dc".
    return skin.getSelectedItem();
  }
  
  /**
   * Starts capture for player p: all buttons are disabled so no other edit or exit can begin
   * mid-sequence, the left label gets the marker and the other two are blanked. A p outside 1 to 4
   * still disables every button with no marker set, so keyPressed never re-enables them.
   */
  public void modifPlayerKeys(int p) {
    modifP1Button.setEnabled(false);
    modifP2Button.setEnabled(false);
    modifP3Button.setEnabled(false);
    modifP4Button.setEnabled(false);
    exitButton.setEnabled(false);
    switch (p) {
      case 1:
        p1KeyLeft.setText(PRESS);
        p1KeyRight.setText("");
        p1KeyJump.setText("");
        break;
      case 2:
        p2KeyLeft.setText(PRESS);
        p2KeyRight.setText("");
        p2KeyJump.setText("");
        break;
      case 3:
        p3KeyLeft.setText(PRESS);
        p3KeyRight.setText("");
        p3KeyJump.setText("");
        break;
      case 4:
        p4KeyLeft.setText(PRESS);
        p4KeyRight.setText("");
        p4KeyJump.setText("");
        break;
    }
    // Focus must return to the panel after the button click, or keyPressed would never see the
    // keys.
    requestFocus();  
  }
  
  // Methode de callback
  public void actionPerformed(ActionEvent e) {
    Object object = e.getSource();
    // close casts the parent to Applet1, so this panel must be added directly to the applet; any
    // other parent makes the cast fail.
    if (object == exitButton)
      close();
    if (object == modifP1Button)
      modifPlayerKeys(1);
    if (object == modifP2Button)
      modifPlayerKeys(2);
    if (object == modifP3Button)
      modifPlayerKeys(3);
    if (object == modifP4Button)
      modifPlayerKeys(4);
  }
}
