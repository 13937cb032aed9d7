/*
 * Shows a start screen with four buttons and, on each click, either opens a settings panel or
 * builds and starts a game with the current settings. Each player's keys, each name and the skin
 * live here; the settings panel gets copies when it opens and hands back new values through
 * completeSetup. A game only gets key arrays for the players it has: one player against
 * "Computer", two players, or four players split into two named teams.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class Applet1 extends Applet implements ActionListener{
  public void init() {
    // Null layout means every child is placed by explicit setBounds; the start panel, settings
    // panel and game all take the full 600x400 area and are swapped by toggling visibility.
    setLayout(null); 
    setBackground(Color.lightGray);
    setSize(600,400);
    startPanel.setLayout(null);
    add(startPanel);
    startPanel.setBounds(0,0,600,400);
    onePButton.setLabel("1 player");
    startPanel.add(onePButton);
    onePButton.setBounds(52,348,80,30);
    twoPButton.setLabel("2 players");
    startPanel.add(twoPButton);
    twoPButton.setBounds(184,348,80,30);
    fourPButton.setLabel("4 players");
    startPanel.add(fourPButton);
    fourPButton.setBounds(316,348,80,30);
    setupButton.setLabel("Setup");
    startPanel.add(setupButton);
    setupButton.setBounds(448,348,80,30);
    titleLabel.setText("VoleMon 1.1.7");
    titleLabel.setAlignment(Label.CENTER);
    startPanel.add(titleLabel);
    titleLabel.setFont(new Font("MonoSpaced", Font.BOLD, 24));
    titleLabel.setBounds(0,40,600,40);
    setupButton.addActionListener(this);
    fourPButton.addActionListener(this);
    twoPButton.addActionListener(this);
    onePButton.addActionListener(this);
  }
  
  // Panel d'accueil
  Panel startPanel = new Panel();
  
  // Controles
  Button onePButton = new Button();
  Button twoPButton = new Button();
  Button fourPButton = new Button();
  Button setupButton = new Button();
  
  // Divers
  Label titleLabel = new Label();
  
  // Controles par defaut
  private int p1Keys[]={KeyEvent.VK_V,KeyEvent.VK_B,KeyEvent.VK_N};
  /**
   * Each array holds three key codes: index 0 left, 1 jump, 2 right, the order SetupPanel reads
   * and writes them in. Player 2 thus gets left arrow, up arrow as jump, right arrow.
   */
  private int p2Keys[]={KeyEvent.VK_LEFT,KeyEvent.VK_UP,KeyEvent.VK_RIGHT};
  private int p3Keys[]={KeyEvent.VK_1,KeyEvent.VK_A,KeyEvent.VK_Q};
  private int p4Keys[]={KeyEvent.VK_NUMPAD3,KeyEvent.VK_NUMPAD6,KeyEvent.VK_NUMPAD9};
  
  /**
   * Names SetupPanel returns are cut to at most eight characters.
   */
  private String p1Name="Player1";
  private String p2Name="Player2";
  private String p3Name="Player3";
  private String p4Name="Player4";
  
  // Jeu
  private Game game;  
  
  // Setup
  private SetupPanel setupPanel;
  
  // Skin
  private String skin="none";
  
  /**
   * Dispatches on the identity of the clicked button; a source matching none of the four is
   * ignored.
   */
  public void actionPerformed(ActionEvent e) {
    Object object = e.getSource();
    if (object == setupButton)
      setupButton_ActionPerformed(e);
    else if (object == fourPButton)
      fourPButton_ActionPerformed(e);
    else if (object == twoPButton)
      twoPButton_ActionPerformed(e);
    else if (object == onePButton)
      onePButton_ActionPerformed(e);
  }

  // Actions sur les boutons
  void setupButton_ActionPerformed(ActionEvent e) {
    // A new settings panel is made on every click and filled with the current values, so edits
    // start from what is in use now.
    setupPanel = new SetupPanel();
    add(setupPanel);
    setupPanel.setCurrentKeys(p1Keys,p2Keys,p3Keys,p4Keys);
    setupPanel.setCurrentNames(p1Name,p2Name,p3Name,p4Name);
    setupPanel.setBounds(0,0,600,400);
    startPanel.setVisible(false);
    setupPanel.requestFocus();
    
  }
  
  /**
   * Needs game to be set by one of the start handlers first; otherwise the setVisible call meets a
   * null reference.
   */
  public void wakeUp() {
    startPanel.setVisible(true);
    game.setVisible(false);
  }
  
  /**
   * Called by the settings panel when its exit button is pressed. It reads that panel's own key
   * arrays, not copies, so they are shared from here on.
   */
  public void completeSetup() {
    setupPanel.setVisible(false);
    startPanel.setVisible(true);
    p1Keys=setupPanel.getNewKeys(1);
    p2Keys=setupPanel.getNewKeys(2);
    p3Keys=setupPanel.getNewKeys(3);
    p4Keys=setupPanel.getNewKeys(4);
    p1Name=setupPanel.getNewName(1);
    p2Name=setupPanel.getNewName(2);
    p3Name=setupPanel.getNewName(3);
    p4Name=setupPanel.getNewName(4);
    skin=setupPanel.getSkin();
    
  }

  void fourPButton_ActionPerformed(ActionEvent e) {
    // Team names join players 1 and 3, and players 2 and 4, with "+", e.g. "Player1+Player3" and
    // "Player2+Player4".
    game=new Game(4,p1Name+"+"+p3Name,p2Name+"+"+p4Name);
    add(game);
    game.setBounds(0,0,600,400);
    game.setVisible(false);
    game.setP1Controls(p1Keys);
    game.setP2Controls(p2Keys);
    game.setP3Controls(p3Keys);
    game.setP4Controls(p4Keys);
    startPanel.setVisible(false);
    game.setVisible(true);
    // Focus goes to the game before init and start so its key handling gets the players' presses.
    game.requestFocus();
    game.init();
    game.start();
  }

  void twoPButton_ActionPerformed(ActionEvent e) {
    // Only players 1 and 2 get key arrays here; the other two are left unset.
    game=new Game(2,p1Name,p2Name);
    add(game);
    game.setBounds(0,0,600,400);
    game.setVisible(false);
    game.setP1Controls(p1Keys);
    game.setP2Controls(p2Keys);
    game.setSkin(skin);
    startPanel.setVisible(false);
    game.setVisible(true);
    game.requestFocus();
    game.init();
    game.start();
  }

  void onePButton_ActionPerformed(ActionEvent e) {
    // The second side is named "Computer" and only player 1's keys are passed.
    game=new Game(1,p1Name,"Computer");
    add(game);
    game.setBounds(0,0,600,400);
    game.setVisible(false);
    game.setP1Controls(p1Keys);
    game.setSkin(skin);
    startPanel.setVisible(false);
    game.setVisible(true);
    game.requestFocus();
    game.init();
    game.start();
  }
}
