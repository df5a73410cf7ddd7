/*
 * Replaces the inherited progress hooks with a frame animation in the R.id.loading image, ignoring
 * any message; initViews must run first because both hooks use the view and drawable it caches.
 */
package com.ralsaria.nan_an_driver.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralsaria.nan_an_driver.R;

public class MyTitleLoadingActivity extends MyActivity {

	private ImageView loadingView;
	private AnimationDrawable animation;

	@Override
	protected void initViews() {
		super.initViews();
		loadingView = (ImageView) findViewById(R.id.loading);
		animation = (AnimationDrawable) loadingView.getDrawable();
	}

	@Override
	protected void showProgressRes(int msgId) {
		showProgress("");
	}
	
	@Override
	protected void showProgress(String message) {
		loadingView.setVisibility(View.VISIBLE);
		// AnimationDrawable.start does nothing while running, so stopping first makes each show
		// restart from the first frame.
		if (animation.isRunning()) {
			animation.stop();
		}
		animation.start();
	}

	@Override
	protected void hideProgress() {
		loadingView.setVisibility(View.GONE);
		if (animation.isRunning()) {
			animation.stop();
		}
	}

}
