// Stand-in for Firebase Analytics' FirebaseAnalytics: one instance per process that keeps, in order, the events logged
// while collection is enabled (nothing is sent anywhere). Test hook: getTestLoggedEvents() (the live list; clear it
// between tests).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** For tests only: the events logged so far. */
    public List<LoggedEvent> getTestLoggedEvents() {
        return events;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Ignored here; Firebase ends a session after this much inactivity.
     */
    public void setSessionTimeoutDuration(long milliseconds) {
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }
}
