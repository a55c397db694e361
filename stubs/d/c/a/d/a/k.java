// Stand-in for the licensing library's server-managed policy (obfuscated name k). The refusing checker (c_2) never
// asks a server, so the policy has no answers to judge.
package d.c.a.d.a;

import android.content.Context;

public class k {

    public k(Context context, a obfuscator) {
    }
}
