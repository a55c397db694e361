/*
 * Drives the game through a GameHarness like a player: it starts and relaunches it, taps actors
 * found by atlas region or text, types keys and swipes over tiles. Shared state is the harness h,
 * replaced on each relaunch and closed after each test. Saved preferences carry progress, coins,
 * language and last screen across relaunches. Helpers build words by tapping tiles into slots and
 * then swiping under them. Most tests reach a puzzle through play(), which taps Play and closes
 * the first-visit help.
 */
package app.game;

import static org.junit.Assert.*;

import app.dictionary.ui.LevelFactory;
import app.dictionary.ui.LevelProgress;
import app.dictionary.ui.WordBoard;
import app.dictionary.ui.WordPack;
import app.test.GameHarness;
import app.ui.dialogs.ChangelogDialog;
import app.wheel.AdController;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;

/** The menu, play, hints and the level list, played through the game as it starts (AnagramScreen on the headless backend). */
public class GameJobsTest {
    /**
     * Replaced by each relaunch; close() shuts whichever harness is current.
     */
    private GameHarness h;

    @After
    public void close() {
        if (h != null) h.close();
    }

    @Test
    public void launchShowsMenuChangeLogAndLastScreen() {
        // Every platform query id is recorded here so the banner tap can be checked; each query
        // answers 0.
        List<Integer> events = new ArrayList<>();
        h = new GameHarness(new AdController() {
            @Override public int query(int id, String data) { events.add(id); return 0; }
        }).start();
        GameContext c = h.game.gameData;
        String lang = c.getSettings().getLangSuffix();
        assertTrue(h.screen() instanceof MainMenuScreen);
        // Region names join the language suffix from settings with a page digit, so the checks
        // follow the current language.
        for (String r : new String[] {"title", "butplay" + lang + "1", "butselect" + lang + "1"}) assertNotNull(r, h.find(region(r)));
        assertNotNull(h.find(c.translate("wheel_play")));
        // Each row pairs a menu icon's atlas region with the dialog class it must open; each
        // dialog is removed so the next icon is tapped on the bare menu.
        Object[][] icons = {{"butsettings2", SettingsDialog.class}, {"buthelp2", HelpDialog.class}, {"buttrophy", StatsDialog.class}};
        for (Object[] icon : icons) {
            h.click(h.find(region((String) icon[0])));
            Actor dialog = (Actor) h.find((Class<?>) icon[1]);
            assertNotNull((String) icon[0], dialog);
            dialog.remove();
        }
        h.click(h.find(a -> "label1".equals(a.getName())));
        assertTrue("the banner opens its link", events.contains(10));
        // first run: no change log, the version is kept; after an update the log shows
        assertNull(h.find(ChangelogDialog.class));
        // A first run stores the translated VERSION string as log_last_version without showing the
        // log.
        assertEquals(c.translate("VERSION"), c.getPreferences().getString("log_last_version"));
        // Any stored value other than the current VERSION counts as an update, so the relaunch
        // must show the change log.
        c.getPreferences().putString("log_last_version", "0.9").flush();
        h = h.relaunch();
        ChangelogDialog log = h.find(ChangelogDialog.class);
        assertNotNull("change log after an update", log);
        log.remove();
        h.click(h.find(region("butselect" + lang + "1")));
        assertTrue(h.screen() instanceof LevelSelectScreen);
        // Relaunching after the level list opened must come back to chapter one, so the last
        // screen is remembered.
        h = h.relaunch();
        assertEquals(MainGame.SCREEN_CHAPTER_ONE, h.screen().screenId);
        // Writing last_screen directly sets which screen the next launch opens.
        h.game.gameData.getPreferences().putInteger("last_screen", MainGame.SCREEN_ARCADE).flush();
        h = h.relaunch();
        assertTrue("the arcade screen starts a run", h.screen() instanceof ArcadeScreen);
    }

