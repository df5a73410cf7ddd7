/*
 * Shows the More tab, whose rows log out, check for an update, and open MoreAboutActivity,
 * MoreProposalActivity and the help page. Each row is bound in initViews and dispatched by id in
 * onClick.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.MoreAboutActivity;
import com.ralsaria.nan_an_driver.activity.MoreProposalActivity;
import com.ralsaria.nan_an_driver.activity.PaywebActivity;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.util.AppUtils;

public class MainTabMoreFragment<T> extends MyFragment {

	private String logTag = "MainTabMoreFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.ucar_more, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();

		bindClick(R.id.more_rl_logout);
		bindClick(R.id.more_rl_update);
		bindClick(R.id.more_rl_about);
		bindClick(R.id.more_rl_proposel);
		bindClick(R.id.more_rl_help);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.more_rl_logout) {// 注销帐号
			// The dialog gets a LogoutClickListener bound to this fragment; no logout work is done
			// in this method itself.
			new ConfirmDialog(getActivity(),R.string.str_logout_ask, new LogoutClickListener(MainTabMoreFragment.this)).show();
		} else if (view.getId() == R.id.more_rl_update) {
			// Update checks are skipped while MyApplication.isExiting is set; the result goes to
			// an UpdateCheckListener that holds this fragment.
			if(!MyApplication.isExiting){
				AppUtils.checkUpgrade(new UpdateCheckListener(this));
			}
		} else if (view.getId() == R.id.more_rl_about) {
			Intent intent = new Intent(getActivity(),MoreAboutActivity.class);
			startActivity(intent);

		} else if (view.getId() == R.id.more_rl_proposel) {
			Intent intent = new Intent(getActivity(),MoreProposalActivity.class);
			startActivity(intent);

		} else if (view.getId() == R.id.more_rl_help) {
			// The help page address from ApiConstants.helpUrl is passed to PaywebActivity as the
			// url extra.
			Intent intent = new Intent();
			intent.putExtra("url", ApiConstants.helpUrl);
			intent.setClass(getActivity(), PaywebActivity.class);
			startActivity(intent);

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

}
