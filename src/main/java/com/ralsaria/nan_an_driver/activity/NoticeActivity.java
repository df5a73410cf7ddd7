/*
 * Lists the driver's notices through the shared paged list base, fetching the notice list endpoint
 * on creation and again on each pull-to-refresh.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.NoticeAdapter;
import com.ralsaria.nan_an_driver.entity.Notice;

public class NoticeActivity extends MyListActivity<Notice> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_mine_notice);
		// init runs before the first loadPage, supplying the adapter, element array type and
		// response key.
		init(new NoticeAdapter(this), Notice[].class,
				ApiConstants.noticeKey());
		setTextById(R.id.listview_txt, "暂无通知");
		loadPage(buildUrl("Driver/noticeList"), null);
	}

	@Override
	public void onRefresh() {
		// Refresh reloads from the same endpoint with no extra parameters.
		loadPage(buildUrl("Driver/noticeList"), null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
