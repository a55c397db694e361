// Stand-in for Firebase's library version record (obfuscated name g): a library name and its version.
package com.google.firebase.p;

public final class g {

    private final String name;
    private final String version;

    private g(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static g a(String name, String version) {
        return new g(name, version);
    }
}
