// Stand-in for iFlytek's ResourceUtil: the path of an app resource as a string.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
	public enum RESOURCE_TYPE { assets }

	public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
		return "file:///android_asset/" + path;
	}
}
