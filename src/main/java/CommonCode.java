import java.util.TreeMap;

/**
 * Helpers that the parts of the program share.
 */
public final class CommonCode {

  /**
   * This parses an amount as the data and QIF files write it, e.g. "12.5" or "-1,234.56". Text
   * that is no number throws NumberFormatException.
   */
  public double getDouble(String amount) {
    return Double.parseDouble(amount.replace(",", "").trim());
  } // public double getDouble(String amount)

  public double zeroFailParseDouble(String amount) {
    try {
      return getDouble(amount);
    } catch (NumberFormatException ex) {
      return 0.0;
    } // catch (NumberFormatException ex)
  } // public double zeroFailParseDouble(String amount)

  /**
   * This gives the value under key as a String, or "" when the key is absent.
   */
  public String safeTreeGet(TreeMap map, String key) {
    Object value = map.get(key);
    return (value == null) ? "" : value.toString();
  } // public String safeTreeGet(TreeMap map, String key)
} // public final class CommonCode
