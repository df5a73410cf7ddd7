/*
 * Shows each notice as a row with its time and content. Each time is reformatted from full date
 * and seconds down to month, day, hours and minutes.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.Notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class NoticeAdapter extends ListDataAdapter<Notice> {
	
	/**
	 * Each adapter keeps its own formatter pair, and it is used only from getView.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm");

	public NoticeAdapter(Context context) {
		super(context);
	}
	
	public class ViewHolder {
		TextView timeView;
		TextView contentView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem throws for a position outside the current list.
		Notice item = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its holder as its tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ucar_mine_notice_item, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.mine_message_tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.mine_message_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// If the notice time can't be parsed, it is shown as it came.
		try {
			holder.timeView.setText(displayFormat.format(parseFormat.parse(item.getNotice_time())));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.timeView.setText(item.getNotice_time());
		}
		// The content is set on every call, so a recycled row never keeps the text of an earlier
		// notice.
		holder.contentView.setText(item.getContent());
		return convertView;
	}
}
