package app.consent;

import app.ui.widget.UiSkinSetup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public interface ThemeProvider {
  TextureAtlas getAtlas();
  UiSkinSetup getStyles();
  Dimens getDimens();

  /** Spacing shared by the dialogs: outer padding and the height of a text row. */
  class Dimens {
    public float padding;
    public float rowHeight;
  }
}
