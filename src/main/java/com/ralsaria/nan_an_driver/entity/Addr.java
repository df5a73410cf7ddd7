package com.ralsaria.nan_an_driver.entity;

/**
 * A named place with its address and position.
 */
public class Addr extends ParentBean {
	private static final long serialVersionUID = 1L;

	private String name;
	private String addr;
	private double posLat;
	private double posLon;
	private String province;
	private String city;
	private String district;
	private String street;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }
	public double getPosLat() { return posLat; }
	public void setPosLat(double posLat) { this.posLat = posLat; }
	public double getPosLon() { return posLon; }
	public void setPosLon(double posLon) { this.posLon = posLon; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
}
