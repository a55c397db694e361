/*
 * Plays the settings dialog, language switch, score bar, options menu, help pages, statistics,
 * toasts, back key and first-run consent through a GameHarness. Actors are found by atlas region
 * or text and tapped through Player's helpers. A recording Platform stands in for the device; the
 * last recorded query shows what reached it. Preferences are read directly to check that each
 * choice is saved.
 */
package app.game;

import static app.game.Player.*;
import static org.junit.Assert.*;

import app.dictionary.ui.BasicWordSets;
import app.dictionary.ui.ExtendedWordSets;
import app.dictionary.ui.LevelProgress;
import app.test.GameHarness;
import app.ui.dialogs.ChangelogDialog;
import app.ui.dialogs.ChoiceDialog;
import app.ui.widget.Ticker;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.After;
import org.junit.Test;

/** Settings, the score bar, and help, statistics, consent, toasts and the back key. */
public class SettingsAndMenusTest {
    GameHarness h;

    @After public void close() { if (h != null) h.close(); }

    /**
     * Calls are recorded as "id" or "id:data", so this returns strings such as "11:2".
     */
    static String last(Platform p) { return p.calls.get(p.calls.size() - 1); }

    /**
     * The name is the third '|'-separated field; for "a|b|NAME|..." it gives "NAME".
     */
    static String firstLevel(String words) { return words.split("\\|")[2]; }

    void play(String lang) {
        tap(h, picture(h.stage().getRoot(), "butplay_" + lang + "1"));
        assertTrue(h.screen() instanceof PuzzleScreen);
    }

    /**
     * After the flag is tapped and 30 frames pass, no dialog may stay on top, because the menu is
     * rebuilt.
     */
    void chooseLanguage(String flag) {
        tap(h, picture(h.stage().getRoot(), "butsettings2"));
        tap(h, top(h).findActor("WINDOW_SETTING3"));
        assertTrue(top(h) instanceof LanguageDialog);
        tap(h, picture(top(h), flag));
        h.step(30);
        assertNull("the menu is built anew", top(h));
    }

    /**
     * Opens the in-game menu button and taps the menu row with the given actor name.
     */
    void option(String key) {
        tap(h, picture(h.stage().getRoot(), "butmenu"));
        assertTrue(top(h) instanceof OptionsDialog);
        tap(h, top(h).findActor(key));
        h.step(30);
    }

