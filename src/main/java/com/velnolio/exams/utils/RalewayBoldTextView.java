/*
 * Text view that, on construction, replaces its typeface with the bold Raleway font loaded from
 * the app's assets.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RalewayBoldTextView extends AppCompatTextView {
    public RalewayBoldTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // createFromAsset throws if this font file is absent from the assets.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Bold.ttf"));
    }
}
