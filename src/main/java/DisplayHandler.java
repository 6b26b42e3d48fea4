import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * The main window's tabs. addTab(title, panel) adds a titled tab.
 */
public final class DisplayHandler extends JTabbedPane {

  public void closeTab(Component panel) {
    remove(panel);
  } // public void closeTab(Component panel)
} // public final class DisplayHandler extends JTabbedPane
