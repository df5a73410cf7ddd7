package com.ralsaria.nan_an_driver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands JPush custom messages to MessageManager as channel 101.
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MessageManager.getInstance().handleMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), 101);
	}
}
