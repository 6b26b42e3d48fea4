/*
 * Tests JListCheckBox, a list whose rows carry check marks. Mouse clicks toggle the mark of a row,
 * and the checked items come back as the objects that were given, not as row wrappers. Marks can
 * be set by index, by text or all at once. Data can be set from arrays or vectors, and replaced
 * while keeping the marks on texts that are still present.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

public class JListCheckBoxTest {

  @Test public void aClickOnARowTogglesItsCheckAndTheItemsComeBackUnwrapped() throws Exception {
    Integer[] items = new Integer[] {10, 20, 30};
    JListCheckBox list = new JListCheckBox(items);
    // The list needs a size so that indexToLocation gives a real point for row 1 without a window.
    list.setSize(200, 100);
    Point row = list.indexToLocation(1);
    // Three clicks on the same row toggle it on, off and on, so it ends checked.
    for (int i = 0; i < 3; i++) {
      SwingTestHelper.onEdt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
          System.currentTimeMillis(), 0, row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1)));
    }
    assertEquals(1, list.getSelectedItems().size());
    assertSame(items[1], list.getSelectedItems().get(0));
    assertArrayEquals(new String[] {"20"}, list.getSelectedStrings());
  }

  @Test public void vectorsAndSetListDataWrapOnce() {
    // Items from a Vector, and later from setListData, must be wrapped just once, so
    // getSelectedItems gives back "a" and "b" themselves.
    JListCheckBox list = new JListCheckBox(new Vector(Arrays.asList("a", "b")));
    list.setSelectedAll(true);
    assertEquals(Arrays.asList("a", "b"), list.getSelectedItems());
    list.setListData(new Vector(Arrays.asList("c")));
    list.setSelected(0, true);
    assertEquals(Arrays.asList("c"), list.getSelectedItems());
    list.setListData(new Object[] {"d"});
    list.setSelected(0, true);
    assertEquals(Arrays.asList("d"), list.getSelectedItems());
  }

  @Test public void checksAreSetByTextAndKeptWhereTheTextStays() {
    JListCheckBox list = new JListCheckBox(new String[] {"a", "b", "c"});
    // With nothing checked, getSelectedStrings gives one empty string, not an empty array.
    assertArrayEquals(new String[] {""}, list.getSelectedStrings());
    list.setSelected(new String[] {"a", "b"}, false);
    // With false the named texts are added to the marks already set; with true they replace them,
    // as the check for "b" below shows.
    list.setSelected(new String[] {"c"}, false);
    assertEquals(new HashSet(Arrays.asList("a", "b", "c")), list.getSelectedHash());
    list.setSelected(new String[] {"b"}, true);
    assertArrayEquals(new String[] {"b"}, list.getSelectedStrings());
    // "b" stays checked because its text is in the new data; "d" comes in unchecked.
    list.replaceListData(new String[] {"b", "d"});
    assertArrayEquals(new String[] {"b"}, list.getSelectedStrings());
    list.setSelectedAll(false);
    assertEquals(new HashSet(), list.getSelectedHash());
  }
} // public class JListCheckBoxTest
