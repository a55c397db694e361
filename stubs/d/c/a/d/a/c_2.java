// Stand-in for the licensing library's licence checker (obfuscated name c_2): there is no licensing server here, so
// every check is refused: f(callback) posts callback.c(561) (not licensed) to the main looper, as a later answer;
// n() drops an answer not yet delivered; i(context) opens nothing, as no server gave a licensing URL.
package d.c.a.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private static final int NOT_LICENSED = 561;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public c_2(Context context, k policy, String publicKey) {
    }

    public void f(d_2 callback) {
        handler.post(() -> callback.c(NOT_LICENSED));
    }

    public void i(Context context) {
    }

    public void n() {
        handler.removeCallbacksAndMessages(null);
    }
}
