/*
 * Drives the help browser in a started program through its Swing parts: links in the editor pane,
 * the Back and Forward buttons, the address combo box, the vertical scroll bar and the popup menu.
 * start takes the browser from tab 0, because main adds the Help tab before the memorized list's
 * tab. It then finds the parts inside the browser and counts each "page" property change of the
 * pane. go, follow and scrollTo run each user action on the event thread and then wait, because a
 * page can finish loading after the action returns. Each test asserts only after such a wait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpBrowserTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private PLCash plCash;
  private HelpBrowser browser;
  private JEditorPane pane;
  private JButton back, forward;
  private PriorityComboBox address;
  private JScrollBar scrollBar;
  private int loads = 0;
  private String help;

  @Before public void start() throws Exception {
    plCash = SwingTestHelper.startProgram(folder.getRoot().getPath());
    help = "file:" + plCash.programValues.db_documentationPath + "/";
    browser = (HelpBrowser) plCash.displayHandler.getComponentAt(0);
    pane = (JEditorPane) SwingTestHelper.find(browser, JEditorPane.class);
    // Back and Forward are the first and second MyJButton found in the browser, so this depends on
    // the order in which the browser adds them.
    back = (JButton) SwingTestHelper.findAll(browser, MyJButton.class).get(0);
    forward = (JButton) SwingTestHelper.findAll(browser, MyJButton.class).get(1);
    address = (PriorityComboBox) SwingTestHelper.find(browser, PriorityComboBox.class);
    scrollBar = ((JScrollPane) SwingTestHelper.find(browser, JScrollPane.class)).getVerticalScrollBar();
    // loads rises on every page change, which lets go tell a new load apart from the page already
    // shown.
    pane.addPropertyChangeListener("page", evt -> loads++);
    // The index page counts as loaded once its document has text; no test starts before then.
    SwingTestHelper.waitFor(() -> pane.getDocument().getLength() > 0);
  }

  @After public void close() {
    plCash.dispose();
  }

  /** This runs a user's action and waits until it has loaded page. */
  private void go(Runnable action, String page) throws Exception {
    int before = loads;
    SwingTestHelper.onEdt(action);
    // Both checks are needed: a higher count alone could come from an earlier page, and the URL
    // alone can already match before the action, e.g. going Back to index.html.
    SwingTestHelper.waitFor(() -> loads > before && pane.getPage().toString().endsWith(page));
  }

  private void follow(String url) throws Exception {
    go(() -> {
      try {
        pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL(url)));
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }, url.startsWith("http:") ? "OffsiteErrorPage.html" : url.substring(url.lastIndexOf('/')));
  }

  private void scrollTo(int value) throws Exception {
    // The bar cannot take a value above maximum minus visible amount, so this waits until the
    // loaded page is tall enough for value.
    SwingTestHelper.waitFor(() -> scrollBar.getMaximum() - scrollBar.getVisibleAmount() > value);
    SwingTestHelper.onEdt(() -> scrollBar.setValue(value));
  }

  @Test public void opensOnTheIndexAndALinkLoadsItsPageAndEnablesBack() throws Exception {
    assertTrue(pane.getPage().toString().endsWith("/index.html"));
    assertFalse(back.isEnabled());
    follow(help + "memorized.html");
    assertTrue(back.isEnabled());
    assertFalse(forward.isEnabled());
  }

  @Test public void backAndForwardRestoreTheScrollPosition() throws Exception {
    follow(help + "memorized.html");
    scrollTo(200);
    // Going Back from the scrolled page and then Forward again must bring back position 200, the
    // position held with that history entry.
    go(back::doClick, "/index.html");
    assertTrue(forward.isEnabled());
    go(forward::doClick, "/memorized.html");
    SwingTestHelper.waitFor(() -> scrollBar.getValue() == 200);

    scrollTo(150);
    // Leaving a page by a link, not only by Back, must also keep its position, here 150.
    follow(help + "index.html");
    go(back::doClick, "/memorized.html");
    SwingTestHelper.waitFor(() -> scrollBar.getValue() == 150);
  }

  /**
   * After index, memorized and the error page, two Backs return to index; a new link then drops
   * the forward entries, and one Back reaches index with nothing left before it.
   */
  @Test public void aNewLinkAfterGoingBackAbandonsTheForwardChain() throws Exception {
    follow(help + "memorized.html");
    follow(help + "OffsiteErrorPage.html");
    go(back::doClick, "/memorized.html");
    go(back::doClick, "/index.html");
    follow(help + "memorized.html");
    assertFalse(forward.isEnabled());
    go(back::doClick, "/index.html");
    assertFalse(back.isEnabled());
  }

  @Test public void theAddressListHoldsEachPageOnceNewestFirstAndChoosingOneGoesThere() throws Exception {
    follow(help + "memorized.html");
    follow(help + "index.html");
    assertEquals(2, address.getItemCount());
    assertEquals(help + "index.html", address.getItemAt(0));
    assertEquals(help + "memorized.html", address.getItemAt(1));
    // Choosing the older entry moves it to the top of the list and loads it as a new visit, so
    // Back afterwards returns to index.html.
    go(() -> address.setSelectedIndex(1), "/memorized.html");
    assertEquals(help + "memorized.html", address.getItemAt(0));
    go(back::doClick, "/index.html");
  }

  @Test public void anOffsiteLinkShowsTheLocalErrorPage() throws Exception {
    follow("http://localhost/");
    assertTrue(pane.getText().contains("Offsite links are not followed"));
  }

  @Test public void closeInThePopupMenuRemovesTheTab() throws Exception {
    // A right-button press at (10, 10) with the popup-trigger flag set opens the pane's popup
    // menu.
    SwingTestHelper.onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), 0, 10, 10, 1, true, MouseEvent.BUTTON3)));
    JPopupMenu popup = (JPopupMenu) SwingTestHelper.find(plCash, JPopupMenu.class);
    assertTrue(popup.isVisible());
    SwingTestHelper.onEdt(((JMenuItem) popup.getComponent(0))::doClick);
    // The first menu item closes the Help tab, so only the memorized list's tab is left.
    assertEquals(1, plCash.displayHandler.getTabCount());
    assertEquals("Memorized Transactions", plCash.displayHandler.getTitleAt(0));
  }
} // public class HelpBrowserTest
