/*
 * Shows a confirm dialog with yes and no buttons, a main message and an optional second message,
 * using the my_dialog_theme style. The constructors only store the text and listener. onCreate
 * inflates the layout, fills the views and wires both buttons to onClick. A tap reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener and then dismisses the dialog.
 */
package com.ralsaria.nan_an_driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.Common;

public class ConfirmDialog  extends Dialog implements View.OnClickListener {
	private Context context;
	private String message;
	private String subMessage;
	private TextView yesButton;
	private TextView messageView;
	private TextView subMessageView;
	private TextView noButton;
	private DialogInterface.OnClickListener listener;
	
	public ConfirmDialog(Context context, int message, final DialogInterface.OnClickListener listener) {
		super(context, R.style.my_dialog_theme);
		this.context = context;
		// The int is a string resource id, resolved to text at construction time.
		this.message = context.getString(message);
		this.listener = listener;
	}
	public ConfirmDialog(Context context, String message, String subMessage, final DialogInterface.OnClickListener listener) {
		super(context, R.style.my_dialog_theme);
		this.context = context;
		this.message = message;
		this.listener = listener;
		this.subMessage = subMessage;
	}
	public ConfirmDialog(Context context, String message, final DialogInterface.OnClickListener listener) {
		super(context, R.style.my_dialog_theme);
		this.context = context;
		this.message = message;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.ucar_my_alert_dialog);
		
		noButton = (TextView) findViewById(R.id.no);
		yesButton = (TextView) findViewById(R.id.yes);
		
		messageView = (TextView) findViewById(R.id.my_alert_dialog_msg_id);
		messageView.setText(message);
		
		subMessageView = (TextView) findViewById(R.id.my_alert_dialog_msg_id_2);

		// The second message view is made visible only when Common.isNull rejects subMessage.
		// Constructors without a subMessage leave it null.
		if(!Common.isNull(subMessage)){
			subMessageView.setText(subMessage);
			subMessageView.setVisibility(View.VISIBLE);
		}
		
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		
		// Outside touches and the back key cannot close the dialog, so only the two buttons end
		// it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) {
			// dismiss runs only after a listener has been notified. With a null listener, taps
			// leave the dialog open.
			if(listener != null){
				// The listener receives null as its dialog argument, so it must rely only on the
				// button code.
				listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
				dismiss();
			}
		} else if (v == noButton) {
			if(listener != null){
				listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
				dismiss();
			}
		}
	}
}
