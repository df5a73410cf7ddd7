/*
 * Keeps one status notification that reflects cached orders. refreshNotification counts the
 * current login's cached home orders by status. It then shows either a running-service notice with
 * the first running allotment's details or an idle notice with the count of unstarted orders. Each
 * notice reuses one fixed notification id, so it replaces the previous one, and tapping it opens
 * MainFragmentActivity.
 */
package com.ralsaria.nan_an_driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralsaria.nan_an_driver.activity.MainFragmentActivity;
import com.ralsaria.nan_an_driver.entity.OrderMain;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationHelper {

	private static NotificationHelper instance;
	public static NotificationHelper getInstance() {
		if(instance==null){
			instance = new NotificationHelper();
			// The first getInstance call posts a notification straight away from the cache.
			instance.refreshNotification();
		}
		return instance;
	}

	public void release(){
	}

    public void refreshNotification(){
		CacheDataUtil<OrderMain> dataUtil=new CacheDataUtil<>();
		List<OrderMain> orderMainList=dataUtil.getList(ApiConstants.homeOrderKey(),OrderMain[].class);
        int runningOrderCount = 0;
        int unstartOrderCount = 0;
        for(OrderMain orderMain : orderMainList){
            OrderStatus orderStatus = OrderStatus.getOrderStatusByValue(orderMain.getStatus());
            // NEW and ALLOT count as unstarted, RUNNING as running, and any other status is
            // ignored: RUNNING plus NEW gives the running notice, while NEW, ALLOT and a finished
            // order give the idle notice with 2.
            if(orderStatus==OrderStatus.NEW||orderStatus==OrderStatus.ALLOT){
                unstartOrderCount++;
            }else if(orderStatus==OrderStatus.RUNNING){
                runningOrderCount++;
            }
        }
        if(runningOrderCount > 0){
            showRunningNotification();
        }else{
            showIdleNotification(unstartOrderCount);
        }
    }

    private void showRunningNotification(){
        String serviceTitle = MyApplication.getInstance().getString(R.string.str_service_status_running);
        RunningAllotVO runningAllot = RunningAllotWrapper.getInstance().getFirstAllot();
        String noOrderTip=MyApplication.getInstance().getString(R.string.str_noti_status_service_order_no);
        // Without a first allotment the no-order text is used; otherwise the template is filled
        // with the start time as MM-dd HH:mm, the odometer divided by 1000 to one decimal (12345
        // gives 12.3) and displayLowSecond.
        String orderTip= runningAllot ==null?noOrderTip: MyApplication.getInstance().getString(R.string.str_noti_status_service_order,
                new SimpleDateFormat("MM-dd HH:mm").format(new Date(runningAllot.getStartTime())),
                String.format("%.1f", runningAllot.getOdometer()/1000f),
                runningAllot.displayLowSecond());
        showNotification(serviceTitle,orderTip);
    }

    private void showIdleNotification(int unstartOrderCount){
        String title = MyApplication.getInstance().getString(R.string.str_service_status_idle);
        // Both resources receive the count; zero selects the no-order text.
        String orderTip=unstartOrderCount==0?
                MyApplication.getInstance().getString(R.string.str_noti_status_unstart_order_no,unstartOrderCount):
                MyApplication.getInstance().getString(R.string.str_noti_status_unstart_order,unstartOrderCount);
        showNotification(title,orderTip);
    }

    private void showNotification(String title,String text){
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(MyApplication.getInstance(),MainFragmentActivity.class);
        // Request code and notification id are the same fixed number, so each call updates the one
        // pending intent and replaces the shown notification instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 99999999, intent, 0);
        Notification.Builder notificationBuilder = new Notification.Builder(MyApplication.getInstance());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setTicker(title);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // DEFAULT_ALL applies the default sound, vibration and lights on every refresh;
        // auto-cancel removes the notification when tapped.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(99999999, notificationBuilder.build());
    }
}
