/*
 * When an upload slot is tapped, saves the chosen item index and side on the activity, then opens
 * the image picker with card set to true. SavePathListener later reads the saved index and side to
 * decide where the uploaded path goes.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;

import com.ralsaria.nan_an_driver.adapter.InformaticaAdapter;

class ImagePickCallback implements InformaticaAdapter.ItemClickListener {

    final UploadInformationActivity activity;

    ImagePickCallback(UploadInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, int which) {
        activity.selectedIndex = index;
        activity.frontSide = which;
        Intent intent = new Intent(activity, SysImageActivity.class);
        intent.putExtra("card", true);// 传递标志是从认证上传过来
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
