/*
 * Wraps the application's default SharedPreferences in a lazily created singleton; each put writes
 * one key and commits it synchronously, and the getters fall back to fixed defaults.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	Context context;
	SharedPreferences preferences;
	private static PreferenceHelper instance;
	public static PreferenceHelper getInstance() {
		if(instance==null){
			instance = new PreferenceHelper(MyApplication.getInstance());
		}
		return instance;
	}

	private PreferenceHelper(Context context){
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putString(String key,String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes to storage before returning; its success result is not checked.
		editor.commit();
	}

	public void release(){

	}

	public void putBoolean(String key,boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putFloat(String key,float value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public String getString(String key){
		// Missing keys return null.
		return preferences.getString(key, null);
	}

	public String getStringOrDefault(String key,String defaultValue){
		return preferences.getString(key, defaultValue);
	}


	public Boolean getBoolean(String key,boolean defaultValue){
		return preferences.getBoolean(key, defaultValue);
	}

	public Float getFloat(String key){
		// A missing key yields Float.MIN_VALUE, the smallest positive float (about 1.4e-45), not
		// zero or a negative number.
		return preferences.getFloat(key, Float.MIN_VALUE);
	}
}
