/*
 * Main game activity: it hosts the libGDX game view and connects it to ads, billing, license
 * checking, analytics and speech. The game talks to it through LauncherCallbacks, which takes
 * numbered actions and billing calls, while ActionBridge sends results such as a speech match back
 * into the game by id. onCreate builds everything in a fixed order: screen mode from prefs, window
 * flags, the game, then either a banner-over-game layout or a splash overlay, and finally the ad,
 * billing and license helpers. The lifecycle methods forward to those helpers, and schedule or
 * clear reminders on pause and resume.
 */
package com.TorteRix.Utils.Application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Map;

import app.date.CryptoUtils;
import app.date.Strings;
import app.cyvolor.AdConsent;
import app.cyvolor.AppUtils;
import app.wheel.AdController;
import app.wheel.BaseGame;
import app.wheel.NativeBridge;

public class LorveraLauncher extends AndroidApplication {

	/**
	 * Routes index lookups into the game through launcher.notifier, read at call time, so lookups
	 * work only once onCreate has created the game.
	 */
	private static class ActionBridge  extends NativeBridge {

		final LorveraLauncher launcher;

		public ActionBridge(LorveraLauncher activity) {
			super();
			launcher = activity;
		}

		@Override
		public int resolveIndex(int id, String data) {
			return launcher.notifier.lookupIndex(id, data);
		}
	}

	/**
	 * Shared with the helpers; onCreate may overwrite its screenMode, so later readers see the
	 * resolved mode rather than CUSTOMIZABLE.
	 */
	public final AppConfig config;
	private BaseGame notifier;
	protected AdView bannerAd = null;

	private LauncherCallbacks callbacks = null;
	private RewardedAdHelper adController = null;
	private BillingHelper billing = null;
	private LicenseChecker leaderboard = null;


	private ActionBridge actionBridge = null;
	private ProgressTracker loadingScreen = null;


	public LorveraLauncher(AppConfig config) {
		super();
		this.config = config;
		actionBridge = new ActionBridge(this);
		// Built with the configured step count, but it gets its views only in the splash branch of
		// onCreate.
		loadingScreen = new ProgressTracker(this, this.config.loadingSteps);
	}

	/**
	 * Subclasses can return true to suppress interstitials requested through action 1.
	 */
	protected boolean isAdFree() { return false; }


	private boolean isRewardedAdReady() {
		return adController != null ? adController.isReady() : false;
	}

	private void preloadRewardedAd() {
		if (adController != null) adController.preload();
	}

	
	/**
	 * Returns 0 when no rewarded helper exists, which is the case when config.rewardedUnitId is
	 * empty.
	 */
	private int showRewardedAd(String s) {
		return adController != null ? adController.show(s) : 0;
	}


	private AdView createBannerAd() {
		// Kept in bannerAd so the lifecycle methods can pause, resume and destroy it. The
		// generated id is what createGameView's BELOW rule refers to.
		bannerAd = new AdView(this);
		bannerAd.setId(View.generateViewId());
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId(CryptoUtils.decrypt(config.bannerUnitId, "YOUR_DECRYPTION_KEY"));
		RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bannerAd.setLayoutParams(bannerLayout);
		bannerAd.setBackgroundColor(Color.BLACK);
		return bannerAd;
	}



	private View createGameView(AndroidApplicationConfiguration cfg) {
		View engineView = initializeForView(notifier, cfg);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Without a banner the game view only aligns to the bottom; with one it also sits below
		// the banner.
		if (bannerAd != null) {
			viewParams.addRule(RelativeLayout.BELOW, bannerAd.getId());
		}
		engineView.setLayoutParams(viewParams);
		return engineView;
	}


	private void loadBannerAd(AdView banner, Activity activity) {
		banner.loadAd(LorveraAppGlobal.buildAdRequest(activity));
	}


