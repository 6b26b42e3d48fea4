/**
 * One entry of HelpBrowser's Back and Forward history: a page and its vertical scroll position.
 */
public final class BrowserItem {
  public String path;
  public int scrollPos;

  public BrowserItem(String pathIn, int scrollPosIn) {
    path = pathIn;
    scrollPos = scrollPosIn;
  } // public BrowserItem(String pathIn, int scrollPosIn)
} // public final class BrowserItem
