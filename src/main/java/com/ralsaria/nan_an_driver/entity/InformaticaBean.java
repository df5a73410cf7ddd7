package com.ralsaria.nan_an_driver.entity;

/**
 * One document row of the upload screen: its front and back image paths and their check states.
 */
public class InformaticaBean extends ParentBean {
	private static final long serialVersionUID = 1L;

	private int resId;
	private String title;
	private String url;
	private String url2;
	private String front_check;
	private String back_check;
	private String check;

	public int getResId() { return resId; }
	public void setResId(int resId) { this.resId = resId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getUrl2() { return url2; }
	public void setUrl2(String url2) { this.url2 = url2; }
	public String getFront_check() { return front_check; }
	public void setFront_check(String front_check) { this.front_check = front_check; }
	public String getBack_check() { return back_check; }
	public void setBack_check(String back_check) { this.back_check = back_check; }
	public String getCheck() { return check; }
	public void setCheck(String check) { this.check = check; }
}