    @Test
    public void playStepAnswersWordsPaysAndGoesOn() {
        PuzzleScreen ps = play();
        WordPack pack = ps.board.getProgress();
        WordPack.WordEntry first = unfound(pack).get(0);
        // The expected balance adds one coin only when the first word is a bonus word, e.g. 100
        // becomes 101.
        int coins = h.game.gameData.getCoinWallet().getCoins() + (first.bonus ? 1 : 0);
        // A new word glows green, the same word again glows orange, and a word outside the pack
        // glows red.
        assertGlow(Color.GREEN, makeWord(first.word));
        assertTrue(first.found);
        assertEquals(coins, h.game.gameData.getCoinWallet().getCoins());
        assertGlow(Color.ORANGE, makeWord(first.word));
        String wrong = null;
        // Rotates the label until the result is not a pack word; for a label "ABCD", i = 1 tries
        // "BCDA", then "CDAB", and so on.
        for (int i = 1; wrong == null; i++) {
            String w = pack.label.substring(i) + pack.label.substring(0, i);
            if (pack.indexOf(w) < 0) wrong = w;
        }
        assertGlow(Color.RED, makeWord(wrong));
        assertEquals("repeated and wrong words pay nothing", coins, h.game.gameData.getCoinWallet().getCoins());

        // The game is paused before relaunching; the checks below expect the found word and
        // balance to come back.
        h.game.pause();
        h = h.relaunch();
        GameContext c = h.game.gameData;
        pack = ((PuzzleScreen) h.screen()).board.getProgress();
        assertTrue("found word comes back", pack.getEntry(first.word).found);
        assertEquals(coins, c.getCoinWallet().getCoins());

        List<WordPack.WordEntry> rest = unfound(pack);
        // At least one bonus word must remain or have been found, so the bonus coin path is
        // covered.
        assertTrue("a bonus word to pay its coin", first.bonus || rest.stream().anyMatch(e -> e.bonus));
        CoinsInfoDialog done = null;
        for (WordPack.WordEntry e : rest) {
            coins = c.getCoinWallet().getCoins();
            makeWord(e.word);
            assertTrue(e.word, e.found);
            done = h.find(CoinsInfoDialog.class);
            // The reward dialog must appear exactly after the last remaining word and never before
            // it.
            assertEquals(e == rest.get(rest.size() - 1), done != null);
            // Each word adds its bonus coin plus, on the last word, the dialog's amount; e.g. 101
            // before, no bonus, amount 5 gives 106.
            assertEquals(e.word, coins + (e.bonus ? 1 : 0) + (done == null ? 0 : done.amount), c.getCoinWallet().getCoins());
        }
        assertTrue(done.amount > 0);
        // Stepping 30 frames lets the dialog fade before Next is tapped.
        h.click(h.find(c.translate("but_label_close"))).step(30);
        h.click(h.find(c.translate("but_label_next")));
        assertEquals(2, c.getStats().getStep());
        // The next board must be step 2 of pack 1, stage 1 in the current language index.
        String next = LevelFactory.buildLevel(c.getSettings().getLangIndex(), 1, 1, 2).name;
        assertEquals(next, ((PuzzleScreen) h.screen()).board.getProgress().name);
    }

