/*
 * Four question statuses, each mapped to an integer state from 0 to 3.
 */
package app.progress.model;

public enum QuestionStatus {
  NEW(0),
  WRONG(1),
  MASTERED(2),
  BOOKMARKS(3);

  private final int state;

  private QuestionStatus(int state) {
    this.state = state;
  }

  public final int getState() {
    return this.state;
  }
}
