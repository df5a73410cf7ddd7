package com.ralsaria.nan_an_driver.entity;

/**
 * 通知
 */
public class Notice extends ParentBean {

	private static final long serialVersionUID = 1L;

	private String notice_time;
	private String content;

	public String getNotice_time() {
		return notice_time;
	}

	public void setNotice_time(String notice_time) {
		this.notice_time = notice_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
