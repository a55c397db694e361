package app.cyvolor;

import android.app.Activity;

import com.TorteRix.Utils.Application.LorveraLauncher;

/**
 * The ads side of the choice that the game's ConsentDialog stores through libGDX, whose Android
 * backend keeps it in the SharedPreferences "<packageName>_prefs".
 */
public class AdConsent {

	/** True after the "less relevant ads" choice. */
	public static boolean requiresNonPersonalizedAds(Activity activity) {
		// No stored choice reads as false, which is the default when the dialog has never been
		// answered.
		return AppUtils.prefs(activity).getBoolean("cookies_setNoRelevantAds", false);
	}

	/** Ads, and so the consent dialog, are there while the install is not registered (ad-free). */
	public static boolean isAdsAvailable(LorveraLauncher launcher) {
		// This only reads the "app_registered" flag from the game's preferences; nothing else
		// decides it.
		return !AppUtils.isRegistered(launcher);
	}
}
