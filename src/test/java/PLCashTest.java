/*
 * Checks a start and close cycle of the program against a tab-separated memorized list in a
 * temporary folder. A first start loads a one-row file, and the test checks both tabs and the
 * table's first cell. A second start, with the file gone, adds one item and checks what closing
 * writes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PLCashTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void startShowsBothTabsAndClosingWritesTheListOnlyWhenChanged() throws Exception {
    File file = new File(folder.getRoot(), "memorizedList.tsv");
    Files.writeString(file.toPath(), "Acme\t\t12.5\tfalse\tlunch\t\tFood\t\n");
    PLCash plCash = SwingTestHelper.startProgram(folder.getRoot().getPath());
    assertTrue(plCash.isShowing());
    assertEquals(2, plCash.displayHandler.getTabCount());
    assertEquals("Help", plCash.displayHandler.getTitleAt(0));
    assertTrue(plCash.displayHandler.getComponentAt(0) instanceof HelpBrowser);
    assertEquals("Memorized Transactions", plCash.displayHandler.getTitleAt(1));
    JTable table = (JTable) SwingTestHelper.find(plCash, JTable.class);
    assertEquals("Acme", table.getValueAt(0, 0));

    // Deleting the file first means any write on close would recreate it, so the next assertion
    // shows an unchanged list is not saved.
    file.delete();
    SwingTestHelper.closeProgram(plCash);
    assertFalse(file.exists());

    plCash = SwingTestHelper.startProgram(folder.getRoot().getPath());
    // With the file gone, the second start loads an empty list.
    assertEquals(0, plCash.memorized.getDataSize());
    MemorizedItem mi = new MemorizedItem(plCash);
    mi.Payee = "Zoo";
    plCash.memorized.addMemorizedItem(mi);
    SwingTestHelper.closeProgram(plCash);
    // An item with only Payee set is saved in the same eight-field row layout as the loaded file,
    // with 0.0 and false as defaults.
    assertEquals("Zoo\t\t0.0\tfalse\t\t\t\t\n", Files.readString(file.toPath()));
  } // startShowsBothTabsAndClosingWritesTheListOnlyWhenChanged
} // public class PLCashTest
