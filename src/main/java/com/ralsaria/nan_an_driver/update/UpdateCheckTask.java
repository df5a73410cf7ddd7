/*
 * Drives the update prompt. start sets MyApplication.isExiting and runs the task, and the
 * background step publishes a progress value. On the UI thread, 1 opens the update-available
 * dialog and 2 the no-update dialog. Each dialog's dismiss listener resets isExiting. The button
 * listeners read activity and updateBean directly, which is why those fields are package-private.
 */
package com.ralsaria.nan_an_driver.update;

import com.ralsaria.nan_an_driver.util.AppUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.Common;

public class UpdateCheckTask extends AsyncTask<Integer, Integer, Integer>
{
	private String versionName = "";
	Activity activity;
	UpdateBean updateBean;
	int status = -1;
	
	public UpdateCheckTask(Activity activity, UpdateBean updateBean)
	{
		this.activity = activity;
		this.updateBean = updateBean;
	}
	
	/**
	 * Call at most once per instance, since AsyncTask.execute throws if the same task is executed
	 * twice.
	 */
	public void start(int statusStart)
	{
		MyApplication.isExiting = true;
		execute(statusStart);
	}
	
	protected Integer checkUpdate(Integer... params)
	{
		// Always publishes 1, so every run ends in the update-available dialog; the null result is
		// not read by onPostExecute.
		publishProgress(1);
		return null;
	}
	
	@Override
	protected Integer doInBackground(Integer... params)
	{
		return checkUpdate(params);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		handleProgress(values);
	}
	
	protected void handleProgress(Integer... values)
	{
		super.onProgressUpdate(values);
		// Any value other than 1 or 2 shows no dialog.
		switch (values[0])
		{
			case 1:
				showUpdateDialog();
				break;
			case 2:
				showNoUpdateDialog();
		}
	}
	
	private void showNoUpdateDialog()
	{
		Dialog conformDialog = new AlertDialog.Builder(this.activity)
				.setTitle(this.activity.getString(R.string.str_update_title))
				.setMessage(this.activity.getString(R.string.str_update_nofounded))
				.setPositiveButton(this.activity.getString(android.R.string.ok),
						new UpdateNoticeClickListener(this)).create();
		
		conformDialog.setOnDismissListener(new UpdateDismissListener(this));
		conformDialog.show();
	}
	
	public String getApkName()
	{
		return this.activity.getString(R.string.str_update_apkname);
	}
	
	private void showUpdateDialog()
	{
		String currentVersion = AppUtils.getVersionName();
		String newVersion;
		String messageText;
		// Tips from the bean take priority; without them, the message is built from the string
		// template using the current version and versionName.
		if (updateBean == null || Common.isNull(updateBean.getUpdateTips()))
		{
			newVersion = this.versionName;
			messageText = null;
		}
		else
		{
			newVersion = null;
			messageText = updateBean.getUpdateTips();
		}
		if (Common.isNull(messageText))
			messageText = String.format(
					this.activity.getString(R.string.str_update_founded),
					currentVersion, newVersion);
		Dialog conformDialog = new AlertDialog.Builder(this.activity)
				.setTitle(this.activity.getString(R.string.str_update_title))
				.setMessage(messageText)
				.setPositiveButton(this.activity.getString(android.R.string.ok),
						new StartDownloadListener(this))
				.setNegativeButton(
						this.activity.getString(android.R.string.cancel),
						new CancelUpdateListener(this)).create();
		// Dismissal after either button or the back key resets isExiting.
		conformDialog.setOnDismissListener(new CheckDismissListener(this));
		conformDialog.show();
	}
}
