/*
 * Click listener for the list's "more" footer that asks the owning PullDownListView to load the
 * next page.
 */
package com.ralsaria.nan_an_driver.view;

import android.view.View;
import android.view.View.OnClickListener;

class FooterClickListener implements OnClickListener {

	private final PullDownListView listView;

	FooterClickListener(PullDownListView listView){
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		// Loads regardless of autoLoadMore, unlike LoadMoreClickListener.
		listView.loadMore();
	}

}
