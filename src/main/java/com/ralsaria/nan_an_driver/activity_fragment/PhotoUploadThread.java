package com.ralsaria.nan_an_driver.activity_fragment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.UploadImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a head photo off the UI thread, then hands the server reply to PhotoSaveRunnable on the
 * UI thread.
 */
class PhotoUploadThread extends Thread {
    final MainTabMineFragment fragment;
    private final Bitmap bitmap;

    PhotoUploadThread(MainTabMineFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String serverUrl = MyApplication.getInstance().getUrl("Upload/img");
        String uploadResult;
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "2");
            params.put("use", "0");

            // The bitmap goes up as the file from saveBitmapFile, with type 2 and use 0 as form
            // fields.
            uploadResult = HttpUtils.uploadSubmit(serverUrl, params, UploadImageUtil.saveBitmapFile(bitmap, "photo_url"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including writing the file, leaves no reply: the UI-thread step shows
            // the failure toast.
            uploadResult = null;
        }
        // getActivity() returns null after detach; then no screen is left to show the reply.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PhotoSaveRunnable(this, uploadResult,bitmap));
        }
    }
}
