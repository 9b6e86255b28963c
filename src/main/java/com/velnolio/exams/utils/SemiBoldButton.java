/*
 * Button that, on construction, replaces its typeface with the semibold Raleway font loaded from
 * the app's assets.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SemiBoldButton extends AppCompatButton {
    public SemiBoldButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // createFromAsset throws if this font file is absent from the assets.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-SemiBold.ttf"));
    }
}
