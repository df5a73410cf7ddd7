/*
 * Clears MyApplication.isExiting, which UpdateCheckTask.start sets, whenever the update-available
 * dialog is dismissed for any reason.
 */
package com.ralsaria.nan_an_driver.update;

import android.content.DialogInterface;

import com.ralsaria.nan_an_driver.MyApplication;

class CheckDismissListener implements DialogInterface.OnDismissListener
{
	final UpdateCheckTask owner;
	
	CheckDismissListener(UpdateCheckTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		MyApplication.isExiting = false;
	}
}
