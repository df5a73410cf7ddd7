/*
 * Handles broadcasts from the push SDK by branching on the integer action extra, and ignores any
 * other action. Action 10001 delivers a message: the receiver acknowledges it through PushManager,
 * then decodes and logs the payload and hands it to MessageManager two seconds later on the main
 * thread. Action 10002 delivers a client id, which bindClientId sends to the Push/bind endpoint.
 * BindRequestListener then sets the bind flag if that request succeeds.
 */
package com.ralsaria.nan_an_driver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.util.AppUtils;
import com.ralsaria.nan_an_driver.util.HttpUtils;

public class GetuiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.i("GetuiReceiver", "[推送][个推].司机端.收到推送..onReceive() action="
				+ bundle.getInt("action"));

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			// The acknowledgement is sent whether or not a payload is present, and a false result
			// is only logged.
			Log.i("GetuiReceiver", "[推送][个推]第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				// Decoded with the platform default charset; the final locals let the delayed
				// Runnable capture them.
				final String data = new String(payload);
				PushLog.getInstance().appendLog("个推：\n" + data + "\n");
				Logger.error("GetuiReceiver", data);
				Log.i("orderMessage", "[个推]receive data:" + data);

				// 延后2秒再处理消息
				final long receivedAt = System.currentTimeMillis(); 
				// Posted to the main thread two seconds later, so onReceive returns at once.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// Logs the milliseconds since receipt, which is at least 2000 and more if
						// the main thread is busy.
						Logger.error("推送", "[推送]个推延后时间------》" + (System.currentTimeMillis() - receivedAt)); 
						MessageManager.getInstance().handleMessage(data, 102);
					}
				}, 2*1000);
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.error("GetuiReceiver", "clinet id:" + cid);

			bindClientId(cid);

			break;

		default:
			break;
		}
	}

	/**
	 * 将个推client id绑定到服务器
	 * 
	 * @param clientId
	 */
	private void bindClientId(String clientId) {
		// Runs without a progress dialog, and the result arrives only through the listener, so
		// this returns before the bind completes.
		HttpUtils.getContentAsync(MyApplication.getInstance(),
				MyApplication.getInstance().getUrl("Push/bind"),
				bindParams(clientId),
				new BindRequestListener(GetuiReceiver.this, MyApplication.getInstance(), false));
	}

	/**
	 * Push/bind's parameters for a push id; the main screen binds its JPush id with the same.
	 */
	public static ParamsBuilder bindParams(String clientId) {
		// The same id goes into both user_id and channel_id, device_token is sent empty, and
		// device_type is the fixed string "1".
		return ParamsBuilder.create().addParam("user_id", clientId)
						.addParam("device_token", "")
						.addParam("channel_id", clientId)
						.addParam("device_type", "1")
						.addParam("pkg_name",
								MyApplication.getInstance().getPackageName())
						.addParam("version_code", AppUtils.getVersionCode())
						.addParam("version_name", AppUtils.getVersionName())
						.addParam("device_brand", Build.BRAND)
						.addParam("device_model", Build.MODEL)
						.addParam("device_version", Build.VERSION.RELEASE);
	}
}
