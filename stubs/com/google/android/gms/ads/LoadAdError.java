// Stand-in for AdMob's LoadAdError; the stand-in ads never fail, so none is made.
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {
    }
}
