/*
 * Stores whether push binding succeeded as "ok" or "not" under bind_flag in the default shared
 * preferences, committed at once.
 */
package com.ralsaria.nan_an_driver.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PushBindFlag
{
	public static String bindFlagValue="";
	public static void setBindFlag(Context context,boolean value)
	{
		String flagValue = value? "ok" : "not";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bind_flag",flagValue);
		editor.commit();
	}
}
