package com.TorteRix.Utils.Application;

import android.app.Activity;

import app.wheel.AdController;
import app.wheel.BaseGame;

public class AppConfig
{

    public AppConfig(String pkgName){
        this.packageName = pkgName;
    }

    public String subtitle = "";
    public String message = "";
    public String footer = "";
    public String title = "";
    public String label = "";
    public boolean enabled = false;
    public byte[] iconData = null;
    public int iconIndex = 0;
    public int timeoutSeconds = 60;
    public long intervalMillis = 10000L;
    public boolean debugMode = false;
    public boolean testMode = false;
    public boolean autoStart = false;
    public Class<?> targetActivity = null;
    public int maxRetries = 10;
    public ScreenMode screenMode = ScreenMode.FULL_SCREEN_IMMERSIVE;
    
    public enum ScreenMode
	{
        FULL_SCREEN_IMMERSIVE,FULL_SCREEN,NORMAL_SCREEN,CUSTOMIZABLE
	}

    public final String packageName;

    public String url = "";

    public Dimensions dim = new Dimensions();
    public ToggleState toggles = new ToggleState();
    public RetryPolicy billingSettings = new RetryPolicy();
    public Insets ninePatch = new Insets();

    public static class Dimensions
    {
        public int rows; public int cols;
        public int width = 0;
        public int height = 0;
        public int spacing;
        public int density = 0;
        public int radius = 0;
        public int gap;
        public int marginTop;
        public int marginBottom;
        public int marginLeft;
        public int marginRight;
        public int padding;
    }

    public static class ToggleState
    {
        public int enabled = 0;
        public int visible = 0;
    }

    public static class RetryPolicy
    {
        public int layoutId = 0;
        public int dialogLayout;
    }

    public static class Insets
    {
        public int width;
        public int height;
        public int x;
        public int y;
        public int baseOffset = 0;
    }

	public void onCreate(Activity activity) {}
	public void onDestroy(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onStart(Activity activity) {}
	public void onStop(Activity activity) {}
	public boolean isEnabled() { return false; }
	public BaseGame createAdLoader(Activity activity, AdController purchaseStore) {
        throw null;
    }
}
