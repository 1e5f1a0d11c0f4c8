/*
 * Shows or hides the on-screen keyboard through the system InputMethodManager, either for
 * whichever view currently has focus in an Activity or for the window that holds a given EditText.
 */
package com.melrerel.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /**
     * Does nothing when the Activity is null or no view in it has focus, because the focused view
     * is the one the keyboard is shown for.
     */
    public static void showSoftInput(Activity context) {
        if (context == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            manager.showSoftInput(context.getCurrentFocus(), 0);
        }
    }

    public static final void hideSoftInput(Activity context) {
        if (context == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Needs no focus check, since the EditText's own window token tells the manager which window
     * to hide the keyboard from.
     */
    public static final void hideSoftInput(EditText editText) {
        if (editText == null || editText.getContext() == null) return;
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
