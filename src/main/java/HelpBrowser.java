import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * JEditorPane with its own back/forward buttons, address combobox, etc
 *
 */

public final class HelpBrowser extends JPanel {
  PLCash parent;
  /**
   * outStack holds the pages that Back returns to, and backStack the pages that Forward returns
   * to. Each entry is a BrowserItem with a path and a vertical scroll position.
   */
  Stack outStack, backStack;
  /**
   * This is a scroll position waiting for the next paintComponent call, and needScroll marks it as
   * pending.
   */
  int scrollValue = 0;
  boolean needScroll = false;
  /**
   * This is the path last passed to setPage. It starts empty, so the first page load never clears
   * the cached stream.
   */
  String currentFile = "";

  /** Creates new form HelpBrowser */
  public HelpBrowser(PLCash parentIn) {
    parent = parentIn;
    outStack = new Stack();
    backStack = new Stack();
    initComponents();

    // Activated links come back through toPage, so they are recorded in the Back history like any
    // other navigation.
    browserWindow.addHyperlinkListener(new LinkFollower(this, parent));
    browserWindow.setEditable(false);
    browserWindow.addPropertyChangeListener("page", new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        repaint();       // will handle the scroll bar adjustment
      }
    });

    checkButtons();
  } // HelpBrowser(PLCash parentIn)

  /**
   * This loads dest without touching either history stack, so callers that navigate must record
   * history first. Load errors are printed and the buttons are still refreshed afterwards.
   */
  public void setPage(String dest) {
    try {
      wrapPCB(addressComboBox).addItemToList(dest);

      // IMPORTANT NOTE: jEditorPane will cache data from the stream
      // for the html page. If we're re-opening the same page, kill the old
      // stream or we won't see our updates!

      if (currentFile.equals(dest)) {
        browserWindow.getDocument().putProperty("stream", null);
      }
      
      currentFile = dest;
      browserWindow.setPage(dest);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    checkButtons();
  } // public void setPage(String dest)

  public void toPage(String dest) {
    // A new page abandons the old forward chain.
    backStack.clear();
    // This must run before setPage, which overwrites currentFile. Pushing afterwards would record
    // the new page instead of the one being left.
    pushStack(outStack);
    setPage(dest);
  } // public void toPage(String dest)

  /**
   * addressComboBox is always built as a PriorityComboBox in initComponents, so this cast holds.
   */
  private PriorityComboBox wrapPCB(Object jcbIn) {
    return (PriorityComboBox) jcbIn;
  } // private PriorityComboBox wrapPCB(Object jcbIn)

  private void updateAddress() {
    // Only selections made while the combo box is not busy navigate. Selections made while it is
    // busy are ignored and do not reach toPage.
    if (!(wrapPCB(addressComboBox).busy)) {
      Object selItem = addressComboBox.getSelectedItem();
      if (selItem != null) {
        toPage(selItem.toString());
      } // if (selItem != null)
    } // if (!(wrapPCB(addressComboBox).busy))
  } // private void updateAddress

  //****************************************************************************
  // Back/forward handling ...
  //****************************************************************************
  // Note: we use a stack instead of JEditorPane's "page history" because the
  // user might actually press "Back" a few times, then click a different link.
  // When they do that they don't expect to get the original chain of pages back---
  // they expect to get the new stuff and have the old stack abandoned. JEdittorPane
  // won't do that for you.
  //****************************************************************************

  private void pushStack(Stack addTo) {
    // This captures the scroll position now, before a new page replaces the view.
    addTo.push(new BrowserItem(currentFile, scrollPane.getVerticalScrollBar().getValue()) );
  } // private void pushStack(Stack addTo) {

  private void popStack(Stack removeFrom) {
    if (!removeFrom.empty()) {
      BrowserItem bi = (BrowserItem) removeFrom.pop();

      setPage(bi.path);

      // when setPage is called above, the window doesn't need to be repainted until control
      // returns to the event loop. However, setting the value of the scroll bar requires
      // immediate access to the scroll bar data, which needs to be re-calculated by the
      // repaint.
      //
      // So, we put off the scroll bar adjustment until the paint occurs. The page loads in the
      // background, so the "page" listener set up in the constructor repaints once it has loaded.

      scrollValue = bi.scrollPos;
      needScroll  = true;
      
      try { Thread.sleep(100); }  // brief sleep to prevent multi-clicks from skipping past intended page
      catch (Exception ex) { }
      
    } // if (!removeFrom.empty())
  } // private void popStack(Stack removeFrom)

  private void goBack() {
    if (!outStack.empty()) {
      // The current page becomes the Forward entry before popStack loads the older page and
      // changes currentFile.
      pushStack(backStack);
      popStack(outStack);
    } // if (!outStack.empty())
  } // private void goBack()

  private void goForward() {
    if (!backStack.empty()) {
      // The current page becomes the Back entry before popStack loads the newer page and changes
      // currentFile.
      pushStack(outStack);
      popStack(backStack);
    } // if (!backStack.empty())
  } // private void goForward()

  private void checkButtons() {
    backButton.setEnabled(outStack.size() > 0);
    forwardButton.setEnabled(backStack.size() > 0);
  } // private void checkButtons()

  /**
   * This applies a pending scroll only once. The flag is cleared first so later repaints leave the
   * user's own scrolling alone.
   */
  public void paintComponent(Graphics g) {
    if (needScroll) {
      needScroll = false;
      scrollPane.getVerticalScrollBar().setValue(scrollValue);
    }
  } // public void paintComponent(Graphics g)

  /**
   * This is called on both press and release because the popup trigger arrives on either one,
   * depending on the platform.
   */
  private boolean handleMenu (MouseEvent evt) {
    boolean wasHandled = false;

    if (evt.isPopupTrigger()) {
      popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
      wasHandled = true;
    } // if (evt.isPopupTrigger())
    
    return wasHandled;
  } // private boolean handleMenu (MouseEvent evt)

  private void closeThisWindow() {
    // This asks the parent's display handler to remove the tab that holds this panel.
    parent.displayHandler.closeTab(this);
  } // private void closeThisWindow()

  //****************************************************************************

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    popupMenu = new JPopupMenu();
    closeMenuItem = new JMenuItem();
    topPanel = new JPanel();
    backButton = new MyJButton();
    forwardButton = new MyJButton();
    addressComboBox = new PriorityComboBox();
    scrollPane = new JScrollPane();
    browserWindow = new JEditorPane();

    closeMenuItem.setText("Close");
    closeMenuItem.setToolTipText("Close this window");
    closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        closeMenuItemActionPerformed(evt);
      }
    });

    popupMenu.add(closeMenuItem);

    setLayout(new BorderLayout());

    topPanel.setLayout(new GridBagLayout());

    backButton.setIcon(new ImageIcon(getClass().getResource("/icons/Left.png")));
    backButton.setToolTipText("Go back one page");
    backButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        backButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    topPanel.add(backButton, gridBagConstraints1);

    forwardButton.setIcon(new ImageIcon(getClass().getResource("/icons/Right.png")));
    forwardButton.setToolTipText("Go forward one page");
    forwardButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        forwardButtonActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    topPanel.add(forwardButton, gridBagConstraints2);

    addressComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addressComboBoxActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.weightx = 1.0;
    topPanel.add(addressComboBox, gridBagConstraints3);

    add(topPanel, BorderLayout.NORTH);

    browserWindow.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        browserWindowMousePressed(evt);
      }
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        browserWindowMouseReleased(evt);
      }
    });

    scrollPane.setViewportView(browserWindow);

    add(scrollPane, BorderLayout.CENTER);

  }//GEN-END:initComponents

  private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeMenuItemActionPerformed
    closeThisWindow();
  }//GEN-LAST:event_closeMenuItemActionPerformed

  private void browserWindowMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_browserWindowMouseReleased
    handleMenu (evt);
  }//GEN-LAST:event_browserWindowMouseReleased

  private void browserWindowMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_browserWindowMousePressed
    handleMenu (evt);
  }//GEN-LAST:event_browserWindowMousePressed

  private void addressComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addressComboBoxActionPerformed
    updateAddress();
  }//GEN-LAST:event_addressComboBoxActionPerformed

  private void forwardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
    goForward();
  }//GEN-LAST:event_forwardButtonActionPerformed

  private void backButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backButtonActionPerformed
    goBack();
  }//GEN-LAST:event_backButtonActionPerformed
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JComboBox     addressComboBox;
  private JPanel        topPanel;
  private JEditorPane   browserWindow;
  private JButton       backButton;
  private JScrollPane   scrollPane;
  private JButton       forwardButton;
  private JMenuItem     closeMenuItem;
  private JPopupMenu    popupMenu;
  // End of variables declaration//GEN-END:variables
  
  
} // public final class HelpBrowser extends JPanel
