// Stand-in for Google Mobile Ads' AdSize: a banner size; the stand-in AdView shows no ad, so it carries nothing.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
