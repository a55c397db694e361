// Stand-in (Robolectric shadow) for libGDX's AndroidGraphics GL check: Robolectric has no EGL, so checkGL20() answers
// true and the activity can build its GL view. No GL thread renders, so nothing would answer the pause and destroy
// handshakes (destroy() waits for the render thread, as pause() does in 4 s rounds): both return at once.
// Needs the package com.badlogic.gdx.backends.android instrumented.
package app.test;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }

    /**
     * libGDX's AndroidApplication.onPause calls pause(), and also destroy() once the activity is
     * finishing, as every launcher in these tests is.
     */
    @Implementation
    protected void destroy() {
    }
}
