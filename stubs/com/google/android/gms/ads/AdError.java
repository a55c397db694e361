// Stand-in for Google Mobile Ads' AdError: the error passed when an ad fails to show.
package com.google.android.gms.ads;

public class AdError {
}
