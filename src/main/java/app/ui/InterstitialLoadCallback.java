/*
 * Load callback that hands a freshly loaded interstitial ad to the activity by storing it in
 * interstitialAd. A failed load does nothing, so the field keeps whatever it held before.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.velnolio.exams.activities.BaseActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	public final BaseActivity activity;

	public InterstitialLoadCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
		activity.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdFailedToLoad(@NonNull final LoadAdError error) {
	}
}