    @Test
    public void hintShuffleZoomAndDefinition() {
        PuzzleScreen ps = play();
        GameContext c = h.game.gameData;
        WordPack pack = ps.board.getProgress();
        // a found word (a short one, in the list's first column) opens its definition when touched
        makeWord(unfound(pack).get(0).word);
        // Forty frames let the found word appear on the board before its tile is tapped.
        h.step(40);
        // Word tiles drawn with small000 or small_goal are skipped, and the leftmost remaining
        // tile is tapped.
        h.click(h.all(wordTile().and(a -> !Arrays.asList("small000", "small_goal").contains(regionName(a))))
                .stream().min(Comparator.comparing(Actor::getX)).get());
        assertNotNull(h.find(region("dictionary_" + pack.header.getLanguageCode())));

        float size = h.find(wordTile()).getWidth();
        // The plus key zooms the word tiles, and the new zoom must be saved under
        // config_wordszoom.
        h.type('+');
        assertTrue(h.find(wordTile()).getWidth() > size);
        assertEquals(c.getSettings().wordsZoom, c.getPreferences().getFloat("config_wordszoom", 0), 0);

        String before = ps.letterPad.getWord(), after = before;
        // The shuffle button is the text button with empty text.
        Actor shuffle = h.find(a -> a instanceof TextButton && ((TextButton) a).getText().length() == 0);
        // Up to ten taps, since one shuffle may give back the same order; the letters must stay
        // the same multiset.
        for (int i = 0; i < 10 && after.equals(before); i++) {
            h.click(shuffle).step(20);
            after = ps.letterPad.getWord();
        }
        assertNotEquals(before, after);
        assertEquals(sorted(before), sorted(after));
        assertEquals(after, tiles().stream().map(t -> "" + t.symbol).collect(Collectors.joining()));
        // a second tap while the first tapped tile is still moving: each goes to the next slot
        List<DraggableTile> row = tiles();
        // The tapped tile must differ in letter from the leftmost one so the resulting order shows
        // which went first; for row "ABCD", B is tapped then A, giving "BACD".
        DraggableTile first = row.stream().filter(t -> t.symbol != row.get(0).symbol).findFirst().get();
        h.click(first).click(row.get(0));
        row.remove(first);
        assertEquals(first.symbol + row.stream().map(t -> "" + t.symbol).collect(Collectors.joining()), ps.letterPad.getWord());

        Actor hint = h.find(c.translate("but_label_hint"));
        int coins = c.getCoinWallet().getCoins();
        h.click(hint);
        // A hint costs one coin and adds one hint across all entries.
        assertEquals(coins - 1, c.getCoinWallet().getCoins());
        assertEquals(1, pack.entries.stream().mapToInt(e -> e.hints).sum());
        // With every coin spent, a hint must open the coins dialog and add no hint.
        c.getCoinWallet().spendCoins(c.getCoinWallet().getCoins());
        h.click(hint);
        assertNotNull(h.find(CoinsDialog.class));
        assertEquals(1, pack.entries.stream().mapToInt(e -> e.hints).sum());
    }

    @Test
    public void levelListGoesPacksLevelsStepsAndPlaysTheChosenStep() {
        h = new GameHarness(new AdController()).start();
        GameContext c = h.game.gameData;
        // Recorded before the level list opens, so its lock state reflects the move.
        new LevelProgress(c, 1, 1, 1).recordMove(2, 5, true); // step 1 solved: step 2 opens
        h.click(h.find(region("butselect" + c.getSettings().getLangSuffix() + "1")));
        int[] screens = {MainGame.SCREEN_CHAPTER_ONE, MainGame.SCREEN_CHAPTER_TWO, MainGame.SCREEN_CHAPTER_THREE};
        for (int screen : screens) {
            h.step(60);
            assertEquals(screen, h.screen().screenId);
            List<Actor> entries = h.all(a -> a instanceof LevelSelectScreen.LevelButton);
            // On the steps screen index 1 (step 2) is the open entry; on the packs and levels
            // screens index 0 is.
            int open = screen == MainGame.SCREEN_CHAPTER_THREE ? 1 : 0;
            // The entry right after the open one is locked, so tapping it must leave the screen
            // unchanged.
            h.click(entries.get(open + 1)); // locked: refuses
            assertEquals(screen, h.screen().screenId);
            h.click(entries.get(open));
        }
        assertTrue(h.screen() instanceof PuzzleScreen);
        // The puzzle opened from the list records the steps screen as its target.
        assertEquals(MainGame.SCREEN_CHAPTER_THREE, h.screen().targetId);
        assertEquals(2, c.getStats().getStep());
        assertEquals(LevelFactory.buildLevel(c.getSettings().getLangIndex(), 1, 1, 2).name, ((PuzzleScreen) h.screen()).board.getProgress().name);
    }

