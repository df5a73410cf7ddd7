/*
 * Stores one vehicle model's pricing and capacity in float and int fields with accessors, plus
 * public constants for cancellation fees, free waiting and long-distance mileage. The constants
 * mix units: fees in yuan, the two time thresholds in seconds, waiting in minutes and distance in
 * kilometres. No method here combines any of these values; the class only stores them.
 */
package com.ralsaria.nan_an_driver.entity;

public class CarModel extends ParentBean{
	
	private static final long serialVersionUID = -8265571023840388719L;
	
	/**
	 * 取消订单扣费规则
	 */
	//单位为元
	public static final int BASE_CANCEL_FEE = 6;//下单后开始计费的起步阶段
	public static final int STEP_CANCEL_FEE = 1;//每阶梯加1元
	/**
	 * Counting up from the 6-yuan base in 1-yuan steps, the 30-yuan cap is reached after 24 steps.
	 */
	public static final int MAX_CANCEL_FEE = 30;//下单后最大取消费不能超过30元
	
	//单位为秒
	public static final int BEFORE_APPOINTED_TIME = 900;//下单后15分钟内，计起步费用
	/**
	 * 900 s is 15 minutes and 600 s is 10 minutes; compare these against elapsed seconds, not
	 * milliseconds.
	 */
	public static final int AFTER_APPOINTED_TIME = 600;//下单后10分钟后计算阶梯费用
	
	/**
	 * 等待时间规则
	 */
	public static final int WAIT_FOR_MINUTE = 10;//免费等待时间
	/**
	 * 长途费用里程规则
	 */
	public static final float LONG_DISTANCE_KM = 10;//长途计费起算里程（公里）
	/**
	 * The instance fields are primitive float or int, so each reads 0 until set and a zero price
	 * cannot be told from a missing one.
	 */
	private String name;//车型名称
	private float initiate_price;//起步价
	private float hour_price;//小时价钱
	private float km_price;//单价
	private int seat;//座位数
	private float limit_load;//承载量
	private float fuel_tank;//油箱
	private float oil_wear;//损耗
	private float initiate_km;
	private float night_fee;
	private float low_fee;
	private float wait_fee;
	/**
	 * Kept apart from km_price; LONG_DISTANCE_KM above is the int literal 10 widened to 10.0f
	 * kilometres.
	 */
	private float longdistance_km_price;
	private float commission;
	public float getCommission() {
		return commission;
	}
	public void setCommission(float commission) {
		this.commission = commission;
	}
	public void setLow_fee(float low_fee) {
		this.low_fee = low_fee;
	}
	public float getlowFee(){
		return low_fee;
	}
	
	public void setWait_fee(float wait_fee) {
		this.wait_fee = wait_fee;
	}
	
	public float getWaitFee(){
		return wait_fee;
	}
	public float getLongdistance_km_price() {
		return longdistance_km_price;
	}
	public void setLongdistance_km_price(float longdistance_km_price) {
		this.longdistance_km_price = longdistance_km_price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getNight_fee() {
		return night_fee;
	}
	public float getInitiate_price() {
		return initiate_price;
	}
	public void setInitiate_price(float initiate_price) {
		this.initiate_price = initiate_price;
	}
	public float getHour_price() {
		return hour_price;
	}
	public void setHour_price(float hour_price) {
		this.hour_price = hour_price;
	}


	public float getKm_price() {
		return km_price;
	}

	public void setKm_price(float km_price) {
		this.km_price = km_price;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public float getLimit_load() {
		return limit_load;
	}

	public void setLimit_load(float limit_load) {
		this.limit_load = limit_load;
	}

	public float getFuel_tank() {
		return fuel_tank;
	}

	public void setFuel_tank(float fuel_tank) {
		this.fuel_tank = fuel_tank;
	}

	public float getOil_wear() {
		return oil_wear;
	}

	public void setOil_wear(float oil_wear) {
		this.oil_wear = oil_wear;
	}

	public float getInitiate_km() {
		return initiate_km;
	}

	public void setInitiate_km(float initiate_km) {
		this.initiate_km = initiate_km;
	}
}
