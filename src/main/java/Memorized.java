import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * This is a subclass of EditableList.
 * It creates a list of "Memorized" items. Each memorized item is a remembered
 * bank account or credit card transaction.
 *
 */
public final class Memorized extends EditableList {
  String fileName = "memorizedList.tsv";
  /**
   * This holds the same items as dataMap, keyed by lowercased payee, for case-insensitive lookups.
   * addItem, deleteItem and readTSV keep the two maps in step.
   */
  public TreeMap lcMap;
  
  public Memorized(PLCash parent) {
    super(parent);
    lcMap = new TreeMap();
  } // public Memorized(PLCash parent)


  public void displayData() {
    displayMap("Memorized Transactions", this, "");
  }


  public void readTSV(String path) {
    readTSV(path, fileName, dataMap, new MemorizedItem(parent), "");
    // The lowercase index is rebuilt from the freshly read data before the split strings are
    // parsed into split items.
    createLcMap();
    initializeAllMemorizedTransactions();
  } // public void readTSV(String path)

  // The splits of every memorized item are parsed right after the data is
  // read (see readTSV()).

  private void initializeAllMemorizedTransactions () {
    String keyList[] = getDataKeys();
    for (int i = 0; i < keyList.length; i++) {
      ((MemorizedItem)getDataObject(keyList[i])).init();
    }
  } // private void initializeAllMemorizedTransactions ()

  private void createLcMap() {
    String keyList[];
    lcMap = new TreeMap();
    keyList = getDataKeys();
    for (int i = 0; i < keyList.length; i++) {
      lcMap.put(keyList[i].toLowerCase(), getDataObject(keyList[i]));
    } // for
  } // private void createLcMap()

  public void addItem(String keyName, Object xact) {
    super.addItem(keyName, xact);
    lcMap.put(keyName.toLowerCase(), xact);
  }

  public void deleteItem(String keyName) {
    super.deleteItem(keyName);
    lcMap.remove(keyName.toLowerCase());
  } // public void deleteItem(String keyName)

  public void writeTSV(String path) {
    writeTSV(path, fileName, dataMap, new MemorizedItem(parent), "");
  } // public void writeTSV(String path)

  public String nearestMatchString(String payee) {
    String payeeOut = null;
    MemorizedItem mi;

    mi = nearestMatchValue(payee);
    if (mi != null) {
      payeeOut = mi.Payee;
    } // if (mi != null)
    return payeeOut;
  } // public String nearestMatchString(String payee)


  /**
   * This probes the case-sensitive dataMap with the payee as given and returns the item with the
   * first key at or after it, which need not share its prefix. With keys "Acme" and "Bank", "Ba"
   * gives "Bank", and "ba" gives null.
   */
  public MemorizedItem nearestMatchValue(String payee) {
    SortedMap sm;
    Object key;
    MemorizedItem mi = null;

    sm = dataMap.tailMap(payee);
    if (sm.size() > 0) {
      key = sm.firstKey();
      mi = (MemorizedItem) sm.get(key);
    } // if ( sm.size() > 0 )

    return mi;
  } // public MemorizedItem nearestMatchValue(String payee)

  public String nearestMatchLCString(String payee) {
    String payeeOut = null;
    MemorizedItem mi;

    mi = nearestMatchLCValue(payee);
    if (mi != null) {
      payeeOut = mi.Payee;
    } // if (mi != null)
    return payeeOut;
  } // public String nearestMatchLCString(String payee)

  /**
   * This runs the same search on lcMap, so case is ignored on both sides. With "acme", "bank" and
   * "zoo", "BZ" gives "zoo" and "zz" gives null.
   */
  public MemorizedItem nearestMatchLCValue(String payee) {
    SortedMap sm;
    Object key;
    MemorizedItem mi = null;

    sm = lcMap.tailMap(payee.toLowerCase());
    if (sm.size() > 0) {
      key = sm.firstKey();
      mi = (MemorizedItem) sm.get(key);
    } // if ( sm.size() > 0 )

    return mi;
  } // public MemorizedItem nearestMatchLCValue(String payee)

