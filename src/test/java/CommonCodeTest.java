/*
 * Checks CommonCode's amount parsing and map lookup: getDouble drops commas and trims before
 * parsing, zeroFailParseDouble turns a parse failure into 0.0, and safeTreeGet gives "" for an
 * absent key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.TreeMap;

import org.junit.Test;

public class CommonCodeTest {
  private CommonCode commonCode = new CommonCode();

  @Test public void amountsParseWithSignsAndThousandsSeparators() {
    assertEquals(12.5, commonCode.getDouble("12.5"), 0);
    // The comma is removed, giving "-1234.56", so both the sign and the thousands separator are
    // accepted.
    assertEquals(-1234.56, commonCode.getDouble("-1,234.56"), 0);
    assertEquals(-1234.56, commonCode.zeroFailParseDouble("-1,234.56"), 0);
  }

  @Test public void textThatIsNoNumberThrowsOrGivesZero() {
    try {
      commonCode.getDouble("lunch");
      fail("no NumberFormatException");
    } catch (NumberFormatException expected) {
    }
    assertEquals(0.0, commonCode.zeroFailParseDouble("lunch"), 0);
    // An empty string also fails to parse, so it gives 0.0 instead of an exception.
    assertEquals(0.0, commonCode.zeroFailParseDouble(""), 0);
  }

  @Test public void safeTreeGetGivesTheValueOrEmpty() {
    TreeMap map = new TreeMap();
    map.put("P", "Acme");
    assertEquals("Acme", commonCode.safeTreeGet(map, "P"));
    assertEquals("", commonCode.safeTreeGet(map, "M"));
  }
} // public class CommonCodeTest
