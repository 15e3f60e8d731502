/*
 * Makes an activity's window fullscreen by adding the fullscreen layout flag.
 */
package com.vivo.unionsdk;

import android.app.Activity;
import android.view.WindowManager;

public class WindowHelper {
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
