import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class LinkFollower implements HyperlinkListener {
  
  private HelpBrowser browser;
  PLCash parent;


  /** Creates a new instance of LinkFollower */
  public LinkFollower(HelpBrowser he, PLCash parentIn) {
    parent = parentIn;
    browser = he;
  }


  public void hyperlinkUpdate(HyperlinkEvent hle) {
    // Only clicks are acted on; hover enter and exit events are ignored.
    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        String dest = hle.getURL().toString();
        
        // offsite links are not followed; show the local error page instead
        if (dest.indexOf("http://") != -1 || dest.indexOf("https://") != -1) {
          dest = "file:" + parent.programValues.db_documentationPath + "/OffsiteErrorPage.html";
        }
        // toPage records the current page, so Back returns from the followed link.
        browser.toPage(dest);
        
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    } // if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
  } // public void hyperlinkUpdate(HyperlinkEvent hle)

} // public final class LinkFollower implements HyperlinkListener
