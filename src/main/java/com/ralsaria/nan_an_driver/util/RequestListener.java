/*
 * Default callback for a network request, driving a progress dialog and error feedback around it.
 * onPrepare opens the dialog when enabled and onComplete closes it, so the two calls bracket a
 * request. onError parses the JSON body and either shows its error text or a generic failure
 * message. A ret code of -97 also stops services, opens the login screen and releases stored
 * preferences. onSuccess does nothing here, so callers override it to consume results.
 */
package com.ralsaria.nan_an_driver.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.LoginActivity;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.view.ToastHelper;

import java.util.Map;

public class RequestListener implements IRequestListener {
    private Context context;
    private ProgressDialog pDialog;
    private String msg;
    /**
     * Defaults to true, so only the constructors taking a flag can turn the dialog off.
     */
    private boolean showDailog = true;

    public RequestListener(Context context) {
        this.context = context;
        msg = context.getString(R.string.str_handling);
    }

    public RequestListener(Context context, boolean showDailog) {
        this.context = context;
        msg = context.getString(R.string.str_handling);
        this.showDailog = showDailog;
    }

    /**
     * Unlike the context-only constructors, these take the dialog text from the caller instead of
     * the string resource.
     */
    public RequestListener(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public RequestListener(Context context, String msg, boolean showDailog) {
        this.context = context;
        this.msg = msg;
        this.showDailog = showDailog;
    }

    protected void showProgressDialog(String msg) {
        // Any dialog still showing is dismissed first, so repeated calls leave at most one on
        // screen.
        closeProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.show();
        View view = dialog.getLayoutInflater().inflate(
                R.layout.sys_my_progress, null);
        // The custom layout replaces the standard dialog content and takes its width and height
        // from the two dimension resources.
        dialog.setContentView(view, new LinearLayout.LayoutParams(context
                .getResources().getDimensionPixelSize(
                        R.dimen.loading_dialog_width), context.getResources()
                .getDimensionPixelSize(R.dimen.loading_dialog_height)));
        // The layout must contain a TextView with android.R.id.message for the text to be set.
        TextView tv = (TextView) view.findViewById(android.R.id.message);
        tv.setText(msg);
        pDialog = dialog;
    }

    protected void closeProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            try {
                // Failures from dismiss are printed, not thrown, so onComplete cannot fail because
                // of the dialog.
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepare() {
        if (showDailog) {
            showProgressDialog(msg);
        }
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(String result) {
        Map resultMap = new JsonParser<Map>().parseMap(result);
        if (resultMap.get("error") != null) {
            try {
                // The cast needs ret to be an Integer. Any other type throws, and the catch block
                // turns that into a printed trace.
                if (((int) resultMap.get("ret") == -97) && context != null) {
                    MyApplication.getInstance().stopServices();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    PreferenceHelper.getInstance().release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error text appears twice, once as a system toast and once through ToastHelper.
            Toast.makeText(context, resultMap.get("error").toString(),
                    Toast.LENGTH_SHORT).show();
            try {
                // ToastHelper needs an Activity; a non-Activity context makes the cast throw, and
                // only the system toast remains.
                ToastHelper.showText((Activity) context, resultMap.get("error").toString(), 2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.str_opt_failed, Toast.LENGTH_SHORT)
                    .show();
            try {
                ToastHelper.showResource((Activity) context, R.string.str_opt_failed, 2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
        Toast.makeText(context, R.string.str_opt_failed, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onComplete() {
        closeProgressDialog();
    }
}
