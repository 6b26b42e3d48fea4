import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts and closes the program as a user does, finds components in a window, waits for the event thread, and answers a modal dialog.
 */
final class SwingTestHelper {

  static PLCash startProgram(String dataPath) {
    Vector before = new Vector(Arrays.asList(Frame.getFrames()));
    PLCash.main(new String[] {dataPath});
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof PLCash && !before.contains(frame)) return (PLCash) frame;
    } // for (Frame frame : Frame.getFrames())
    throw new AssertionError("no main window");
  } // static PLCash startProgram(String dataPath)

  /** This runs the window's own closing listeners, without the exit that follows them. */
  static void closeProgram(PLCash plCash) {
    WindowEvent evt = new WindowEvent(plCash, WindowEvent.WINDOW_CLOSING);
    for (WindowListener listener : plCash.getWindowListeners()) listener.windowClosing(evt);
    plCash.dispose();
  } // static void closeProgram(PLCash plCash)

  static Vector findAll(Container root, Class type) {
    Vector found = new Vector();
    if (type.isInstance(root)) found.add(root);
    for (Component child : root.getComponents()) {
      if (child instanceof Container) found.addAll(findAll((Container) child, type));
    } // for (Component child : root.getComponents())
    return found;
  } // static Vector findAll(Container root, Class type)

  static Object find(Container root, Class type) {
    return findAll(root, type).get(0);
  } // static Object find(Container root, Class type)

  static JButton button(Container root, String label) {
    for (Object b : findAll(root, JButton.class)) {
      if (label.equals(((JButton) b).getText())) return (JButton) b;
    } // for (Object b : findAll(root, JButton.class))
    throw new AssertionError("no button " + label);
  } // static JButton button(Container root, String label)

  static void onEdt(Runnable job) throws Exception {
    SwingUtilities.invokeAndWait(job);
  } // static void onEdt(Runnable job)

  static void waitFor(BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    boolean[] met = new boolean[1];
    while (System.currentTimeMillis() < end) {
      onEdt(() -> met[0] = condition.getAsBoolean());
      if (met[0]) return;
      Thread.sleep(50);
    } // while (System.currentTimeMillis() < end)
    throw new AssertionError("condition not met in time");
  } // static void waitFor(BooleanSupplier condition)

  /** Once a modal dialog shows, answer runs on the event thread with it. */
  static void answerDialog(Consumer<JDialog> answer) {
    new Thread(() -> {
      try {
        JDialog[] shown = new JDialog[1];
        waitFor(() -> {
          for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) shown[0] = (JDialog) w;
          } // for (Window w : Window.getWindows())
          return shown[0] != null;
        });
        onEdt(() -> answer.accept(shown[0]));
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      } // catch (Exception ex)
    }).start();
  } // static void answerDialog(Consumer<JDialog> answer)
} // final class SwingTestHelper
