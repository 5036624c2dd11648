/*
 * Tells whether an activity exists, is not finishing and still has a window.
 */
package com.mirabex.surahkahf;

import android.app.Activity;

public class ActivityHelper {
    public static boolean isActivityAlive(Activity activity) {

        return activity != null && !activity.isFinishing() &&
			activity.getWindow() != null;
    }

}
