package com.ralsaria.nan_an_driver.view;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {

	private final PullDownListView listView;

	RefreshClickListener(PullDownListView listView){
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		// Loads regardless of autoLoadMore, unlike LoadMoreClickListener.
		listView.loadMore();
	}

}
