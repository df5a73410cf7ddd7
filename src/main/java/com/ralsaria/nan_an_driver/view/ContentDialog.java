/*
 * Dialog that shows a caller-supplied view with the custom call dialog style. The view and both
 * cancel settings are held by the constructor and applied only when the dialog is created, so they
 * take effect on the first show.
 */
package com.ralsaria.nan_an_driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralsaria.nan_an_driver.R;

public final class ContentDialog extends Dialog {
    private View contentView;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public ContentDialog(Context context, View contentView, boolean cancelable, boolean canceledOnTouchOutside) {
        // The style resource sets the window look for every instance; callers cannot pick another
        // theme.
        super(context, R.style.CustomCallDialog);

        this.contentView = contentView;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are applied here rather than in the constructor so that the stored view and flags
        // are set together once the dialog window exists.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setContentView(contentView);
    }

}
