/*
 * Handles the cancel button of the update dialog: it closes the dialog and, when the bean's
 * upgrade value is above 1, also finishes the owner's activity.
 */
package com.ralsaria.nan_an_driver.update;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener
{
	final UpdateCheckTask owner;
	
	CancelUpdateListener(UpdateCheckTask updateCheckTask)
	{
		this.owner = updateCheckTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		if (owner.updateBean != null)
		{
			int updateStatus = owner.updateBean.getUpgrade();
			if (updateStatus > 1)
			{
				owner.activity.finish();
			}
		}
	}
}
