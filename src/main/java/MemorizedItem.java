import java.util.Vector;

public final class MemorizedItem {
  public String Payee    = "";
  public String Type     = ""; // e.g., "!Account :Example Bank Checking"
  public double Amount   = 0.00;
  public boolean Cleared = false;
  public String   Memo    = "";
  public String   Address = "";
  public String   Category = "";
  public String   Splits = ""; // these will be "escape seperated", one per line
  /**
   * This is the parsed form of Splits. It stays null until a split is added or parsed.
   */
  private Vector splits = null; // MemorizedItem items (for edit and create)
  PLCash parent;


  public MemorizedItem(PLCash parentIn) {
    parent = parentIn;
  } // public MemorizedItem(PLCash parentIn)
  
  public MemorizedItem(PLCash parent, String tabbed) {
    String[] split;
    this.parent = parent;
    // This splits on the two characters backslash and t. The limit of 3 keeps any further
    // separators inside the memo. With fewer than three fields, the item stays blank with amount
    // 0. For example, Food\t12.5\tlunch gives category Food, amount 12.5 and memo lunch.
    split = tabbed.split("\\\\t", 3);
    if (split.length != 3) {
      return;
    } // if (split.length != 3)
    Category = split[0];
    Amount = 0.00;
    try {
      Amount = parent.commonCode.getDouble(split[1]);
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    } // catch (NumberFormatException ex)
    Memo = split[2];
  } // public MemorizedItem(PLCash parent, String tabbed) 

  public MemorizedItem(PLCash parent, String category, String memo, double amount) {
    this.parent = parent;
    Category = category;
    Memo = memo;
    Amount = amount;
  } // public MemorizedItem(PLCash parent, String category, String memo, double amount)

  public MemorizedItem(PLCash parent, Transaction xact, String type) {
    this.parent = parent;
    Type = type;
    Payee = xact.db_Payee;
    Amount = xact.db_Amount;
    Cleared = xact.db_Cleared;
    Memo = xact.db_Memo;
    Address = xact.db_Address;
    Category = xact.db_Category;
    if (xact.splits != null) {
      splits = new Vector();
      for (int i = 0; i < xact.splits.size(); i++) {
        Transaction split = (Transaction) xact.splits.get(i);
        splits.add(new MemorizedItem(this.parent, split, type));
      } // for (int i = 0; i < xact.splits.size(); i++)
      Splits = createEscapedSplitsString();
    } // if (xact.splits != null)
  } // public MemorizedItem(PLCash parent, Transaction xact, String type)



  /**
   * Parses the escaped Splits string into split items.
   */
  public void init() {
    parseSplits(Splits);
  } // public void init()

  public boolean renameCategory (String oldName, String newName) {
    boolean modified = false;

    if (Category.equals(oldName)) {
      Category = "" + newName;
      modified = true;
    }

    if (splits != null) {
      boolean splitRenamed = false;
      MemorizedItem mi;
      for (int i = 0; i < splits.size(); i++) {
        mi = (MemorizedItem) splits.get(i);
        // The recursive call comes first so every split is renamed even after one has matched.
        splitRenamed = ((mi.renameCategory(oldName, newName)) || (splitRenamed));
      } // for

      if (splitRenamed) {
        modified = (modified || splitRenamed);
        Splits = createEscapedSplitsString();
      }
    } // if (splits != null)

    return modified;
  } // public boolean renameCategory (String oldName, String newName)


  public void addSplit(MemorizedItem mi, boolean andUpdate) {
    if (splits == null) {
      splits = new Vector();
    } // if (splits == null)
    splits.add(mi);

    // Parsing passes false so the Splits string is not rewritten from the text being read.
    if (andUpdate) {
      Splits = createEscapedSplitsString();
    } // if (andUpdate)
  } // public void addSplit(MemorizedItem mi, boolean andUpdate)

  public Vector getSplits() {
    return splits;
  } // public Vector getSplits()

  public String makeEscapedDatabaseRecord() {
    // Category and memo must not contain the separators, or the record splits differently when
    // read back.
    return Category + "\\t" + Amount + "\\t" + Memo;
  } // public String makeEscapedDatabaseRecord()

  public String createEscapedSplitsString() {
    final String sep = "\\n";
    if (splits == null) return "";
    StringBuffer buf = new StringBuffer();

    int iMax = splits.size();


    for (int i = 0; i < iMax; i++) {
      buf.append(((MemorizedItem) splits.get(i)).makeEscapedDatabaseRecord());
      if (i < iMax - 1) {
        buf.append(sep);
      } // if (i < size - 1)
    } // for (int i = 0)

    return buf.toString();
  } // public String createEscapedSplitsString()

  /**
   * This appends to any splits already held, so calling it twice duplicates them. When at least
   * one non-empty line is read, Amount becomes the sum of the split amounts. An empty string
   * leaves everything unchanged.
   */
  public void parseSplits(String escapedSplits) {
    final String sep = "\\\\n";
    String[] lines = escapedSplits.split(sep);

    double total=0.00;
    MemorizedItem item;

    boolean success = false;
    for (int i = 0; i < lines.length; i++){
      if (lines[i].length() > 0) {
        item = new MemorizedItem(parent, lines[i]);
        addSplit(item, false);
        total += item.Amount;
        success = true;
      } // if (lines[i].length()
    } // for
    if (success) Amount = total;
  } // public void parseSplits(String escapedSplits)


} // public final class MemorizedItem
