package com.ralsaria.nan_an_driver.update;

/**
 * Answer of the upgrade check: upgrade > 0 means a newer version, > 1 a forced one.
 */
public class UpdateBean {
	private int upgrade;
	private String downloadUrl;
	private String updateTips;

	public int getUpgrade() { return upgrade; }
	public void setUpgrade(int upgrade) { this.upgrade = upgrade; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getUpdateTips() { return updateTips; }
	public void setUpdateTips(String updateTips) { this.updateTips = updateTips; }
}
