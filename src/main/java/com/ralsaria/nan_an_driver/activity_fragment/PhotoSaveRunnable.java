/*
 * Runs on the UI thread with the upload reply from PhotoUploadThread. It parses the reply as a map
 * and, when ret is "0", writes the returned savepath into the application's DriverDetail. It then
 * sends that path to Driver/save, and PhotoSaveListener finishes the change once that request
 * succeeds.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.graphics.Bitmap;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.HttpUtils;

import java.util.Map;

class PhotoSaveRunnable implements Runnable {
    final PhotoUploadThread uploadThread;
    private final String response;
    private final Bitmap bitmap;

    PhotoSaveRunnable(PhotoUploadThread uploadThread, String response,Bitmap bitmap) {
        this.uploadThread = uploadThread;
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Loading is hidden before the branch, so it ends on both the success and the failure
        // path.
        uploadThread.fragment.hideLoading();
        JsonParser<Object> parser = new JsonParser<Object>();
        Map uploadMap = parser.parseMap(response);
        // No reply or any ret other than "0" ends in the failure toast, and nothing is saved.
        if (uploadMap != null && uploadMap.get("ret").toString().equals("0")) {// 上传成功
            // The application's own detail object gets the new photo_url before the server
            // confirms; PhotoSaveListener later saves this same object.
            DriverDetail detail = MyApplication.getInstance().getDriverDetail();
            detail.setPhoto_url(uploadMap.get("savepath").toString());
            // Only photo_url is sent, and false is passed for isShowDialog on this follow-up
            // request.
            HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication.getInstance().getUrl("Driver/save"),
                    ParamsBuilder.create().addParam("photo_url", detail.getPhoto_url()),
                    new PhotoSaveListener(this, uploadThread.fragment.getActivity(), false, detail,bitmap));
        } else {
            uploadThread.fragment.showToastRes(R.string.str_upload_failure);

        }
    }
}
