package com.lorvera.anagramwords;

import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.game.MainGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() {
        try (MockedConstruction<AnagramScreen> games = mockConstruction(AnagramScreen.class, withSettings().useConstructor().defaultAnswer(CALLS_REAL_METHODS))) {
            ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).create();
            AndroidLauncher l = c.get();
            System.out.println("after create finishing=" + l.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
            MainGame g = (MainGame) l.getApplicationListener();
            System.out.println("game " + g + " constructed=" + games.constructed().size() + " platform=" + g.platform + " gameData=" + g.gameData);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("after idle finishing=" + l.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
            c.start().resume();
            l.onBackPressed();
            System.out.println("back finishing=" + l.isFinishing());
            c.pause().stop().destroy();
            System.out.println("done");
        }
    }
}
