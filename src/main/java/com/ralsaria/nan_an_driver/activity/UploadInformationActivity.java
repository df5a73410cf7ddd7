/*
 * Screen for uploading front and back photos of the ID card, driving licence and bank card. It
 * first fills three rows from the cached DriverDetail, or from an empty one, and then requests
 * fresh details from the server. onActivityResult relies on selectedIndex and frontSide being set
 * before the image pick. It uses them to turn the row id and side into an upload field name and
 * category, then hands the bitmap to a new ImageUploadThread.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.InformaticaAdapter;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.entity.InformaticaBean;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadInformationActivity extends MyActivity {
	private ListView listView;
	InformaticaAdapter adapter;
	/**
	 * The adapter shares this list. fillItems clears and refills it in place, so the adapter keeps
	 * the same list object.
	 */
	List<InformaticaBean> infos = new ArrayList<>();
	/**
	 * Only results carrying this code are handled in onActivityResult.
	 */
	int requestCode = 1123;
	/**
	 * 1 selects the front image; any other value is treated as the back.
	 */
	int frontSide;
	/**
	 * Index into infos of the row whose image is being picked. It must be in range when the result
	 * arrives.
	 */
	int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_information_view);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		bindClick(R.id.submit_tv);
		// The cached details give an immediate display. With no cache, an empty DriverDetail still
		// produces all three rows.
		DriverDetail driverDetail = new CacheDataUtil<DriverDetail>().get(
				ApiConstants.driverDetailKey(),DriverDetail.class);
		if(null == driverDetail){
			driverDetail = new DriverDetail();
		}
		listView = (ListView) findViewById(R.id.infomation_gv);
		adapter = new InformaticaAdapter(this, infos, itemListener);
		listView.setAdapter(adapter);
		// Called after setAdapter, so the notifyDataSetChanged in fillItems reaches the list;
		// loadDriverDetail then fetches fresh data.
		fillItems(driverDetail);
		loadDriverDetail();
	}

	void fillItems(DriverDetail driverDetail) {
		infos.clear();
		// Row ids 0, 1 and 2 are the values onActivityResult tests. Every row carries the same
		// overall check value.
		addItem("身份证:", 0, driverDetail.getIdcard_front(), driverDetail.getIdcard_back(),
				driverDetail.getIdcard_front_check(), driverDetail.getIdcard_back_check(), driverDetail.getCheck());
		addItem("驾驶证:", 1, driverDetail.getDrivercard_front(), driverDetail.getDrivercard_back(),
				driverDetail.getDrivercard_front_check(), driverDetail.getDrivercard_back_check(), driverDetail.getCheck());
		addItem("银行卡:", 2, driverDetail.getBankcard_front(), driverDetail.getBankcard_back(),
				driverDetail.getBankcard_front_check(), driverDetail.getBankcard_back_check(), driverDetail.getCheck());
		// The null check lets fillItems run before initViews has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void addItem(String title, int id, String url, String url2, String frontCheck, String backCheck, String check){
		InformaticaBean infor = new InformaticaBean();
		infor.setId(id);
		infor.setResId(R.drawable.pic_load_img_gray2);
		infor.setTitle(title);
		infor.setUrl(url);
		infor.setUrl2(url2);
		infor.setFront_check(frontCheck);
		infor.setBack_check(backCheck);
		infor.setCheck(check);
		infos.add(infor);
	}

	/**
	 * Field initialisers run at construction, before onCreate, so this listener already exists
	 * when initViews passes it to the adapter.
	 */
	private InformaticaAdapter.ItemClickListener itemListener =new ImagePickCallback(this);

	@Override
	public void onClick(View v) {
		// No ids are handled here, so every click, including submit_tv, goes to the base class.
		switch (v.getId()) {
			default:
				super.onClick(v);
		}
	}

	//
	// 图片处理
	//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks return here, before data is read.
		if (resultCode != RESULT_OK) {
			return; // 注意要判断系统返回码等于-1
		}
		// Example: row id 1 with frontSide 1 uploads as "drivercard_front" with category "2", and
		// with frontSide 0 it uploads as "drivercard_back".
		if (requestCode == this.requestCode) {// 判断请求码是否相等
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				try {
					// A missing "circlePhoto" extra yields null, and uploadImage then does
					// nothing.
					Bitmap bitmap = (Bitmap) bundle.getParcelable("circlePhoto");
					if (infos.get(selectedIndex).getId() == 0) {
						if (frontSide == 1){
							uploadImage(bitmap, "idcard_front", "1");
						}else{
							uploadImage(bitmap, "idcard_back", "1");
						}
					}
					if (infos.get(selectedIndex).getId() == 1) {
						if (frontSide == 1){
							uploadImage(bitmap, "drivercard_front", "2");
						}else{
							uploadImage(bitmap, "drivercard_back", "2");
						}
					}
					if (infos.get(selectedIndex).getId() == 2) {
						if (frontSide == 1){
							uploadImage(bitmap, "bankcard_front", "3");
						}else{
							uploadImage(bitmap, "bankcard_back", "3");
						}
					}
				}catch (Exception ex) {
					// An out-of-range selectedIndex or a wrong extra type ends up here, is logged,
					// and no upload happens.
					Log.e("TAG", "Exception: " + Log.getStackTraceString(ex));
					ex.printStackTrace();
				}
			}
		}
	}

	private void uploadImage(Bitmap bitmap, String type, String index) {
		// A null bitmap is skipped with no toast and no thread.
		if (bitmap != null) {
			showToast("正在上传，请稍后...", 1);
			// The upload runs on a new thread started here, off the UI thread.
			ImageUploadThread thread = new ImageUploadThread(this, index, bitmap, type);
			thread.start();
		}
	}

	private void loadDriverDetail() {
		String url = buildUrl("Driver/detail");
		// The response goes to DriverDetailListener, which gets this activity both as owner and as
		// context.
		HttpUtils.getContentAsync(this, url, null, new DriverDetailListener(this,this));
	}
}
