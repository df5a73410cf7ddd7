// Stand-in for Bugly's CrashReport: no crash reports are sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static class UserStrategy {
		public UserStrategy(Context context) {}

		public UserStrategy setAppVersion(String v) { return this; }

		public UserStrategy setAppPackageName(String p) { return this; }
	}

	/**
	 * Does nothing, so no crash handler is installed.
	 */
	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy s) {}
}
