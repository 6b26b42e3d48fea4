/**
 * Settings of the program.
 */
public final class ProgramValues {
  /**
   * The absolute path of the folder of the help pages, which ship with the program's classes.
   */
  public String db_documentationPath = ProgramValues.class.getResource("/help").getPath();
} // public final class ProgramValues
