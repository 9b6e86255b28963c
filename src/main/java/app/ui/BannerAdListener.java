/*
 * Ad listener that makes the owning activity's banner view visible once an ad has loaded, after
 * the base callback has run.
 */
package app.ui;

import android.view.View;

import com.velnolio.exams.activities.BaseActivity;
import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
	public final BaseActivity activity;

	public BannerAdListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.adView.setVisibility(View.VISIBLE);
	}
}
