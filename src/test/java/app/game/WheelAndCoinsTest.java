/*
 * Spins the prize wheel by finger, reads the segment under the pointer from its rotation and
 * checks the payout, the wait and where that wait is shown. Checks the coins dialog's labels and
 * platform calls, and the purchase, video and about results the platform reports back. Checks that
 * the cooldown timer and coin wallet reload their saved state from a preferences file. Payouts are
 * checked against PRIZES by segment index.
 */
package app.game;

import static app.game.Player.*;
import static org.junit.Assert.*;

import app.cooldown.CooldownTimer;
import app.test.GameHarness;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** The wheel and the coins dialog, and the saved state they rest on. */
public class WheelAndCoinsTest {
    /** The coins on the wheel's picture, segment 0 ("R") first, counter-clockwise. */
    static final int[] PRIZES = {0, 10, 30, 10, 35, 25, 10, 20, 15, 100};
    /**
     * Replaced per test; close() shuts it.
     */
    GameHarness h;

    @After public void close() { if (h != null) h.close(); }

    /**
     * The wheel's rotation is its first child's rotation in degrees.
     */
    static float turn(WheelScreen w) { return w.wheel.getChildren().first().getRotation(); }

    static void spinByFinger(GameHarness h, WheelScreen w) {
        float c = w.wheel.getWidth() / 2;
        // With c half the wheel's width, the drag runs in the wheel's own coordinates from right
        // of the centre to above it.
        swipe(h, w.wheel, c * 1.8f, c, c, c * 1.8f);
    }

    static String label(Group g, String name) { return ((Label) g.findActor(name)).getText().toString(); }

    @Test public void wheelPaysItsSegmentStartsTheWaitShownInMenuAndCoinsAndRSpinsAgain() {
        h = new GameHarness(new Platform()).start();
        GameContext ctx = h.game.gameData;
        h.click(h.stage().getRoot().findActor("but4"));
        WheelScreen w = (WheelScreen) h.screen();
        // segment is read after each spin; the loop repeats while it lands on 0.
        int coins = ctx.getCoinWallet().getCoins(), segment;
        for (int spins = 1; ; spins++) {
            spinByFinger(h, w);
            // Right after a spin the wheel is no longer available.
            assertFalse(ctx.getWheelTimer().isWheelAvailable());
            // 425 frames let the wheel stop before its rotation is read.
            h.step(7 * 60 + 5);
            // the segment under the pointer (at the top): segment 0 is centred on turn 0, 36 degrees each
            segment = (int) (((turn(w) + 18) % 360 + 360) % 360 / 36);
            if (segment != 0) break;
            assertEquals("Spin again!", w.messageLabel.getText().toString());
            assertEquals(coins, ctx.getCoinWallet().getCoins());
            // Caps the retries so a wheel that keeps landing on 0 fails instead of looping.
            assertTrue(spins < 30);
        }
        assertEquals(coins + PRIZES[segment], ctx.getCoinWallet().getCoins());
        assertNotNull(h.find("You win [#FED218]" + PRIZES[segment] + "[]"));
        h.step(65);
        assertTrue(w.closeButton.isVisible());
        float stopped = turn(w);
        spinByFinger(h, w);
        // Once the wheel has paid, a finger swipe must not turn it.
        assertEquals(stopped, turn(w), 0);
        // the wheel stopping on "R", as SpinWheel reports it, lets the finger spin it again
        w.wheelListener.onSpinEnded(0);
        assertEquals("Spin again!", w.messageLabel.getText().toString());
        assertTrue(w.messageLabel.isVisible());
        spinByFinger(h, w);
        h.step(10);
        // The new spin must move the wheel by more than one degree within ten frames.
        assertNotEquals(stopped, turn(w), 1);
        assertFalse(w.messageLabel.isVisible());

        h.click(w.closeButton);
        assertTrue(h.screen() instanceof MainMenuScreen);
        h.step(2);
        assertNotNull(h.find("Next spin in 5h 5"));
        TextButton wheelButton = h.stage().getRoot().findActor("but4");
        // During the wait the menu's wheel button is disabled and tapping it keeps the menu.
        assertTrue(wheelButton.isDisabled());
        h.click(wheelButton);
        assertTrue(h.screen() instanceof MainMenuScreen);

        tap(h, picture(h.stage().getRoot(), "butplay_en1"));
        closeTop(h, "Close");
        tap(h, ((PuzzleScreen) h.screen()).scoreBar.coinImage);
        assertTrue(top(h) instanceof CoinsDialog);
        // The coins dialog shows the same wait, and its wheel row keeps the puzzle while the wait
        // runs.
        assertTrue(label(top(h), "but7_label3").startsWith("Next spin in 5h 5"));
        tap(h, top(h).findActor("but7_label1"));
        assertTrue(h.screen() instanceof PuzzleScreen);
    }

