/**
 * One row of a JListCheckBox: the item itself and its check mark.
 */
public final class CheckableItem {
  private Object object;
  private boolean selected = false;

  public CheckableItem(Object objectIn) {
    object = objectIn;
  } // public CheckableItem(Object objectIn)

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selectedIn) {
    selected = selectedIn;
  }

  public Object getObject() {
    return object;
  }

  public String toString() {
    return object.toString();
  }
} // public final class CheckableItem
