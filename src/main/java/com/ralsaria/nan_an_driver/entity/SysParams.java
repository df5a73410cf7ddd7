/*
 * Holds server-supplied settings with built-in defaults, plus the clock offset between server and
 * device. The offset needs a fixed order of calls. The constructor records device time in seconds,
 * setNow_sec later stores the server's seconds, and only then should setSetTimeDis take the
 * difference. Calling it before setNow_sec subtracts from 0 and yields minus the device time.
 */
package com.ralsaria.nan_an_driver.entity;

import com.ralsaria.nan_an_driver.ApiConstants;

public class SysParams extends ParentBean {
	private static final long serialVersionUID = 8901772132456214747L;

	/**
	 * These defaults apply until a setter replaces them; only setLow_speed checks its input.
	 */
	private int night_fee_ratio = 20;
	private int low_speed = 12;
	private int low_speed_min = 5;
	private int wait_min = 5;
	private int order_cancel_time = 15;
	private int pay_min_account = 10;
	private String night_range = "23:00&05:00";
	// 司机app的url
	private String driver_apk_url = ApiConstants.apkUrl;
	// 乘客app的url
	private String passenger_apk_url;

	private int apply_expire_sec = 120;
	
	// 当前服务器时间
	private int now_sec;
	
	public SysParams() {
		// Seconds since the epoch, narrowed from milliseconds to int.
		localTime = (int)(System.currentTimeMillis() / 1000);
	}
	// 创建时的本地时间（秒）
	private int localTime;
	// 服务器与本地的时间差（秒）
	public int setTimeDis = 0;
	
	public int getSetTimeDis() {
		return setTimeDis;
	}
	/**
	 * 保存秒时间差
	 */
	public void setSetTimeDis() {
		// Example: an object created at device second 1000 and given now_sec 1030 gets 30, so
		// adding this value to a device time in seconds estimates the server time.
		this.setTimeDis = this.getNow_sec() - localTime;
	}

	// 最少提现金额
	private float min_withdraw;

	public int getNow_sec() {
		return now_sec;
	}

	public void setNow_sec(int now_sec) {
		this.now_sec = now_sec;
	}

	public int getApply_expire_sec() {
		return apply_expire_sec;
	}

	public void setApply_expire_sec(int apply_expire_sec) {
		this.apply_expire_sec = apply_expire_sec;
	}

	public String getPassenger_apk_url() {
		return passenger_apk_url;
	}

	public void setPassenger_apk_url(String passenger_apk_url) {
		this.passenger_apk_url = passenger_apk_url;
	}

	public String getDriver_apk_url() {
		return driver_apk_url;
	}

	public void setDriver_apk_url(String driver_apk_url) {
		this.driver_apk_url = driver_apk_url;
	}

	public int getNight_fee_ratio() {
		return night_fee_ratio;
	}

	public void setNight_fee_ratio(int night_fee_ratio) {
		this.night_fee_ratio = night_fee_ratio;
	}

	public int getLow_speed() {
		return low_speed;
	}

	/**
	 * A value outside the range is dropped silently and the previous one remains, 12 by default;
	 * setLow_speed(40) leaves 12.
	 */
	public void setLow_speed(int low_speed) {
		// 只接受5到30之间的低速值
		if (low_speed >= 5 && low_speed <= 30) {
			this.low_speed = low_speed;
		}
	}

	public int getLow_speed_min() {
		return low_speed_min;
	}

	public void setLow_speed_min(int low_speed_min) {
		this.low_speed_min = low_speed_min;
	}

	public int getWait_min() {
		return wait_min;
	}

	public void setWait_min(int wait_min) {
		this.wait_min = wait_min;
	}

	public String getNight_range() {
		return night_range;
	}

	public void setNight_range(String night_range) {
		this.night_range = night_range;
	}

	public int getOrder_cancel_time() {
		return order_cancel_time;
	}

	public void setOrder_cancel_time(int order_cancel_time) {
		this.order_cancel_time = order_cancel_time;
	}

	public int getPay_min_account() {
		return pay_min_account;
	}

	public void setPay_min_account(int pay_min_account) {
		this.pay_min_account = pay_min_account;
	}

	public float getMin_withdraw() {
		return min_withdraw;
	}

	public void setMin_withdraw(float min_withdraw) {
		this.min_withdraw = min_withdraw;
	}

	@Override
	public String toString() {
		// Lists only the fee, speed, wait, range, cancel, pay and withdraw settings; the URLs,
		// expiry and time fields are left out of the text.
		return "[ night_fee_ratio:" + night_fee_ratio + " low_speed:"
				+ low_speed + " low_speed_min:" + low_speed_min + " wait_min:"
				+ wait_min + " night_range:" + night_range
				+ " order_cancel_time:" + order_cancel_time
				+ " pay_min_account:" + pay_min_account + " min_withdraw:"
				+ min_withdraw + "  ]";
	}

}