    @Test public void coinsDialogShowsBalanceAndGoesThroughThePlatform() {
        Platform platform = new Platform();
        // query answers 12 with video, and isReady answers store, so both offers are live.
        platform.video = 1;
        platform.store = true;
        h = new GameHarness(platform).start();
        GameContext ctx = h.game.gameData;
        tap(h, picture(h.stage().getRoot(), "butplay_en1"));
        closeTop(h, "Close");
        PuzzleScreen puzzle = (PuzzleScreen) h.screen();
        tap(h, puzzle.scoreBar.coinImage);
        assertTrue(top(h) instanceof CoinsDialog);
        assertNotNull(text(top(h), "You have [#FED218]100[]"));
        assertTrue(platform.calls.containsAll(Arrays.asList("13", "6:anagramwords_Coins|open|100", "12")));
        assertEquals("Watch now", label(top(h), "but1_label3"));
        // The price comes from readString, which returns "$" plus the product id.
        assertEquals("Buy for $coins10", label(top(h), "but2_label3"));

        tap(h, top(h).findActor("but1_label1"));
        assertEquals("14", platform.calls.get(platform.calls.size() - 1));
        tap(h, top(h).findActor("but2_label1"));
        assertEquals("buy:coins10", platform.calls.get(platform.calls.size() - 1));
        // Asking to buy records the request but adds no coins until the platform reports back.
        assertEquals(100, ctx.getCoinWallet().getCoins());

        h.game.lookupIndex(4, "coins10");
        // The report only queues the change; after two frames the balance is 220, i.e. 100 plus
        // 120.
        assertEquals("the stage changes on the render thread", "[#FED218]100[]", puzzle.scoreBar.scoreLabel.getText().toString());
        h.step(2);
        assertEquals(220, ctx.getCoinWallet().getCoins());
        assertEquals("[#FED218]220[]", puzzle.scoreBar.scoreLabel.getText().toString());
        assertTrue(top(h) instanceof CoinsInfoDialog);
        assertNotNull(text(top(h), "You get [#FED218]120[]"));
        assertNotNull(text(top(h), "Thanks for your purchase."));
        closeTop(h, "Close");
        h.game.lookupIndex(3, null);
        h.step(2);
        // The reported video adds 15 coins, 220 to 235.
        assertEquals(235, ctx.getCoinWallet().getCoins());
        assertNotNull(text(top(h), "Thanks for watching the video."));
        closeTop(h, "Close");
        h.game.lookupIndex(2, null);
        // The about dialog also waits for the next frame.
        assertFalse(top(h) instanceof AboutDialog);
        h.step(1);
        assertTrue(top(h) instanceof AboutDialog);
        closeTop(h, "Close");

        // On a fresh game the wheel is available, so the wheel row opens the wheel screen.
        tap(h, top(h).findActor("but7_label1"));
        assertTrue(h.screen() instanceof WheelScreen);
    }

    @Test public void wheelWaitAndCoinsSurviveARestart() {
        h = new GameHarness(new Platform());
        Preferences prefs = h.app.getPreferences("restart");
        // startCooldown(true) saves a state that a fresh timer reads, after load, as available.
        new CooldownTimer(prefs).startCooldown(true);
        CooldownTimer wheel = new CooldownTimer(prefs);
        wheel.load();
        assertTrue("a wait that ran out stays over", wheel.isWheelAvailable());
        new CooldownTimer(prefs).startCooldown(false);
        wheel = new CooldownTimer(prefs);
        wheel.load();
        // startCooldown(false) saves a six-hour wait: just after saving, between 21540 and 21600
        // seconds remain.
        assertTrue(wheel.getRemainingSeconds() > 6 * 3600 - 60 && wheel.getRemainingSeconds() <= 6 * 3600);

        CoinWallet coins = new CoinWallet(null, prefs);
        coins.loadCoins();
        // An empty preferences file gives the 100-coin start, and each change is saved for a fresh
        // wallet to load.
        assertEquals("a first run's gift", 100, coins.getCoins());
        coins.addCoins(25);
        coins = new CoinWallet(null, prefs);
        coins.loadCoins();
        assertEquals(125, coins.getCoins());
        coins.spendCoins(125);
        coins = new CoinWallet(null, prefs);
        coins.loadCoins();
        // After all 125 coins are spent a fresh wallet loads 0, not the 100-coin start.
        assertEquals("spent is not a first run", 0, coins.getCoins());
    }
}