    @Test public void settingsRowsChangeTheGameAndReachThePlatform() {
        Platform platform = new Platform();
        h = new GameHarness(platform).start();
        Settings2 settings = h.game.gameData.getSettings();
        Preferences prefs = h.game.gameData.getPreferences();
        tap(h, picture(h.stage().getRoot(), "butsettings2"));
        assertTrue(top(h) instanceof SettingsDialog);
        // The first settings row turns sounds off both in Settings2 and in the config_sounds
        // preference.
        tap(h, top(h).findActor("WINDOW_SETTING1"));
        assertFalse(settings.soundsOn);
        assertFalse(prefs.getBoolean("config_sounds", true));
        // A tap on the slider must set a volume strictly between 0.2 and 0.8, saved as
        // config_sounds_volume.
        tap(h, top(h).findActor("slider1"));
        assertTrue(settings.soundsVolume > 0.2f && settings.soundsVolume < 0.8f);
        assertEquals(settings.soundsVolume, prefs.getFloat("config_sounds_volume", 1), 0);

        tap(h, top(h).findActor("WINDOW_SETTING4"));
        assertTrue(top(h) instanceof OrientationDialog);
        tap(h, picture(top(h), "orientation2"));
        h.step(30);
        assertEquals(2, settings.orientation);
        // The chosen orientation must reach the platform as query 11 with data "2".
        assertEquals("11:2", last(platform));
        tap(h, top(h).findActor("WINDOW_SETTING5"));
        assertEquals(0, settings.fullscreen);
        assertEquals("16", last(platform));
        // Exactly one item is pending before the last settings row, and none after it.
        assertEquals("the wheel reminder", 1, h.game.getItems().size());
        tap(h, top(h).findActor("WINDOW_SETTING6"));
        assertNull(h.game.getItems());

        // Rows are found by their English text inside the settings dialog, which stays on top
        // between taps.
        tapInTop(h, "How to play");
        assertTrue(top(h) instanceof HelpDialog);
        closeTop(h, "Close");
        tapInTop(h, "Tell your friends");
        assertEquals("3", last(platform));
        tapInTop(h, "Rate the game");
        assertEquals("2", last(platform));
        tapInTop(h, "Privacy policy");
        assertTrue(top(h) instanceof ChoiceDialog);
        closeTop(h, "Yes,");
        tapInTop(h, "About");
        assertTrue(top(h) instanceof ChangelogDialog);
        assertNotNull(text(top(h), "FIRST VERSION"));
        closeTop(h, "Close");

        chooseLanguage("es");
        assertNotNull(h.find("Monedas gratis"));
        play("es");
        // The Spanish first level is read from ExtendedWordSets and the English one from
        // BasicWordSets.
        assertEquals(firstLevel(ExtendedWordSets.getWords(1, 1, 1)), ((PuzzleScreen) h.screen()).board.getProgress().name);
        h.stage().keyUp(Input.Keys.BACK);
        chooseLanguage("en");
        assertNotNull(h.find("Free coins"));
        play("en");
        PuzzleScreen puzzle = (PuzzleScreen) h.screen();
        assertEquals(firstLevel(BasicWordSets.getWords(1, 1, 1)), puzzle.board.getProgress().name);
        // the language changed inside a solved step: that language moves on, the new one does not
        puzzle.submitWord(puzzle.board.getProgress().entries.stream()
                .filter(e -> !e.found && e.word.length() == puzzle.board.getProgress().name.length()).findFirst().get().word);
        // Settings are reopened from the puzzle's menu so the language changes while the solved
        // step is showing.
        option("optionsmenu_but4");
        tap(h, top(h).findActor("WINDOW_SETTING3"));
        tap(h, picture(top(h), "es"));
        h.step(30);
        assertTrue(h.screen() instanceof MainMenuScreen);
        // The Spanish profile is still on step 1, while English moved to step 2 after its solved
        // step.
        assertEquals(1, h.game.gameData.getStats().getStep());
        chooseLanguage("en");
        assertEquals(2, h.game.gameData.getStats().getStep());
    }

    @Test public void scoreBarButtonsAndOptionsMenu() {
        Platform platform = new Platform();
        h = new GameHarness(platform).start();
        LevelProgress stats = h.game.gameData.getStats();
        play("en");
        // The first puzzle visit shows the help, which must be closed first.
        closeTop(h, "Close");
        PuzzleScreen puzzle = (PuzzleScreen) h.screen();
        String level = puzzle.board.getProgress().name;
        tap(h, picture(h.stage().getRoot(), "buttheme"));
        // The theme button turns themeLight off without rebuilding the screen or changing the
        // level or the 1.1.1 position.
        assertFalse(h.game.gameData.getSettings().themeLight);
        assertSame(puzzle, h.screen());
        assertEquals(level, puzzle.board.getProgress().name);
        assertEquals("1.1.1", stats.getPack() + "." + stats.getLevel() + "." + stats.getStep());

        tap(h, puzzle.scoreBar.coinImage);
        assertTrue(top(h) instanceof CoinsDialog);
        closeTop(h, "Close");
        option("optionsmenu_but3");
        assertTrue(top(h) instanceof HelpDialog);
        closeTop(h, "Close");
        option("optionsmenu_but4");
        assertTrue(top(h) instanceof SettingsDialog);
        closeTop(h, "Close");
        option("optionsmenu_but5");
        assertTrue(top(h) instanceof StatsDialog);
        closeTop(h, "Close");
        option("optionsmenu_but6");
        // The share row records query 3 and leaves no dialog open.
        assertEquals("3", last(platform));
        assertNull(top(h));
        option("optionsmenu_but2");
        assertTrue(h.screen() instanceof MainMenuScreen);

        play("en");
        tap(h, picture(h.stage().getRoot(), "butback"));
        assertTrue(h.screen() instanceof MainMenuScreen);
    }

