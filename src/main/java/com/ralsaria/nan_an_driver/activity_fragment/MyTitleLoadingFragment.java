/*
 * Replaces MyFragment's progress dialog with an animated image in the title bar, so every loading
 * call in a subclass starts or stops that animation instead. The layout must contain R.id.loading
 * holding an AnimationDrawable, or initViews fails.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralsaria.nan_an_driver.R;

public class MyTitleLoadingFragment extends MyFragment {

    private ImageView loadingImage;

    private AnimationDrawable loadingAnim;

    //-------------------------------------------------------------------------
    // override
    @Override
    protected void initViews() {
        super.initViews();

        loadingImage = (ImageView) findView(R.id.loading);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();

    }

    @Override
    protected void showLoadingRes(int text) {
        showLoading("");
    }

    @Override
    protected void showLoading(String text) {
        // The text is ignored. A running animation is stopped first because start does nothing
        // while it runs, so each call restarts from the first frame.
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        loadingAnim.start();
    }

    @Override
    protected void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        if (loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
    }

    protected void hideViewById(int id) {
        ImageView bg = (ImageView) findView(id);
        if (bg != null)
            bg.setVisibility(View.GONE);
    }
}
