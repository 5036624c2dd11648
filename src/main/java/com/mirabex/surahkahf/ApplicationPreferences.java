/*
 * Wraps one private SharedPreferences file, named after the package, in static getters and setters
 * so any class can read or write settings. The constructor must run first, because it fills the
 * static preferences and editor fields that every accessor uses. Each setter commits synchronously
 * before returning.
 */
package com.mirabex.surahkahf;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferences {

	/**
	 * Null until an instance is constructed; calling any static accessor before then throws
	 * NullPointerException.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	public static final String PACKAGE = "com.mirabex.surahkahf";
	public static final String PREF_CURRENT_PAGE = "currentPage";

	public static final int DEFAULT_PREF_CURRENT_PAGE = 41;
	/**
	 * Page count used by the pager adapter, which loads file 41 - position: position 0 loads
	 * p41.svg and position 40 loads p1.svg.
	 */
	public static final int LENGTH_OF_A_PAGES_ACCORDING_TO_ASSETS = 41;


	private Context context;
	public ApplicationPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static void setBooleanPreference(String preferenceName,
											boolean preferenceValue) {
		editor.putBoolean(preferenceName, preferenceValue).commit();
	}

	public static boolean getBooleanPreference(String preferenceName,
											   boolean preferenceValue) {
		return preferences.getBoolean(preferenceName, preferenceValue);
	}

	public static void setIntegerPreference(String preferenceName,
											int preferenceValue) {
		editor.putInt(preferenceName, preferenceValue).commit();
	}

	public static int getIntegerPreference(String preferenceName,
										   int preferenceValue) {
		return preferences.getInt(preferenceName, preferenceValue);
	}

	public static void setStringPreference(String preferenceName,
										   String preferenceValue) {
		editor.putString(preferenceName, preferenceValue).commit();
	}

	public static String getStringPreference(String preferenceName ,
											 String preferenceValue) {
		return preferences.getString(preferenceName, preferenceValue);
	}

	/**
	 * Reads a string setting and parses it as an int; a non-numeric or null result makes parseInt
	 * throw NumberFormatException.
	 */
	public static int getStringArrayPreferenceInInt(String preferenceName,
											 String preferenceValue) {
		return Integer.parseInt(preferences.getString(preferenceName, preferenceValue));
	}

}
