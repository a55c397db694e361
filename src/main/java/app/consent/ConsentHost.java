/*
 * Everything the consent dialogs take from the game: stored preferences, the ad controller,
 * language settings, UI skin, font size, theme and text translation.
 */
package app.consent;

import app.wheel.AdController;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * What the consent dialogs need from the game.
 */
public interface ConsentHost {
  Preferences getPreferences();
  AdController getAdController();
  String getLanguage();
  String getBundleLanguage();
  Skin getSkin();
  int getFontSize();
  ThemeProvider getThemeProvider();

  String translate(String text);
}
