package app.ui.widget;

import app.wheel.SafeLog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Writes input events that no screen handles to the log.
 */
public class EventLogger {

    public static void log(InputEvent event) {
        if (event == null) return;
        // Only key events carry a key code; for touch events the key part has no meaning.
        SafeLog.log("@@@INPUT", event.getType() + " key=" + Input.Keys.toString(event.getKeyCode()));
    }
}
