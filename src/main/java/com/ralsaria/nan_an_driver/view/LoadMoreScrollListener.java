/*
 * Scroll listener for PullDownListView that loads more only when automatic loading is on. It keeps
 * the near-bottom flag current during scrolling and triggers loading once the list goes idle at
 * the bottom while more data remains.
 */
package com.ralsaria.nan_an_driver.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LoadMoreScrollListener implements OnScrollListener{

	private final PullDownListView listView;

	LoadMoreScrollListener(PullDownListView listView){
		this.listView = listView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(listView.reachedBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE && listView.hasMore){
			if(listView.autoLoadMore){
				listView.loadMore();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When automatic loading is off the flag is left untouched and keeps whatever value it
		// last had.
		if(listView.autoLoadMore){
			if((firstVisibleItem + visibleItemCount) >= (totalItemCount-1)){
				listView.reachedBottom = true;
			}else{
				listView.reachedBottom = false;
			}
		}
	}

}
