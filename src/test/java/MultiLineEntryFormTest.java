/*
 * Tests MultiLineEntryForm.showForm, which shows a dialog over a frame with a prompt field and a
 * text area and returns text. Each answer is set up before the showForm call, because the call
 * returns only after its dialog has been handled. OK must return the edited text, while Cancel or
 * closing the window must return the initial text.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class MultiLineEntryFormTest {
  private JFrame frame = new JFrame();
  private Dimension shownSize;
  private String shownPrompt;

  @After public void close() {
    frame.dispose();
  }

  /** This answers the form with text, then presses the button that has label. */
  private void answer(String text, String label) {
    SwingTestHelper.answerDialog(dialog -> {
      // The size and prompt are recorded here for the checks made after showForm returns.
      shownSize = dialog.getSize();
      shownPrompt = ((JTextField) SwingTestHelper.find(dialog, JTextField.class)).getText();
      ((JTextArea) SwingTestHelper.find(dialog, JTextArea.class)).setText(text);
      // A null label closes the window instead of pressing a button.
      if (label != null) SwingTestHelper.button(dialog, label).doClick();
      else dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    });
  }

  @Test public void okReturnsTheEditedTextAndCancelOrClosingReturnsInit() {
    frame.setSize(800, 600);
    frame.setVisible(true);
    answer("line 1\nline 2", "OK");
    assertEquals("line 1\nline 2", MultiLineEntryForm.showForm(frame, "Address:", "Edit", "old"));
    // For this 800 by 600 frame the dialog is expected to be 400 by 300.
    assertEquals(new Dimension(400, 300), shownSize);
    assertEquals("Address:", shownPrompt);
    answer("changed", "Cancel");
    // Cancel drops the typed "changed" and returns the initial "old", and closing the window does
    // the same below.
    assertEquals("old", MultiLineEntryForm.showForm(frame, "Address:", "Edit", "old"));
    answer("changed", null);
    assertEquals("old", MultiLineEntryForm.showForm(frame, "Address:", "Edit", "old"));
  }
} // public class MultiLineEntryFormTest
