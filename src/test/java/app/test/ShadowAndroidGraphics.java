// Stand-in (Robolectric shadow) for libGDX's AndroidGraphics GL check: Robolectric has no EGL, so checkGL20() answers
// true and the activity can build its GL view. Needs the package com.badlogic.gdx.backends.android instrumented.
package app.test;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
