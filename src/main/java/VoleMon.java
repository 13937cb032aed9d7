import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Lanceur : tient la place de l'hote des applets (navigateur ou appletviewer),
// absent des JDK recents. Une fenetre qui contient Applet1, sans plus.
public class VoleMon {
  public static void main(String args[]) {
    Frame frame=new Frame("VoleMon");
    Applet1 applet=new Applet1();
    // Matches the court size, so pack() makes room for the whole game.
    applet.setPreferredSize(new Dimension(600,400));
    frame.add(applet);
    // A Frame ignores its close box by default. Exiting also ends the game thread.
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    frame.pack();
    frame.setVisible(true);
  }
}
