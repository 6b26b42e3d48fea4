import javax.swing.JButton;

/**
 * The project's button, used wherever the forms make a button.
 */
public final class MyJButton extends JButton {
} // public final class MyJButton extends JButton
