// Stand-in for the Getui push SDK: initialize hands GetuiReceiver a per-install client id (action 10002)
// by a broadcast "com.igexin.sdk.action.<PUSH_APPID meta-data>"; messages (action 10001) are sent the same way by others.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		String appId = "local";
		try {
			Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (md != null && md.getString("PUSH_APPID") != null) {
				appId = md.getString("PUSH_APPID");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			// The client id is made on the device and kept in preferences, not issued by a push
			// server.
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).apply();
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName());
		intent.putExtra("action", 10002).putExtra("clientid", cid);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		// Nothing is sent, and true is always returned.
		return true;
	}

	/**
	 * Does nothing.
	 */
	public void stopService(Context context) {}
}
