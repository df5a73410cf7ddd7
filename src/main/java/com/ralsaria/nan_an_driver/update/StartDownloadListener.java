/*
 * Handles the OK button of the update dialog. It starts an ApkDownloadTask that uses the app name
 * as the notification title and the configured APK name as the file name.
 */
package com.ralsaria.nan_an_driver.update;

import android.content.DialogInterface;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.util.Common;

class StartDownloadListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask owner;

	StartDownloadListener(UpdateCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String appName = owner.getApkName();
		String apkUrl = SysParamsManager.getInstance().getSysParams().getDriver_apk_url();
		if(apkUrl == null || apkUrl.equals(""))
			apkUrl = ApiConstants.apkUrl;
		// URL priority is the bean's download URL, then the system-params URL, then
		// ApiConstants.apkUrl when the system-params value is null or empty.
		String url = (owner.updateBean == null || Common.isNull(owner.updateBean.getDownloadUrl())) ? apkUrl : owner.updateBean.getDownloadUrl();
		ApkDownloadTask task = new ApkDownloadTask(owner.activity.getString(R.string.app_name), appName, url);
		task.execute(0);
	}
}
