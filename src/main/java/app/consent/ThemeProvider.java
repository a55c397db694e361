package app.consent;

import app.ui.widget.UiSkinSetup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public interface ThemeProvider {
  TextureAtlas getAtlas();
  UiSkinSetup getStyles();
}
