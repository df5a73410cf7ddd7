/*
 * Handles the OK button of the no-update dialog; cancel also dismisses it, so its dismiss listener
 * resets isExiting.
 */
package com.ralsaria.nan_an_driver.update;

import android.content.DialogInterface;

class UpdateNoticeClickListener implements DialogInterface.OnClickListener
{
	final UpdateCheckTask owner;
	
	UpdateNoticeClickListener(UpdateCheckTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
