// Stand-in for Google Mobile Ads' MobileAds: initialization completes at once; there is no ad sound to mute or set.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppMuted(boolean appMuted) {
    }

    public static void setAppVolume(float appVolume) {
    }
}
