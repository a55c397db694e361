package app.cyvolor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Map;

import com.TorteRix.Utils.Application.LorveraLauncher;

import app.date.DateUtil;

/**
 * Android helpers for the launcher. The registration flag and the licence date live in the game's
 * own "<packageName>_prefs" preferences.
 */
public class AppUtils {

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
	private static TextToSpeech tts = null;
	private static String pendingSpeech = null;

	static SharedPreferences prefs(Context context) {
		// The cast throws ClassCastException for any other Context, so every caller must pass the
		// launcher activity itself.
		return context.getSharedPreferences(((LorveraLauncher) context).config.packageName + "_prefs", Context.MODE_PRIVATE);
	}

	/** Today as yyyyMMdd. */
	public static int currentDateKey() { return DateUtil.today(); }

	public static int addToDateKey(int key, int days, int months, int years) { return DateUtil.addOffset(key, days, months, years); }

	public static boolean isRegistered(Context context) { return prefs(context).getBoolean("app_registered", false); }

	public static void saveRegistration(Context context) { prefs(context).edit().putBoolean("app_registered", true).apply(); }

	/** The date key of the last licence OK, 0 if none. */
	public static int readLicenseLevel(Context context) { return prefs(context).getInt("license_date", 0); }

	/**
	 * This stores today's yyyyMMdd key. readLicenseLevel therefore gives the date of the last
	 * save, not a count.
	 */
	public static void saveLicenseLevel(Context context) { prefs(context).edit().putInt("license_date", currentDateKey()).apply(); }

	/** Copies what an earlier version kept in the default preferences into prefsName, once, while prefsName is empty. */
	public static void copyLastVersion(Context context, String prefsName) {
		SharedPreferences to = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Map<String, ?> old = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getAll();
		// Nothing is copied when the old file is empty or the target already holds any key, so a
		// second call never overwrites newer values.
		if (old.isEmpty() || !to.getAll().isEmpty()) return;
		SharedPreferences.Editor editor = to.edit();
		for (Map.Entry<String, ?> e : old.entrySet()) {
			Object v = e.getValue();
			// Only the five scalar types are copied; a string set in the old file is dropped.
			if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
			else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
			else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
			else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
			else if (v instanceof String) editor.putString(e.getKey(), (String) v);
		}
		// commit writes before returning, unlike apply, so the copy is already stored when this
		// method returns.
		editor.commit();
	}

	public static void applySavedOrientation(Activity activity, String prefsName, int defaultValue) {
		int saved = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("config_orientation", defaultValue);
		// The int is passed on as its decimal string, so a stored value outside 0..2 fails in
		// setOrientation.
		setOrientation(activity, "" + saved);
	}

	/** "0" follows the device, "1" is portrait, "2" landscape. */
	public static void setOrientation(Activity activity, String value) {
		int[] modes = { ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE };
		// A value outside "0".."2" throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException.
		activity.setRequestedOrientation(modes[Integer.parseInt(value)]);
	}

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size values rise from small to xlarge, so this is also true for xlarge screens.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Safe from any thread: the toast is posted to the UI thread. */
	public static void showToast(final Activity activity, final String text) {
		activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
	}

	public static void showToastFromResource(Activity activity, int stringResId) {
		showToast(activity, activity.getString(stringResId));
	}

	/** Speaks at once when the engine is up; otherwise checks the voice data first (result 210114 -> initTextToSpeech). */
	public static void speak(Activity activity, String text) {
		// The text is kept before either branch, so the init callback can speak it once the engine
		// is ready.
		pendingSpeech = text;
		// QUEUE_FLUSH drops whatever is still being spoken.
		if (tts != null) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
		else activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 210114);
	}

	public static void initTextToSpeech(Activity activity, int resultCode) {
		// When the voice data is missing, the install screen opens and nothing is spoken;
		// pendingSpeech stays set for a later engine start.
		if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
			activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
			return;
		}
		// The engine can speak only after its listener reports SUCCESS, so the pending text is
		// spoken in the callback.
		tts = new TextToSpeech(activity, status -> {
			if (status == TextToSpeech.SUCCESS && pendingSpeech != null) tts.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, null, "speak");
		});
	}

	/** The recognised text comes back to the launcher's onActivityResult under request code 180914. */
	public static void startVoiceRecognition(Activity activity, String prompt) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		activity.startActivityForResult(intent, 180914);
	}

	/** A fresh activity reads the saved settings (screen mode) again in onCreate. */
	public static void restartApp(Activity activity) {
		Intent intent = new Intent(activity, activity.getClass());
		// NEW_TASK together with CLEAR_TASK removes the old activities from the task, so only the
		// fresh instance is left.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Opens the store page of the package; the web page when no store app is there. */
	public static void openPlayStore(Activity activity, String pkg) {
		try {
			// A market: URI is handled only when a store app is installed; otherwise startActivity
			// throws ActivityNotFoundException.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			// The fallback is the https page of the same package, for a browser.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + pkg)));
		}
	}

	public static void rateApp(Activity activity) {
		openPlayStore(activity, activity.getPackageName());
	}

	/** text null: the shareText string; the store link follows. */
	public static void shareApp(Activity activity, String text, int subjectRes, int shareTextRes, int chooserRes) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectRes));
		// The chosen text and the store link are joined with one space.
		intent.putExtra(Intent.EXTRA_TEXT, (text != null ? text : activity.getString(shareTextRes)) + " " + STORE_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(chooserRes)));
	}

	/** Only an analytics value. */
	public static String deviceId() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
