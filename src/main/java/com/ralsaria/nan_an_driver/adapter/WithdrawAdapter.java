/*
 * Shows each withdrawal as a row with its order time, status, pay time and amount. Times are cut
 * to month, day, hours and minutes. The status text comes from the item itself.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.WithdrawItem;
import com.ralsaria.nan_an_driver.util.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class WithdrawAdapter extends ListDataAdapter<WithdrawItem> {
	
	/**
	 * Each adapter keeps its own formatter pair, and it is used only from getView.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm");

	public WithdrawAdapter(Context context) {
		super(context);
	}
	
	public class ViewHolder {
		TextView orderTimeView;
		TextView statusView;
		TextView payTimeView;
		TextView amountView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawItem item = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its holder as its tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ucar_withdraw_item, null);
			holder = new ViewHolder();
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.withdraw_order_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.withdraw_order_status);
			holder.payTimeView = (TextView) convertView.findViewById(R.id.withdraw_pay_time);
			holder.amountView = (TextView) convertView.findViewById(R.id.withdraw_order_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Times for which Common.isNull holds are shown blank and not parsed. A time in another
		// format is shown as it came.
		try {
			// Both times are set only after both parse. A failure in either one shows both as raw
			// text.
			String orderTime = "";
			String payTime = "";
			if (!Common.isNull(item.getOrder_time())) {
				orderTime = displayFormat.format(parseFormat.parse(item.getOrder_time()));
			}
			if (!Common.isNull(item.getPay_time())) {
				payTime = displayFormat.format(parseFormat.parse(item.getPay_time()));
			}
			holder.orderTimeView.setText(orderTime);
			holder.payTimeView.setText(payTime);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.orderTimeView.setText(item.getOrder_time());
			holder.payTimeView.setText(item.getPay_time());
		}
		holder.statusView.setText(item.getWithdrawStatusString());
		// The amount is shown as given, followed by a space and the money unit string read from
		// the application's resources. For example, a money value of "50" with a unit of "元" shows
		// as "50 元".
		holder.amountView.setText(item.getMoney() + " " + MyApplication.getInstance().getString(R.string.str_money_unit));
		return convertView;
	}
}
