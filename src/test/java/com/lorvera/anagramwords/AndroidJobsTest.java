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
import app.test.GameHarness;
import app.wheel.AdController;
import com.TorteRix.Utils.Application.LorveraAppGlobal;
import com.TorteRix.Utils.Application.LorveraLauncher;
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
 * The Android side, each test from AndroidLauncher as README start (b) runs it: the licence stand-in has refused and
 * finished the activity before each test drives the AdController the launcher handed the game. The GL thread never runs
 * the game's create() here (there is no surface), so what reaches the game is seen on a spy of the game object the
 * config made, and the reminder test runs create() itself with GL mocked.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private AdController platform;
    private MainGame game;

    /**
     * Each call builds and fully starts a new AndroidLauncher and swaps a new spy into it. After a
     * second call, launcher, game and platform refer to the new activity.
     */
    private void launch() throws Exception {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Runs what is posted to the main looper, including the licence answer. Without this step,
        // isFinishing() would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        launcher = controller.get();
        assertTrue(launcher.isFinishing());
        // The field is declared on LorveraLauncher, and getDeclaredField does not search
        // superclasses, so asking AndroidLauncher.class would throw NoSuchFieldException.
        Field notifier = LorveraLauncher.class.getDeclaredField("notifier");
        notifier.setAccessible(true);
        // A Mockito spy is a copy, so only calls made through the notifier field, which now holds
        // it, can be verified.
        game = spy((MainGame) notifier.get(launcher));
        notifier.set(launcher, game);
        platform = game.platform;
    }

    private SharedPreferences prefs() {
        // This is the file in which the last test stores the ads choice. Its name is the config's
        // package name followed by _prefs.
        return launcher.getSharedPreferences(launcher.config.packageName + "_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void resetStore() {
        BillingClient.setTestPurchasePaid(false);
    }

    @Test
    public void rewardedVideoRewardsTheGameOncePerCooldown() throws Exception {
        launch();
        // Once this load has run, the first 12 answers 1 and the game receives lookupIndex(3,
        // null), while 14 answers 0.
        platform.query(13, null);
        assertEquals(1, platform.query(12, null));
        assertEquals(0, platform.query(14, null));
        verify(game).lookupIndex(3, null);

        // A second 12 with no new load answers 0, and 14 then answers 1 and shows the unavailable
        // toast.
        assertEquals(0, platform.query(12, null));
        assertEquals(1, platform.query(14, null));
        assertEquals(launcher.getString(R.string.rewardedvideo_unavilable), ShadowToast.getTextOfLatestToast());
        // Worked example: moving lastCallTime back 59 s leaves it 1 s inside the 60-second
        // cooldown, so the next 12 answers 0 even with a video loaded. Moving it back 2 s more
        // makes 61 s, and the reward goes through.
        moveBack(platform, "lastCallTime", 59000);
        // adController is private to LorveraLauncher, hence field() with that declaring class. Its
        // request time is moved back 11 s before the load that follows.
        moveBack(GameHarness.field(launcher, LorveraLauncher.class, "adController"), "lastRequestTime", 11000);
        platform.query(13, null); // loads the next video
        assertEquals("inside AppConfig's 60 seconds", 0, platform.query(12, null));
        moveBack(platform, "lastCallTime", 2000);
        assertEquals(1, platform.query(12, null));
    }

    @Test
    public void interstitialShowsAtMostOncePerInterval() throws Exception {
        // Every InterstitialAd the code creates becomes a mock that runs the real methods, so
        // ads.constructed() lists the ads made, in order, and show() can be verified on each.
        try (MockedConstruction<InterstitialAd> ads = mockConstruction(InterstitialAd.class, withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            launch();
            platform.query(1, null); // loads
            platform.query(1, null); // shows
            verify(ads.constructed().get(0)).show(launcher);
            // The clock that the helper reads does not move here, so its stored times are moved back instead.
            Object helper = GameHarness.field(launcher.getApplication(), LorveraAppGlobal.class, "interstitial");
            moveBack(helper, "lastLoadTime", 11000); // past the 10-second load limit
            // Moving lastShownTime back 29 s leaves the last show 1 s inside 30 seconds, so no
            // second ad is made. Moving it back 2 s more makes 31 s.
            moveBack(helper, "lastShownTime", 29000);
            platform.query(1, null);
            assertEquals("refused inside AnagramConfig's 30 seconds", 1, ads.constructed().size());
            moveBack(helper, "lastShownTime", 2000);
            platform.query(1, null);
            platform.query(1, null);
            assertEquals(2, ads.constructed().size());
            verify(ads.constructed().get(1)).show(launcher);
            // The helper belongs to the application, not the activity, so its times carry over to
            // the new launcher.
            launch(); // a new activity: the next ad shows on it
            moveBack(helper, "lastLoadTime", 11000);
            moveBack(helper, "lastShownTime", 31000);
            platform.query(1, null);
            platform.query(1, null);
            verify(ads.constructed().get(2)).show(launcher);
        }
    }

    /**
     * Subtracts millis from a long field declared on the object's own class; setLong throws
     * IllegalArgumentException on an int field. Example: a stored 100000 moved back 11000 reads
     * 89000, as if 11 s had passed.
     */
    private static void moveBack(Object helper, String name, long millis) throws Exception {
        Field f = helper.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setLong(helper, f.getLong(helper) - millis);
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

            // While the store is unpaid, the purchase flow ends with USER_CANCELED.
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
            // The list is empty, so neither the query before the relaunch nor the one after it
            // made an InterstitialAd.
            assertTrue(ads.constructed().isEmpty());
        }
    }

    @Test
    public void remindersAreAlarmsForReminderServiceWhileInTheBackground() throws Exception {
        launch();
        GameHarness.mockGraphics(); // the GL thread's part: the game reads its settings in create()
        game.create();
        // The times before and after bracket pause(), so the trigger must fall between before +
        // 30000 and after + 30000, wherever inside pause() the alarm was set.
        long before = System.currentTimeMillis();
        controller.pause();
        long after = System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertTrue("the wheel's 30 seconds from now", next.getTriggerAtMs() >= before + 30000 && next.getTriggerAtMs() <= after + 30000);
        Intent alarm = shadowOf(next.operation).getSavedIntent();
        assertEquals(ReminderService.class.getName(), alarm.getComponent().getClassName());

        // handleIntent() runs the service's work at once on this thread, in place of the alarm
        // going off.
        Robolectric.buildIntentService(ReminderService.class, alarm).create().handleIntent();
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1);
        String text = shown.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, Arrays.asList(game.gameData.translate("wheel_notification_msg1"), game.gameData.translate("wheel_notification_msg2")).contains(text));
        assertEquals(AndroidLauncher.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Returning to the foreground must cancel the alarm and remove the notification already
        // shown.
        controller.resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void analyticsShareRateStoreOrientationAndRestart() throws Exception {
        launch();
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(launcher).getTestLoggedEvents();
        // Clears what launch() logged, so indexes 0 and 1 hold the two queries below.
        events.clear();
        platform.query(6, "Level|3|win");
        platform.query(15, "POST_SCORE|best|120");
        assertEquals("A_Level", events.get(0).name);
        assertEquals("3.win", events.get(0).params.getString("Value"));
        assertEquals("post_score", events.get(1).name);
        assertEquals(120L, events.get(1).params.getLong("best"));

        ShadowActivity activity = shadowOf(launcher);
        // The share comes wrapped, as a chooser is: the ACTION_SEND intent sits in EXTRA_INTENT.
        // getNextStartedActivity() takes from a queue, so each later call sees the next activity
        // in start order.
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
        // receiveResult then delivers the recognised words back to the launcher as a recogniser's
        // result would.
        platform.query(17, "Say a word");
        Intent listen = activity.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("lapa"));
        activity.receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        verify(game).lookupIndex(7, "lapa");

        // A passing data check makes the launcher create a TextToSpeech, and the text is spoken
        // once onInit reports SUCCESS.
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
        // RETURNS_SELF keeps chained builder calls on the same mock, so each buildAdRequest()
        // leaves one builder: index 0 before the choice is stored, index 1 after.
        try (MockedConstruction<AdRequest.Builder> requests = mockConstruction(AdRequest.Builder.class, withSettings().defaultAnswer(RETURNS_SELF))) {
            LorveraAppGlobal.buildAdRequest(launcher);
            // commit() writes at once, so the second build reads the stored choice.
            prefs().edit().putBoolean("cookies_setNoRelevantAds", true).commit();
            LorveraAppGlobal.buildAdRequest(launcher);
            verify(requests.constructed().get(0), never()).addNetworkExtrasBundle(any(), any());
            verify(requests.constructed().get(1)).addNetworkExtrasBundle(eq(AdMobAdapter.class), argThat(b -> "1".equals(b.getString("npa"))));
        }
    }
}
