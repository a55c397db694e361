/*
 * Keeps at most one rewarded ad. loading, loaded and rewardedAd mark the request, ready and held
 * states. Loads are throttled to one request per 10 seconds through lastRequestTime and always run
 * on the UI thread. isReady starts a preload when no ad is held. show() displays a ready ad,
 * resets the state once the ad is shown, dismissed or fails, and reports a reward through
 * listener.resolveIndex(3, null). The lifecycle methods forward to the AppConfig hooks behind the
 * debugMode or testMode flags, and log any exception they hit.
 */
package com.TorteRix.Utils.Application;

import app.wheel.NativeBridge;
import app.wheel.SafeLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHelper {

    private final LorveraLauncher activity;
    private final NativeBridge listener;
    private final AppConfig config;

    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Time of the last load request, in epoch milliseconds. It is public, so outside code can
     * change the throttle.
     */
    public long lastRequestTime = 0;
    private final String adUnitId;
    private RewardedAd rewardedAd;

    public RewardedAdHelper(LorveraLauncher activity, String adUnitId, NativeBridge listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.config = activity.config;
    }

    /**
     * Método de utilidad para resetear el estado y liberar recursos
     */
    private void reset() {
        // Clears all three state values so the next preload can request a new ad.
        rewardedAd = null;
        loading = false;
        loaded = false;
    }

    private void loadAd() {
        // Only one request runs at a time, and no request starts while an ad is held.
        if (loading || loaded || rewardedAd != null) return;
        // For example, after a request at t=0, a call at 4,000 ms returns and a call at 10,000 ms
        // proceeds.
        if (System.currentTimeMillis() - lastRequestTime < 10000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        loading = true;
        loaded = false;

        // The ad SDK load runs on the UI thread.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RewardedAd.load(activity, adUnitId , LorveraAppGlobal.buildAdRequest(activity), new RewardedAdLoadCallback() {
                                @Override
                                public void onAdLoaded(RewardedAd ad) {
                                    rewardedAd = ad;
                                    loading = false;
                                    loaded = true;
                                }
                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    // Usamos el método reset para garantizar que todo se limpie
                                    reset();
                                }
                            });
                        } catch (Exception ex) {
                            SafeLog.log("@@@@AdMobRV", "error : " + ex.getLocalizedMessage());
                        }
                    }
                }
        );
    }

    public boolean isReady() {
        // When no ad is held this starts a load and reports false, so callers can poll it.
        if (rewardedAd == null) {
            preload();
            return false;
        }
        return loaded;
    }

    public void preload() {
        if (loading || loaded || rewardedAd != null) return;
        loadAd();
    }

    public boolean onBackPressed() {
        try {
            // Returns config.isEnabled() only in debugMode, and false otherwise or on error.
            if (config.debugMode) return config.isEnabled();
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnBackPressed.Error:" + ex.getLocalizedMessage());
        }
        return false;
    }

    public void onCreate() {
        try {
            // This hook is gated on testMode, unlike the other lifecycle hooks, which use
            // debugMode.
            if (config.testMode) config.onCreate(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnCreate.Error:" + ex.getLocalizedMessage());
        }
    }

    public void onDestroy() {
        try {
            if (config.debugMode) config.onDestroy(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnDestroy.Error:" + ex.getLocalizedMessage());
        }
    }

    public void onPause() {
        try {
            if (config.debugMode) config.onPause(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnPause.Error:" + ex.getLocalizedMessage());
        }
    }

    public void onResume() {
        try {
            if (config.debugMode) config.onResume(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnResume.Error:" + ex.getLocalizedMessage());
        }
    }

    public void onStart() {
        try {
            if (config.debugMode) config.onStart(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnStart.Error:" + ex.getLocalizedMessage());
        }
    }

    public void onStop() {
        try {
            if (config.debugMode) config.onStop(activity);
        } catch (Exception ex) {
            SafeLog.log("@@@@AdMobRV", "Cb.OnStop.Error:" + ex.getLocalizedMessage());
        }
    }

    public int show(String pid) {
        // Returns 1 when no ad is ready, after starting a load, and 0 once the show has been
        // posted to the UI thread.
        if (!isReady()) return 1;
        if (rewardedAd == null) {
            loadAd();
        } else {
            if (loaded) {
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The content callbacks are set before show() so that
                                    // dismissal, failure and display all reset the state.
                                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override public void onAdDismissedFullScreenContent() { reset(); }
                                        @Override public void onAdFailedToShowFullScreenContent(AdError e) { reset(); }
                                        @Override public void onAdShowedFullScreenContent() { reset(); }
                                        @Override public void onAdImpression() {}
                                    });
                                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                        @Override public void onUserEarnedReward(RewardItem item) {
                                            // The reward callback is the only path that notifies
                                            // the listener; a dismissal without a reward only
                                            // resets the state.
                                            reset(); // Importante resetear tras dar el premio
                                            if (listener != null) listener.resolveIndex(3, null);
                                        }
                                    });
                                } catch (Exception ex) {
                                    SafeLog.log("@@@@AdMobRV", "error : " + ex.getLocalizedMessage());
                                }
                            }
                        }
                );
            }
        }
        return 0;
    }
}
