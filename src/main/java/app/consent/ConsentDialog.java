/*
 * Decides whether the ads-and-cookies consent prompt must appear, and shows it, storing the answer
 * in preferences. Both methods read the cookies_isFirstRun flag, which defaults to true when the
 * key is absent. saveChoice clears that flag, so after a yes or no answer isConsentNeeded returns
 * false and the third button reads Back instead of Exit App.
 */
package app.consent;

import app.ui.dialogs.ChoiceDialog;
import app.wheel.AdController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ConsentDialog {

  /**
   * True only on first run with a non-null ad controller that reports itself available.
   */
  public static boolean isConsentNeeded(ConsentHost game) {
    if (game.getPreferences().getBoolean("cookies_isFirstRun", true)) {
      AdController adController = game.getAdController();
      if (adController != null && adController.isAvailable()) {
        return true;
      }
    }
    return false;
  }

  public static void show(final ConsentHost game, Stage stage) {
    final Preferences prefs = game.getPreferences();
    // Read once and captured by the listener, so the third button's label and its exit action
    // agree for this dialog.
    final boolean isFirstRun = prefs.getBoolean("cookies_isFirstRun", true);

    String title = Strings.localize(game, Strings.ADS_AND_COOKIES);
    String message = Strings.localize(game, Strings.CONSENT_MESSAGE);
    String linkText = Strings.localize(game, Strings.PRIVACY_LINK_TEXT);
    String linkUrl = Strings.localize(game, Strings.PRIVACY_URL);
    String yesText = Strings.localize(game, Strings.ADS_YES);
    String noText = Strings.localize(game, Strings.ADS_NO);
    String thirdText = Strings.localize(game, isFirstRun ? Strings.EXIT_APP : Strings.BACK);

    ChoiceDialog.ChoiceListener listener = new ChoiceDialog.ChoiceListener() {
      @Override
      public void onChoice(int choice) {
        if (choice == 1) {
          saveChoice(prefs, false);
        } else if (choice == 2) {
          saveChoice(prefs, true);
        } else if (choice == 3 && isFirstRun) {
          Gdx.app.exit();
        }
      }
    };

    new ChoiceDialog(game, title, message, linkText, linkUrl,
      yesText, noText, thirdText, listener)
      .show(stage);
  }

  private static void saveChoice(Preferences prefs, boolean setNoRelevantAds) {
    prefs.putBoolean("cookies_isFirstRun", false)
      .putBoolean("cookies_setNoRelevantAds", setNoRelevantAds)
      .flush();
  }
}
