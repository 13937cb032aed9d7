/*
 * Runs a two-sided ball game on an AWT panel. A thread calls step() every 20 ms, which moves the
 * players from the held table, advances the ball with gravity and collisions, and scores when it
 * lands, then repaints through an off-screen buffer. Key events only set or clear entries in held,
 * so input and simulation meet in that shared array. Slots 0 and 2 play left of the net and 1 and
 * 3 right, and in one-player mode computer() steers slot 1.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class Game extends Panel implements Runnable, KeyListener {
  // Terrain
  private final int COURT_WIDTH=600;
  private final int COURT_HEIGHT=400;
  private final int FLOOR=360;
  private final int NET_X=300;
  private final int NET_WIDTH=8;
  private final int NET_TOP=260;
  private final int PLAYER_R=30;
  private final int BALL_R=10;
  /**
   * Start x per slot, indexed like px; START_X[1], 450, is also where the computer returns to.
   */
  private final int START_X[]={150,450,75,525};

  // Regles
  private final double GRAVITY=0.4;
  private final int SPEED=5;
  private final int JUMP=10;
  private final int BOUNCE=12;
  private final int WIN=15;
  /**
   * Steps the ball stays frozen after a point; at one step per 20 ms this is about one second, and
   * END_PAUSE about two.
   */
  private final int PAUSE=50;
  private final int END_PAUSE=100;

  // Joueurs : 0 et 2 a gauche, 1 et 3 a droite
  private int players;
  /**
   * 4 only when players is 4, otherwise 2, so one-player mode still simulates slot 1 for the
   * computer.
   */
  private int count;
  String leftName;
  String rightName;
  int keys[][]=new int[4][];
  /**
   * Per slot, whether its left, jump and right keys are down, in that index order, matching the
   * three codes in keys.
   */
  boolean held[][]=new boolean[4][3];
  double px[]=new double[4];
  double py[]=new double[4];
  double pvy[]=new double[4];

  // Balle
  double bx,by,bvx,bvy;

  // Score
  int score[]=new int[2];
  int pause;
  String winner;

  // Affichage
  Image background;
  private Image buffer;
  Thread thread;

  Game(int players,String leftName,String rightName) {
    this.players=players;
    count=players==4 ? 4 : 2;
    this.leftName=leftName;
    this.rightName=rightName;
    addKeyListener(this);
  }

  // Methodes publiques
  public void setP1Controls(int k[]) {
    keys[0]=k;
  }

  public void setP2Controls(int k[]) {
    keys[1]=k;
  }

  public void setP3Controls(int k[]) {
    keys[2]=k;
  }

  public void setP4Controls(int k[]) {
    keys[3]=k;
  }

  /**
   * The name none leaves background null so paint() draws plain sky and grass; any other name
   * loads skin.gif from beside this class.
   */
  public void setSkin(String skin) {
    if (!skin.equals("none"))
      background=getToolkit().getImage(getClass().getResource(skin+".gif"));
  }

  public void init() {
    for (int i=0;i<count;i++) {
      px[i]=START_X[i];
      py[i]=FLOOR;
      pvy[i]=0;
    }
    serve(0);
  }

  public void start() {
    thread=new Thread(this);
    thread.start();
  }

  /**
   * When step() returns false the loop ends without a last repaint; an interrupt during the sleep
   * also ends the thread.
   */
  public void run() {
    while (step()) {
      repaint();
      try {
        Thread.sleep(20);
      }
      catch (InterruptedException e) {
        return;
      }
    }
  }

  // Jeu
  private void serve(int team) {
    // The ball appears at rest 200 pixels above the floor over the scoring team's first player,
    // and the pause holds it there.
    bx=px[team];
    by=FLOOR-200;
    bvx=0;
    bvy=0;
    pause=PAUSE;
  }

  boolean step() {
    // Joueurs
    for (int i=0;i<count;i++) {
      // The computer sets slot 1's held keys just before they are applied in this same pass.
      if (players==1 && i==1)
        computer();
      if (held[i][0])
        px[i]-=SPEED;
      if (held[i][2])
        px[i]+=SPEED;
      // With NET_WIDTH/2 as integer 4, left slots stay in 30..266 and right slots in 334..570.
      double min=i%2==0 ? PLAYER_R : NET_X+NET_WIDTH/2+PLAYER_R;
      double max=i%2==0 ? NET_X-NET_WIDTH/2-PLAYER_R : COURT_WIDTH-PLAYER_R;
      px[i]=Math.max(min,Math.min(max,px[i]));
      // Jumping tests py for exactly FLOOR; the Math.min clamp below lands players on that exact
      // value.
      if (held[i][1] && py[i]==FLOOR)
        pvy[i]=-JUMP;
      pvy[i]+=GRAVITY;
      py[i]=Math.min(FLOOR,py[i]+pvy[i]);
      if (py[i]==FLOOR)
        pvy[i]=0;
    }

    // Pause apres un point
    if (pause>0) {
      // Players keep moving during the pause while the ball is frozen.
      pause--;
      if (winner!=null && pause==0) {
        ((Applet1)getParent()).wakeUp();
        return false;
      }
      return true;
    }

    // Balle
    double oldX=bx;
    double oldY=by;
    bvy+=GRAVITY;
    bx+=bvx;
    by+=bvy;
    for (int i=0;i<count;i++) {
      double dx=bx-px[i];
      double dy=by-py[i];
      double d=Math.sqrt(dx*dx+dy*dy);
      // Players are upper half discs, so only a ball above the player's centre bounces. It is
      // pushed out to touch distance 40 and sent along the centre-to-ball line at speed 12; dx=10,
      // dy=-34.6 gives bvx about 3.3, bvy about -11.5.
      if (d<PLAYER_R+BALL_R && dy<0) {
        bx=px[i]+dx/d*(PLAYER_R+BALL_R);
        by=py[i]+dy/d*(PLAYER_R+BALL_R);
        bvx=dx/d*BOUNCE;
        bvy=dy/d*BOUNCE;
      }
    }
    if (bx<BALL_R) {
      bx=BALL_R;
      bvx=Math.abs(bvx);
    }
    if (bx>COURT_WIDTH-BALL_R) {
      bx=COURT_WIDTH-BALL_R;
      bvx=-Math.abs(bvx);
    }
    // If the ball's bottom was at or above the net top on the last step it bounces up off the top;
    // otherwise it goes back to the side it came from.
    if (by+BALL_R>NET_TOP && Math.abs(bx-NET_X)<NET_WIDTH/2+BALL_R) {
      if (oldY+BALL_R<=NET_TOP) {
        by=NET_TOP-BALL_R;
        bvy=-Math.abs(bvy);
      }
      else {
        int side=oldX<NET_X ? -1 : 1;
        bx=NET_X+side*(NET_WIDTH/2+BALL_R);
        bvx=side*Math.abs(bvx);
      }
    }

    // Point
    if (by+BALL_R>=FLOOR) {
      // The team opposite the landing side scores: landing at x=100 gives team 1 the point. At the
      // winning score there is no serve.
      int team=bx<NET_X ? 1 : 0;
      score[team]++;
      if (score[team]==WIN) {
        winner=team==0 ? leftName : rightName;
        pause=END_PAUSE;
      }
      else
        serve(team);
    }
    return true;
  }

  // Joueur de l'ordinateur : va sous la balle et saute quand elle arrive
  private void computer() {
    // Simulates the ball with gravity and walls only until it falls to player-centre height 330,
    // predicting its landing x.
    double x=bx;
    double y=by;
    double vx=bvx;
    double vy=bvy;
    while (y<FLOOR-PLAYER_R) {
      vy+=GRAVITY;
      x+=vx;
      y+=vy;
      if (x<BALL_R || x>COURT_WIDTH-BALL_R)
        vx=-vx;
    }
    // Standing 12 pixels right of the landing makes contact with dx < 0, sending the ball
    // leftward; the SPEED margin stops jitter around the target.
    double target=x>NET_X ? x+12 : START_X[1];
    held[1][0]=px[1]>target+SPEED;
    held[1][2]=px[1]<target-SPEED;
    held[1][1]=Math.abs(bx-px[1])<PLAYER_R && by>py[1]-150 && bvy>0;
  }

  // Actions sur le clavier
  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    setHeld(e.getKeyCode(),true);
  }

  public void keyReleased(KeyEvent e) {
    setHeld(e.getKeyCode(),false);
  }

  /**
   * Every slot and key matching the code is updated; slots without controls are skipped.
   */
  private void setHeld(int code,boolean down) {
    for (int i=0;i<4;i++)
      for (int k=0;k<3;k++)
        if (keys[i]!=null && keys[i][k]==code)
          held[i][k]=down;
  }

  // Dessin dans une image hors ecran
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Everything is drawn into a court-sized image made on first paint, then copied out in one
   * drawImage, which update() relies on to skip clearing.
   */
  public void paint(Graphics g) {
    if (buffer==null)
      buffer=createImage(COURT_WIDTH,COURT_HEIGHT);
    Graphics b=buffer.getGraphics();
    if (background!=null)
      b.drawImage(background,0,0,this);
    else {
      b.setColor(Color.cyan);
      b.fillRect(0,0,COURT_WIDTH,FLOOR);
      b.setColor(Color.green.darker());
      b.fillRect(0,FLOOR,COURT_WIDTH,COURT_HEIGHT-FLOOR);
    }
    b.setColor(Color.darkGray);
    b.fillRect(NET_X-NET_WIDTH/2,NET_TOP,NET_WIDTH,FLOOR-NET_TOP);
    for (int i=0;i<count;i++) {
      b.setColor(i%2==0 ? Color.red : Color.blue);
      b.fillArc((int)px[i]-PLAYER_R,(int)py[i]-PLAYER_R,2*PLAYER_R,2*PLAYER_R,0,180);
    }
    b.setColor(Color.orange);
    b.fillOval((int)bx-BALL_R,(int)by-BALL_R,2*BALL_R,2*BALL_R);
    b.setColor(Color.black);
    b.setFont(new Font("MonoSpaced",Font.BOLD,16));
    b.drawString(leftName+" "+score[0],20,30);
    String right=score[1]+" "+rightName;
    b.drawString(right,COURT_WIDTH-20-b.getFontMetrics().stringWidth(right),30);
    if (winner!=null) {
      String won=winner+" wins!";
      b.drawString(won,(COURT_WIDTH-b.getFontMetrics().stringWidth(won))/2,150);
    }
    b.dispose();
    g.drawImage(buffer,0,0,this);
  }
}
