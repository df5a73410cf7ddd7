/*
 * Carries one ride order as a flat set of private fields, each with a public getter and setter.
 * The fields fall into groups: core order data, passenger, bound driver and vehicle, airport
 * trips, chartered trips, rating, dispatch and extra fees. Nothing is computed or checked: every
 * setter stores its argument as given and every getter returns the stored value. Any consistency
 * between related fields therefore rests with the code that fills the object. Boxed Integer,
 * Double and Date fields read null until set, while the int and float fields read 0, so only the
 * boxed ones can tell unset from zero.
 */
package com.ralsaria.nan_an_driver.entity;

import java.util.Date;

/**
 * 叫车返回数据，及历史订单订单详细
 */
public class ApplyDetail extends ParentBean{

	/**
	 * If instances are serialized, changing this number makes previously written copies fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4062533352937362076L;
	
	/**
	 * Order number kept as text, separate from the numeric apply_id below; the two are set
	 * independently and nothing here keeps them in step.
	 */
	private String apply_number;
	private Integer apply_id;
	/**
	 * Boxed, so an absent type reads null; unboxing it into an int while unset throws
	 * NullPointerException.
	 */
	private Integer type;
	/**
	 * The four Date fields keep the object passed to their setter, not a copy, and the getters
	 * hand that same object back, so mutating a returned Date changes this order too.
	 */
	private Date apply_time;//申请时间
	private Date start_time;//出发时间
	private Date end_time;
	private Date allot_time;//接单时间
	private String from_place;
	private String to_place;
	
	/**
	 * Pickup and drop-off coordinates as boxed Doubles; each reads null until set, so check before
	 * any arithmetic or distance calculation.
	 */
	private Double from_lon;
	private Double from_lat;
	private Double to_lon;
	private Double to_lat;

	/**
	 * Boxed passenger count; null means no count was supplied, which is distinct from 0.
	 */
	private Integer p_count;//乘车人数
	private String p_name;// 乘车人姓名
	private String p_phone;//乘车人电话
	private String p_company;//乘车人单位
	private String p_photo_url;// 乘车人头像
	
	
	private Integer pid;//乘车人或单位ID
	/**
	 * A bare Integer code with no constants or range check in this class.
	 */
	private Integer status;//订单状态
	
	//绑定司机信息
	private String car_license_plate;
	/**
	 * Driver and plate are plain strings copied into the order, not a reference to a DriverDetail
	 * object.
	 */
	private String driver_real_name;
	private String driver_phone;
	
	/* 机场部分 */
	private String use_way;			//乘车方式
	private String use_type;			//乘车类型
	/**
	 * Primitive int, so an unset value reads 0, the same as an explicit 0.
	 */
	private int reservation; 			//是否预约
	private String tag;					//标签
	/**
	 * Distance, stop time and fee are strings; Float.parseFloat on them throws
	 * NumberFormatException for non-numeric text and NullPointerException for null.
	 */
	private String f_odometer;			//非机场里程数
	private String f_hour;				//非机场停靠时间
	private String f_money;				//非机场费用
	private String from_address;		//机场接机地址
	/**
	 * Kept as a String rather than a boolean, so compare its contents as text.
	 */
	private String is_go_back;				//机场取送是否往返
	private String to_address;			//机场送机地址
	private String flight_number;		//航班号
	private String subsist;				//备注
	private String photo_url;			//车主照片地址
	private String model_id;			//车型名称id
	private String through_id;			//车辆归属id
	private String f_subsist; 			//机场取送驾驶员补助
	/* 机场部分 结束*/
	
	/* 包车部分 */
	private String car_model_name = "";
	private String car_through_name;
	/**
	 * Stored as strings here, unlike the float initiate_price and initiate_km held by CarModel.
	 */
	private String initiate_price;
	private String initiate_km;
	private String model_type;		//车型Type
	
	/* 司机评价*/
	private String comment;
	private String driver_level;
	private String service_level;
	
	/*派单管理*/
	private int allot_id;
	private String reject_reason;
	
	/*其他费用*/
	private String other_fee_desc;
	/**
	 * These dispatch times are strings, unlike the Date allot_time above; no parsing or format
	 * check happens in this class.
	 */
	private String allot_end_time;
	private String allot_start_time;
	private int initiate_hour;
	private String voucher_name;
	private String voucher_no;
	/**
	 * Stored as a float, so a decimal amount such as 0.1 is held approximately; round before
	 * display or when comparing totals.
	 */
	private float voucher_money;
	
	public int getInitiate_hour() {
		return initiate_hour;
	}

	public void setInitiate_hour(int initiate_hour) {
		this.initiate_hour = initiate_hour;
	}

	public String getVoucher_name() {
		return voucher_name;
	}

	public void setVoucher_name(String voucher_name) {
		this.voucher_name = voucher_name;
	}

	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	/**
	 * Returns 0.0f when no amount was set, which cannot be told apart from a zero-value voucher.
	 */
	public float getVoucher_money() {
		return voucher_money;
	}

	public void setVoucher_money(float voucher_money) {
		this.voucher_money = voucher_money;
	}

	public String getApply_number() {
		return apply_number;
	}

	public void setApply_number(String apply_number) {
		this.apply_number = apply_number;
	}

	public Integer getApply_id() {
		return apply_id;
	}

