/*
 * Couples the ad platform calls with a cancel flag and an optional Counter. The platform methods
 * return fixed defaults here (0, null, false). The counter methods forward to the attached Counter
 * and do nothing while none is set.
 */
package app.wheel;

import java.util.ArrayList;

public class AdController {
  public AdController() {

  }

  // --- Platform interface ------------------

  public int query(int action, String data) {return 0;}

  public void showMessage(String text) {

  }

  public String readString(String url) {
    return null;
  }

  public boolean isReady() {return false;}

  // --- Ads Object abstraction ------------
  private volatile boolean cancelled = false;
  public boolean largeScreen = false;
  public boolean rewardGranted = false;
  public boolean loaded;
  /**
   * Access goes through synchronized methods on top of the volatile field; cancel is one-way,
   * since nothing resets the flag.
   */
  public synchronized boolean isCancelled() {return this.cancelled;}
  public synchronized void cancel() {this.cancelled = true;}

  public boolean enabled = true;

  public void loadItems(ArrayList<String> urls) {}
  public boolean isAvailable() {return false;}

  // --- Interface with Counter object ---
  private Counter counter = null;

  public void restartCounter() {
    if(counter!=null) {
      counter.reset();
    }
  }

  public void setCounter(Counter counter) {
    this.counter = counter;
  }

  public void tickCounter() {
    if(counter!=null) {
      counter.increment();
    }
  }
}
