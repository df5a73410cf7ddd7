/*
 * Final step of a profile photo change, run after Driver/save succeeds. It stores the updated
 * detail in the application and shows the new bitmap in the head image. It then shows the success
 * toast and stores the bitmap in the image cache.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.util.ImageDownloader;
import com.ralsaria.nan_an_driver.util.RequestListener;

class PhotoSaveListener extends RequestListener {
    final PhotoSaveRunnable parent;
    private final DriverDetail detail;
    private final Bitmap bitmap;

    PhotoSaveListener(PhotoSaveRunnable parent, Context context, boolean isShowDialog, DriverDetail detail, Bitmap bitmap) {
        super(context, isShowDialog);
        this.parent = parent;
        this.detail = detail;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(String str) {
        MyApplication.getInstance().saveDriverDetail(detail);
        // The fragment may have lost its view while Driver/save ran.
        if (parent.uploadThread.fragment.getView() != null) {
            // The view is looked up again here rather than held, because the earlier one may
            // belong to a destroyed view.
            ImageView headImage = (ImageView) parent.uploadThread.fragment.findView(R.id.mine_iv_head);
            headImage.setImageBitmap(bitmap);
        }
        parent.uploadThread.fragment.showToastRes(R.string.str_upload_success);
        // The key is the full HTTP URL built from photo_url, the same form HomeDetailListener
        // passes to download.
        ImageDownloader.getInstance().saveImage(MyApplication.getInstance().getHttpUrl(detail.getPhoto_url()), bitmap);
    }
}
