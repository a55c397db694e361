/*
 * Holds one app's settings as public mutable fields with defaults, some grouped into small nested
 * holders, plus lifecycle hooks that do nothing here. The helpers read these fields directly:
 * NotificationHelper takes reminderService, dim.appName and the two toggles icons, and
 * RewardedAdHelper checks debugMode and testMode before calling the hooks. Nothing validates the
 * fields, so callers must set them before the helpers read them.
 */
package com.TorteRix.Utils.Application;

import android.app.Activity;

import app.wheel.AdController;
import app.wheel.BaseGame;

public class AppConfig
{

    /**
     * packageName is the only field fixed at construction; every other field can be reassigned
     * later.
     */
    public AppConfig(String pkgName){
        this.packageName = pkgName;
    }

    public String interstitialUnitId = "";
    public String rewardedUnitId = "";
    public String bannerUnitId = "";
    public String title = "";
    public String label = "";
    public boolean enabled = false;
    /**
     * Passed by LicenseChecker.start() into the license checker, together with the package name
     * and the device id.
     */
    public byte[] iconData = null;
    public int defaultOrientation = 0;
    public int timeoutSeconds = 60;
    public long intervalMillis = 10000L;
    public boolean debugMode = false;
    public boolean testMode = false;
    public boolean remindersEnabled = false;
    /**
     * Component class NotificationHelper targets when it schedules and cancels alarms.
     */
    public Class<?> reminderService = null;
    public int loadingSteps = 10;
    public ScreenMode screenMode = ScreenMode.FULL_SCREEN_IMMERSIVE;
    
    public enum ScreenMode
	{
        FULL_SCREEN_IMMERSIVE,FULL_SCREEN,NORMAL_SCREEN,CUSTOMIZABLE
	}

    public final String packageName;

    public String url = "";

    public Dimensions dim = new Dimensions();
    public ToggleState toggles = new ToggleState();
    public RetryPolicy layouts = new RetryPolicy();
    public Insets viewIds = new Insets();

    public static class Dimensions
    {
        public int rows; public int cols;
        /**
         * String resource id that NotificationHelper uses as both the notification title and the
         * channel name.
         */
        public int appName = 0;
        public int shareText = 0;
        public int spacing;
        public int shareChooser = 0;
        public int videoUnavailable = 0;
        public int gap;
        public int marginTop;
        public int marginBottom;
        public int marginLeft;
        public int marginRight;
        public int padding;
    }

    public static class ToggleState
    {
        /**
         * Drawable resource ids that NotificationHelper puts in the alarm extras, used as the
         * large and small notification icons.
         */
        public int launcherIcon = 0;
        public int notificationIcon = 0;
    }

    public static class RetryPolicy
    {
        public int splash = 0;
        public int dialogLayout;
    }

    public static class Insets
    {
        public int width;
        public int height;
        public int x;
        public int y;
        public int progressBar = 0;
    }

	/**
	 * These hooks are empty here. RewardedAdHelper calls onCreate only when testMode is set, and
	 * the other hooks only when debugMode is set.
	 */
	public void onCreate(Activity activity) {}
	public void onDestroy(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onStart(Activity activity) {}
	public void onStop(Activity activity) {}
	/**
	 * Returns false in this class. RewardedAdHelper.onBackPressed returns this value when
	 * debugMode is on.
	 */
	public boolean isEnabled() { return false; }
	/**
	 * Every call to this method throws a NullPointerException, so any code that needs a game must
	 * override it.
	 */
	public BaseGame createGame(Activity activity, AdController adController) {
        throw null;
    }
}
