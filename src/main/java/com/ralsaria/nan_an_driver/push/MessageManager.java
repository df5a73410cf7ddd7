/*
 * Turns push payloads into driver-app actions. handleMessage checks login, parses the JSON, drops
 * a message already delivered by the other push channel, and passes known types to
 * dispatchMessage. Messages with a data object open a screen, post a tray notification, speak a
 * prompt, or update the cached order status or driver detail. Messages without data ask for a log
 * file upload. Deduplication state lives in shared preferences as two comma-separated flag lists,
 * one per channel, so it lasts across restarts, and every screen and notification is started from
 * the application context.
 */
package com.ralsaria.nan_an_driver.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.activity.ContractCarApplyActivity;
import com.ralsaria.nan_an_driver.activity.NewAllotActivity;
import com.ralsaria.nan_an_driver.activity.NewApplyActivity;
import com.ralsaria.nan_an_driver.activity.NewNoticeActivity;
import com.ralsaria.nan_an_driver.activity.OrderDetailActivity;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.entity.OrderMine;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.GpsLogUtil;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class MessageManager
{	private static MessageManager instance=null;
	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * check stops two threads that both passed the first check from each building an instance.
	 */
	public static MessageManager getInstance()
	{
		if(instance==null)
		{
			synchronized(MessageManager.class)
			{
				if(instance==null)
				{
					instance=new MessageManager();
				}
			}
		}

		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private MessageManager()
	{
		init();
	}
	
	private void init()
	{
	}

	/**
	 * Both push channels call this, and flag 101 or 102 names the channel that delivered
	 * message. Nothing is handled while logged out. Any exception from parsing or a handler is
	 * logged below, so a bad message is dropped.
	 */
	public void handleMessage(String message,int flag)
	{
		if(!MyApplication.getInstance().isLogin())
		{
			Logger.error("MessageManager","没有登录");
			return;
		}

		try
		{
			Map<String,Object>map = new JsonParser<Object>().parseMap(message);
			// A payload without a type returns before deduplication, so it leaves no mark in
			// either flag list.
			if(map==null||map.get("type")==null)
			{
				return;
			}

			// The message's own flag field is the dedup key. If it is missing, toString throws and
			// the catch below drops the message. The call also records the key, so it has to run
			// before dispatch.
			if(isDuplicatePush(map.get("flag").toString(),flag))
			{
				Logger.error("推送", flag==101?"已经存在#丢掉*极光*推送！！！！！":"已经存在#丢掉*个推*推送！！！！！");
				return ;
			}
			Logger.error("推送", flag==101?"执行极光*推送*ing":"执行*个推*推送ing");
			String type = map.get("type").toString();
			// An unknown type still passes dedup and is recorded, but nothing runs for it.
			if(isKnownType(type))
			{
				dispatchMessage(type,map);
			}
		}
		catch(Exception e)
		{
			Logger.error("MessageManager","msg receive error:"+e.toString());
		}
	}
	/**
	 * Appends flag to this channel's list and then reports whether the other channel's list
	 * already holds it. Only the other list is searched, so the first arrival is handled and its
	 * twin from the other channel is dropped. Example: channel 102 records "a"; when 101 later
	 * brings "a", the 101 list gains it and ",a," is found in the 102 list, so true. Any other
	 * pushFlag records nothing and is never a duplicate.
	 */
	private boolean isDuplicatePush(String flag,int pushFlag){
		switch (pushFlag) {
		case 102:
			Logger.error("推送", "[推送]----验证*个推*是否存在------>");
			String gtFlags = SharedPreferenceUtils.getString( "jjd_gt_push_key",null);
			// A null or blank list starts again with this flag alone and no leading comma.
			if(gtFlags==null||gtFlags.trim().isEmpty()){
				gtFlags = flag;
			}else{
				gtFlags += ","+flag;
			}
			Logger.error("推送", "[推送]GTpush2-flag-->"+gtFlags);
			SharedPreferenceUtils.putString("jjd_gt_push_key",gtFlags);
			String jgFlagsSeen = SharedPreferenceUtils.getString( "jjd_jg_push_key",null);
			if(jgFlagsSeen==null||jgFlagsSeen.trim().isEmpty()){
				return false;
			}else{
				// Commas around the list and the flag match whole entries only.
				return (","+jgFlagsSeen+",").contains(","+flag+",");
			}
		// Mirror of the 102 case with the two preference keys swapped.
		case 101:
			Logger.error("推送", "[推送]----验证*极光*是否存在------>");
			String jgFlags = SharedPreferenceUtils.getString( "jjd_jg_push_key",null);
			if(jgFlags==null||jgFlags.trim().isEmpty()){
				jgFlags = flag;
			}else{
				jgFlags += ","+flag;
			}
			Logger.error("推送", "[推送]Jpush-flag-->"+jgFlags);
			SharedPreferenceUtils.putString("jjd_jg_push_key",jgFlags);
			String gtFlagsSeen = SharedPreferenceUtils.getString( "jjd_gt_push_key",null);
			if(gtFlagsSeen==null||gtFlagsSeen.trim().isEmpty()){
				return false;
			}else{
				return (","+gtFlagsSeen+",").contains(","+flag+",");
			}
		default :
			return false;
		}
		
	}
	
	/**
	 * Splits on whether the payload has a data object. With one, type picks a handler that reads
	 * ids from data. Without one, only the log request types ggl and gpl do anything. The cast
	 * expects data to have parsed as a map; anything else throws to handleMessage's catch.
	 */
	private void dispatchMessage(String type,Map<String,Object>map)
	{
		Map<String,Object>data = (Map<String,Object>)map.get("data");
		if(type==null)
		{
			return;
		}
		
		if(data!=null)
		{
			if(type.equals("new_apply"))
			{
				String sendTime=null;
				try {
					// The flag doubles as the server send time, which openNewApply uses to drop
					// stale requests. A missing flag leaves null and skips that check.
					sendTime = map.get("flag").toString();
				} catch (Exception e) {
				}   
				openNewApply(data,sendTime);
			}else if(type.equals("new_apply_auto")) {
				String sendTime=null;
				try {
					sendTime = map.get("flag").toString();
				} catch (Exception e) {
				}
				openNewApplyAuto(data,sendTime);
			}else if(type.equals("new_allot")){
				openNewAllot(data);
			}else if(type.equals("new_allot_auto")) {
				openOrderDetailAuto(type,data);
			}else if(type.equals("new_allot_fail")) {
				speakAllotFail();
			}else if(type.equals("pay_allot")) {
				notifyPayAllot(type,data);
			}else if(type.equals("appraisal")) {
				notifyEvaluate(type,data);
			}else if(type.equals("stop_allot")) {
				notifyStopAllot(type,data);
			}else if(type.equals("bind_company")) {
				updateBindCompany(data);
			}else if(type.equals("alert_allot")) {
				notifyAlertAllot(data);
			}else if(type.equals("new_notice")) {
				openNotice(data);
			}else if(type.equals("start_allot")) {
				updateStartedStatus(type,data);
			}else if (type.equals("new_baoche")) {//新的包车
				openContractCarApply(data);
			}else if (type.equals("new_baoche_auto")) {//新的包车
				// The auto charter type reuses the allot screen, so its data must carry allot_id.
				openNewAllot(data);
			}
		}else{
			String dateTime;
			if (type.equals("ggl")) {
				try {
					// The date for a gps log request comes from the top-level field i. A missing
					// field leaves it null, which is sent as an empty date.
					dateTime = map.get("i").toString();
				} catch (Exception e) {
					dateTime = null;
				}
				uploadLog("gpsLog", dateTime, GpsLogUtil.DIR_LOG);
			}else if (type.equals("gpl")) {
				// The push log request always uploads today's file, named by the local date in
				// yyyy-MM-dd form.
				dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				uploadLog("pushLog", dateTime, PushLog.logDir);
			}
		}
		
	}
	/**
	 * Sends the asked log to the server (Upload/log) off the main thread. PushLog keeps a
	 * file a day named by its date; GpsLogUtil keeps one gpslog_ file per phone, which goes whole.
	 * A missing file sends nothing.
	 */
	private void uploadLog(final String logType,final String dateTime,String logDir) {
		// gpsLog ignores dateTime in the file name: a login name of 100 gives gpslog_100.txt.
		// pushLog uses the date as the name instead.
		final File file = new File(logDir, (logType.equals("gpsLog") ? "gpslog_" + MyApplication.getInstance().getLoginName() : dateTime) + ".txt");
		// The existence check runs on the calling thread, before any thread is started.
		if (!file.exists()) {
			Logger.error("MessageManager", "no log " + file);
			return;
		}
		// Starts a new plain thread for each request. A failure is only logged, with no retry.
		new Thread() {
			@Override
			public void run() {
				Map<String,String> params = new HashMap<String,String>();
				params.put("type", logType);
				params.put("date", dateTime == null ? "" : dateTime);
				try {
					Logger.error("MessageManager", "log sent:" + HttpUtils.uploadSubmit(MyApplication.getInstance().getUrl("Upload/log"), params, file));
				} catch (Exception e) {
					Logger.error("MessageManager", "log upload error:" + e.toString());
				}
			}
		}.start();
	}

	/**
	 * Has to list every type that dispatchMessage handles, or that type is skipped without a log.
	 */
	private boolean isKnownType(String type)
	{
		return (type!=null&&!TextUtils.isEmpty(type)&&(type.equals("new_apply")||type.equals("new_apply_auto")||
				type.equals("new_allot")||type.equals("new_allot_auto")||type.equals("new_allot_fail")||
				type.equals("pay_allot")||type.equals("appraisal")||type.equals("stop_allot") ||
				type.equals("bind_company")||type.equals("alert_allot")||type.equals("new_notice")||
				type.equals("start_allot")||type.equals("gpl")||type.equals("ggl")||
				type.equals("new_baoche")||type.equals("new_baoche_auto")));
	}
	
	/**
	 * Opens the new-request screen unless dateTime shows that the request is stale.
	 */
	private void openNewApply(Map<String,Object>map ,String dateTime)
	{
		
		if(dateTime != null&&!TextUtils.isEmpty(dateTime)) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The device clock in seconds plus the server time offset from the system params, so
			// it can be compared with the server's send time.
			int currentSec = (int)(System.currentTimeMillis()/1000) + SysParamsManager.getInstance().getSysParams().getSetTimeDis();
			Date applyTime;
			try {
				// The send time is read in the device's default time zone. A parse failure skips
				// the age check, and the screen still opens.
				applyTime = fmt.parse(dateTime);
				int svr_sec = (int)(applyTime.getTime()/1000);
				int timeBetween = currentSec - svr_sec;
				// Drops only when the age is above apply_expire_sec and below one day. Example
				// with a limit of 30: age 45 is dropped and age 10 opens. Age 90000, which is over
				// 86400, also opens, as does a negative age from a send time ahead of the clock.
				if(timeBetween>SysParamsManager.getInstance().getSysParams().getApply_expire_sec()&&timeBetween<24*3600) {
					String failed = String.format("Drop message, now_Sec:%d, svr_sec:%d,timeBetween:%d", currentSec, svr_sec, timeBetween);
					PushLog.getInstance().logMessage(failed);
					Log.i("MessageManager", "无效订单，timeBetween："+timeBetween);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}

		// apply_id is required. It is parsed outside any try, so a missing or non-numeric id
		// throws to handleMessage and no screen opens.
		int applyId = Integer.parseInt(map.get("apply_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),NewApplyActivity.class);
		double longitude,latitude;
		int is_reservation = 0;
		try
		{
			// Distance is optional; a missing or bad d just leaves that extra out.
			intent.putExtra("distance",Integer.parseInt(map.get("d").toString()));
		}
		catch(Exception e)
		{
		}
		// Coordinates and reservation share one try. A bad reservation after good coordinates
		// keeps the coordinates and leaves reservation at 0.
		try
		{
			if(map.get("from_lon")!=null&&map.get("from_lat")!=null)
			{
				longitude = Double.parseDouble(map.get("from_lon").toString());
				latitude = Double.parseDouble(map.get("from_lat").toString());
				intent.putExtra("longitude",longitude);
				intent.putExtra("latitude",latitude);
			}
			if (map.get("reservation") != null&&!TextUtils.isEmpty(map.get("reservation").toString())) {
				is_reservation = Integer.parseInt(map.get("reservation").toString());
			}
		}
		catch(Exception e)
		{
			
		}
		intent.putExtra("apply_id",applyId);
		intent.putExtra("reservation",is_reservation);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}
	/**
	 * Same extraction as openNewApply, for the charter screen, without the age check and without
	 * putting a reservation extra.
	 */
	private void openContractCarApply(Map<String,Object>map)
	{
		int applyId = Integer.parseInt(map.get("apply_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),ContractCarApplyActivity.class);
		double longitude,latitude;
		try
		{
			intent.putExtra("distance",Integer.parseInt(map.get("d").toString()));
		}
		catch(Exception e)
		{
		}
		try
		{
			if(map.get("from_lon")!=null&&map.get("from_lat")!=null)
			{
				longitude = Double.parseDouble(map.get("from_lon").toString());
				latitude = Double.parseDouble(map.get("from_lat").toString());
				intent.putExtra("longitude",longitude);
				intent.putExtra("latitude",latitude);
			}
			int is_reservation = 0;
			if (map.get("reservation") != null&&!TextUtils.isEmpty(map.get("reservation").toString())) {
				is_reservation = Integer.parseInt(map.get("reservation").toString());
			}
		}
		catch(Exception e)
		{
			
		}
		intent.putExtra("apply_id",applyId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}
	/**
	 * Auto requests get the same screen and the same stale check as manual ones.
	 */
	private void openNewApplyAuto(Map<String,Object>map,String flag)
	{
		openNewApply(map,flag);
	}
	
	private void openNewAllot(Map<String,Object>map)
	{
		Intent intent = new Intent(MyApplication.getInstance(),NewAllotActivity.class);
		double longitude,latitude;
		try
		{
			intent.putExtra("distance",Integer.parseInt(map.get("d").toString()));
		}
		catch(Exception e)
		{
		}
		try {
			if(map.get("from_lon")!=null&&map.get("from_lat")!=null)
			{
				longitude = Double.parseDouble(map.get("from_lon").toString());
				latitude = Double.parseDouble(map.get("from_lat").toString());
				intent.putExtra("longitude",longitude);
				intent.putExtra("latitude",latitude);
			}
			int is_reservation = 0;
			if (map.get("reservation") != null&&!TextUtils.isEmpty(map.get("reservation").toString())) {
				is_reservation = Integer.parseInt(map.get("reservation").toString());
			}
		}
		catch(Exception e)
		{
			
		}
		// allot_id is read after the optional extras, so when it is bad the intent is built but
		// never started.
		int allotId = Integer.parseInt(map.get("allot_id").toString());
		intent.putExtra("allot_id",allotId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}

	/**
	 * Opens the order, announces it by speech, then marks the cached order and broadcasts a
	 * refresh.
	 */
	private void openOrderDetailAuto(String type,Map<String,Object>map)
	{
		int allotId = Integer.parseInt(map.get("allot_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),OrderDetailActivity.class);
		intent.putExtra("allot_id",allotId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
		TTSWrapper.getInstance().speak(MyApplication.getInstance().getString(R.string.str_new_allot_auto_tts));
		updateOrderStatus(type,String.valueOf(allotId));
	}

	private void speakAllotFail()
	{
		TTSWrapper.getInstance().speak(MyApplication.getInstance().getString(R.string.str_new_allpy_accept_fail));
	}

	private void notifyPayAllot(String type,Map<String,Object>map)
	{
		int allotId = Integer.parseInt(map.get("allot_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),OrderDetailActivity.class);
		intent.putExtra("allot_id",allotId);
		// The notification id and the PendingIntent request code are both the allot id. A later
		// pay, stop or alert notice for the same order therefore replaces the earlier one in the
		// tray.
		showNotification(
				MyApplication.getInstance(),
				intent,
				MyApplication.getInstance().getString(R.string.str_noti_pay_allot_title),
				MyApplication.getInstance().getString(R.string.str_noti_pay_allot_message),
				allotId);
		// The raw allot_id has already parsed as an int above, so it is present here.
		updateOrderStatus(type,String.valueOf(map.get("allot_id")));
	}

	private void notifyEvaluate(String type,Map<String,Object>map)
	{
		// The notification and the screen use apply_id, while the cache update below is keyed by
		// the allot_id field.
		int applyId = Integer.parseInt(map.get("apply_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),OrderDetailActivity.class);
		intent.putExtra("apply_id",applyId);
		showNotification(
				MyApplication.getInstance(),
				intent,
				MyApplication.getInstance().getString(R.string.str_noti_eval_allot_title),
				MyApplication.getInstance().getString(R.string.str_noti_eval_allot_message),
				applyId);
		updateOrderStatus(type,String.valueOf(map.get("allot_id")));
	}

	private void notifyStopAllot(String type,Map<String,Object>map)
	{
		int allotId = Integer.parseInt(map.get("allot_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),OrderDetailActivity.class);
		intent.putExtra("allot_id",allotId);
		showNotification(
				MyApplication.getInstance(),
				intent,
				MyApplication.getInstance().getString(R.string.str_noti_stop_allot_title),
				MyApplication.getInstance().getString(R.string.str_noti_stop_allot_message),
				allotId);
		updateOrderStatus(type,String.valueOf(map.get("allot_id")));
	}

	/**
	 * Copies company_id and name into the stored driver detail and saves it. If either field is
	 * missing, it throws and nothing is saved.
	 */
	private void updateBindCompany(Map<String,Object>map)
	{
		DriverDetail detail = MyApplication.getInstance().getDriverDetail();
		detail.setCompany_id(map.get("company_id").toString());
		detail.setCompany_name(map.get("name").toString());
		MyApplication.getInstance().saveDriverDetail(detail);
	}
	
	/**
	 * Notification only: unlike pay and stop, this leaves the cached order status unchanged.
	 */
	private void notifyAlertAllot(Map<String,Object>map)
	{
		int allotId = Integer.parseInt(map.get("allot_id").toString());
		Intent intent = new Intent(MyApplication.getInstance(),OrderDetailActivity.class);
		intent.putExtra("allot_id",allotId);
		showNotification(
				MyApplication.getInstance(),
				intent,
				MyApplication.getInstance().getString(R.string.str_noti_alert_allot_title),
				MyApplication.getInstance().getString(R.string.str_noti_alert_allot_message),
				allotId);
	}
	
	private void openNotice(Map<String,Object>map)
	{
		Intent intent = new Intent(MyApplication.getInstance(),NewNoticeActivity.class);
		// content is required; a missing field throws and no screen opens.
		intent.putExtra("content",map.get("content").toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}
	
	private void updateStartedStatus(String type,Map<String,Object>map)
	{
		updateOrderStatus(type,String.valueOf(map.get("allot_id")));
	}

	/**
	 * Writes a status code for the matching order id into the cached list of the driver's orders
	 * under mineOrderKey. new_allot_auto gets 1, start_allot gets 2, and appraisal, stop_allot and
	 * pay_allot get 6. Every type except start_allot then broadcasts a refresh so that open
	 * screens reload.
	 */
	private void updateOrderStatus(String type,String orderId)
	{
		if(type.equals("new_allot_auto"))
		{
			Log.i("OrderStatus", type + "待执行");
			CacheDataUtil<OrderMine> orderCacheUtil = new CacheDataUtil<OrderMine>();
			orderCacheUtil.updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, orderId, 1);
		}
		else if(type.equals("start_allot"))
		{
			Log.i("OrderStatus", type + "执行中");
			CacheDataUtil<OrderMine> orderCacheUtil = new CacheDataUtil<OrderMine>();
			orderCacheUtil.updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, orderId, 2);
			// no refresh broadcast for a started order
			return;
		}
		else if(type.equals("appraisal"))
		{
			Log.i("OrderStatus", type + "---");
			CacheDataUtil<OrderMine> orderCacheUtil = new CacheDataUtil<OrderMine>();
			orderCacheUtil.updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, orderId, 6);
		}
		else if(type.equals("stop_allot"))
		{
			Log.i("OrderStatus", type + "结束订单");
			CacheDataUtil<OrderMine> orderCacheUtil = new CacheDataUtil<OrderMine>();
			orderCacheUtil.updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, orderId, 6);
		}
		else if(type.equals("pay_allot"))
		{
			Log.i("OrderStatus", type + "待评价");
			CacheDataUtil<OrderMine> orderCacheUtil = new CacheDataUtil<OrderMine>();
			orderCacheUtil.updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, orderId, 6);
		}
		// Also sent for a type that matches none of the branches above.
		Intent intent = new Intent("com.ralsaria.nan_an_driver.refresh_view_from_broadcast");
		MyApplication.getInstance().sendBroadcast(intent);
		
	}
	
	/**
	 * Builds and posts a tray notification that opens intent when tapped and clears itself
	 * afterwards.
	 */
	private void showNotification(Context context,Intent intent,String title,String message,int id)
	{		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using id as the request code keeps PendingIntents for different orders apart. With flags
		// 0, an existing one for the same id and an equal intent is returned unchanged.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, 0);
		
		Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setTicker(title);
			builder.setContentTitle(title);
			builder.setContentText(message);
			// DEFAULT_ALL uses the default sound, vibration and light.
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);
			builder.setContentIntent(pIntent);
			notificationManager.notify(id,builder.build());
	}
}
