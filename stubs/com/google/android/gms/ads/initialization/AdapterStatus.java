// Stand-in for Google Mobile Ads' AdapterStatus: the state of one mediation adapter (used only as a type).
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
}
