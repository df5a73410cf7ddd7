package com.ralsaria.nan_an_driver.entity;

/**
 * 提现记录
 */
public class WithdrawItem extends ParentBean {

	private static final long serialVersionUID = 1L;

	private String money;
	/** 0 处理中, 1 已打款, 2 已拒绝 */
	private int status;
	private String order_time;
	private String pay_time;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getWithdrawStatusString() {
		return status == 1 ? "已打款" : status == 2 ? "已拒绝" : "处理中";
	}
}
