import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A list of items kept in a TreeMap by key, read from and written to a tab-separated file, and
 * shown as an editable table in a tab of the main window.
 *
 * The file has a line per item and a column per public field of the item's class whose name
 * starts with the prefix, in the order the class declares them. The first such field is the key.
 * Values are written as they stand, so the two-character escapes \t and \n stay as they are.
 */
public abstract class EditableList {
  public PLCash parent;
  public TreeMap dataMap;
  public boolean dataChanged = false;

  public EditableList(PLCash parentIn) {
    parent = parentIn;
    dataMap = new TreeMap();
  } // public EditableList(PLCash parentIn)

  public abstract void displayData();
  public abstract Object getDataObject(String dataKey);
  /** This gives the item for a table row; the table's New adds what it gives for the next row. */
  public abstract Object getDataObject(int row);
  public abstract boolean allowEditRecords(int row);
  public abstract boolean allowCreateDeleteRecords();

  private static Field[] getFields(Class itemClass, String prefix) {
    Vector fields = new Vector();
    Field[] all = itemClass.getFields();
    for (int i = 0; i < all.length; i++) {
      if (all[i].getName().startsWith(prefix)) {
        fields.add(all[i]);
      } // if (all[i].getName().startsWith(prefix))
    } // for (int i = 0; i < all.length; i++)
    return (Field[]) fields.toArray(new Field[] {});
  } // private static Field[] getFields(Class itemClass, String prefix)

  private static Object getValue(Field field, Object item) {
    try {
      return field.get(item);
    } catch (IllegalAccessException ex) {
      throw new IllegalStateException(ex);
    } // catch (IllegalAccessException ex)
  } // private static Object getValue(Field field, Object item)

  private static String getKey(Field[] fields, Object item) {
    return "" + getValue(fields[0], item);
  } // private static String getKey(Field[] fields, Object item)

  /**
   * A missing file leaves the map as it is. Each line becomes a new item of the template's class,
   * made with its constructor that takes the PLCash.
   */
  public void readTSV(String path, String fileName, TreeMap map, Object template, String prefix) {
    File file = new File(path, fileName);
    if (!file.exists()) {
      return;
    } // if (!file.exists())
    Field[] fields = getFields(template.getClass(), prefix);
    try (BufferedReader in = new BufferedReader(new FileReader(file))) {
      String line;
      while ((line = in.readLine()) != null) {
        if (line.length() == 0) continue;
        String[] values = line.split("\t", -1);
        Object item = template.getClass().getConstructor(PLCash.class).newInstance(parent);
        for (int i = 0; i < fields.length && i < values.length; i++) {
          Class type = fields[i].getType();
          if (type == double.class) {
            fields[i].setDouble(item, parent.commonCode.getDouble(values[i]));
          } else if (type == boolean.class) {
            fields[i].setBoolean(item, Boolean.parseBoolean(values[i]));
          } else {
            fields[i].set(item, values[i]);
          } // else
        } // for (int i = 0; i < fields.length && i < values.length; i++)
        map.put(getKey(fields, item), item);
      } // while ((line = in.readLine()) != null)
    } catch (IOException | ReflectiveOperationException ex) {
      throw new IllegalStateException("Cannot read " + file, ex);
    } // catch (IOException | ReflectiveOperationException ex)
    dataChanged = false;
  } // public void readTSV(String path, String fileName, TreeMap map, Object template, String prefix)

  public void writeTSV(String path, String fileName, TreeMap map, Object template, String prefix) {
    File file = new File(path, fileName);
    Field[] fields = getFields(template.getClass(), prefix);
    try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
      for (Iterator it = map.values().iterator(); it.hasNext(); ) {
        Object item = it.next();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
          if (i > 0) line.append('\t');
          line.append(getValue(fields[i], item));
        } // for (int i = 0; i < fields.length; i++)
        out.println(line);
      } // for (Iterator it = map.values().iterator(); it.hasNext(); )
    } catch (IOException ex) {
      throw new IllegalStateException("Cannot write " + file, ex);
    } // catch (IOException ex)
    dataChanged = false;
  } // public void writeTSV(String path, String fileName, TreeMap map, Object template, String prefix)

  public String[] getDataKeys() {
    return (String[]) dataMap.keySet().toArray(new String[] {});
  } // public String[] getDataKeys()

  public int getDataSize() {
    return dataMap.size();
  } // public int getDataSize()

  public boolean keyExists(String keyName) {
    return dataMap.containsKey(keyName);
  } // public boolean keyExists(String keyName)

  public void addItem(String keyName, Object item) {
    dataMap.put(keyName, item);
    dataChanged = true;
  } // public void addItem(String keyName, Object item)

  public void deleteItem(String keyName) {
    dataMap.remove(keyName);
    dataChanged = true;
  } // public void deleteItem(String keyName)

  /**
   * This shows list as a table in a tab titled title: a row per item in key order and a column per
   * field that starts with prefix. New and Delete are shown where list allows them.
   */
  public void displayMap(String title, final EditableList list, String prefix) {
    final Field[] fields = getFields(list.getDataObject(list.getDataSize()).getClass(), prefix);

    final AbstractTableModel model = new AbstractTableModel() {
      public int getRowCount() {
        return list.getDataSize();
      }

      public int getColumnCount() {
        return fields.length;
      }

      public String getColumnName(int col) {
        return fields[col].getName();
      }

      public Class getColumnClass(int col) {
        Class type = fields[col].getType();
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        return type;
      }

      public boolean isCellEditable(int row, int col) {
        return list.allowEditRecords(row);
      }

      public Object getValueAt(int row, int col) {
        return getValue(fields[col], list.getDataObject(list.getDataKeys()[row]));
      }

      public void setValueAt(Object value, int row, int col) {
        String oldKey = list.getDataKeys()[row];
        Object item = list.getDataObject(oldKey);
        try {
          fields[col].set(item, value);
        } catch (IllegalAccessException ex) {
          throw new IllegalStateException(ex);
        } // catch (IllegalAccessException ex)
        list.dataChanged = true;
        if (col == 0) {
          // The key field changed, so the item moves to its new key.
          list.deleteItem(oldKey);
          list.addItem(getKey(fields, item), item);
        } // if (col == 0)
        fireTableDataChanged();
      }
    };

    final JTable table = new JTable(model);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(table), BorderLayout.CENTER);

    if (list.allowCreateDeleteRecords()) {
      JPanel buttonPanel = new JPanel();
      MyJButton newButton = new MyJButton();
      newButton.setText("New");
      newButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          Object item = list.getDataObject(list.getDataSize());
          list.addItem(getKey(fields, item), item);
          model.fireTableDataChanged();
        }
      });
      buttonPanel.add(newButton);

      MyJButton deleteButton = new MyJButton();
      deleteButton.setText("Delete");
      deleteButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          int row = table.getSelectedRow();
          if (row >= 0) {
            list.deleteItem(list.getDataKeys()[row]);
            model.fireTableDataChanged();
          } // if (row >= 0)
        }
      });
      buttonPanel.add(deleteButton);
      panel.add(buttonPanel, BorderLayout.SOUTH);
    } // if (list.allowCreateDeleteRecords())

    parent.displayHandler.addTab(title, panel);
  } // public void displayMap(String title, final EditableList list, String prefix)
} // public abstract class EditableList
