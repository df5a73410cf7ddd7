/*
 * Feedback screen. A submit tap trims the text, refuses it if it is empty, and posts it to
 * Driver/proposal with this activity as the listener, so MyActivity's progress and error handling
 * apply.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;

import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;

/**
 * 意见反馈: sends the typed text to the server; an empty text is refused.
 */
public class MoreProposalActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_more_proposal);
		initViews();
		bindClick(R.id.proposal_submit);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.proposal_submit) {
			String content = getTextById(R.id.proposal_content).trim();
			if (Common.isNull(content)) {
				showToast(R.string.str_proposel_content_empty);
				return;
			}
			HttpUtils.getContentAsync(this, buildUrl("Driver/proposal"),
					ParamsBuilder.create().addParam("content", content), this);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Only a successful reply closes the screen; on an error the typed text stays for another
		// try.
		showToast(R.string.str_proposel_submit_success);
		finish();
	}
}
