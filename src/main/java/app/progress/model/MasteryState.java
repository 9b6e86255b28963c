/*
 * Four mastery levels, each with an integer state from 0 to 3.
 */
package app.progress.model;

public enum MasteryState {
  NEW(0),
  WRONG(1),
  REVIEW(2),
  MASTER(3);

  private final int state;

  private MasteryState(int state) {
    this.state = state;
  }

  public final int getState() {
    return this.state;
  }
}
