// Stand-in for the licensing library's checker callback (obfuscated name d_2): a = allow, c = don't allow,
// b = application error, each with its reason code (256 licensed, 561 not licensed, 291 retry).
package d.c.a.d.a;

public interface d_2 {
    void a(int reason);

    void c(int reason);

    void b(int errorCode);
}
