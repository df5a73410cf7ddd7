package com.ralsaria.nan_an_driver.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Footer tap loads the next page. When autoLoadMore is on, scrolling loads instead.
 */
class LoadMoreClickListener implements OnClickListener {

	private final PullDownListView listView;

	LoadMoreClickListener(PullDownListView listView){
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		// Manual loading only applies when automatic loading is off
		if(!listView.autoLoadMore){
			listView.loadMore();
		}
	}

}
