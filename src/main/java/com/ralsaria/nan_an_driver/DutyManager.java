/*
 * Gives the rest of the app one place to start, stop and listen to location, delegating each call
 * to the AMapLocationWrapper singleton. It also holds the driver's on-duty flag and the last
 * geocoded address. The handler's stall checks read the duty flag and running-order status from
 * here. They use these to decide whether to keep watching and whether to pull the app forward.
 */
package com.ralsaria.nan_an_driver;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import java.util.List;

public class DutyManager{

	public static DutyManager instance;
	/**
	 * Static, so it is shared without an instance; set by callers and read by the stall timers.
	 */
	private static boolean onDuty;
	/**
	 * Written by AMapLocationWrapper on each fix that passes its coordinate check.
	 */
	Addr lastAddr;
	private DutyManager(){
	}

	public interface LocationCallback{
		void onLocation(AMapLocation location);
	}

	public static DutyManager getInstance(){
		if(instance==null){
			instance = new DutyManager();
		}
		return instance;
	}

	/**
	 * 慢频率定位
	 */
	public void startSlowLocation() {
		AMapLocationWrapper.getInstance().startSlowLocation();
	}

	/**
	 * 快频率定位
	 */
	public void startFastLocation() {
		AMapLocationWrapper.getInstance().startFastLocation();
	}

	public Addr getLastAddr() {
		return lastAddr;
	}

	public void setLastAddr(Addr lastAddr) {
		this.lastAddr = lastAddr;
	}

	public void startLocation(){
		AMapLocationWrapper.getInstance().startLocation();
	}

	public void stopLocation(){
		AMapLocationWrapper.getInstance().stopLocation();
	}

	public void addListener(LocationCallback listener){
		AMapLocationWrapper.getInstance().addListener(listener);
	}

	public void removeListener(LocationCallback listener){
		try {
			AMapLocationWrapper.getInstance().removeListener(listener);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public AMapLocation getLastLocation(){
		return AMapLocationWrapper.getInstance().getLastLocation();
	}

	public static boolean hasRunningOrders(){
		// Reads the running-order cache for the current login on every call, so the result follows
		// whatever was last cached, not a live query.
		return loadRunningOrders().size()>0;
	}
	private static List<RunningAllotVO> loadRunningOrders(){
		CacheDataUtil<RunningAllotVO> dataUtil=new CacheDataUtil<>();
		List<RunningAllotVO> runningAllotList=dataUtil.getList(ApiConstants.runningAllotKey(), RunningAllotVO[].class);
		return runningAllotList;
	}
	public static boolean getOnDuty(){
		return onDuty;
	}

	public static void setOnDuty(boolean onDuty){
		DutyManager.onDuty = onDuty;
	}
}
