package app.desktop;

import app.wheel.AdController;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorvera.anagramwords.AnagramScreen;

/**
 * The host's part for a desktop run (not shipped): the game on libGDX's LWJGL3 backend, with the project's own
 * default platform adapter.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Anagram Words");
        // The window has a portrait shape, 480 wide and 800 tall.
        cfg.setWindowedMode(480, 800);
        // The game gets a plain AdController, as in the tests' GameHarness.
        new Lwjgl3Application(new AnagramScreen(new AdController()), cfg);
    }
}
