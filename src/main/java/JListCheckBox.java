import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * This is a list whose check marks are stored in each CheckableItem rather than in the JList
 * selection model. The getSelected and setSelected methods here read and write those check marks.
 */
public final class JListCheckBox extends JList {

  public JListCheckBox() {
    super();
    init();
  } // public JListCheckBox()

  public JListCheckBox(Object[] items) {
    setListData(items);
    init();
  } // public JListCheckBox(Object[] items)

  public JListCheckBox(Vector items) {
    setListData(items);
    init();
  } // public JListCheckBox(Vector items)

  public String[] getSelectedStrings () {
    // With nothing checked, the result is a single empty string, not an empty array.
    String[] retVal = new String[] {""};

    Vector selItems = getSelectedItems();
    if (selItems != null && selItems.size() > 0) {
      retVal = new String[selItems.size()];
      for (int i = 0; i < selItems.size(); i++) {
        retVal[i] = selItems.get(i).toString();
      } // for (int ...)
    } // if (selItems.size() > 0)

    return retVal;
  } // public String[] getSelectedStrings () 

  public Vector getSelectedItems() {
    Vector retVal = new Vector();
    CheckableItem fi;
    int mMax = getModel().getSize();


    for (int i = 0; i < mMax; i++) {
      fi = (CheckableItem) getModel().getElementAt(i);
      if (fi.isSelected()){
        retVal.add(fi.getObject());
      } // if
    } // for (int i = 0; i < iMax; i++)

    return retVal;
  } // public Vector getSelectedItems()

  /**
   * The set is keyed by each item's text, so items with equal text cannot be told apart.
   */
  public HashSet getSelectedHash() {
    HashSet retVal = new HashSet();
    CheckableItem fi;
    int mMax = getModel().getSize();


    for (int i = 0; i < mMax; i++) {
      fi = (CheckableItem) getModel().getElementAt(i);
      if (fi.isSelected()){
        retVal.add(fi.toString());
      } // if
    } // for (int i = 0; i < iMax; i++)

    return retVal;
  } // public HashSet getSelectedHash()

  /**
   * Check marks survive a reload for every new item whose text matches a previously checked one.
   * Because andClear is false, nothing else gets unchecked.
   */
  public void replaceListData(Object[] items) {
    HashSet hash = null;
    if (getModel().getSize() > 0) {
      hash = getSelectedHash();
    } // if (getModel().getSize() > 0)

    super.setListData(createData(items) );

    if (hash == null) {
      return;
    }

    setSelectedHash(hash, false);

  } // public void replaceListData(Object[] items)

  /**
   * When andClear is true, items whose text is absent from hash are also cleared. When it is false,
   * this only adds check marks.
   */
  private void setSelectedHash(HashSet hash, boolean andClear) {
    CheckableItem fi;
    int mMax = getModel().getSize();



    for (int i = 0; i < mMax; i++) {
      fi = (CheckableItem) getModel().getElementAt(i);
      if (hash.contains(fi.toString())) {
        fi.setSelected(true);
      } // if (hash.contains(fi.toString())
      else {
        if (andClear) {
          fi.setSelected(false);
        } // if (andClear)
      } // else
    } // for (int i = 0; i < iMax; i++)
  }

  public void setSelected(String[] values, boolean andClear) {
    HashSet hash;

    hash = new HashSet(Arrays.asList(values));
    setSelectedHash(hash, andClear);
  } // public void setSelected(String[] values, boolean andClear)
  
  public void setListData(Object[] listData) {
    super.setListData(createData(listData));
  }

  public void setListData(Vector listData) {
    super.setListData(createData(listData));
  }


  public void init() {
    setCellRenderer(new CheckListRenderer());

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // This toggles the item under the click and repaints only that cell.
        int index = locationToIndex(e.getPoint());
        if (index == -1) {
          return; // an empty list has no item to toggle
        } // if (index == -1)
        CheckableItem item = (CheckableItem)
            getModel().getElementAt(index);
        item.setSelected(!item.isSelected());
        Rectangle rect = getCellBounds(index, index);
        repaint(rect);
      } // public void mouseClicked(MouseEvent e) {
    });
  }

  /**
   * This does not repaint; setSelectedAll repaints once after its loop.
   */
  public void setSelected(int index, boolean selected) {
    ((CheckableItem) getModel().getElementAt(index)).setSelected(selected);
  }

  public void setSelectedAll(boolean selected) {
    int mMax = getModel().getSize();

    for (int i = 0; i < mMax; i++){
      setSelected(i, selected);
    } // for (int i = 0; i < iMax; i++)
    repaint();
  } // public void setSelectedAll(boolean selected)

  // helpers for constructors
  private CheckableItem[] createData(Vector items) {
    // Every element must be a String, because toArray into a String array throws
    // ArrayStoreException otherwise.
    return createData(items.toArray(new String[] {}));
  } // private CheckableItem[] createData(Vector items)

  private CheckableItem[] createData(Object[] items) {
    int i;
    int iMax = items.length;
    CheckableItem[] itemList = new CheckableItem[iMax];


    for (i = 0; i < iMax; i++){
      itemList[i] = new CheckableItem(items[i]);
    } // for
    return itemList;
  } // private CheckableItem[] createData(Object[] items)

  /**
   * A single check box is reused to draw every cell. The list's own selection flag is ignored, and
   * the box shows the item's check state instead.
   */
  class CheckListRenderer extends JCheckBox implements ListCellRenderer {
    public CheckListRenderer() {
      super();
      setBackground(UIManager.getColor("List.textBackground"));
      setForeground(UIManager.getColor("List.textForeground"));
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {

      setEnabled(list.isEnabled());
      setSelected(((CheckableItem)value).isSelected());
      setFont(list.getFont());
      setText(value.toString());

      return this;
    }
  }

} // public final class JListCheckBox
