/*
 * Derives premium status from the first purchase whose first SKU equals the product_id string. The
 * result is stored as the "premiumUser" boolean preference and committed synchronously.
 */
package app.ui;

import android.content.SharedPreferences;
import android.support.v4.media.MultiJob;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;

import common.PurchaseRecord;

import java.util.Arrays;
import java.util.List;

/**
 * Updates the locally stored premium status from a list of purchases.
 */
public final class PremiumStatusUpdater {
	public final BaseActivity activity;

	public PremiumStatusUpdater(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first matching record counts. Its purchaseState, which defaults to 1 when absent,
	 * maps to 2 when it equals 4 and to 1 otherwise, and only 1 means premium. An empty list or no
	 * match stores false.
	 */
	public final void updatePremiumStatus(List<PurchaseRecord> records) {
		boolean premium = false;
		if (!records.isEmpty()) {
			for (PurchaseRecord purchaseRecord : records) {
				if (purchaseRecord.getSkus().get(0).equals(
						Arrays.asList(activity.getString(
						R.string.product_id)).get(0))) {
					int purchaseState = purchaseRecord.json.optInt("purchaseState", 1) != 4 ? 1 : 2;
					premium = purchaseState == 1;
					break;
				}
			}
		}
		((SharedPreferences.Editor) MultiJob.getInstance(this.activity).secondary)
				.putBoolean("premiumUser", premium).commit();
	}
}
