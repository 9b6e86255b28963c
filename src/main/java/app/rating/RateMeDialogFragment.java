/*
 * Shows a rating dialog whose icon, title, message and three button labels come from the public
 * fields, so those fields must be set before the dialog is created. Every button click goes to
 * onClick. Neutral does nothing. Negative opens an email chooser for feedback and then stores the
 * PREF_DONT_SHOW_AGAIN flag in the config's preferences. Positive stores the same flag and then
 * opens the app's store page. The fragment is retained across configuration changes, and the user
 * cannot dismiss it except through its buttons.
 */
package app.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velnolio.exams.R;

public class RateMeDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * Supplies the activity used to start intents and read strings, and the preferences the dialog
     * writes; onClick dereferences it on negative and positive clicks, so it must be set before
     * either can happen.
     */
    public RateMeConfig state;
    public String       title;
    public String       message;
    public String       positiveLabel;
    public String       neutralLabel;
    public String       negativeLabel;
    /**
     * Zero means no icon is set on the dialog.
     */
    public int          iconResId;

    @Override
    public final void onCancel(DialogInterface dlg) {
        // Nothing to do when the dialog is cancelled.
    }

    @Override
    public final void onClick(final DialogInterface dlg, final int whichButton) {
        switch (whichButton) {
            // Neutral button: nothing to do
            case DialogInterface.BUTTON_NEUTRAL:
                break;
            // Negative button: ask for feedback by e-mail and stop asking for a rating
            case DialogInterface.BUTTON_NEGATIVE: {
                FragmentActivity activity = state.activity;
                // The subject takes the name from the app_name string resource, not from
                // RateMeConfig.getAppName.
                String subject = "Rating " + activity.getString(R.string.app_name) + " application 1-3 Stars.";
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", "");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT",
                        "You should make following changes to improve the application.".replaceAll("<br>", "\n"));
                // A chooser lets the user pick a mail app that can handle the message/rfc822
                // intent.
                activity.startActivity(Intent.createChooser(intent,
                        "Rating " + activity.getString(R.string.app_name) + " Application"));
                SharedPreferences.Editor editor = state.prefs.edit();
                editor.putBoolean("PREF_DONT_SHOW_AGAIN", true);
                // commit writes the flag synchronously, after the chooser has already been
                // started.
                editor.commit();
                break;
            }
            // Positive button: stop asking for a rating and open the store page
            case DialogInterface.BUTTON_POSITIVE: {
                Context context = state.activity;
                SharedPreferences.Editor editor = state.prefs.edit();
                editor.putBoolean("PREF_DONT_SHOW_AGAIN", true);
                // The flag is stored before the launch attempt, so it is kept even when no app can
                // open the market URI.
                editor.commit();
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across config changes.
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        // All three buttons report to this fragment's onClick, which tells them apart by the
        // which-button constant.
        builder.setPositiveButton(positiveLabel, this);
        builder.setNeutralButton(neutralLabel, this);
        builder.setNegativeButton(negativeLabel, this);
        builder.setOnCancelListener(this);

        // Create the Dialog here
        return builder.create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off dismissal by back press or outside touch, so the dialog closes only through
        // its buttons.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // Clear the dismiss message of a retained dialog before the view goes away.
        final Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
