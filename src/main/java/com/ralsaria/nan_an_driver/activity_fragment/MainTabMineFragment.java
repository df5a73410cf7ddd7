/*
 * Shows the driver's profile tab: avatar, company name, and rows that open the information,
 * revenue, notice and wallet screens. Tapping the avatar opens SysImageActivity for a result with
 * request code 1. A returned circlePhoto bitmap goes to uploadAvatar, which posts MineRefreshTask
 * to the UI thread and starts a PhotoUploadThread. Loading feedback uses the title animation from
 * MyTitleLoadingFragment.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.BalanceActivity;
import com.ralsaria.nan_an_driver.activity.MineInfomationActivity;
import com.ralsaria.nan_an_driver.activity.NoticeActivity;
import com.ralsaria.nan_an_driver.activity.RevenueActivity;
import com.ralsaria.nan_an_driver.activity.SysImageActivity;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.RoundTransform;
import com.squareup.picasso.Picasso;

/**
 * 主页-我的信息
 */
public class MainTabMineFragment extends MyTitleLoadingFragment {

    private RelativeLayout infoLayout;

    // -------------------------------------------------------------------------
    // override

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.ucar_mine, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // hideViewById checks for null, so a layout without this image is tolerated.
        hideViewById(R.id.bg_title_image);

        infoLayout = (RelativeLayout) findView(R.id.rlayout_informaiton);
        // The information row is matched by reference in onClick, so it is kept in a field; the
        // other rows are matched by id.
        infoLayout.setOnClickListener(this);
        bindClick(R.id.mine_rl_revenue);
        bindClick(R.id.mine_rl_notice);
        bindClick(R.id.mine_iv_head);
        bindClick(R.id.mine_rl_balance);
        // If getDriverDetail returns null the chained call throws, and the catch leaves the
        // layout's default head image in place.
        try {
            loadAvatar(MyApplication.getInstance().getDriverDetail()
                    .getPhoto_url(), (ImageView) findView(R.id.mine_iv_head),
                    R.drawable.head);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // -------------------------------------------------------------------------
    // private

    private void loadAvatar(String url, ImageView view, int defaultResId) {
        // A null or empty URL loads nothing and leaves the view as it is. Otherwise getHttpUrl
        // makes the URL absolute, the default drawable shows while loading and on error, and
        // RoundTransform(0, 0) is applied to the bitmap.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity())
                    .load(MyApplication.getInstance().getHttpUrl(url))
                    .placeholder(defaultResId).error(defaultResId)
                    .transform(new RoundTransform(0, 0))
                    .into(view);
        }
    }

    /**
     * Shows the title loading animation while the new head photo uploads.
     */
    void refreshData(int type) {
        showLoading("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. A null detail, or a company name that Common.isNull rejects,
        // leaves the current text unchanged.
        if (MyApplication.getInstance().getDriverDetail() != null
                && !Common.isNull(MyApplication.getInstance()
                .getDriverDetail().getCompany_name())) {
            setTextById(R.id.mine_tv_company, MyApplication.getInstance()
                    .getDriverDetail().getCompany_name());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            Log.d("MainTabMineFragment", "--------------------回来了---MainTabMineFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the title back and ok buttons before these rows are checked.
        super.onClick(view);
        if (view == infoLayout) {
            Intent intent = new Intent(getActivity(), MineInfomationActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.mine_rl_revenue) {// 转到我的收益
            Intent intent = new Intent(getActivity(), RevenueActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.mine_rl_notice) {// 转到消息通知
            Intent intent = new Intent(getActivity(), NoticeActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.mine_rl_balance) {// 转到钱包
            Intent intent = new Intent(getActivity(), BalanceActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.mine_iv_head)
            startActivityForResult(new Intent(getActivity(),
                    SysImageActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 1 are required, so a cancelled pick uploads nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // getParcelable returns null when the circlePhoto key is missing, and that null is
                // passed to uploadAvatar as it is.
                Bitmap circlePhoto = bundle.getParcelable("circlePhoto");
                uploadAvatar(circlePhoto);
            }
        }
    }

    private void uploadAvatar(final Bitmap bitmap) {
        // The refresh task is queued on the UI thread before the upload thread starts; both are
        // built with this fragment.
        getActivity().runOnUiThread(new MineRefreshTask(this));
        new PhotoUploadThread(this, bitmap).start();
    }
}
