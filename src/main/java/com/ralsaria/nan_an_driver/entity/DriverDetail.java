/*
 * Holds a fleet driver's profile with one getter and one setter for each instance field. It covers
 * contact and identity data, rating and work status, fleet link, a profile photo, and six document
 * strings, each paired with a _check string. Accessors only store and return values, so keeping an
 * image and its _check entry in step is left to the code that fills the object. sex and
 * work_status are boxed and read null until set, while star_level is a primitive float that reads
 * 0.
 */
package com.ralsaria.nan_an_driver.entity;

/**
 * 车队司机实体类
 */
public class DriverDetail extends ParentBean{
	
	private static final long serialVersionUID = -2155692053322478566L;
	
	//司机号码，登录信息
	private String check;
	/**
	 * Two phone strings kept separately; neither is checked for format or presence here.
	 */
	private String phone_a;
	private String phone_b;
	private String real_name;
	private Integer sex;
	/**
	 * Primitive float, so a driver with no rating reads 0.0 rather than null; fractional values
	 * such as 4.5 are held as given.
	 */
	private float star_level;
	/**
	 * Boxed code with no values defined in this class; unboxing it while null throws
	 * NullPointerException.
	 */
	private Integer work_status;//工作状态
	private String company_name;
	/**
	 * Fleet id is a String, the same type as company_id in ContactCarModel, so compare the two
	 * with equals.
	 */
	private String company_id;
	
	/**
	 * These seven strings are stored exactly as passed; nothing here fetches or validates what
	 * they refer to.
	 */
	private String photo_url;
	private String idcard_front;
	private String idcard_back;
	private String drivercard_front;
	private String drivercard_back;
	private String bankcard_front;
	private String bankcard_back;
	
	/**
	 * Each _check string shares its prefix with a field above, but setting one does not touch the
	 * other.
	 */
	private String idcard_front_check;
	private String idcard_back_check;
	private String drivercard_front_check;
	private String drivercard_back_check;
	private String bankcard_front_check;
	private String bankcard_back_check;
	
	/**
	 * A String here as in ApplyDetail, so model ids from the two classes compare with equals.
	 */
	private String model_id;//车型名称id
	public String getModel_id() {
		return model_id;
	}

	public String getPhone_a() {
		return phone_a;
	}

	public void setPhone_a(String phone_a) {
		this.phone_a = phone_a;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public float getStar_level() {
		return star_level;
	}

	public void setStar_level(float star_level) {
		this.star_level = star_level;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getReal_name() {
		return real_name;
	}

	public Integer getWork_status() {
		return work_status;
	}

	public void setWork_status(Integer work_status) {
		this.work_status = work_status;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPhone_b() {
		return phone_b;
	}

	public void setPhone_b(String phone_b) {
		this.phone_b = phone_b;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getIdcard_front() {
		return idcard_front;
	}

	public void setIdcard_front(String idcard_front) {
		this.idcard_front = idcard_front;
	}

	public String getIdcard_back() {
		return idcard_back;
	}

	public void setIdcard_back(String idcard_back) {
		this.idcard_back = idcard_back;
	}

	public String getDrivercard_front() {
		return drivercard_front;
	}

	public void setDrivercard_front(String drivercard_front) {
		this.drivercard_front = drivercard_front;
	}

	public String getDrivercard_back() {
		return drivercard_back;
	}

	public void setDrivercard_back(String drivercard_back) {
		this.drivercard_back = drivercard_back;
	}

	public String getBankcard_front() {
		return bankcard_front;
	}

	public void setBankcard_front(String bankcard_front) {
		this.bankcard_front = bankcard_front;
	}

	public String getBankcard_back() {
		return bankcard_back;
	}

	public void setBankcard_back(String bankcard_back) {
		this.bankcard_back = bankcard_back;
	}

	public String getIdcard_front_check() {
		return idcard_front_check;
	}

	public void setIdcard_front_check(String idcard_front_check) {
		this.idcard_front_check = idcard_front_check;
	}

	public String getIdcard_back_check() {
		return idcard_back_check;
	}

	public void setIdcard_back_check(String idcard_back_check) {
		this.idcard_back_check = idcard_back_check;
	}

	public String getDrivercard_front_check() {
		return drivercard_front_check;
	}

	public void setDrivercard_front_check(String drivercard_front_check) {
		this.drivercard_front_check = drivercard_front_check;
	}

	public String getDrivercard_back_check() {
		return drivercard_back_check;
	}

	public void setDrivercard_back_check(String drivercard_back_check) {
		this.drivercard_back_check = drivercard_back_check;
	}

	public String getBankcard_front_check() {
		return bankcard_front_check;
	}

	public void setBankcard_front_check(String bankcard_front_check) {
		this.bankcard_front_check = bankcard_front_check;
	}

	public String getBankcard_back_check() {
		return bankcard_back_check;
	}

	public void setBankcard_back_check(String bankcard_back_check) {
		this.bankcard_back_check = bankcard_back_check;
	}

	/**
	 * check is separate from the six _check fields; its getter and setter touch only this field.
	 */
	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}
	
	
	
}
