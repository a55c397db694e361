// Stand-in for Firebase's component dependency (obfuscated name u): a type a component needs from its container.
package com.google.firebase.components;

public final class u {

    private u() {
    }

    /** A required dependency on type. */
    public static u i(Class<?> type) {
        return new u();
    }
}
