/*
 * Tests the memorized-transaction list. It covers the tab-separated file memorizedList.tsv, where
 * splits are packed into one column with the two-character escapes \t and \n, and lookups by
 * nearest key with and without case. It also covers items built from QIF fields and from a
 * Transaction, renaming categories, and editing through the table. Most tests use a Memorized
 * built without showing a window. The table test starts the program on a temporary folder and
 * restarts it to see that the file keeps the edits. add goes through addMemorizedItem so that both
 * the key lookup and the lowercase lookup can see the item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MemorizedTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private PLCash plCash = new PLCash();
  private Memorized memorized = new Memorized(plCash);

  private MemorizedItem add(String payee, String category) {
    MemorizedItem mi = new MemorizedItem(plCash);
    mi.Payee = payee;
    mi.Category = category;
    memorized.addMemorizedItem(mi);
    return mi;
  }

  private MemorizedItem get(String payee) {
    return (MemorizedItem) memorized.getDataObject(payee);
  }

  private File dataFile(String name, String text) throws Exception {
    File dir = folder.newFolder(name);
    Files.writeString(new File(dir, "memorizedList.tsv").toPath(), text);
    return dir;
  }

  @Test public void readTSVParsesSplitsAndReadsBackWhatWriteTSVWrote() throws Exception {
    // A folder without the file leaves the list empty instead of failing.
    memorized.readTSV(folder.newFolder("none").getPath());
    assertEquals(0, memorized.getDataSize());

    // The last column holds two splits, each a category, an amount and a memo joined by the escape
    // \t, with \n after each split but the last.
    String bankLine = "Bank\t!Account :Checking\t0\ttrue\tmonthly\t1 Main St\\nTown\\n\tFees"
        + "\tFees\\t5\\tservice\\nInterest\\t-2.5\\tback\n";
    memorized.readTSV(dataFile("hand", bankLine).getPath());
    MemorizedItem bank = get("Bank");
    // The stored amount 0 is replaced by the sum of the splits, 5 + -2.5 = 2.5.
    assertEquals(2.5, bank.Amount, 0);
    assertEquals(2, bank.getSplits().size());
    MemorizedItem split = (MemorizedItem) bank.getSplits().get(1);
    assertEquals("Interest", split.Category);
    assertEquals(-2.5, split.Amount, 0);
    assertEquals("back", split.Memo);
    assertSame(bank, memorized.nearestMatchLCValue("bank"));
    // Reading from the file leaves the list marked unchanged.
    assertFalse(memorized.dataChanged);

    File copy = folder.newFolder("copy");
    memorized.writeTSV(copy.getPath());
    // Writing gives back the same line except the amount column, which now holds 2.5.
    assertEquals(bankLine.replace("\t0\t", "\t2.5\t"),
        Files.readString(new File(copy, "memorizedList.tsv").toPath()));
    Memorized reread = new Memorized(plCash);
    reread.readTSV(copy.getPath());
    assertEquals(2, ((MemorizedItem) reread.getDataObject("Bank")).getSplits().size());
  }

  @Test public void theTableEditsAddsAndDeletesAndTheChangesSurviveARestart() throws Exception {
    // The lines are in reverse key order, and the table must still show Acme before Zoo.
    File dir = dataFile("table", "Zoo\t\t1\tfalse\t\t\t\t\nAcme\t\t12.5\tfalse\tlunch\t\tFood\t\n");
    PLCash window = SwingTestHelper.startProgram(dir.getPath());
    Memorized list = window.memorized;
    JTable table = (JTable) SwingTestHelper.find(window, JTable.class);
    TableModel model = table.getModel();
    assertEquals("Acme", model.getValueAt(0, 0));
    assertEquals("Zoo", model.getValueAt(1, 0));
    assertTrue(model.isCellEditable(0, 4));

    model.setValueAt("at noon", 0, 4);
    assertEquals("at noon", ((MemorizedItem) list.getDataObject("Acme")).Memo);
    assertTrue(list.dataChanged);

    // New adds an item with an empty payee, which sorts first and so becomes row 0.
    SwingTestHelper.button(window, "New").doClick();
    assertEquals(3, model.getRowCount());
    assertEquals("", model.getValueAt(0, 0));
    // Setting column 0 rekeys the item: the "" key disappears and Cafe sorts between Acme and Zoo.
    model.setValueAt("Cafe", 0, 0);
    assertFalse(list.keyExists(""));
    // The lowercase lookup sees the new key as well.
    assertEquals("Cafe", list.nearestMatchLCString("caf"));
    assertEquals("Cafe", model.getValueAt(1, 0));

    // Zoo has moved to row 2 after Cafe was inserted.
    table.setRowSelectionInterval(2, 2);
    SwingTestHelper.button(window, "Delete").doClick();
    assertFalse(list.keyExists("Zoo"));
    assertNull(list.nearestMatchLCValue("zoo"));

    // Closing writes the changed list, and the restart reads it back.
    SwingTestHelper.closeProgram(window);
    window = SwingTestHelper.startProgram(dir.getPath());
    assertEquals("[Acme, Cafe]", java.util.Arrays.toString(window.memorized.getDataKeys()));
    assertEquals("at noon", ((MemorizedItem) window.memorized.getDataObject("Acme")).Memo);
    window.dispose();
  }

  @Test public void nearestMatchIsCaseSensitiveAndTheLCFormIgnoresCase() {
    add("Acme", "");
    MemorizedItem bank = add("Bank", "");
    add("zoo", "");
    assertSame(bank, memorized.nearestMatchValue("Ba"));
    assertEquals("Bank", memorized.nearestMatchString("Bank"));
    // The case-sensitive form puts "ba" after "Bank", because capitals sort before lowercase
    // letters, so the nearest key is "zoo"; "zz" has no key after it and gives null.
    assertEquals("zoo", memorized.nearestMatchString("ba"));
    assertNull(memorized.nearestMatchString("zz"));
    assertSame(bank, memorized.nearestMatchLCValue("BA"));
    // Compared without case, "bz" falls after "bank" and before "zoo".
    assertEquals("zoo", memorized.nearestMatchLCString("BZ"));
    assertNull(memorized.nearestMatchLCString("zz"));
  }

  @Test public void createFromQIFDataTakesFieldsAddressLinesAndSuffixedSplits() {
    TreeMap qif = new TreeMap();
    qif.put("T", "-1,234.50");
    qif.put("P", "Grocer");
    qif.put("M", "weekly");
    qif.put("L", "Food");
    qif.put("K", "!Type:Bank");
    // A "C" value of "X" gives Cleared true.
    qif.put("C", "X");
    qif.put("A", "1 Main St");
    qif.put("A2", "Town");
    qif.put("S", "Food");
    qif.put("E", "fruit");
    qif.put("$", "-1,000");
    // "A2" and the fields ending in 2 continue the address and add a second split. The address
    // lines each end with the escape \n, "-1,000" is written as -1000.0, and the empty second memo
    // leaves a trailing \t.
    qif.put("S2", "Home");
    qif.put("$2", "-234.5");
    memorized.createFromQIFData(qif);
    MemorizedItem mi = memorized.nearestMatchLCValue("grocer");
    assertEquals(-1234.5, mi.Amount, 0);
    assertEquals("weekly", mi.Memo);
    assertEquals("Food", mi.Category);
    assertEquals("!Type:Bank", mi.Type);
    assertTrue(mi.Cleared);
    assertEquals("1 Main St\\nTown\\n", mi.Address);
    assertEquals("Food\\t-1000.0\\tfruit\\nHome\\t-234.5\\t", mi.Splits);
  }

  @Test public void memorizeTransactionKeepsItsSplitsAndAsksBeforeReplacing() {
    Transaction xact = new Transaction();
    xact.db_Payee = "Grocer";
    // Two splits of -15 each make up the amount of -30.
    xact.db_Amount = -30;
    xact.splits = new Vector();
    for (String cat : new String[] {"Food", "Home"}) {
      Transaction split = new Transaction();
      split.db_Category = cat;
      split.db_Amount = -15;
      split.db_Memo = cat.toLowerCase();
      xact.splits.add(split);
    }
    memorized.memorizeTransaction("Grocer", xact, "Bank");
    MemorizedItem mi = get("Grocer");
    assertEquals("Bank", mi.Type);
    assertEquals(-30, mi.Amount, 0);
    assertEquals("Food\\t-15.0\\tfood\\nHome\\t-15.0\\thome", mi.Splits);
    assertTrue(memorized.dataChanged);

    // Memorizing a known payee again opens a dialog: No keeps the old item, and Yes replaces it.
    SwingTestHelper.answerDialog(d -> ((JOptionPane) SwingTestHelper.find(d, JOptionPane.class))
        .setValue(JOptionPane.NO_OPTION));
    memorized.memorizeTransaction("Grocer", xact, "Cash");
    assertSame(mi, get("Grocer"));
    SwingTestHelper.answerDialog(d -> ((JOptionPane) SwingTestHelper.find(d, JOptionPane.class))
        .setValue(JOptionPane.YES_OPTION));
    memorized.memorizeTransaction("Grocer", xact, "Cash");
    assertEquals("Cash", get("Grocer").Type);
  }

  @Test public void renameLinksRenamesInItemsAndSplitsAndMarksOnlyARealChange() {
    MemorizedItem plain = add("Acme", "Food");
    MemorizedItem split = add("Bank", "");
    // parseSplits rewrites Splits with the amounts as doubles, hence 5.0 and 2.0 below.
    split.parseSplits("Fees\\t5\\tservice\\nFood\\t2\\tsnack");
    // This is cleared so that the next step can show that renaming a category no item uses leaves
    // the list unchanged.
    memorized.dataChanged = false;
    memorized.renameLinks("Travel", "Trips");
    assertFalse(memorized.dataChanged);
    memorized.renameLinks("Food", "Groceries");
    assertTrue(memorized.dataChanged);
    assertEquals("Groceries", plain.Category);
    // The rename also reaches categories inside the split text.
    assertEquals("Fees\\t5.0\\tservice\\nGroceries\\t2.0\\tsnack", split.Splits);
  }

  @Test public void deleteMemorizedItemRemovesItFromBothMaps() {
    add("Acme", "");
    memorized.deleteMemorizedItem("Acme");
    assertFalse(memorized.keyExists("Acme"));
    assertNull(memorized.nearestMatchLCValue("acme"));
  }

  @Test public void aSplitLineNeedsThreeFieldsAndKeepsFurtherSeparatorsInTheMemo() {
    // Only the first two escapes separate fields, so the rest of the text stays in the memo.
    MemorizedItem split = new MemorizedItem(plCash, "Food\\t12.5\\tlunch\\tout");
    assertEquals("Food", split.Category);
    assertEquals(12.5, split.Amount, 0);
    assertEquals("lunch\\tout", split.Memo);
    // A split with fewer than three fields leaves the category empty, and an amount that is no
    // number gives 0.
    assertEquals("", new MemorizedItem(plCash, "Food\\t12.5").Category);
    assertEquals(0, new MemorizedItem(plCash, "Food\\tmany\\tlunch").Amount, 0);
    MemorizedItem mi = add("Acme", "");
    mi.Amount = 7;
    // An empty split text keeps the amount already set and leaves getSplits null.
    mi.parseSplits("");
    assertEquals(7, mi.Amount, 0);
    assertNull(mi.getSplits());
  }
} // public class MemorizedTest
