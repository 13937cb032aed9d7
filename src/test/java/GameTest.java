/*
 * Checks Game through the launcher and Applet1's button handlers, then checks the rules by calling
 * step() directly. Most tests stop the game thread first so that step() runs only from the test
 * and positions are exact.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import org.junit.Test;

// Tests sous Xvfb : les jeux par les boutons d'Applet1, puis les regles du match
public class GameTest {
  // Outils
  private Game game(Applet1 applet) {
    Game game=null;
    for (Component c : applet.getComponents())
      if (c instanceof Game && c.isVisible())
        game=(Game)c;
    return game;
  }

  /**
   * Interrupting wakes run() from its sleep so it returns; join waits for that.
   */
  private Game stopped(Applet1 applet) throws InterruptedException {
    Game game=game(applet);
    game.thread.interrupt();
    game.thread.join();
    return game;
  }

  private void key(Component c,int id,int code) {
    c.dispatchEvent(new KeyEvent(c,id,0,0,code,KeyEvent.CHAR_UNDEFINED));
  }

  // Balle en jeu, sans pause
  private Game ball(Game game,double x,double y) {
    // Clearing pause lets the next step move the ball at once; velocity is left unchanged.
    game.pause=0;
    game.bx=x;
    game.by=y;
    return game;
  }

  // Par le lanceur, comme un joueur
  private Applet1 started() {
    // The last frame from getFrames is taken as the one main just opened.
    VoleMon.main(null);
    Frame frames[]=Frame.getFrames();
    return (Applet1)frames[frames.length-1].getComponent(0);
  }

  // Jeux
  @Test
  public void twoPlayersPlayOnTheirKeys() throws Exception {
    Applet1 applet=started();
    applet.twoPButton_ActionPerformed(null);
    Game game=game(applet);
    assertFalse(applet.startPanel.isVisible());
    assertNull(game.background);
    double x=game.px[1];
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_LEFT);
    // The game thread still runs here, so the test polls up to two seconds for slot 1 to move.
    for (int i=0;i<100 && game.px[1]==x;i++)
      Thread.sleep(20);
    assertTrue(game.px[1]<x);
    assertEquals(150,game.px[0],0);
    stopped(applet);
  }

  @Test
  public void computerReturnsTheBall() throws Exception {
    Applet1 applet=started();
    applet.onePButton_ActionPerformed(null);
    // Dropped at rest on the computer's side, the ball must cross above the net within 300 steps
    // with no point scored.
    Game game=ball(stopped(applet),520,100);
    int steps=0;
    while (game.bx>300 && steps++<300)
      game.step();
    assertTrue(game.bx<300);
    assertTrue(game.by<260);
    assertEquals(0,game.score[0]+game.score[1]);
  }

  @Test
  public void fourPlayersPlayOnTheirKeys() throws Exception {
    Applet1 applet=started();
    applet.fourPButton_ActionPerformed(null);
    Game game=stopped(applet);
    assertEquals("Player1+Player3",game.leftName);
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_Q);
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_NUMPAD3);
    for (int i=0;i<10;i++)
      game.step();
    // Ten steps of 5 pixels: slot 2 goes from 75 to 125 and slot 3 from 525 to 475.
    assertEquals(125,game.px[2],0);
    assertEquals(475,game.px[3],0);
    assertEquals(150,game.px[0],0);
    assertEquals(450,game.px[1],0);
  }

  @Test
  public void setupReachesTheNextGame() throws Exception {
    Applet1 applet=started();
    applet.setupButton_ActionPerformed(null);
    SetupPanel setup=null;
    for (Component c : applet.getComponents())
      if (c instanceof SetupPanel)
        setup=(SetupPanel)c;
    setup.p1Name.setText("Alexandrine");
    setup.actionPerformed(new ActionEvent(setup.modifP2Button,ActionEvent.ACTION_PERFORMED,""));
    key(setup,KeyEvent.KEY_PRESSED,KeyEvent.VK_J);
    key(setup,KeyEvent.KEY_PRESSED,KeyEvent.VK_L);
    // Exit stays disabled until all three new keys are captured.
    assertFalse(setup.exitButton.isEnabled());
    key(setup,KeyEvent.KEY_PRESSED,KeyEvent.VK_I);
    assertTrue(setup.exitButton.isEnabled());
    setup.skin.select("dc");
    setup.actionPerformed(new ActionEvent(setup.exitButton,ActionEvent.ACTION_PERFORMED,""));
    assertTrue(applet.startPanel.isVisible());

    applet.twoPButton_ActionPerformed(null);
    Game game=stopped(applet);
    // The name is cut to its first eight characters.
    assertEquals("Alexandr",game.leftName);
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_LEFT);
    game.step();
    assertEquals(450,game.px[1],0);
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_J);
    key(game,KeyEvent.KEY_PRESSED,KeyEvent.VK_I);
    game.step();
    assertEquals(445,game.px[1],0);
    assertTrue(game.py[1]<360);
    // getImage loads asynchronously, so the tracker waits before the skin's width is compared with
    // the court.
    MediaTracker tracker=new MediaTracker(game);
    tracker.addImage(game.background,0);
    tracker.waitForAll();
    assertFalse(tracker.isErrorAny());
    assertEquals(600,game.background.getWidth(null));
  }

  // Regles
  @Test
  public void ballOnTheLeftFloorScoresForTheRightTeamWhichServes() {
    Game game=new Game(2,"Left","Right");
    game.init();
    ball(game,100,350);
    game.step();
    assertEquals(0,game.score[0]);
    assertEquals(1,game.score[1]);
    // After the point the ball sits over slot 1; it stays put through the 50 pause steps and falls
    // on the 51st.
    assertEquals(game.px[1],game.bx,0);
    double y=game.by;
    for (int i=0;i<50;i++)
      game.step();
    assertEquals(y,game.by,0);
    game.step();
    assertTrue(game.by>y);
  }

  @Test
  public void netAndWallsStopBallAndPlayers() {
    Game game=new Game(2,"Left","Right");
    game.init();
    ball(game,280,300);
    game.bvx=10;
    game.bvy=-5;
    // From x 280 at speed 10 the ball reaches 290 with its bottom already below the net top, so it
    // goes back to 286 with bvx -10.
    game.step();
    assertTrue(game.bx<300);
    assertTrue(game.bvx<0);

    game.held[0][2]=true;
    for (int i=0;i<50;i++)
      game.step();
    // 266 and 30 are the left half's limits.
    assertEquals(266,game.px[0],0);
    game.held[0][2]=false;
    game.held[0][0]=true;
    for (int i=0;i<60;i++)
      game.step();
    assertEquals(30,game.px[0],0);
  }

  @Test
  public void playerSendsTheBallAwayFromItsCentre() {
    Game game=new Game(2,"Left","Right");
    game.init();
    ball(game,160,325);
    game.step();
    assertTrue(game.bvx>0);
    assertTrue(game.bvy<0);
  }

  @Test
  public void fifteenthPointEndsTheMatch() throws Exception {
    Applet1 applet=started();
    applet.twoPButton_ActionPerformed(null);
    Game game=stopped(applet);
    game.score[1]=14;
    ball(game,100,350);
    int steps=0;
    // The first step scores the 15th point and sets a 100-step pause; 99 more steps return true,
    // then wakeUp is called and step() returns false.
    while (game.step())
      steps++;
    assertEquals("Player2",game.winner);
    assertEquals(100,steps);
    assertTrue(applet.startPanel.isVisible());
    assertFalse(game.isVisible());

    applet.twoPButton_ActionPerformed(null);
    assertTrue(game(applet).isVisible());
    stopped(applet);
  }
}
