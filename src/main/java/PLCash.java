import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The main window of the bookkeeping program. Its tabs hold the help browser and the memorized
 * transactions.
 */
public final class PLCash extends JFrame {
  public CommonCode commonCode = new CommonCode();
  public ProgramValues programValues = new ProgramValues();
  public DisplayHandler displayHandler = new DisplayHandler();
  public Memorized memorized;

  public PLCash() {
    super("Personal Bookkeeping");
    getContentPane().add(displayHandler);
    setSize(800, 600);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
  } // public PLCash()

  /**
   * The start. The first argument is the data folder, else the working folder.
   */
  public static void main(String[] args) {
    final String dataPath = (args.length > 0) ? args[0] : System.getProperty("user.dir");
    final PLCash plCash = new PLCash();

    plCash.memorized = new Memorized(plCash);
    plCash.memorized.readTSV(dataPath);

    HelpBrowser helpBrowser = new HelpBrowser(plCash);
    helpBrowser.setPage("file:" + plCash.programValues.db_documentationPath + "/index.html");
    plCash.displayHandler.addTab("Help", helpBrowser);

    plCash.memorized.displayData();

    // The list is written back before EXIT_ON_CLOSE ends the program.
    plCash.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        if (plCash.memorized.dataChanged) {
          plCash.memorized.writeTSV(dataPath);
        } // if (plCash.memorized.dataChanged)
      }
    });
    plCash.setVisible(true);
  } // public static void main(String[] args)
} // public final class PLCash extends JFrame
