// Stand-in for Material's ViewUtils: requestFocusAndShowKeyboard(view, flag) focuses the view and asks for the soft keyboard.
package com.google.android.material.internal;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtils {
    public static void requestFocusAndShowKeyboard(View view, boolean flag) {
        // Ignores the flag and asks at once; Material posts the request and uses the flag.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
