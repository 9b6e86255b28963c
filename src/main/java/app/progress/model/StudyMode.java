/*
 * Three study modes, each holding a display string such as "Read".
 */
package app.progress.model;

public enum StudyMode {
  READ("Read"),
  PRACTICE("Practice"),
  TEST("Test");
  
  private final String mode;

  private StudyMode(String mode) {

    this.mode = mode;
  }
}
