import javax.swing.JEditorPane;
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
      JEditorPane pane = (JEditorPane) hle.getSource();
      try {
        String goto2 = hle.getURL().toString();
        
        // offsite links are not followed; show the local error page instead
        int ix = goto2.indexOf("http://");
        if (ix != -1 || goto2.indexOf("https://") != -1) {
          goto2 = "file:" + parent.programValues.db_documentationPath + "/OffsiteErrorPage.html";
        }
        // toPage records the current page, so Back returns from the followed link.
        browser.toPage(goto2);
        
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    } // if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
  } // public void hyperlinkUpdate(HyperlinkEvent hle)

} // public final class LinkFollower implements HyperlinkListener
