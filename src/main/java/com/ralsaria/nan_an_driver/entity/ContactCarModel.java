/*
 * Holds one vehicle model's configuration, fleet link, capacity and pricing, with every instance
 * field a String and a plain getter and setter for each. Nothing is parsed here, so prices,
 * percentages and commissions keep whatever text they were given, including null or empty. Callers
 * must convert them before any arithmetic. The class implements Serializable directly with
 * serialVersionUID 1L, and a static accessor exposes that constant.
 */
package com.ralsaria.nan_an_driver.entity;

import java.io.Serializable;

public class ContactCarModel implements Serializable {
	/**
	 * Changing this value makes previously serialized ContactCarModel instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identifiers are strings as well, so compare them with equals, not ==.
	 */
	private String id;

	private String type_id;

	private String company_id;// 归属车队ID

	private String name;// 车型名称

	private String remark;// 描述

	/**
	 * Seat count is text here, while CarModel holds seat as an int, so Integer.parseInt is needed
	 * before counting; it throws NumberFormatException on non-numeric text.
	 */
	private String seat;// 座位数

	private String limit_load;// 承载量

	private String fuel_tank;// 油箱

	private String oil_wear;// 损耗

	private String night_fee;// 夜间附加费

	private String wait_fee;// 等待费

	private String low_fee;// 低速费

	/**
	 * The initiate_ values and the hour and km prices are stored as text, with no unit or range
	 * check.
	 */
	private String initiate_price;

	private String initiate_km;

	private String initiate_hour;

	private String hour_price;

	private String km_price;
	
	private String km_limit;

	/**
	 * The three commission strings are set independently and are not compared with each other in
	 * this class.
	 */
	private String commission;

	private String min_commission;

	private String max_commission;

	private String status;// 状态

	private String market_id;

	private String model_type;// 车型类型

	/**
	 * Both percentages are raw text, so this class does not fix whether a value such as 10 means
	 * ten percent or a factor.
	 */
	private String usually_float_percent;// 工作日浮动百分比

	private String holiday_float_percent;// 节假日浮动百分比

	private String cap_price;// 里程封顶价格

	/**
	 * Mileage and unit price share this one string; the class does not split or validate it.
	 */
	private String custom_km_price;// 里程（单位：km） 和 单价（单位：元）

	private String longdistance_km_price;

	/**
	 * Per-minute prices kept separate from the low_fee and wait_fee strings above; each is set on
	 * its own.
	 */
	private String low_speed_min_price;// 低速/分单价元

	private String wait_for_min_price;// 等待/分单价元

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getLimit_load() {
		return limit_load;
	}

	public void setLimit_load(String limit_load) {
		this.limit_load = limit_load;
	}

	public String getFuel_tank() {
		return fuel_tank;
	}

	public void setFuel_tank(String fuel_tank) {
		this.fuel_tank = fuel_tank;
	}

	public String getOil_wear() {
		return oil_wear;
	}

	public void setOil_wear(String oil_wear) {
		this.oil_wear = oil_wear;
	}

	public String getNight_fee() {
		return night_fee;
	}

	public void setNight_fee(String night_fee) {
		this.night_fee = night_fee;
	}

	public String getWait_fee() {
		return wait_fee;
	}

	public void setWait_fee(String wait_fee) {
		this.wait_fee = wait_fee;
	}

	public String getLow_fee() {
		return low_fee;
	}

	public void setLow_fee(String low_fee) {
		this.low_fee = low_fee;
	}

	public String getInitiate_price() {
		return initiate_price;
	}

	public void setInitiate_price(String initiate_price) {
		this.initiate_price = initiate_price;
	}

	public String getInitiate_km() {
		return initiate_km;
	}

	public void setInitiate_km(String initiate_km) {
		this.initiate_km = initiate_km;
	}

	public String getInitiate_hour() {
		return initiate_hour;
	}

	public void setInitiate_hour(String initiate_hour) {
		this.initiate_hour = initiate_hour;
	}

	public String getHour_price() {
		return hour_price;
	}

	public void setHour_price(String hour_price) {
		this.hour_price = hour_price;
	}

	public String getKm_price() {
		return km_price;
	}

	public void setKm_price(String km_price) {
		this.km_price = km_price;
	}

	public String getKm_limit() {
		return km_limit;
	}

	public void setKm_limit(String km_limit) {
		this.km_limit = km_limit;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getMin_commission() {
		return min_commission;
	}

	public void setMin_commission(String min_commission) {
		this.min_commission = min_commission;
	}

	public String getMax_commission() {
		return max_commission;
	}

	public void setMax_commission(String max_commission) {
		this.max_commission = max_commission;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getModel_type() {
		return model_type;
	}

	public void setModel_type(String model_type) {
		this.model_type = model_type;
	}

	public String getUsually_float_percent() {
		return usually_float_percent;
	}

	public void setUsually_float_percent(String usually_float_percent) {
		this.usually_float_percent = usually_float_percent;
	}

	public String getHoliday_float_percent() {
		return holiday_float_percent;
	}

	public void setHoliday_float_percent(String holiday_float_percent) {
		this.holiday_float_percent = holiday_float_percent;
	}

	public String getCap_price() {
		return cap_price;
	}

	public void setCap_price(String cap_price) {
		this.cap_price = cap_price;
	}

	public String getCustom_km_price() {
		return custom_km_price;
	}

	public void setCustom_km_price(String custom_km_price) {
		this.custom_km_price = custom_km_price;
	}

	public String getLongdistance_km_price() {
		return longdistance_km_price;
	}

	public void setLongdistance_km_price(String longdistance_km_price) {
		this.longdistance_km_price = longdistance_km_price;
	}

	public String getLow_speed_min_price() {
		return low_speed_min_price;
	}

	public void setLow_speed_min_price(String low_speed_min_price) {
		this.low_speed_min_price = low_speed_min_price;
	}

	public String getWait_for_min_price() {
		return wait_for_min_price;
	}

	public void setWait_for_min_price(String wait_for_min_price) {
		this.wait_for_min_price = wait_for_min_price;
	}

	/**
	 * Static, so it reports the class constant 1L without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
