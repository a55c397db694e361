/*
 * Throttles and drives interstitial ads for the game. maybeShowAd is the entry point: it does
 * nothing until config.intervalMillis has passed since the last show, then either shows a loaded
 * ad or starts a load. Loading and showing both hop to the UI thread, and the ad callbacks write
 * the shared volatile fields that the calling thread reads on its next call. A failure or a shown
 * ad calls reset, which clears the ad and both flags so a later call can load again.
 */
package com.TorteRix.Utils.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.wheel.SafeLog;

public class InterstitialAdHelper {

	/**
	 * Package-private so LorveraAppGlobal can point it at whichever activity asks; the runnables
	 * read this field when they run, so loads and shows use its current value.
	 */
	LorveraLauncher launcher;
	private final AppConfig config;
	private final String adUnitId;

	// Set on the UI thread by the ad callbacks and read on the game thread.
	private volatile InterstitialAd interstitialAd = null;
	private volatile boolean loading = false;
	private volatile boolean loaded = false;
	private volatile long lastShownTime = 0;
	private volatile long lastLoadTime = 0;

	public InterstitialAdHelper(LorveraLauncher activity, String unitId) {
		launcher = activity;
		adUnitId = unitId;
		config = activity.config;
	}

	private void reset() {
		interstitialAd = null;
		loading = false;
		loaded = false;
	}

	private void loadAd() {

		// Skips while a load is in flight or an ad is held, so repeated calls never start two
		// loads.
		if (loading || loaded || interstitialAd != null) return;

		// at most one load attempt every 10 seconds
		if (System.currentTimeMillis() - lastLoadTime < 10000) return;

		// The time and flag are set before posting to the UI thread, so a second call arriving
		// before the runnable runs is already blocked by loading.
		lastLoadTime = System.currentTimeMillis();
		loading = true;
		loaded = false;

		launcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {

					InterstitialAd.load(
							launcher,
							adUnitId,
							LorveraAppGlobal.buildAdRequest(launcher),
							new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd ad) {
									interstitialAd = ad;
									loading = false;
									loaded = true;
								}

								@Override
								public void onAdFailedToLoad(LoadAdError error) {
									reset();
								}
							}
					);

				} catch (Exception e) {
					SafeLog.log("@@@@AdMobInter", "error : " + e.getLocalizedMessage());
					// A load that could not start lets the next request try again.
					reset();
				}
			}
		});
	}

	private void showAd() {

		// With no ad, a show request turns into a load, still subject to the 10-second throttle.
		if (interstitialAd == null) {
			loadAd();
			return;
		}

		if (!loaded) return;

		launcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {

					LorveraAppGlobal.applyMuteSettings(launcher);

					interstitialAd.setFullScreenContentCallback(
							new FullScreenContentCallback() {

								@Override
								public void onAdDismissedFullScreenContent() {
									// Dismissal clears state and asks for the next ad at once; if
									// the last load began under 10 s ago, loadAd returns and a
									// later maybeShowAd loads instead.
									reset();
									loadAd();
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									reset();
								}

								@Override
								public void onAdShowedFullScreenContent() {
									// Showing starts the interval: with intervalMillis 60000, a
									// maybeShowAd 30 s later returns at once. The ad is dropped
									// here, so the next eligible call loads a fresh one.
									lastShownTime = System.currentTimeMillis();
									reset();
								}

								@Override
								public void onAdImpression() {}

							}
					);

					interstitialAd.show(launcher);

				} catch (Exception e) {
					SafeLog.log("@@@@AdMobInter", "error : " + e.getLocalizedMessage());
				}
			}
		});
	}

	public void maybeShowAd() {

		if (System.currentTimeMillis() - lastShownTime < config.intervalMillis)
			return;

		if (loaded) showAd();
		else loadAd();
	}

}
