// Stand-in for the licensing library's obfuscator (obfuscated name a), keyed by a salt, the package name and the
// device id. The refusing stand-in caches nothing, so there is nothing to obfuscate.
package d.c.a.d.a;

public class a {

    public a(byte[] salt, String packageName, String deviceId) {
    }
}
