package com.lorvelin.utilities.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * SharedPrefs Utility class.
 */
public final class SharedPrefsUtils {
	/**
	 * Constructor.
	 */
	private SharedPrefsUtils() {
	}

	/**
	 * To get preference (String type).
	 * 
	 * @return the stored value, "" if absent, or null without preferences.
	 */
	public static String getStringPreference(Context context, String key) {
		// Every method here reads and writes the default preferences file of the context, so keys
		// share one namespace.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			// An absent key gives "", so callers cannot tell a missing key from a stored empty
			// string. Null is returned only when no preferences object is obtained.
			return pref.getString(key, "");
		}
		return null;
	}

	/**
	 * To set string type value.
	 * 
	 * @return true if success.
	 */
	public static boolean setStringPreference(Context context, String key,
			String value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Only the string setter rejects a null or empty key and returns false. The other setters
		// pass any key through.
		if ((pref != null) && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = pref.edit();
			// A null value removes the key, so a later getStringPreference returns "" for it.
			editor.putString(key, value);
			// commit writes synchronously and blocks the calling thread until the write ends. Its
			// success flag is the return value, which apply would not give.
			return editor.commit();
		}
		return false;
	}

	/**
	 * To get preference (float type).
	 */
	public static float getFloatPreference(Context context, String key,
			float defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			// A key stored under another type throws ClassCastException here rather than returning
			// defValue.
			return pref.getFloat(key, defValue);
		}
		return defValue;
	}

	/**
	 * To set float type value.
	 * 
	 * @return true if success.
	 */
	public static boolean setFloatPreference(Context context, String key,
			float value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putFloat(key, value);
			return editor.commit();
		}
		return false;
	}

	/**
	 * To get preference (long type).
	 */
	public static long getLongPreference(Context context, String key,
			long defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getLong(key, defValue);
		}
		return defValue;
	}

	/**
	 * To set long type value.
	 * 
	 * @return true if success.
	 */
	public static boolean setLongPreference(Context context, String key,
			long value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong(key, value);
			return editor.commit();
		}
		return false;
	}

	/**
	 * To get preference (int type).
	 */
	public static int getIntegerPreference(Context context, String key,
			int defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getInt(key, defValue);
		}
		return defValue;
	}

	/**
	 * To set int type value.
	 * 
	 * @return true if success.
	 */
	public static boolean setIntegerPreference(Context context, String key,
			int value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(key, value);
			return editor.commit();
		}
		return false;
	}

	/**
	 * To get preference (boolean type).
	 */
	public static boolean getBooleanPreference(Context context, String key,
			boolean defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getBoolean(key, defValue);
		}
		return defValue;
	}

	/**
	 * To set boolean type value.
	 * 
	 * @return true if success.
	 */
	public static boolean setBooleanPreference(Context context, String key,
			boolean value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(key, value);
			return editor.commit();
		}
		return false;
	}

}
