/*
 * Application object that owns app-wide analytics and the single interstitial helper, and offers
 * static helpers for sound volume, ad requests and ad muting. onCreate sets up analytics once. The
 * logging methods parse pipe-separated strings sent by the game and swallow every exception, so
 * bad input is dropped without a trace.
 */
package com.TorteRix.Utils.Application;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.date.CryptoUtils;
import app.date.Strings;
import app.cyvolor.AdConsent;
import app.cyvolor.CyvoLor;

public class LorveraAppGlobal extends MultiDexApplication {

	private static FirebaseAnalytics analytics;

	public CyvoLor rating = new CyvoLor(10);
	private InterstitialAdHelper interstitial = null;


	private void initAnalytics() {
		try {
			analytics = FirebaseAnalytics.getInstance(this);
			if (analytics != null) {
				analytics.setAnalyticsCollectionEnabled(true);
				// Sessions time out after 1800000 ms, which is 30 minutes.
				analytics.setSessionTimeoutDuration(1800000L);
			}
		} catch (Exception e) {}
	}



	public static float getSoundVolume(LorveraLauncher activity) {
		try {
			SharedPreferences prefs = activity.getSharedPreferences( activity.config.packageName + "_prefs", MODE_PRIVATE);
			boolean enabled = prefs.getBoolean("config_sounds", true);
			float volume = prefs.getFloat("config_sounds_volume", 1.0f);
			// Clamps to 0..1: disabled sound or a non-positive volume gives 0, 1.5 gives 1, and
			// 0.4 stays 0.4; any error falls back to full volume.
			if (!enabled || volume <= 0f) return 0f;
			if (volume >= 1.0f) return 1.0f;
			return volume;
		} catch (Exception e) {
			return 1.0f;
		}
	}


	public static AdRequest buildAdRequest(Activity activity) {
		try {

			AdRequest.Builder builder = new AdRequest.Builder();
			// When consent requires non-personalized ads, the npa=1 extra is attached for the
			// AdMob adapter.
			if (AdConsent.requiresNonPersonalizedAds(activity)) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			}

			return builder.build();
		} catch (Exception e) {}

		return null;
	}



	public static void applyMuteSettings(LorveraLauncher activity) {
		try {
			float volume = getSoundVolume(activity);
			// Volumes at or below 0.05 mute ads outright: 0.03 mutes, while 0.3 unmutes and sets
			// the ad volume to 0.3.
			if (volume <= 0.05f) {
				MobileAds.setAppMuted(true);
				MobileAds.setAppVolume(0.0f);
			} else {
				MobileAds.setAppMuted(false);
				MobileAds.setAppVolume(volume);
			}
		} catch (Exception e) {}
	}

	public synchronized void logEventFromString(String s) {
		try {
			if (s == null || s.length() <= 1) return;
			// The first part names the event, sent as A_ plus the name, and the second and third
			// parts are joined with a dot into the value. If the split gives Level, Start and 3,
			// the event is A_Level with value Start.3; strings of length 0 or 1 are ignored.
			String[] data = Strings.split(s, '|');
			String name = data.length >= 1 ? data[0] : null;
			String sub = data.length >= 2 ? data[1] : null;
			if (data.length >= 3) sub = sub + "." + data[2];
			logAnalyticsEvent(name, sub);
		} catch (Exception e) {}
	}


	public synchronized void logAnalyticsEvent(String name, String value) {
		try {
			if (analytics == null) return;
			Bundle bundle = new Bundle();
			bundle.putString("Value", value);
			analytics.logEvent("A_" + name, bundle);
		} catch (Exception e) {}
	}


	/**
	 * Expects POST_SCORE, a key and a number. The number is parsed as a long and logged under that
	 * key in a post_score event; other prefixes, fewer than three parts or a non-numeric score end
	 * with nothing logged.
	 */
	public synchronized void postScore(String s) {
		try {
			if (s == null || s.length() < 1) return;
			String data[] = Strings.split(s,'|');
			if (data == null || data.length < 3) return;
			if (!data[0].equals("POST_SCORE")) return;
			Bundle bundle = new Bundle();
			bundle.putLong(data[1], Long.parseLong(data[2]));
			analytics.logEvent("post_score", bundle);
		} catch (Exception e) {}
	}


	/**
	 * The helper is built on the first call and then reused, so the ad unit id is read from the
	 * config only once; it shows on the activity that asks.
	 */
	public void showInterstitial(LorveraLauncher activity) {
		if (interstitial == null) interstitial = new InterstitialAdHelper(activity,
				CryptoUtils.decrypt(activity.config.interstitialUnitId, "YOUR_DECRYPTION_KEY"));
		// The launcher is replaced on every call, so later loads and shows run on the activity
		// passed last.
		interstitial.launcher = activity;
		interstitial.maybeShowAd();
	}


	@Override
	public void onCreate() {
		super.onCreate();
		initAnalytics();
	}

}
