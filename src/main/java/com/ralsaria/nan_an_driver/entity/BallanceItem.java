package com.ralsaria.nan_an_driver.entity;

import java.util.Date;

/**
 * 收支明细
 */
public class BallanceItem extends ParentBean {

	private static final long serialVersionUID = 1L;

	private float amount;
	private String incomeType;
	private Date add_time;

	/** 金额，支出为负 */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	/** 收支类别 */
	public String getIncomeType() {
		return incomeType;
	}

	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}

	public Date getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Date add_time) {
		this.add_time = add_time;
	}
}