    @Test public void helpPagesStatisticsToastsAndBackKey() throws Exception {
        Platform platform = new Platform();
        // Platform.query answers 9 with backHandled, so the first back key in the menu is handled
        // by the platform.
        platform.backHandled = 1;
        h = new GameHarness(platform).start();
        tap(h, picture(h.stage().getRoot(), "buthelp2"));
        Image page = top(h).findActor("image2");
        assertEquals("help1_en", region(page));
        h.step(50);
        // Fifty frames turn the help to its second page, and shown_help is saved.
        assertEquals("help2_en", region(page));
        assertTrue(h.game.gameData.getPreferences().getBoolean("shown_help"));
        closeTop(h, "Close");
        tap(h, picture(h.stage().getRoot(), "buttrophy"));
        // A fresh game counts 0 solved of 500 words.
        assertNotNull(text(top(h), "0 / 500"));
        closeTop(h, "Close");

        play("en");
        assertNull("help was seen", top(h));
        PuzzleScreen puzzle = (PuzzleScreen) h.screen();
        puzzle.submitWord(puzzle.board.getProgress().entries.get(0).word);
        option("optionsmenu_but5");
        // The statistics must show the board's own solved and total counts after one word.
        assertNotNull(text(top(h), puzzle.board.countSolved() + " / " + puzzle.board.countWords()));
        h.game.showMessage("Saved");
        h.step(1);
        // The toast text is read from the Ticker's private msg field after one frame.
        assertEquals("Saved", GameHarness.field(puzzle.toastLabel, Ticker.class, "msg"));
        h.game.lookupIndex(6, null);
        h.step(1);
        assertEquals("Nothing to restore.", GameHarness.field(puzzle.toastLabel, Ticker.class, "msg"));

        h.stage().keyUp(Input.Keys.BACK);
        assertTrue(h.screen() instanceof MainMenuScreen);
        h.stage().keyUp(Input.Keys.BACK);
        h.step(1);
        // The back key in the menu asks the platform with query 9; while it answers 1 the
        // application keeps running.
        assertEquals("9", last(platform));
        assertTrue("the platform took the back key", (Boolean) GameHarness.field(h.app, HeadlessApplication.class, "running"));
        platform.backHandled = 0;
        // With the answer 0 the back key in the menu stops the application.
        h.stage().keyUp(Input.Keys.BACK);
        h.step(1);
        assertFalse((Boolean) GameHarness.field(h.app, HeadlessApplication.class, "running"));
    }

    /**
     * The image must draw an atlas region, or the casts throw.
     */
    static String region(Image image) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }

    @Test public void consentOnFirstRunStoresYesOrNoOrExits() throws Exception {
        Platform platform = new Platform();
        platform.loaded = platform.offerConsent = true;
        h = new GameHarness(platform).start();
        Preferences prefs = h.game.gameData.getPreferences();
        // With consent offered, a first start shows the choice dialog on top.
        assertTrue(top(h) instanceof ChoiceDialog);
        closeTop(h, "Yes, continue");
        assertFalse(prefs.getBoolean("cookies_isFirstRun", true));
        assertFalse(prefs.getBoolean("cookies_setNoRelevantAds", true));
        // A resize must not show the consent dialog again.
        h.game.resize(GameHarness.W, GameHarness.H);
        assertNull("asked once", top(h));
        tap(h, picture(h.stage().getRoot(), "butsettings2"));
        tapInTop(h, "Privacy policy");
        assertNotNull(text(top(h), "<- Back"));
        closeTop(h, "No, see ads");
        // Choosing no relevant ads is saved as true.
        assertTrue(prefs.getBoolean("cookies_setNoRelevantAds", false));
        h.close();

        // The next start shows the consent dialog again; Exit App stops the application and
        // cookies_isFirstRun reads true.
        h = new GameHarness(platform).start();
        closeTop(h, "Exit App");
        assertFalse((Boolean) GameHarness.field(h.app, HeadlessApplication.class, "running"));
        assertTrue(h.game.gameData.getPreferences().getBoolean("cookies_isFirstRun", true));
    }
}
