/*
 * Runs a license check through the checker object built in start() and reacts through
 * LicenseCallback. Callback a() stores today as the last good date. Callback c() shows a toast,
 * calls the checker's i() and finishes the activity, unless the reason is 291 or the stored date
 * is still recent. stop() releases the checker, and is harmless if start() never ran.
 */
package com.TorteRix.Utils.Application;

import android.provider.Settings;

import app.cyvolor.AppUtils;
import app.wheel.SafeLog;
import d.c.a.d.a.a;
import d.c.a.d.a.c_2;
import d.c.a.d.a.d_2;
import d.c.a.d.a.k;

/**
 * Clase para el control de licencias
 */
public class LicenseChecker {

	private final LorveraLauncher activity;
	private final AppConfig config;
	private final String licenseKey;

	private c_2 licenseChecker;
	private d_2 licenseCallback ;
	
	public LicenseChecker(LorveraLauncher activity, String key64) {
		this.activity = activity;
		this.licenseKey = key64;
		this.config = activity.config;
	}

	/**
	 * The cache is valid while the stored key, advanced by addToDateKey(..., 30, 0, 0), is not
	 * earlier than today's key. A stored value of 0 or less is always invalid.
	 */
	private boolean isCacheValid() {
		boolean isValid = false;
		int loadDate = AppUtils.readLicenseLevel(activity);
		log("Cache Load " + loadDate);
		if (loadDate > 0) {
			int today = AppUtils.currentDateKey();
			int lastok_30 = AppUtils.addToDateKey(loadDate, 30, 0, 0);
			log("Cache lastok_30>=today " + lastok_30 + ">=" + today);
			if (lastok_30 >= today) isValid = true;
		}
		return isValid;
	}

	private void logLicense(String reason) {
		SafeLog.log("@@@MAIN", "LOGLicense: " + reason);
	}

	private void log(String st) {
	}

	private void saveCache() {
		log("Cache Save OK " + AppUtils.currentDateKey());
		AppUtils.saveLicenseLevel(activity);
	}


	/**
	 * Callback result licencia
	 */
	private class LicenseCallback implements d_2 {

		@Override
		public void a(int policyReason) {
			log("CallBack.allow  policyReason=" + policyReason);
            saveCache();
		}

		@Override
		public void c(int policyReason) {
			log("CallBack.dontAllow  policyReason=" + policyReason);
			// Reason 291 never ends the activity; any other reason ends it only when the cache
			// check fails.
			if (policyReason != 291 && !isCacheValid()) {
				AppUtils.showToast(activity,"License error.");
				licenseChecker.i(activity);
				activity.finish();
			}

		}

		@Override
		public void b(int errorCode) {
			// Logged through SafeLog, unlike the other callbacks, whose log() calls do nothing.
			logLicense("CallBack.applicationError  errorCode=" + errorCode);
		}
	}

	public void start() {
		log("onCreate() start");
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseCallback = new LicenseCallback();
		// The checker receives config.iconData, the package name and ANDROID_ID, along with the
		// key given to the constructor.
		licenseChecker = new c_2(activity, new k(activity, new a(config.iconData,activity.getPackageName(), deviceId)), licenseKey);
		licenseChecker.f(licenseCallback);
		log("onCreate() end");
	}
	public void stop() {
		log("onDestroy()");
		// The null check lets stop() run even when start() was never called.
		if (licenseChecker != null) licenseChecker.n();
	}
}
