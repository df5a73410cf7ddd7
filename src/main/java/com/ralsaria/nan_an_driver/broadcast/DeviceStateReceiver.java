/*
 * Starts the background service MyService when a connectivity broadcast says the network is
 * connected and the user is logged in. onReceive reads the NetworkInfo carried in the broadcast
 * and compares its type with the currently active network from getActiveNetworkInfo, so that a
 * connect event for a non-default network is skipped. A disconnected state leads to no action.
 * Failures from startService are caught and printed, so the receiver returns normally.
 */
package com.ralsaria.nan_an_driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.service.MyService;

public class DeviceStateReceiver extends BroadcastReceiver {
	public DeviceStateReceiver() {		
    } 

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        	//这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
            Bundle extras = intent.getExtras();
            if (extras != null) {
            	NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            	info.getTypeName();
                NetworkInfo.State state = info.getState();
                
                // Queried on each broadcast; ConnectivityManager gives null here when there is no
                // default network, and then the connect event is not filtered.
                NetworkInfo activeNetInfo = getActiveNetworkInfo(context);
                // 已连接的网络不是当前活动网络时忽略
                if (state == NetworkInfo.State.CONNECTED && activeNetInfo != null
                		&& activeNetInfo.getType() != info.getType()) {
                    return;
                }
                if (state == NetworkInfo.State.CONNECTED) {
                	Logger.error("DeviceStateReceiver", "network connected");
                	// The service is started only for a logged-in user, so a connect before login
                	// does nothing.
                	if(MyApplication.getInstance().isLogin()){
                		Logger.error("DeviceStateReceiver", "app is logined start services");
                		//开启后台服务
                		try {
                			// The service is started by its class; the catch keeps a failed start
                			// from breaking the receiver.
                			Intent i = new Intent(context, MyService.class);
							context.startService(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                }
            }
        } 
    }
    
    //获取当前活动网络信息
    private NetworkInfo getActiveNetworkInfo(Context context) 
    {
    	// The system service is fetched on every call rather than cached.
    	ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	return connectivity.getActiveNetworkInfo();
    }
}