	public void setApply_id(Integer apply_id) {
		this.apply_id = apply_id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getApply_time() {
		return apply_time;
	}

	public void setApply_time(Date apply_time) {
		this.apply_time = apply_time;
	}

	public Date getStart_time() {
		return start_time;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public Date getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}

	public Date getAllot_time() {
		return allot_time;
	}

	public void setAllot_time(Date allot_time) {
		this.allot_time = allot_time;
	}

	public String getFrom_place() {
		return from_place;
	}

	public void setFrom_place(String from_place) {
		this.from_place = from_place;
	}

	public String getTo_place() {
		return to_place;
	}

	public void setTo_place(String to_place) {
		this.to_place = to_place;
	}
	
	

	/**
	 * Auto-unboxing this into a double, for example double lon = getFrom_lon(), throws
	 * NullPointerException while the field is null.
	 */
	public Double getFrom_lon() {
		return from_lon;
	}

	public void setFrom_lon(Double from_lon) {
		this.from_lon = from_lon;
	}

	public Double getFrom_lat() {
		return from_lat;
	}

	public void setFrom_lat(Double from_lat) {
		this.from_lat = from_lat;
	}

	public Double getTo_lon() {
		return to_lon;
	}

	public void setTo_lon(Double to_lon) {
		this.to_lon = to_lon;
	}

	public Double getTo_lat() {
		return to_lat;
	}

	public void setTo_lat(Double to_lat) {
		this.to_lat = to_lat;
	}

	public Integer getP_count() {
		return p_count;
	}

	public void setP_count(Integer p_count) {
		this.p_count = p_count;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_phone() {
		return p_phone;
	}

	public void setP_phone(String p_phone) {
		this.p_phone = p_phone;
	}

	public String getP_photo_url() {
		return p_photo_url;
	}

	public void setP_photo_url(String p_photo_url) {
		this.p_photo_url = p_photo_url;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	/**
	 * Returns null until setStatus is called; compare with equals, since == on Integer objects
	 * compares references outside the cached range -128 to 127.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCar_license_plate() {
		return car_license_plate;
	}

	public void setCar_license_plate(String car_license_plate) {
		this.car_license_plate = car_license_plate;
	}

	public String getDriver_real_name() {
		return driver_real_name;
	}

	public void setDriver_real_name(String driver_real_name) {
		this.driver_real_name = driver_real_name;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public String getUse_way() {
		return use_way;
	}

	public void setUse_way(String use_way) {
		this.use_way = use_way;
	}

	public String getUse_type() {
		return use_type;
	}

	public void setUse_type(String use_type) {
		this.use_type = use_type;
	}

	public int getReservation() {
		return reservation;
	}

	public void setReservation(int reservation) {
		this.reservation = reservation;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getF_odometer() {
		return f_odometer;
	}

	public void setF_odometer(String f_odometer) {
		this.f_odometer = f_odometer;
	}

	public String getF_hour() {
		return f_hour;
	}

	public void setF_hour(String f_hour) {
		this.f_hour = f_hour;
	}

	public String getF_money() {
		return f_money;
	}

	public void setF_money(String f_money) {
		this.f_money = f_money;
	}

	public String getFrom_address() {
		return from_address;
	}

	public void setFrom_address(String from_address) {
		this.from_address = from_address;
	}

	public String getIs_go_back() {
		return is_go_back;
	}

	public void setIs_go_back(String is_go_back) {
		this.is_go_back = is_go_back;
	}

	public String getTo_address() {
		return to_address;
	}

	public void setTo_address(String to_address) {
		this.to_address = to_address;
	}

	public String getFlight_number() {
		return flight_number;
	}

	public void setFlight_number(String flight_number) {
		this.flight_number = flight_number;
	}

	public String getSubsist() {
		return subsist;
	}

	public void setSubsist(String subsist) {
		this.subsist = subsist;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getThrough_id() {
		return through_id;
	}

	public void setThrough_id(String through_id) {
		this.through_id = through_id;
	}

	public String getF_subsist() {
		return f_subsist;
	}

	public void setF_subsist(String f_subsist) {
		this.f_subsist = f_subsist;
	}

	public String getP_company() {
		return p_company;
	}

	public void setP_company(String p_company) {
		this.p_company = p_company;
	}

	/**
	 * Returns "" by default, so an emptiness check rather than a null check detects a missing name
	 * unless null was set explicitly.
	 */
	public String getCar_model_name() {
		return car_model_name;
	}

	public void setCar_model_name(String car_model_name) {
		this.car_model_name = car_model_name;
	}

	public String getCar_through_name() {
		return car_through_name;
	}

	public void setCar_through_name(String car_through_name) {
		this.car_through_name = car_through_name;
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

	public String getModel_type() {
		return model_type;
	}

	public void setModel_type(String model_type) {
		this.model_type = model_type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDriver_level() {
		return driver_level;
	}

	public void setDriver_level(String driver_level) {
		this.driver_level = driver_level;
	}

	public String getService_level() {
		return service_level;
	}

	public void setService_level(String service_level) {
		this.service_level = service_level;
	}

	public int getAllot_id() {
		return allot_id;
	}

	public void setAllot_id(int allot_id) {
		this.allot_id = allot_id;
	}

	public String getReject_reason() {
		return reject_reason;
	}

	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}

	public String getOther_fee_desc() {
		return other_fee_desc;
	}

	public void setOther_fee_desc(String other_fee_desc) {
		this.other_fee_desc = other_fee_desc;
	}

	public String getAllot_end_time() {
		return allot_end_time;
	}

	public void setAllot_end_time(String allot_end_time) {
		this.allot_end_time = allot_end_time;
	}

	public String getAllot_start_time() {
		return allot_start_time;
	}

	/**
	 * Stores the text as given; nothing relates it to allot_end_time.
	 */
	public void setAllot_start_time(String allot_start_time) {
		this.allot_start_time = allot_start_time;
	}
	
}
