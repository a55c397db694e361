// Stand-in for Google Mobile Ads' AdSize: a banner size (full width by 50 dp for SMART_BANNER).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
