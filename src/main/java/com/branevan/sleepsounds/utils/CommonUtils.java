/*
 * Static screen helpers: turns a second count into an hours:minutes:seconds string, and hides the
 * soft keyboard.
 */
package com.branevan.sleepsounds.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class CommonUtils {
    /**
     * Formats a count of seconds as hours, minutes and seconds, e.g. 5400 gives "01:30:00".
     */
    public static String secondsToTimeString(int seconds) {
        // Hours never wrap, so 360000 gives "100:00:00"; 299 splits into 0, 4 and 59.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left alone.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
