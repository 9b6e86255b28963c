/*
 * Click handler for navigation and purchase buttons, where action decides both the effect and the
 * type of target. Action 0 opens settings from MainActivity, 1 shows the tutorial dialog from
 * SettingActivity, 2 to 5 start a purchase from one of four dialog fragments, and any other value
 * saves the do-not-show choice. target must match the cast for its action, or onClick throws
 * ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.MultiJob;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SettingActivity;

import exam.ui.DoNotShowDialogFragment;

import fragments.AdSettingsDialog;
import fragments.ConfirmDialogFragment;
import fragments.ExitDialogFragment;
import fragments.RatingDialogFragment;

public final class NavigationClickListener implements
		View.OnClickListener {

	public final Object target;
	public final int action;

	public NavigationClickListener(Object activity, int action) {
		this.action = action;
		this.target = activity;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0: {
				final MainActivity activity = (MainActivity) target;
				Context context = activity.getApplicationContext();
				Intent settingsIntent = new Intent(context, SettingActivity.class);
				activity.startActivity(settingsIntent);
				break;
			}
			case 1: {
				final SettingActivity activity = (SettingActivity) target;
				FragmentManager manager = activity.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				DialogFragment dialog = new DoNotShowDialogFragment();
				// The dialog is shown under the tag "TUTORIAL" in a new fragment transaction.
				dialog.show(transaction, "TUTORIAL");
				break;
			}
			case 2: {
				final AdSettingsDialog dialog = (AdSettingsDialog)target;
				((BaseActivity)dialog.activity).launchPurchase();
				break;
			}
			case 3: {
				final ExitDialogFragment dialog = (ExitDialogFragment)target;
				((BaseActivity)dialog.activity).launchPurchase();
				break;
			}
			case 4: {
				final ConfirmDialogFragment dialog = (ConfirmDialogFragment)target;
				((BaseActivity)dialog.activity).launchPurchase();
				break;
			}
			case 5: {
				final RatingDialogFragment dialog = (RatingDialogFragment)target;
				((BaseActivity)dialog.activity).launchPurchase();
				break;
			}
			default: {
				DoNotShowDialogFragment dialog = (DoNotShowDialogFragment) target;
				((SharedPreferences.Editor) MultiJob.getInstance(dialog.getContext()).secondary)
						.putBoolean("doNotShow", dialog.doNotShowCheckBox
								.isChecked()).commit();
				dialog.dismiss();
				break;
			}
		}	
	}
}
