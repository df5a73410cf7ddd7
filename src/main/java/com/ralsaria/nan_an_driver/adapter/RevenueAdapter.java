/*
 * Shows each revenue record as a row with its number, order type, start and arrival times,
 * odometer and money. Times are cut to month, day, hours and minutes. The type code is mapped
 * through OrderType to its display text.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.OrderType;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.Revenue;
import com.ralsaria.nan_an_driver.util.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RevenueAdapter extends ListDataAdapter<Revenue> {

	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm");

	public RevenueAdapter(Context context) {
		super(context);
	}
	
	public class ViewHolder {
		TextView applyNumberView;
		TextView typeView;
		TextView goTimeView;
		TextView arrivalTimeView;
		TextView odometerView;
		TextView moneyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Revenue item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ucar_mine_revenue_item, null);
			holder = new ViewHolder();
			holder.applyNumberView = (TextView) convertView.findViewById(R.id.revenue_tv_apply_number);
			holder.typeView = (TextView) convertView.findViewById(R.id.revenue_tv_type);
			holder.goTimeView = (TextView) convertView.findViewById(R.id.revenue_tv_go_time);
			holder.arrivalTimeView = (TextView) convertView.findViewById(R.id.revenue_tv_arrival_time);
			holder.odometerView = (TextView) convertView.findViewById(R.id.revenue_tv_odometer);
			holder.moneyView = (TextView) convertView.findViewById(R.id.revenue_tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The type must be a decimal integer string, or Integer.parseInt throws and the row cannot
		// be drawn.
		OrderType type = OrderType.getOrderTypeByValue(Integer.parseInt(item.getType()));
		holder.typeView.setText(type.getDisplayText());
		holder.applyNumberView.setText(item.getApply_number());
		// Both times are set only after both parse. If either one fails, both fall back to their
		// raw text, even when the other one was valid.
		try {
			String goTime = "";
			String arrivalTime = "";
			// A time for which Common.isNull holds is shown blank and is never parsed.
			if (!Common.isNull(item.getGo_time())) {
				goTime = displayFormat.format(parseFormat.parse(item.getGo_time()));
			}
			if (!Common.isNull(item.getArrival_time())) {
				arrivalTime = displayFormat.format(parseFormat.parse(item.getArrival_time()));
			}
			holder.goTimeView.setText(goTime);
			holder.arrivalTimeView.setText(arrivalTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// A time in another format is shown as it came.
			holder.goTimeView.setText(item.getGo_time());
			holder.arrivalTimeView.setText(item.getArrival_time());
		}
		// The odometer gets one decimal place and the money two. For example, an odometer of
		// "12.345" shows as "12.3" and money of "8" shows as "8.00". Both values must be numeric
		// strings, or Float.valueOf throws. The decimal separator follows the default locale.
		holder.odometerView.setText(String.format("%.1f", Float.valueOf(item.getOdometer())));
		holder.moneyView.setText(String.format("%.2f", Float.valueOf(item.getMoney())));
		return convertView;
	}
}
