/*
 * Holds two phone numbers and an area code as strings, each read and written through its own
 * accessor pair with no formatting or validation.
 */
package com.ralsaria.nan_an_driver.entity;

public class CallBean extends ParentBean{
	String Telno1;
	String Telno2;
	String AreaCode;
	
	public String getTelno1() {
		return Telno1;
	}
	public void setTelno1(String telno) {
		Telno1 = telno;
	}
	public String getTelno2() {
		return Telno2;
	}
	public void setTelno2(String telno) {
		Telno2 = telno;
	}
	public String getAreaCode() {
		return AreaCode;
	}
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	
	
}
