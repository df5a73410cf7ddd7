/*
 * Resets MyApplication.isExiting when the no-update dialog closes, undoing the flag set by
 * UpdateCheckTask.start.
 */
package com.ralsaria.nan_an_driver.update;

import android.content.DialogInterface;

import com.ralsaria.nan_an_driver.MyApplication;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateCheckTask owner;

	UpdateDismissListener(UpdateCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		MyApplication.isExiting = false;
	}
}