	public void rateApp(Activity activity) {
		AppUtils.rateApp(activity);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// speech recognition result goes back to the game as action 7
		if (requestCode == 180914) {
			// A null intent or match list lands in the catch and nothing is sent; an empty list
			// sends an empty string.
			try {
				if (resultCode == RESULT_OK) {
					ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					String dataString = matches.size() > 0 ? matches.get(0) : "";
					if (actionBridge != null) actionBridge.resolveIndex(7, dataString);
				}
			} catch (Exception e) {}
		}else if (requestCode == 210114) AppUtils.initTextToSpeech(this, resultCode); else {
			if (billing != null && billing.onActivityResult(requestCode, resultCode, data)) return;
		}
	}

	@Override
	public void onBackPressed() {
		if (adController != null) {
			// The config's back-press hook, asked only in debug mode, can consume the back press.
			if (adController.onBackPressed()) return;
		}
		super.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		AppUtils.copyLastVersion(this, config.packageName + "_prefs");

		// CUSTOMIZABLE is resolved from the saved config_fullscreen pref, default 1: 1 becomes
		// immersive full screen, any other value normal screen. This must run before cfg and the
		// window flags read screenMode.
		if (config.screenMode == AppConfig.ScreenMode.CUSTOMIZABLE) {
			int fullscreen = getSharedPreferences(config.packageName + "_prefs", Context.MODE_PRIVATE).getInt("config_fullscreen", 1);
			config.screenMode = fullscreen == 1 ? AppConfig.ScreenMode.FULL_SCREEN_IMMERSIVE : AppConfig.ScreenMode.NORMAL_SCREEN;
		}


		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useImmersiveMode = config.screenMode == AppConfig.ScreenMode.FULL_SCREEN_IMMERSIVE;
		cfg.useWakelock = true;
		
		callbacks = new LauncherCallbacks(this);


		// When AppUtils.isRegistered is true, ads are not initialized here and the callbacks are
		// cancelled; isCancelled later blocks interstitials and changes which product showMessage
		// buys.
		if (!AppUtils.isRegistered(this)) {
			try {
				MobileAds.initialize(this);
			} catch (Exception e) {}
		} else callbacks.cancel();

		if (config.screenMode == AppConfig.ScreenMode.FULL_SCREEN_IMMERSIVE || config.screenMode == AppConfig.ScreenMode.FULL_SCREEN) {
			// requestWindowFeature has to run before setContentView, which comes further down.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// Short-edges cutout mode, available from API 28, lets full-screen content extend into
			// a display cutout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				try {
					getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				} catch (Exception e) {}
			}

		} else if (config.screenMode == AppConfig.ScreenMode.NORMAL_SCREEN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The game receives the callbacks before the layout is chosen, and the branch below reads
		// flags on those callbacks.
		notifier = config.createGame(this, callbacks);
		if (!Strings.isEmpty(config.url)) callbacks.loaded = true;
		// One branch stacks the banner over the game. The other overlays the inflated splash and
		// its progress bar on the game for the progress tracker.
		if (callbacks.rewardGranted) {
			RelativeLayout rootLayout = new RelativeLayout(this);
			rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT
			));
			// The banner is created and added before the game view so createGameView can place the
			// game below it; the ad is loaded only after setContentView.
			AdView banner = createBannerAd();
			rootLayout.addView(banner);
			View gameView = createGameView(cfg);
			rootLayout.addView(gameView);

			setContentView(rootLayout);
			loadBannerAd(banner, this);
		} else {

			// Only this branch hands the tracker to the callbacks and gives it the root, splash
			// and progress views.
			callbacks.setCounter(loadingScreen);

			FrameLayout root = new FrameLayout(this);
			root.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
			));

			View gameView;
			// If building the view with immersive mode throws ClassCastException, it is built
			// again with immersive mode off.
			try {
				gameView = initializeForView(notifier, cfg);
			} catch (ClassCastException e) {
				cfg.useImmersiveMode = false;
				gameView = initializeForView(notifier, cfg);
			}

			gameView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
			));
			root.addView(gameView);
			// Added after the game view, so the splash is drawn on top of it in the FrameLayout.
			LinearLayout splash = (LinearLayout) getLayoutInflater().inflate(config.layouts.splash, null);
			root.addView(splash);

			ProgressBar progressBar = splash.findViewById(config.viewIds.progressBar);
			loadingScreen.setViews(root, splash, progressBar);
			setContentView(root);
		}

		try {
			AppUtils.applySavedOrientation(this, config.packageName + "_prefs", config.defaultOrientation);
		} catch (Exception e) {}

		// A non-empty config.title triggers an initialize with a completion listener, independent
		// of the earlier one that depends on isRegistered.
		if (!Strings.isEmpty(config.title)) {
			try {
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
						for (String adapterClass : statusMap.keySet()) {
							AdapterStatus status = statusMap.get(adapterClass);
						}
					}
				});
			} catch (Exception e) {}
		}


		try {
			((LorveraAppGlobal) getApplication()).rating.checkElapsed(this);
		} catch (Exception e) {}


		// The rewarded, billing and license helpers are created only when their ids are
		// configured; every null check elsewhere relies on these fields staying null otherwise.
		if (!Strings.isEmpty(config.rewardedUnitId)) {
			adController = new RewardedAdHelper(this, CryptoUtils.decrypt(config.rewardedUnitId, "YOUR_DECRYPTION_KEY"), actionBridge);
			if (adController != null) adController.onCreate();
		}
		
		if (!Strings.isEmpty(config.label)) 
			billing = new BillingHelper(this, CryptoUtils.decrypt(config.label, "YOUR_DECRYPTION_KEY"), actionBridge, callbacks);

		// The license checker reuses config.label and also needs config.enabled.
		if (!Strings.isEmpty(config.label) && config.enabled) {
			leaderboard = new LicenseChecker(this, CryptoUtils.decrypt(config.label, "YOUR_DECRYPTION_KEY"));
			leaderboard.start();
		}
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy, the other helpers after it.
		if (bannerAd != null) bannerAd.destroy();
		super.onDestroy();
		if (adController != null) adController.onDestroy();
		if (billing != null) billing.destroy();
		if (leaderboard != null) leaderboard.stop();
	}

	@Override
	public void onPause() {
		if (bannerAd != null) bannerAd.pause();

		if (this.notifier != null) {
			try {
				// With reminders on, each game item gets a scheduled notification on pause, and
				// onResume cancels the alarms and notifications again, so reminders stand only
				// while the activity is paused.
				if (config.remindersEnabled) {
					ArrayList<BaseGame.Item> items = this.notifier.getItems();
					if (items != null) {
						for (BaseGame.Item item:items) NotificationHelper.scheduleNotification(this, config, item);
					}
				}
			} catch (Exception e) {}
		}

		super.onPause();
		// The rewarded helper is notified after super in every lifecycle method here, mirroring
		// the Activity's own order.
		if (adController != null) adController.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null) bannerAd.resume();
		if (adController != null) adController.onResume();
		if (config.remindersEnabled) {
			NotificationHelper.cancelAlarms(this, config);
			NotificationHelper.cancelNotifications(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (adController != null) adController.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (adController != null) adController.onStop();
	}

	/**
	 * The game calls query with an action number and a string. The billing-facing methods forward
	 * to BillingHelper and return a neutral value such as false or an empty string when billing
	 * was not created.
	 */
	public static class LauncherCallbacks  extends AdController {
		protected final LorveraLauncher launcher;
		protected long lastCallTime = 0;

		public LauncherCallbacks(LorveraLauncher launcher) {
			super();
			this.launcher = launcher;
			// The game lays out smaller tiles on a large screen.
			largeScreen = AppUtils.isLargeScreen(launcher);
			lastCallTime = 0;
		}


		/**
		 * Returns the rewarded helper's result when the cooldown is over and an ad is ready.
		 * Otherwise it preloads if only the ad was missing, shows the video-unavailable toast and
		 * returns 1.
		 */
		private int handleAdRequest(String s) {
			if (isAdCooldownOver()) {
				if (launcher.isRewardedAdReady()) {
					updateLastAdTime();
					return launcher.showRewardedAd(s);
				} else launcher.preloadRewardedAd();
			}
			AppUtils.showToastFromResource(launcher, launcher.config.dim.videoUnavailable);
			return 1;
		}


		private void updateLastAdTime() { lastCallTime = System.currentTimeMillis(); }
		/**
		 * Cooldown counts from the last rewarded show, and 0 means none yet: with timeoutSeconds
		 * 30, a request 25 s after a show fails and one 31 s after passes. The 1000L keeps the
		 * product in long arithmetic.
		 */
		private boolean isAdCooldownOver() {
			long current = System.currentTimeMillis();
			return lastCallTime == 0 || (current - lastCallTime) > launcher.config.timeoutSeconds * 1000L;
		}


		// Actions requested by the game, identified by index
		@Override
		public int query(int action, String s) {
			try {
				AppConfig c = launcher.config;
				switch (action) {
					// Action 14 shows a rewarded ad, 12 only asks whether one could be shown now,
					// and 13 preloads one.
					case 14: return handleAdRequest(s);
					case 12: return isAdCooldownOver() && launcher.isRewardedAdReady() ? 1 : 0;
					case 13: launcher.preloadRewardedAd(); break;
					case 15: ((LorveraAppGlobal) launcher.getApplication()).postScore(s); break;
					case 18: AppUtils.speak(launcher, s); break;
					case 17: AppUtils.startVoiceRecognition(launcher, s); break;
					case 11: AppUtils.setOrientation(launcher, s); break;
					case 8: ((LorveraAppGlobal) launcher.getApplication()).rating.setBad(); break;
					case 7: ((LorveraAppGlobal) launcher.getApplication()).rating.setGood(); break;
					case 16: AppUtils.restartApp(launcher); break;
					case 10: AppUtils.openPlayStore(launcher, s); break;
					case 6: ((LorveraAppGlobal) launcher.getApplication()).logEventFromString(s); break;
					case 9: break;
					// Opens the rating flow and records it as rated with the application's rating
					// tracker.
					case 2: launcher.rateApp(launcher); ((LorveraAppGlobal) launcher.getApplication()).rating.markRated(launcher, true); break;
					case 3: AppUtils.shareApp(launcher, s, c.dim.appName, c.dim.shareText, c.dim.shareChooser); break;
					case 1:
						// Interstitials are skipped when the callbacks were cancelled or the
						// activity reports itself ad-free.
						if (!isCancelled() && !launcher.isAdFree()) ((LorveraAppGlobal) launcher.getApplication()).showInterstitial(launcher);
						break;
				}
			} catch (Exception e) {}
			// Every action except 12 and 14 returns 0, including unknown ones and any action that
			// threw.
			return 0;
		}

		@Override
		public void showMessage(String s) {
			// A cancelled callbacks object buys the id as given with true; otherwise the id with
			// noads appended is bought with false.
			if (launcher.billing != null) {
				if (isCancelled()) launcher.billing.buy(s, true);
				else launcher.billing.buy(s + "noads", false);
			}
		}

		@Override
		public String readString(String s) {
			return ((this.launcher.billing != null) ? this.launcher.billing.getPrice(s) : "");
		}

		@Override
		public boolean isReady() {
			return (this.launcher.billing != null ? this.launcher.billing.isReady() : false);
		}

		@Override
		public void loadItems(ArrayList<String> list) {
			if (this.launcher.billing != null) this.launcher.billing.queryProducts(list);
		}

		/**
		 * Availability comes from AdConsent alone, not from billing.
		 */
		@Override
		public boolean isAvailable() { return AdConsent.isAdsAvailable(launcher); }

	}

}
