/*
 * Application subclass that keeps a static reference to itself, sets up speech, crash reporting,
 * push and a location helper when the process starts, and provides shutdown routines, server URL
 * builders and a preference-backed store for login state, credentials and driver details. Other
 * classes reach it through getInstance(), which returns null until onCreate has run. stopServices
 * logs the driver out: it clears the login flag, finishes the tracked activities, stops location,
 * then stops the background services. exitApp stops the same services, then sends the user to the
 * home screen and ends the process.
 */
package com.ralsaria.nan_an_driver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.service.LocationHelper;
import com.ralsaria.nan_an_driver.service.MyService;
import com.ralsaria.nan_an_driver.util.AppUtils;
import com.ralsaria.nan_an_driver.util.Common;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Assigned only in onCreate, so it is null for any caller that runs before the application
	 * object is created.
	 */
	private static MyApplication instance;
	public static MyApplication getInstance(){
		return instance;
	}

	public static boolean isExiting = false;
	/**
	 * Static list of activities; finishAllActivities and exitApp finish every entry and then empty
	 * it.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public boolean initialized = false;
	public LocationHelper locationService;
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posts it.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.i("MyApplication", "run onConfigurationChanged...");
		super.onConfigurationChanged(config);
	}

	@Override
	public void onLowMemory() {
		Log.i("MyApplication", "run onLowMemory....");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Log.i("MyApplication", "run onTerminate...");
		super.onTerminate();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("MyApplication", "MyApplication created");
		// Set before the SDK set-up below, so getInstance() already returns this object during the
		// rest of onCreate.
		instance = this;
		// 请勿在“=”与appid之间添加任务空字符或者转义符
		SpeechUtility.createUtility(MyApplication.this, "appid=" + getString(R.string.app_id) + "," + "engine_mode=msc");
		// The crash reporter is tagged with the app's version name and package name before it is
		// initialised.
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		strategy.setAppVersion(AppUtils.getVersionName());
		strategy.setAppPackageName("com.ralsaria.nan_an_driver");
		CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID", false, strategy);

		JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     			// 初始化 JPush

		// Built with the application context, so the helper does not hold on to any single
		// activity.
		locationService = new LocationHelper(getApplicationContext());
	}



	/**
	 * 使用辅助服务注销主程序服务
	 * */
	public void stopServices(){
		// If clearing the login flag or finishing activities throws, the method returns early and
		// none of the services below are stopped; a failure in stopLocation is caught on its own
		// and does not cause that early return.
		try{
			setLoginState(false);
			finishAllActivities();
			try {
				DutyManager.getInstance().stopLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		// Each stop call has its own try block, so a failure in one does not skip the ones after
		// it.
		try {
			Intent service = new Intent(this, MyService.class);
			stopService(service);
		} catch (Exception e1) {

		}
		try {
			PushManager.getInstance().stopService(this);
		} catch (Exception e) {

		}
		try {
			JPushInterface.stopPush(getApplicationContext());
		} catch (Exception e1) {

		}		
	}
	/**
	 * 退出应用
	 * */
	public void exitApp(){
		// Unlike stopServices, this path leaves the stored login flag unchanged, so isLogin()
		// still reports true on the next launch.
		try {
			Intent gpsService = new Intent("com.huawei.bocar.action_GPS");
			stopService(gpsService);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			PushManager.getInstance().stopService(this);
		} catch (Exception e) {

		}
		try {
			JPushInterface.stopPush(getApplicationContext());
			Intent service = new Intent(this, MyService.class);
			stopService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DutyManager.getInstance().stopLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for(Activity a : activities){
				a.finish();
			}
			activities.clear();
		} catch (Exception e) {

		}
		try {
			// On SDK levels above 7 the home screen is brought to the front first, and
			// System.exit(0) then ends the process; lower levels go through ActivityManager
			// instead.
			if (android.os.Build.VERSION.SDK_INT > 7) {
				Intent startMain = new Intent("android.intent.action.MAIN");
				startMain.addCategory("android.intent.category.HOME");
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				System.exit(0);
			} else {// android2.1	
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
			}
		} catch (Exception e) {

		}
	}
	/**清理行为：结束应用程序之前的清理动作（当前为空） */
	public void onCleanup(){
		
	}
	/**终止应用的所有的activity*/
	public void finishAllActivities(){
		for(Activity a : activities){
			a.finish();
		}
		// Clearing after the loop means the static list does not keep references to activities
		// that have been finished.
		activities.clear();
	}
	


	public String getBaseUrl() {
		return "http://" + ApiConstants.host + ":80/" + getInstance().getString(R.string.str_context) + "/";
	}

	public String getUrl(String relativeUrl) {
		return getBaseUrl() + relativeUrl;
	}
	public String getHttpUrl(String url) {
		return "http://" + ApiConstants.host + ":80" + url;
	}

	/**
	 * 缓存登录验证令牌
	 * */
	public void saveToken(String token){
		PreferenceHelper.getInstance().putString("token", token);
		// Saving a token also marks the user as logged in; the flag stays true until stopServices
		// clears it.
		setLoginState(true);
	}
	public String getToken() {
		return PreferenceHelper.getInstance().getString("token");
	}
	/**获取用户是否登录 */
	public boolean isLogin(){
		// Returns false when the flag has never been written.
		return PreferenceHelper.getInstance().getBoolean("is_login", false);
	}
	/**设置用户是否登录<br>
	 * loggedIn：值为true设置是示登录状态；否之：值为false表示没有登录状态*/
	private void setLoginState(boolean loggedIn){
		PreferenceHelper.getInstance().putBoolean("is_login", loggedIn);
	}
	/**保存登录账号 */
	public void saveLoginName(String account){
		PreferenceHelper.getInstance().putString("login_name", account);
	}
	/**缓存密码*/
	public void savePassword(String pwd){
		PreferenceHelper.getInstance().putString("login_password", pwd);
	}
	/**获取登录账号 */
	public String getLoginName(){
		return PreferenceHelper.getInstance().getStringOrDefault("login_name", "");
	}
	/**获取登录密码 */
	public String getLoginPassword(){
		return PreferenceHelper.getInstance().getStringOrDefault("login_password", "");
	}
	/**保存司机信息*/
	public void saveDriverDetail(DriverDetail driverDetail){
		// Stored as a serialized string that getDriverDetail reads back and parses into a
		// DriverDetail.
		PreferenceHelper.getInstance().putString("driverDetail", Common.writeValueAsString(driverDetail));
	}
	/**获取司机信息*/
	public DriverDetail getDriverDetail(){
		String json=PreferenceHelper.getInstance().getString("driverDetail");
		// Returns null when no driver detail has been saved yet.
		if(json!=null) {
			JsonParser<DriverDetail> jsonparser = new JsonParser<>();
			return jsonparser.parseObject(json,DriverDetail.class);
		}else 
			return null;
	}

}
