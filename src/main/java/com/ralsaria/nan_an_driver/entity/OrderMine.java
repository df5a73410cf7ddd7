/*
 * Carries the same fifteen order fields and plain accessors as OrderMain, with no validation or
 * derived values. It is a separate class rather than a subclass, so neither type can stand in for
 * the other. Moving an order between them means copying each field through its getter and setter,
 * and a missed field silently keeps its default.
 */
package com.ralsaria.nan_an_driver.entity;

import java.util.Date;

public class OrderMine extends ParentBean {
	/**
	 * Keep this value stable for as long as previously serialized instances must still load
	 * through Java serialization.
	 */
	private static final long serialVersionUID = 5091799406707641884L;

	public int getInitiate_hour() {
		return initiate_hour;
	}
	public void setInitiate_hour(int initiate_hour) {
		this.initiate_hour = initiate_hour;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Null means no id was set; unboxing it to int without a check throws.
	 */
	public Integer getAllot_id() {
		return allot_id;
	}
	public void setAllot_id(Integer allot_id) {
		this.allot_id = allot_id;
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
	 * Date accessors share the caller's object rather than a copy, so mutating a returned Date
	 * changes this instance.
	 */
	public Date getApply_time() {
		return apply_time;
	}
	/**
	 * 申请时间
	 * @param apply_time
	 */
	public void setApply_time(Date apply_time) {
		this.apply_time = apply_time;
	}
	/**
	 * 分配时间
	 * @return
	 */
	public Date getAllot_time() {
		return allot_time;
	}
	public void setAllot_time(Date allot_time) {
		this.allot_time = allot_time;
	}
	/**
	 * 订单开始时间
	 *
	 * @return
	 */
	public Date getStart_time() {
		return start_time;
	}
	/**
	 * 订单开始时间
	 *
	 * @param start_time
	 */
	
	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	/**
	 * 订单结束时间
	 * @return
	 */
	public Date getEnd_time() {
		return end_time;
	}
	/**
	 * 订单结束时间
	 *
	 * @param end_time
	 */
	
	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}
	/**
	 * 发车时间
	 * @return
	 */
	public Date getGo_time() {
		return go_time;
	}
	/**
	 * 发车时间
	 *
	 * @param go_time
	 */
	
	public void setGo_time(Date go_time) {
		this.go_time = go_time;
	}
	/**
	 * 到达时间
	 * @return
	 */
	public Date getArrival_time() {
		return arrival_time;
	}
	/**
	 * 到达时间
	 *
	 * @param arrival_time
	 */
	
	public void setArrival_time(Date arrival_time) {
		this.arrival_time = arrival_time;
	}
	/**
	 * 乘客姓名
	 * 
	 * @return
	 */
	public String getP_name() {
		return p_name;
	}
	
	/**
	 * 乘客姓名
	 * @param p_name
	 */
	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
	
	/**
	 * 订单状态
	 * @return
	 */
	public Integer getStatus() {
		return status;
	}
	/**
	 * 订单状态
	 * @param status
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	/**
	 * 乘客公司
	 * 
	 * @return
	 */
	public String getP_company() {
		return p_company;
	}
	
	/**
	 * 乘客公司
	 * @param p_company
	 */
	public void setP_company(String p_company) {
		this.p_company = p_company;
	}
	
	/**
	 * 约车方式
	 * @return
	 */
	public int getUse_type() {
		return use_type;
	}
	
	/**
	 * 约车方式
	 * @param use_type
	 */
	public void setUse_type(int use_type) {
		this.use_type = use_type;
	}
	
	/**
	 * Int fields default to 0 and the rest to null, so an unfilled instance shows 0 for hour, type
	 * and use type, and null everywhere else.
	 */
	private int initiate_hour; 
	private int type; // 约车类型
	private Integer allot_id;// 行程ID
	private String from_place;// 出发地
	private String to_place; // 目的地
	private Date apply_time; // 申请时间
	private Date allot_time; // 匹配时间
	private Date start_time;// 开始时间
	private Date end_time; // 结束时间
	private Date go_time;// 發車時刻
	private Date arrival_time;// 到着日時
	private String p_name;// 乗客名前
	private String p_company;// 乗客会社
	private Integer status; // 订单状态
	private int use_type; // 用车方式
}
