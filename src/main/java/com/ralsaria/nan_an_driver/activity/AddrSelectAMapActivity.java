/*
 * Lets the user choose an address and hands it back to the caller through setResult. The choice
 * can come from the last located address, a cached common or history list, an AMap keyword search,
 * or a result returned from a screen this activity started. Views and adapters are built in
 * initViews, and the cached lists are then loaded into them. Location updates are subscribed in
 * onCreate and dropped in onDestroy. Every chosen address except the current-location one is
 * appended to the history cache, unless an entry with the same name and address is already there.
 * The three position extras are echoed back unchanged with it.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.AddressAdapter;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own text watcher, list item listener, keyboard action listener and POI search
 * listener, so one instance receives every event from its views and searches.
 */
public class AddrSelectAMapActivity extends MyTitleLoadingActivity implements 
		TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PoiSearch.OnPoiSearchListener {
	
	private LinearLayout currentAddrButton;
	private EditText keywordEdit;
	private ListView searchList;
	private ListView commonList;
	private ListView historyList;
	private LinearLayout currentAddrLayout;
	private LinearLayout searchResultLayout;
	private LinearLayout commonLayout;
	private LinearLayout historyLayout;
	
	private AddressAdapter searchAdapter;
	private AddressAdapter commonAdapter;
	private AddressAdapter historyAdapter;
	
	private Addr currentAddr = null;
	/**
	 * Read from the "clazz" extra and used as the component of every result intent built by the
	 * click handlers.
	 */
	private Class targetClass;
	/**
	 * The three positions default to -1 when the launching intent omits them, and are only passed
	 * back, never read.
	 */
	private int fromPosition;
	private int toParentPosition;
	private int toChildPosition;
	
	private PoiSearch poiSearch;
	/**
	 * Replaced on every search, so it always holds the query of the latest request. onPoiSearched
	 * compares results against it.
	 */
	private PoiSearch.Query query;
	private PoiResult poiResult; // poi返回的结果
	
	/**
	 * Passed as the search area of each query. It is package-private, so code outside this class
	 * can set it.
	 */
	String city = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_addr_select);
		targetClass = (Class)getIntent().getSerializableExtra("clazz");
		fromPosition = getIntent().getIntExtra("fromPosition", -1);
		toParentPosition = getIntent().getIntExtra("toParentPosition", -1);
		toChildPosition = getIntent().getIntExtra("toChildPosition", -1);
		// Must come before showCachedAddrs, because the adapters that method fills are created in
		// initViews.
		initViews();
		showCachedAddrs();
		// The listener is registered before location starts so the first update is not missed.
		DutyManager.getInstance().addListener(locationCallback);
		DutyManager.getInstance().startLocation();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here keeps DutyManager from holding this activity after it is destroyed.
		DutyManager.getInstance().removeListener(locationCallback);
		super.onDestroy();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		keywordEdit = (EditText)findViewById(R.id.addr_select_et_keyword);
		searchList = (ListView)findViewById(R.id.addr_select_list_search);
		commonList = (ListView)findViewById(R.id.addr_select_list_common);
		historyList = (ListView)findViewById(R.id.addr_select_list_history);
		
		currentAddrLayout = (LinearLayout)findViewById(R.id.addr_select_ll_currentaddr);
		currentAddrButton = (LinearLayout)findViewById(R.id.addr_current_addr_ll);
		currentAddrButton.setOnClickListener(this);
		searchResultLayout = (LinearLayout)findViewById(R.id.addr_select_ll_searchresult);
		commonLayout = (LinearLayout)findViewById(R.id.addr_select_ll_common);
		historyLayout = (LinearLayout)findViewById(R.id.addr_select_ll_history);
		
		searchAdapter = new AddressAdapter(this);
		commonAdapter = new AddressAdapter(this);
		historyAdapter = new AddressAdapter(this);
		
		searchList.setAdapter(searchAdapter);
		commonList.setAdapter(commonAdapter);
		historyList.setAdapter(historyAdapter);
		
		keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEdit.setOnEditorActionListener(this);
		keywordEdit.addTextChangedListener(this);
		
		searchList.setOnItemClickListener(this);
		commonList.setOnItemClickListener(this);
		historyList.setOnItemClickListener(this);
		
		searchResultLayout.setVisibility(View.GONE);
		commonLayout.setVisibility(View.VISIBLE);
		historyLayout.setVisibility(View.VISIBLE);
		
		// The current-address row is shown only when DutyManager has a last address. Otherwise the
		// whole row is hidden and cannot be tapped.
		currentAddr = DutyManager.getInstance().getLastAddr();
		if (currentAddr != null) {
			setTextById(R.id.addr_current_addr_name, currentAddr.getName());
			setTextById(R.id.addr_current_addr_detail, currentAddr.getAddr());
		} else {
			currentAddrLayout.setVisibility(View.GONE);
		}
	}
	
	private void showCachedAddrs() {
		CacheDataUtil<Addr> cacheUtil = new CacheDataUtil<Addr>();
		List<Addr> historyAddrs = cacheUtil.getList(
				ApiConstants.nncxHistoryAddressKey(), Addr[].class);
		List<Addr> commonAddrs = cacheUtil.getList(
				ApiConstants.commonAddressKey(), Addr[].class);
		
		// An empty cached list hides its section instead of showing an empty list.
		if(historyAddrs.size() > 0){
			historyAdapter.updateItems(historyAddrs);
		}else{
			historyLayout.setVisibility(View.GONE);
		}
		
		if(commonAddrs.size() > 0){
			commonAdapter.updateItems(commonAddrs);
		}else{
			commonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the current-address row is handled here. It returns the last located address
		// without adding it to history.
		if (v == currentAddrButton) {
			Intent intent = new Intent(AddrSelectAMapActivity.this, targetClass);
            intent.putExtra("addr", currentAddr);
            intent.putExtra("fromPosition", fromPosition);
            intent.putExtra("toParentPosition", toParentPosition);
            intent.putExtra("toChildPosition", toChildPosition);
            setResult(RESULT_OK, intent);
            finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// One handler serves all three lists, so the item is read from whichever adapter belongs
		// to the clicked list.
		Addr addr = (Addr)((Adapter)parent.getAdapter()).getItem(position);
		if (addr != null) {
			saveToHistory(addr);
			Intent intent = new Intent(AddrSelectAMapActivity.this, targetClass);
            intent.putExtra("addr", addr);
            intent.putExtra("fromPosition", fromPosition);
            intent.putExtra("toParentPosition", toParentPosition);
            intent.putExtra("toChildPosition", toChildPosition);
            setResult(RESULT_OK, intent);
            finish();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke that leaves non-blank text starts a new search and swaps the cached
		// sections for the results. Clearing the text brings the common and history sections back.
		if (Common.isNull(keywordEdit.getText().toString())) {
			commonLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
		} else {
			Logger.debug("", "searchStr: " + keywordEdit.getText().toString());
			searchPoi();
			commonLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Action 0 is EditorInfo.IME_NULL, which covers an Enter key press as well as the search
		// key.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
			searchPoi();
			commonLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
		}
		// Returning false lets the default editor handling still run after the search starts.
		return false;
	}
	
	
	
	private DutyManager.LocationCallback locationCallback = new CityLocationListener(this);
	
	public void searchPoi(){
		// The progress indicator shown here is hidden in onPoiSearched when the search answers.
		showProgressRes(0);
		startPoiSearch();
	}
	
	private void startPoiSearch() {
        query = new PoiSearch.Query(keywordEdit.getText().toString(), "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Only the first page of at most 20 items is requested, and no further pages are fetched.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
	}
	
	/**
	 * The cache is read fresh on each save, so the check sees entries saved by earlier selections.
	 * A new address is appended at the end. The cache is saved before the history list is
	 * refreshed, so both hold the same list.
	 */
	private void saveToHistory(Addr addr) {
		CacheDataUtil<Addr> addrCache = new CacheDataUtil<Addr>();
		List<Addr> historyAddrs = addrCache.getList(ApiConstants.nncxHistoryAddressKey(), Addr[].class);
		boolean hadAddr = false;
		for (Addr history : historyAddrs) {
			// 根据地址和名称判断是否重复
			if (history.getAddr().equals(addr.getAddr()) &&
					history.getName().equals(addr.getName())) {
				hadAddr = true;
				break;
			}
		}
		if (!hadAddr) {
			historyAddrs.add(addr);
			addrCache.save(ApiConstants.nncxHistoryAddressKey(), historyAddrs);
			historyAdapter.updateItems(historyAddrs);
		}
	}
	
	Handler handler = new AddrSelectHandler(this);

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Progress is hidden for every answer, including failures, which leave the old results on
		// screen.
		hideProgress();
		if(rCode == 1000){
			if(result != null && result.getQuery() != null){
				// A result whose query differs from the latest one stored in query is dropped.
				// This keeps an answer to an earlier keystroke from overwriting a later one.
				if(result.getQuery().equals(query)){
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();
					List<Addr> addrs = new ArrayList<Addr>();
					for (PoiItem item : poiItems) {
							Addr addr = new Addr();
							addr.setName(item.getTitle());
							// Both the address and the street are filled from the POI snippet.
							addr.setAddr(item.getSnippet());
							addr.setPosLat(item.getLatLonPoint().getLatitude());
							addr.setPosLon(item.getLatLonPoint().getLongitude());
							addr.setProvince(item.getProvinceName());
							addr.setCity(item.getCityName());
							addr.setDistrict(item.getAdName());
							addr.setStreet(item.getSnippet());
							addrs.add(addr);
						System.out.println("addr: " + item.getLatLonPoint().getLatitude() + "----------" + item.getLatLonPoint().getLongitude());
					}
					searchAdapter.updateItems(addrs);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An address returned by a screen this activity started is saved to history and passed
		// straight on to this screen's caller. The three original positions are returned with it.
		if (resultCode == RESULT_OK) {
			Addr addr = (Addr) data.getSerializableExtra("addr");
			if (addr != null) {
				saveToHistory(addr);
				
				Intent intent = new Intent();
				intent.putExtra("addr", addr);
				intent.putExtra("fromPosition", fromPosition);
	            intent.putExtra("toParentPosition", toParentPosition);
	            intent.putExtra("toChildPosition", toChildPosition);
	            setResult(RESULT_OK, intent);
	            finish();
			}
		}
	}
}
