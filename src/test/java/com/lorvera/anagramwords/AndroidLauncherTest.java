package com.lorvera.anagramwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import app.game.MainGame;
import app.wheel.AdController;
import com.TorteRix.Utils.Application.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** README start (b): AndroidLauncher under Robolectric through its whole life, up to the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void launchesBehindTheSplashAndFinishesOnTheLicenceRefusal() {
        // What an earlier version kept in the default preferences: windowed screen, landscape.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lorvera.anagramwords_preferences", Context.MODE_PRIVATE)
                .edit().putInt("config_fullscreen", 0).putInt("config_orientation", 2).commit();
        // No looper idle here, so the licence answer has not arrived yet and the splash can be
        // checked before the activity finishes.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume();
        AndroidLauncher launcher = controller.get();

        assertTrue(launcher.getApplication() instanceof AppGlobal);
        assertSame(RuntimeEnvironment.getApplication(), launcher.getApplication());
        // From those stored values: fullscreen 0 gives NORMAL_SCREEN, and orientation 2 gives
        // landscape.
        assertEquals(AppConfig.ScreenMode.NORMAL_SCREEN, launcher.config.screenMode);
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());

        // The splash layout with its progress bar lies over the game view.
        FrameLayout root = (FrameLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 is the game view; child 1 is the splash drawn over it.
        assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
        LinearLayout splash = (LinearLayout) root.getChildAt(1);
        ProgressBar bar = splash.findViewById(R.id.progressBar1);

        // Loading ticks, as GameContext.start gives them through the AdController the launcher handed the game.
        AdController platform = ((MainGame) launcher.getApplicationListener()).platform;
        platform.tickCounter();
        platform.tickCounter();
        // The bar's maximum is the config's loadingSteps, and two ticks give progress 2.
        assertEquals(launcher.config.loadingSteps, bar.getMax());
        assertEquals(2, bar.getProgress());
        // restartCounter() takes the splash out of the layout.
        platform.restartCounter();
        assertNull(splash.getParent());

        // The licence stand-in's answer (not licensed) arrives on the main looper: toast, then finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("License error.", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        // Pausing a finishing activity makes libGDX destroy its graphics, which
        // ShadowAndroidGraphics lets return at once.
        controller.pause().stop().destroy();
    }
}
