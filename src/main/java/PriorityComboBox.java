import javax.swing.JComboBox;

/**
 * A combo box that lists each entry once, the newest first. busy is true while addItemToList
 * changes the list, so listeners can tell that change from a choice by the user.
 */
public final class PriorityComboBox extends JComboBox {
  public boolean busy = false;

  public void addItemToList(String item) {
    busy = true;
    removeItem(item);
    insertItemAt(item, 0);
    setSelectedIndex(0);
    busy = false;
  } // public void addItemToList(String item)
} // public final class PriorityComboBox extends JComboBox
