package com.lorvera.anagramwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import app.game.MainGame;
import app.wheel.AdController;
import app.wheel.BaseGame;
import com.TorteRix.Utils.Application.LorveraAppGlobal;
import com.TorteRix.Utils.Application.LorveraLauncher;
import com.TorteRix.Utils.Application.NotificationHelper;
import com.android.billingclient.api.BillingClient;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android jobs of issue 5, each from AndroidLauncher as README start (b) runs it: the licence stand-in has refused and
 * finished the activity before each test drives the AdController the launcher handed the game. The game's create() never
 * runs here (no GL), so what reaches the game is seen on a spy of the game object the config made.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private AdController platform;
    private MainGame game;

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        launcher = controller.get();
        assertTrue(launcher.isFinishing());
        Field notifier = LorveraLauncher.class.getDeclaredField("notifier");
        notifier.setAccessible(true);
        game = spy((MainGame) notifier.get(launcher));
        notifier.set(launcher, game);
        platform = game.platform;
    }

    private SharedPreferences prefs() {
        return launcher.getSharedPreferences(launcher.config.packageName + "_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void resetStore() {
        BillingClient.setTestPurchasePaid(false);
        BillingClient.setTestOwnedPurchases(null);
    }

    @Test
    public void rewardedVideoRewardsTheGameOncePerCooldown() throws Exception {
        launch();
        platform.query(13, null);
        assertEquals(1, platform.query(12, null));
        assertEquals(0, platform.query(14, null));
        verify(game).lookupIndex(3, null);

        assertEquals(0, platform.query(12, null));
        assertEquals(1, platform.query(14, null));
        assertEquals(launcher.getString(R.string.rewardedvideo_unavilable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsAtMostOncePerInterval() throws Exception {
        try (MockedConstruction<InterstitialAd> ads = mockConstruction(InterstitialAd.class, withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            launch();
            for (int i = 0; i < 3; i++) platform.query(1, null);
            assertEquals(1, ads.constructed().size());
            verify(ads.constructed().get(0)).show(launcher);
        }
    }

    @Test
    public void purchasesPayOnlyWhenTheStorePaysAndThenStopTheAds() throws Exception {
        try (MockedConstruction<InterstitialAd> ads = mockConstruction(InterstitialAd.class, withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            launch();
            assertEquals("", platform.readString("coins10"));
            platform.loadItems(new ArrayList<>(Arrays.asList("coins10", "coins20")));
            verify(game).lookupIndex(5, null);
            assertTrue(platform.isReady());
            assertNotEquals("", platform.readString("coins20"));

            platform.showMessage("coins10");
            verify(game, never()).lookupIndex(eq(4), any());
            assertFalse(platform.isCancelled());

            BillingClient.setTestPurchasePaid(true);
            platform.showMessage("coins10");
            verify(game).lookupIndex(4, "coins10");
            assertTrue(platform.isCancelled());
            assertFalse(platform.isAvailable());
            platform.query(1, null);

            launch(); // the registered install starts without ads
            assertTrue(platform.isCancelled());
            platform.query(1, null);
            assertTrue(ads.constructed().isEmpty());
        }
    }

    @Test
    public void remindersAreAlarmsForReminderServiceWhileInTheBackground() throws Exception {
        launch();
        controller.pause();
        verify(game).getItems(); // null until the game's create() has read its settings
        // The item the game hands over once created: scheduled as onPause schedules each one.
        NotificationHelper.scheduleNotification(launcher, launcher.config, new BaseGame.Item(1, 30, "Come back"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
        Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ReminderService.class.getName(), alarm.getComponent().getClassName());

        Robolectric.buildIntentService(ReminderService.class, alarm).create().handleIntent();
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AndroidLauncher.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void analyticsShareRateStoreOrientationAndRestart() throws Exception {
        launch();
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(launcher).getTestLoggedEvents();
        events.clear();
        platform.query(6, "Level|3|win");
        platform.query(15, "POST_SCORE|best|120");
        assertEquals("A_Level", events.get(0).name);
        assertEquals("3.win", events.get(0).params.getString("Value"));
        assertEquals("post_score", events.get(1).name);
        assertEquals(120L, events.get(1).params.getLong("best"));

        ShadowActivity activity = shadowOf(launcher);
        platform.query(3, null);
        Intent share = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(launcher.getString(R.string.shareapptext)));
        platform.query(2, null);
        assertEquals("market://details?id=com.lorvera.anagramwords", activity.getNextStartedActivity().getDataString());
        platform.query(10, "com.example.words");
        assertEquals("market://details?id=com.example.words", activity.getNextStartedActivity().getDataString());

        platform.query(11, "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());
        platform.query(16, null);
        Intent restart = activity.getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void speechAnswersReachTheGameAndBackIsNotSwallowed() throws Exception {
        launch();
        ShadowActivity activity = shadowOf(launcher);
        platform.query(17, "Say a word");
        Intent listen = activity.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("lapa"));
        activity.receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        verify(game).lookupIndex(7, "lapa");

        platform.query(18, "pala");
        Intent check = activity.getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        activity.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine comes up
        assertEquals("pala", tts.getLastSpokenText());

        activity.resetIsFinishing(); // the licence refusal finished it; the back press must too
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void lessRelevantAdsChoiceAsksForNonPersonalizedAds() throws Exception {
        launch();
        try (MockedConstruction<AdRequest.Builder> requests = mockConstruction(AdRequest.Builder.class, withSettings().defaultAnswer(RETURNS_SELF))) {
            LorveraAppGlobal.buildAdRequest(launcher);
            prefs().edit().putBoolean("cookies_setNoRelevantAds", true).commit();
            LorveraAppGlobal.buildAdRequest(launcher);
            verify(requests.constructed().get(0), never()).addNetworkExtrasBundle(any(), any());
            verify(requests.constructed().get(1)).addNetworkExtrasBundle(eq(AdMobAdapter.class), argThat(b -> "1".equals(b.getString("npa"))));
        }
    }
}
