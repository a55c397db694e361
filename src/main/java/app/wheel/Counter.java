/*
 * Counts increments toward a limit and calls the onChanged hook after every reset or increment.
 */
package app.wheel;

public class Counter {
  protected int limit=0;
  protected int count=0;
  protected boolean done=false;
  public Counter(int limit) {
    this.limit = limit;
    this.count = 0;
    this.done = false;
  }
  public void reset() {
    this.count = this.limit;
    this.done = true;
    onChanged();
  }
  public void increment() {
    this.count++;
    onChanged();
  }

  /**
   * Empty hook for subclasses to react to changes.
   */
  public void onChanged() {}
}
