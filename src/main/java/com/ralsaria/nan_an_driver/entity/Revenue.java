package com.ralsaria.nan_an_driver.entity;

/**
 * 收益
 */
public class Revenue extends ParentBean {

	private static final long serialVersionUID = -6442226147123511001L;

	/**
	 * 行程编号
	 * @return
	 */
	public String getApply_number() {
		return apply_number;
	}
	/**
	 * 行程编号
	 * @param apply_number
	 */
	public void setApply_number(String apply_number) {
		this.apply_number = apply_number;
	}
	/**
	 * 业务类别
	 * @return
	 */
	public String getType() {
		return type;
	}
	/**
	 * 业务类别
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 里程数
	 * @return
	 */
	public float getOdometer() {
		return odometer;
	}
	/**
	 * 里程数
	 * @param odometer
	 */
	public void setOdometer(float odometer) {
		this.odometer = odometer;
	}

	/**
	 * 金额
	 * @return
	 */
	public float getMoney() {
		return money;
	}
	/**
	 * 金额
	 * @param money
	 */
	public void setMoney(float money) {
		this.money = money;
	}

	/**
	 * 出发时间
	 * @return
	 */
	public String getGo_time() {
		return go_time;
	}
	/**
	 * 出发时间
	 * @param go_time
	 */
	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}
	
	/**
	 * 到达时间
	 * @return
	 */
	public String getArrival_time() {
		return arrival_time;
	}
	/**
	 * 到达时间
	 * @param arrival_time
	 */
	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	/**
	 * The times are kept as plain strings, not Date. Whatever text is set is stored without
	 * parsing or checking.
	 */
	private String apply_number;
	private String type;
	/**
	 * odometer and money are floats, so values such as 0.1 are not held exactly. Sums of many
	 * amounts can drift.
	 */
	private float odometer;
	private float money;
	private String go_time;
	private String arrival_time;
}
