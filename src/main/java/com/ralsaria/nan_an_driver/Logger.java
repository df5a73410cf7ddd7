/*
 * Only error writes to the Android log; debug and info discard their messages.
 */
package com.ralsaria.nan_an_driver;

import android.util.Log;

public class Logger{

	public static void error(String tag,String message){
		Log.e(tag, message);
	}

	public static void debug(String tag,String message){
	}

	public static void info(String tag,String message){
	}
}
