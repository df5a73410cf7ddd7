/*
 * Tracks whether the list has scrolled to within one item of its end and, when scrolling stops
 * there while the owning PullDownListView reports more data, asks it to load more; onScroll sets
 * the flag that onScrollStateChanged reads.
 */
package com.ralsaria.nan_an_driver.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AutoLoadScrollListener implements OnScrollListener{

	private final PullDownListView listView;

	AutoLoadScrollListener(PullDownListView listView){
		this.listView = listView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(listView.reachedBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE && listView.hasMore){
			listView.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible item 10 plus 9 visible items gives 19, which meets a total of 20
		// minus 1, so the bottom counts as reached.
		if((firstVisibleItem + visibleItemCount) >= (totalItemCount-1)){
			listView.reachedBottom = true;
		}else{
			listView.reachedBottom = false;
		}
	}

}