    /** The save key PuzzleScreen reads (profile id) is the one WordSession writes (language code), per language. */
    @Test
    public void puzzleSaveKeyFollowsTheLanguageProfile() {
        PuzzleScreen ps = play();
        String english = unfound(ps.board.getProgress()).get(0).word;
        assertTrue(ps.submitWord(english));
        // Back leaves the puzzle for the menu before the language changes.
        h.stage().keyUp(Input.Keys.BACK);
        h.game.gameData.setLanguage("es");
        h = h.relaunch();
        h.click(h.find(region("butplay_es1"))).step(40); // the help was seen in English
        ps = (PuzzleScreen) h.screen();
        String word = unfound(ps.board.getProgress()).get(0).word;
        assertTrue(ps.submitWord(word));
        h.game.pause();
        // After the pause, the board's preference name must exist and the profile id must be the
        // Spanish one.
        assertTrue(h.game.gameData.getPreferences().contains(ps.board.getPrefsName()));
        assertEquals("_es", h.game.gameData.getStats().getProfileId());
        h = h.relaunch();
        assertTrue(((PuzzleScreen) h.screen()).board.getProgress().getEntry(word).found);
        h.game.gameData.setLanguage("en");
        h = h.relaunch();
        // Switching back to English must show the English word found earlier, so each language
        // keeps separate progress.
        assertTrue("English keeps its own progress", ((PuzzleScreen) h.screen()).board.getProgress().getEntry(english).found);
    }

    private PuzzleScreen play() {
        h = new GameHarness(new AdController()).start();
        return play(h);
    }

    /** Menu's Play, then the first visit's help is closed and the tiles have come in. */
    private static PuzzleScreen play(GameHarness h) {
        h.click(h.find(region("butplay" + h.game.gameData.getSettings().getLangSuffix() + "1")));
        // Forty frames let the tiles come in after the help closes.
        h.click(h.find(h.game.gameData.translate("but_label_close"))).step(40);
        return (PuzzleScreen) h.screen();
    }

    /** Taps the word's letters into the first slots, then swipes under them from the first to the last. */
    private DraggableTile makeWord(String word) {
        // Each letter takes the leftmost unused tile showing it, so repeated letters use distinct
        // tiles; thirteen frames per tap let each tile reach its slot.
        List<DraggableTile> free = tiles(), chosen = new ArrayList<>();
        for (char ch : word.toCharArray()) {
            DraggableTile t = free.stream().filter(x -> x.symbol == ch).findFirst().get();
            free.remove(t);
            chosen.add(t);
            h.click(t).step(13);
        }
        DraggableTile a = chosen.get(0), b = chosen.get(chosen.size() - 1);
        // The swipe runs a quarter tile height below the tiles' bottom edge, from the first tile's
        // centre to the last's.
        float y = a.getY() - a.getHeight() / 4;
        h.swipe(a.getX() + a.getWidth() / 2, y, b.getX() + b.getWidth() / 2, y);
        return a;
    }

    /**
     * Tiles sorted left to right, so their letters read in slot order.
     */
    private List<DraggableTile> tiles() {
        return h.all(a -> a instanceof DraggableTile).stream().map(a -> (DraggableTile) a)
                .sorted(Comparator.comparing(Actor::getX)).collect(Collectors.toList());
    }

    private static void assertGlow(Color color, DraggableTile tile) {
        // Color.toString gives RRGGBBAA hex, so the first six characters compare RGB and ignore
        // alpha.
        assertEquals(color.toString().substring(0, 6), tile.glow.getColor().toString().substring(0, 6));
    }

    private static List<WordPack.WordEntry> unfound(WordPack pack) {
        return pack.entries.stream().filter(e -> !e.found).collect(Collectors.toList());
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static Predicate<Actor> wordTile() {
        // Word board tiles are the actors whose user object is a WordBoard.WordTile.
        return a -> a.getUserObject() instanceof WordBoard.WordTile;
    }

    private static Predicate<Actor> region(String name) {
        return a -> regionName(a).equals(name);
    }

    /** The atlas region an image or a button's background draws, or "". */
    private static String regionName(Actor a) {
        // Actors that are neither images nor buttons, or that draw no atlas region, give "", which
        // no region name matches.
        Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
        return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() instanceof AtlasRegion
                ? ((AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name : "";
    }
}
