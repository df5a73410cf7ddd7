/*
 * The last step of the image upload chain, run after Driver/save accepts the new path. It stores
 * savePath on the item chosen in ImagePickCallback: url when frontSide is 1, and url2 for any
 * other side. It then refreshes the list and shows the success toast.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.RequestListener;

class SavePathListener extends RequestListener {
    final UploadResultRunnable outer;
    private final String fieldName;
    private final String savePath;

    SavePathListener(UploadResultRunnable outer, Context c, boolean showLoading, String fieldName,
                     String savePath) {
        super(c, showLoading);
        this.outer = outer;
        this.fieldName = fieldName;
        this.savePath = savePath;
    }

    @Override
    public void onSuccess(String response) {
        System.out.println("--------------stateKey = " + fieldName + "----savepath = " + savePath);
        // The activity is reached through UploadResultRunnable and its ImageUploadThread.
        // selectedIndex and frontSide are read only now, so tapping another slot during an upload
        // changes which item gets the path.
        UploadInformationActivity activity = outer.outer.activity;
        if (activity.frontSide == 1) {
            activity.infos.get(activity.selectedIndex).setUrl(savePath);
        } else {
            activity.infos.get(activity.selectedIndex).setUrl2(savePath);
        }
        activity.adapter.notifyDataSetChanged();
        activity.showToast(R.string.str_upload_success);
    }

    @Override
    public void onError(String content) {
        // The raw error text is printed before the default error handling runs.
        System.out.println(content);
        super.onError(content);
    }
}
