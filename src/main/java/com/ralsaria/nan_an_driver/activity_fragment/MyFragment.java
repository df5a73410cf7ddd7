/*
 * Base fragment for these tabs. It calls initViews once the activity exists, wires the title back
 * and ok buttons, and gives subclasses helpers for finding views, building request URLs, toasts
 * and a progress dialog. It is also the request listener: onPrepare shows the dialog, onComplete
 * hides it, and onException shows a generic failure toast. onError reads the server's error map
 * and opens the login screen when ret is -97. Subclasses that return true from
 * shouldRegisterReceiver get a refresh broadcast receiver on the activity, removed again in
 * onDetach.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.LoginActivity;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.IRequestListener;
import com.ralsaria.nan_an_driver.view.ToastHelper;

import java.util.Map;

@SuppressLint("NewApi")
public class MyFragment extends Fragment implements View.OnClickListener, IRequestListener {
    protected ObjectMapper mapper = new ObjectMapper();
    protected ImageView backButton;
    protected ImageView okButton;
    protected ProgressDialog progressDialog;

    //-------------------------------------------------------------------------
    // override

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here because it finds views through getView, which is only set once
        // onCreateView has returned.
        initViews();
        if (shouldRegisterReceiver()) {
            registerRefreshReceiver();
        }
    }

    private void registerRefreshReceiver() {
        // Broadcasts with exactly this action go to the RefreshReceiver built with this fragment.
        IntentFilter filter = new IntentFilter("com.ralsaria.nan_an_driver.refresh_view_from_broadcast");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    /**
     * Read both at registration and in onDetach, so it must return the same value for the whole
     * life of the fragment, or the receiver is left registered.
     */
    public boolean shouldRegisterReceiver() {
        return false;
    }

    public void onVisible() {
    }

    protected void initViews() {

        // Either button may be missing from a layout; a null result is left without a listener and
        // onClick never matches it.
        backButton = (ImageView) getView().findViewById(R.id.btn_back);
        okButton = (ImageView) getView().findViewById(R.id.btn_ok);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
    }

    //-------------------------------------------------------------------------
    // protected

    protected View findView(int id) {
        // Valid only after onCreateView has returned a view; before that getView is null and this
        // call throws.
        return getView().findViewById(id);
    }

    protected void bindClick(int viewId) {
        // The id must exist in the layout, because a missing view makes setOnClickListener throw.
        View view = findView(viewId);
        view.setOnClickListener(this);
    }

    protected void setTextById(int id, String content) {
        // The id must name a TextView in this fragment's layout.
        TextView tView = (TextView) getView().findViewById(id);
        tView.setText(content);
    }

    protected String buildUrl(String path) {
        // No separator is added, so the path is joined directly to whatever getBaseUrl returns.
        return new StringBuilder().append(MyApplication.getInstance().getBaseUrl()).append(path).toString();
    }

    protected void showLoadingRes(int text) {
        showLoading(getString(text));
    }

    protected void showLoading(String text) {
        // Any dialog held in progressDialog is closed through Common before a new one replaces it.
        hideLoading();
        progressDialog = Common.showProgressDialog(MyApplication.getInstance(), text);
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            Common.closeProgressDialog(MyApplication.getInstance(), progressDialog);
        }
    }

    protected void showToast(String error) {
        // A null message shows nothing; both toast helpers pass 2500 as the display length.
        if (error != null) {
            ToastHelper.showText(getActivity(), error, 2500);
        }
    }

    protected void showToastRes(int resid) {
        ToastHelper.showResource(getActivity(), resid, 2500);
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onPrepare() {
        showLoading(getString(R.string.str_handling));
    }

    @Override
    public void onException(Exception ex) {
        showToastRes(R.string.str_opt_failed);
    }

    @Override
    public void onError(String result) {
        // The error body is parsed into a map; without an error key only the generic failure toast
        // is shown.
        Map data = new JsonParser<>().parseMap(result);
        if (data.get("error") != null) {
            try {
                // token 过期，失效，不可用
                if (((Integer) data.get("ret")).intValue() == -97) {
                    if (getActivity() != null) {
                        // Services are stopped before the login screen starts; with no attached
                        // activity neither happens.
                        MyApplication.getInstance().stopServices();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    int ret = Integer.parseInt(data.get("ret").toString());
                    if (ret == -97) {
                        if (getActivity() != null) {
                            MyApplication.getInstance().stopServices();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }

                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // The server's error text is shown whenever the key exists, including after the switch
            // to the login screen.
            showToast(data.get("error").toString());
        } else {
            showToastRes(R.string.str_opt_failed);
        }

    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding here keeps the loading indicator from outliving a stopped fragment.
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference to the buttons found in initViews; onBackClick and
        // onOkClick do nothing here and are meant for subclasses.
        if (view == backButton) {
            onBackClick();

        } else if (view == okButton) {

            onOkClick();
        }
    }

    protected void onOkClick() {
    }

    protected void onBackClick() {
    }

    /**
     * Created with the fragment, so the same instance is registered and later unregistered.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    public void onDetach() {
        super.onDetach();
        if (shouldRegisterReceiver() && getActivity() != null) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // the empty catch ignores that and any other failure.
            try {
                getActivity().unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
