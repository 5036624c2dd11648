/*
 * Sends debug-level messages to Logcat under one fixed tag.
 */
package com.mirabex.surahkahf;

import android.util.Log;

public class PrintLog {
	private static final String TAG = "SurahKahf";
	public static void printLog(String text){
		Log.d(TAG, text);
	}
}