  public void createFromQIFData( TreeMap qifData ) {

    MemorizedItem mi = new MemorizedItem(parent);

    String tempBuff;

    // Amount comes from the T field and is not recomputed from the splits here.
    mi.Amount = parent.commonCode.zeroFailParseDouble(parent.commonCode.safeTreeGet(qifData, "T") );
    mi.Payee = parent.commonCode.safeTreeGet(qifData, "P");
    mi.Memo = parent.commonCode.safeTreeGet(qifData, "M");
    mi.Category = parent.commonCode.safeTreeGet(qifData, "L");
    mi.Type =  parent.commonCode.safeTreeGet(qifData, "K");
    tempBuff = parent.commonCode.safeTreeGet(qifData, "C").toLowerCase();
    // The item is marked cleared only when the C field is x, in either case.
    mi.Cleared = tempBuff.equals("x");
    decodeAddress(qifData, mi);

    String suffix = "";
    int ix = 1;

    // The first split uses the plain field names (e.g., "S"); later splits
    // use a numeric suffix starting at 2 (e.g., "S2").

    while (qifData.containsKey("S" + suffix) ) {
      String category = parent.commonCode.safeTreeGet(qifData, "S" + suffix);  // split category
      String memo     = parent.commonCode.safeTreeGet(qifData, "E" + suffix);  // split memo
      String amtStr   = parent.commonCode.safeTreeGet(qifData, "$" + suffix);  // split amount

      double amount = parent.commonCode.zeroFailParseDouble(amtStr);

      mi.addSplit(new MemorizedItem(parent, category, memo, amount), true);

      ix++;
      suffix = "" + ix;
    } // while (qifData.containsKey("S" + suffix) )

    addMemorizedItem(mi);
  } // public void createFromQIFData( TreeMap qifData )

  /**
   * This joins A, A2, A3 and so on in order, each followed by the two characters backslash and n.
   * Lines "L1" and "L2" therefore give L1\nL2\n with literal backslashes. Address is left
   * untouched when no A field exists.
   */
  public static void decodeAddress(TreeMap dataSet, MemorizedItem mi) {
    String item = "";
    StringBuffer addressMultiLine = new StringBuffer();

    boolean addrCreated = false;

    String suffix = "";
    int ix = 1;

    while (dataSet.containsKey("A" + suffix) ) {
      item = (String) dataSet.get("A" + suffix);

      addressMultiLine.append(item + "\\n");
      addrCreated = true;

      ix++;
      suffix = "" + ix;
    } // while (dataSet.containsKey("A" + suffix) )

    if (addrCreated) {
      mi.Address = addressMultiLine.toString();
    } // if (addrCreated)
  } // public static void decodeAddress(TreeMap dataSet, MemorizedItem mi)

  public void addMemorizedItem(MemorizedItem mi) {
    this.addItem(mi.Payee, mi);
    lcMap.put(mi.Payee.toLowerCase(), mi);
  } // public void addMemorizedItem(MemorizedItem mi)
  
  public void deleteMemorizedItem (String name) {
    dataMap.remove(name);
    lcMap.remove(name.toLowerCase());
  } // public void deleteMemorizedItem (String name)

  public boolean allowEditRecords (int row) {
    return true;
  } // public boolean allowEditRecords (int row)

  public Object getDataObject(String dataKey) {
    return dataMap.get(dataKey);
  } // public Object getDataObject(String dataKey)


  /**
   * This ignores row and returns a new empty item every time.
   */
  public Object getDataObject (int row) {
    return new MemorizedItem(parent);
  } // public Object getDataObject (int row)

  public boolean allowCreateDeleteRecords () {
    return true;
  } // public boolean allowCreateDeleteRecords ()
  
  public void memorizeTransaction (String payee, Transaction xact, String type) {
    int shouldReplace = JOptionPane.OK_OPTION;

    if (keyExists(payee)) {
      // YES_OPTION and OK_OPTION are both 0, so Yes replaces the item. No, or closing the dialog,
      // keeps the existing item.
      shouldReplace = JOptionPane.showConfirmDialog(parent,
          "This memorized transaction already\nexists. Replace?",
          "Transaction exists", JOptionPane.YES_NO_OPTION);
    } // if (keyExists(payee))

    if (shouldReplace == JOptionPane.OK_OPTION) {
      MemorizedItem mi = new MemorizedItem(parent, xact, type);
      addItem(mi.Payee, mi);
    } // if (shouldReplace == JOptionPane.OK_OPTION)
    
  } // public void memorizeTransaction (String payee, Transaction xact, String type)

 
   public void renameLinks (String oldName, String newName) {
    int mMax;
    String[] keyList;
    mMax = getDataSize();
    MemorizedItem mi;
    boolean modified;

    keyList = getDataKeys();

    for (int i = 0; i < mMax; i++) {
      mi = (MemorizedItem) getDataObject(keyList[i]);
      modified = mi.renameCategory(oldName, newName);
      if (modified) {
        // The flag is set only when some item actually changed; otherwise it is left as it was.
        dataChanged = true;
      }
    } // for (int i = 0; i < mMax; i++)
   } // public void renameLinks (String oldName, String newName)


} // public final class Memorized extends EditableList
