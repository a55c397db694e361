/*
 * The game root owns GameContext and the optional AdController, and creates screens by integer id.
 * It saves the current and previous id in preferences so that create reopens the last screen.
 * Platform callbacks arrive through lookupIndex and getItems; work that touches a stage is posted
 * to the render thread with Gdx.app.postRunnable.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import app.wheel.AdController;
import app.wheel.BaseGame;
import app.wheel.BaseGame.Item;

import java.util.ArrayList;

public class MainGame extends BaseGame {
	/**
	 * Screen ids; setScreenTo compares against these with ==, and LevelSelectScreen derives its
	 * ids from SCREEN_CHAPTER_ONE.
	 */
	public static int SCREEN_MENU = 1;
	public static int SCREEN_CHAPTER_ONE = 2;
	public static int SCREEN_CHAPTER_TWO = 3;
	public static int SCREEN_CHAPTER_THREE = 4;
	public static int SCREEN_PUZZLE = 10;
	public static int SCREEN_ARCADE = 11;
	public static int SCREEN_WHEEL = 40;

	public AdController platform = null;
	/**
	 * Updated only by setScreenTo; lookupIndex and switchScreen read it.
	 */
	private int currentScreen;
	public GameContext gameData;

	public MainGame(String prefix, AdController platform) {

		this.gameData = new GameContext(prefix);
		this.platform = platform;
	}

	/**
	 * kind is 1 for the fixed reward and 2 for a product purchase in lookupIndex.
	 */
	private void showCoinsInfo(final int amount, int kind,
						   final BaseScreen screen) {
		// Only exceptions thrown while posting are ignored; the body of run executes later and is
		// outside this try.
		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					new CoinsInfoDialog(gameData,
							amount, kind).show(screen.getStage());
				}

			});
		} catch (Exception e) {
		}
	}

	private void startScore(final PuzzleScreen screen, final int amount) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				screen.animateScore(amount);
			}

		});
	}

	private String randomMessage(String key, int max) {
		// Adding 1 makes the suffix start at 1; with max 2 the key ends in 1 or 2.
		int num = gameData.getRandom().nextInt(max) + 1;
		return gameData.translate(key + num);
	}

	/**
	 * Dispatches a platform callback by id and always returns 0. With no current screen nothing
	 * happens; case 1 and unlisted ids also do nothing.
	 */
	@Override
	public synchronized int lookupIndex(int id, String tag) {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen == null)
			return 0;

		int amount;
		switch (id) {
			case 2:
				// Callbacks come from the platform's thread, so the stage is changed on the render
				// thread, as in showCoinsInfo.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						new AboutDialog(gameData).show(screen.getStage());
					}
				});
				break;
			case 3:
				// A fixed reward of 15 coins.
				gameData.getCoinWallet().addCoins(15);
				// The cast is valid only because SCREEN_PUZZLE is always created as a PuzzleScreen
				// in setScreenTo.
				if (currentScreen == SCREEN_PUZZLE)
					startScore((PuzzleScreen) screen, 15);
				showCoinsInfo(15, 1, screen);
				break;
			case 4:
				// The coin amount comes from the product tag.
				amount = CoinWallet.getCoinsForProduct(tag);
				gameData.getCoinWallet().addCoins(
						amount);
				if (currentScreen == SCREEN_PUZZLE)
					startScore((PuzzleScreen) screen, amount);
				showCoinsInfo(amount, 2, screen);
				break;
			case 6:
				showMessage(gameData.translate("buy_premium_restore_no"));
				break;
			case 8:
				showMessage(tag);
				break;
			case 1:
				break;
		}
		return 0;
	}

	@Override
	public ArrayList<Item> getItems() {
		// Returns null when notifications are off, so no items are scheduled.
		if (!gameData.getSettings().notifications)
			return null;
		try {
			ArrayList<Item> ret = new ArrayList<Item>();
			int delaySeconds = gameData.getWheelTimer()
					.getRemainingSeconds();
			// The delay is never less than 30 seconds.
			if (delaySeconds <= 30)
				delaySeconds = 30;
			// Returns a single item with id 1, whose delay follows the wheel timer.
			ret.add(new Item(1, delaySeconds, randomMessage(
					"wheel_notification_msg", 2)));
			return ret;
		} catch (Exception e) {
			// Any exception while building the list also gives null.
			return null;
		}
	}

	/**
	 * Uses the current screen as the previous one, so the new screen can tell where it came from.
	 */
	public synchronized void switchScreen(int next) {
		setScreenTo(next, currentScreen);
	}

	@Override
	public void create() {
		gameData.start(platform);

		Gdx.input.setCatchBackKey(true);

		// The defaults are the menu, with 0 as the previous screen, on a first run.
		int last_screen = gameData.getPreferences()
				.getInteger("last_screen", SCREEN_MENU);
		int previous_screen = gameData.getPreferences()
				.getInteger("previous_screen", 0);
		setScreenTo(last_screen, previous_screen);
	}

	/**
	 * Saves the ids and flushes them before creating the screen, so a restart reopens this screen.
	 */
	public synchronized void setScreenTo(int who, int from) {
		gameData.getPreferences().putInteger("last_screen",
				who);
		gameData.getPreferences().putInteger(
				"previous_screen", from);
		gameData.getPreferences().flush();
		// An id with no match opens the menu, but the unmatched id is still what was saved.
		setScreen(who == SCREEN_MENU ? new MainMenuScreen(this)
				: who == SCREEN_CHAPTER_ONE ? new LevelSelectScreen(this, 1)
				: who == SCREEN_CHAPTER_TWO ? new LevelSelectScreen(this, 2)
				: who == SCREEN_CHAPTER_THREE ? new LevelSelectScreen(this, 3)
				: who == SCREEN_PUZZLE ? new PuzzleScreen(this,
				from == SCREEN_CHAPTER_THREE)
				: who == SCREEN_ARCADE ? new ArcadeScreen(this)
				: who == SCREEN_WHEEL ? new WheelScreen(this, from)
				: new MainMenuScreen(this));
		// Set after setScreen, so code running during setScreen still sees the previous id.
		currentScreen = who;
	}

	public int callPlatform(int action) {
		return callPlatformWithText(action, null);
	}

	public int callPlatformWithText(int action, String data) {
		// With no platform this returns 0.
		if (platform == null)
			return 0;
		return platform.query(action,
				data);
	}

	public void exitIfNotHandled() {
		// The app exits when the platform returns 0, and also when there is no platform.
		if (callPlatform(9) == 0)
			Gdx.app.exit();
	}

	public void showMessage(final String message) {

		// With no current screen the message is dropped.
		final BaseScreen screen = (BaseScreen) getScreen();
		if (screen == null)
			return;

		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					screen.showToast(message);
				}

			});
		} catch (Exception e) {
		}
	}
}
