package app.wheel;

import com.badlogic.gdx.Game;

import java.util.ArrayList;

public abstract class BaseGame extends Game {

  /**
   * Plain record of a prize: index, score and label.
   */
  public static class Item {
    public int score;
    public int index;
    public String label;
    public Item(int index, int score, String label) {
      this.index = index;
      this.score = score;
      this.label = label;
    }
  }

  public abstract ArrayList<Item> getItems();
  /**
   * Maps a wheel segment to an item index for the given resource.
   */
  public abstract int lookupIndex(int segment, String resourceURL);

}
