/*
 * Runs on the UI thread with the raw upload reply. When ret is "0", the returned savepath is sent
 * to Driver/save under the field name, and SavePathListener updates the screen once that succeeds.
 * Any other ret only shows the failure toast.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.HttpUtils;

import java.util.Map;

class UploadResultRunnable implements Runnable {
    final ImageUploadThread outer;
    private final String result;
    private final String fieldName;

    UploadResultRunnable(ImageUploadThread outer, String result, String fieldName) {
        this.outer = outer;
        this.result = result;
        this.fieldName = fieldName;
    }

    @Override
    public void run() {
        JsonParser<Map<String, String>> jsonParser = new JsonParser<>();
        Map<String, Object> response = jsonParser.parseMap(result);
        // ret is compared as text, so both a numeric 0 and the string "0" pass. A reply without
        // ret throws here.
        if (response.get("ret").toString().equals("0")) {
            final String savePath = response.get("savepath").toString();
            ParamsBuilder builder = ParamsBuilder.create();
            builder.addParam(fieldName, savePath);
            // The save request runs without a loading indicator (false), and the listener carries
            // the field name and path it needs to update the item.
            HttpUtils.getContentAsync(outer.activity, MyApplication.getInstance().getUrl("Driver/save"),
                    builder, new SavePathListener(this, outer.activity, false, fieldName, savePath));
        } else {
            outer.activity.showToast(R.string.str_upload_failure);
        }
    }
}
