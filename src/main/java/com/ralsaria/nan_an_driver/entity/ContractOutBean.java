/*
 * Four float fields with plain accessors pair an out-of-contract time and distance with a money
 * amount for each. Nothing here derives an amount from its quantity, so each amount has to be set
 * alongside its quantity.
 */
package com.ralsaria.nan_an_driver.entity;

/**
 * 合同外用车的时间、里程及对应金额
 */

public class ContractOutBean extends ParentBean{
	
	private static final long serialVersionUID = -501485157582794372L;
	
	/**
	 * Primitive floats default to 0.0f, so an unfilled bean reports zero usage and zero money
	 * rather than null.
	 */
	private float contract_out_time;//合同外用车的时间
	private float contract_out_distance;//合同外用车的里程数.
	
	private float contract_out_time_money ;//合同外时间对应金额
	private float contract_out_distance_money ;//合同外里程对应金额
	
	public float getContract_out_time() {
		return contract_out_time;
	}
	public void setContract_out_time(float contract_out_time) {
		this.contract_out_time = contract_out_time;
	}
	public float getContract_out_distance() {
		return contract_out_distance;
	}
	public void setContract_out_distance(float contract_out_distance) {
		this.contract_out_distance = contract_out_distance;
	}
	public float getContract_out_time_money() {
		return contract_out_time_money;
	}
	public void setContract_out_time_money(float contract_out_time_money) {
		this.contract_out_time_money = contract_out_time_money;
	}
	public float getContract_out_distance_money() {
		return contract_out_distance_money;
	}
	public void setContract_out_distance_money(float contract_out_distance_money) {
		this.contract_out_distance_money = contract_out_distance_money;
	}

	
}
