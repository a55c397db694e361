package app.wheel;

import com.badlogic.gdx.Game;

import java.util.ArrayList;

public abstract class BaseGame extends Game {

  /**
   * A reminder notification: its id, its delay in seconds and its message.
   */
  public static class Item {
    public int delaySeconds;
    public int index;
    public String label;
    public Item(int index, int delaySeconds, String label) {
      this.index = index;
      this.delaySeconds = delaySeconds;
      this.label = label;
    }
  }

  public abstract ArrayList<Item> getItems();
  /**
   * Handles a numbered callback from the platform, with its data if it has any.
   */
  public abstract int lookupIndex(int id, String data);

}
