/*
 * Uploads one picked bitmap off the main thread. The bitmap is written to a file by
 * UploadImageUtil and posted with its type to the Upload/img endpoint. The raw reply and the field
 * name are then handed to UploadResultRunnable on the UI thread. Any failure while saving or
 * uploading shows the failure toast and returns, so no result step runs.
 */
package com.ralsaria.nan_an_driver.activity;

import android.graphics.Bitmap;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.UploadImageUtil;

import java.util.HashMap;
import java.util.Map;

class ImageUploadThread extends Thread {
    final UploadInformationActivity activity;
    private final String type;
    private final Bitmap bitmap;
    private final String fieldName;

    ImageUploadThread(UploadInformationActivity activity, String type, Bitmap bitmap, String fieldName) {
        this.activity = activity;
        this.type = type;
        this.bitmap = bitmap;
        this.fieldName = fieldName;
    }

    @Override
    public void run() {
        String actionUrl = MyApplication.getInstance().getUrl("Upload/img");

        String response;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        try {
            // Saving the file and the upload share one try block, so an error in either is handled
            // the same way.
            response = HttpUtils.uploadSubmit(actionUrl, params, UploadImageUtil.saveBitmapFile(bitmap, fieldName));
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(R.string.str_upload_failure);
            return;
        }
        // The next step is posted to the UI thread because it updates views and starts another
        // request.
        activity.runOnUiThread(new UploadResultRunnable(this, response, fieldName));
    }
}
