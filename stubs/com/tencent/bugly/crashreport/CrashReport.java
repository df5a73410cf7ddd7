// Stand-in for Bugly's CrashReport: init only keeps the strategy; no crash reports are sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static class UserStrategy {
		String appVersion, appPackageName;

		public UserStrategy(Context context) {}

		public UserStrategy setAppVersion(String v) { appVersion = v; return this; }

		public UserStrategy setAppPackageName(String p) { appPackageName = p; return this; }
	}

	static UserStrategy strategy;

	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy s) {
		strategy = s;
	}
}
