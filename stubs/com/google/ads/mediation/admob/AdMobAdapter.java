// Stand-in for Google Mobile Ads' AdMobAdapter: the class that keys AdMob's own network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
