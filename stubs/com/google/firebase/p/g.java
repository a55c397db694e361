// Stand-in for Firebase's library version record (obfuscated name g): made from a library name and its version.
package com.google.firebase.p;

public final class g {

    private g() {
    }

    public static g a(String name, String version) {
        return new g();
    }
}
