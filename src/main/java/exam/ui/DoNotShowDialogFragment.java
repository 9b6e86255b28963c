/*
 * Title-less popup dialog showing an OK button and a checkbox whose starting state mirrors the
 * stored doNotShow preference; the button's click handling is delegated to a
 * NavigationClickListener built with this fragment.
 */
package exam.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.velnolio.exams.R;
import com.velnolio.exams.utils.SemiBoldButton;

import app.ui.NavigationClickListener;

public class DoNotShowDialogFragment extends DialogFragment {

    public SemiBoldButton okButton;
    public CheckBox doNotShowCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or the no-title style would not
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PopupDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, container, false);
        okButton = (SemiBoldButton) view.findViewById(R.id.okButton);
        doNotShowCheckBox = (CheckBox) view.findViewById(R.id.doNotShowCheckBox);

        // When the doNotShow key has never been written, the box starts unchecked.
        doNotShowCheckBox.setChecked(((SharedPreferences) MultiJob.getInstance(getContext()).primary).getBoolean("doNotShow", false));

        okButton.setOnClickListener(new NavigationClickListener(this, 6));

        return view;
    }
}
