/*
 * List adapter for balance entries. Each row shows the income type, the amount with two decimals
 * and the entry time as month-day hour:minute. Row views are reused through a view holder kept in
 * the view tag.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.BallanceItem;

import java.text.SimpleDateFormat;

public class IncomeAdapter extends ListDataAdapter<BallanceItem> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public IncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BallanceItem item = getItem(position);
        IncomeViewHolder incomeViewHolder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ucar_income_item, null);
            incomeViewHolder = new IncomeViewHolder();
            incomeViewHolder.incomeTypeText = (TextView)convertView.findViewById(R.id.tv_income_type);
            incomeViewHolder.amountText = (TextView)convertView.findViewById(R.id.tv_income_amount);
            incomeViewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_income_time);
            convertView.setTag(incomeViewHolder);
        }else {
            incomeViewHolder = (IncomeViewHolder)convertView.getTag();
        }

        incomeViewHolder.incomeTypeText.setText(item.getIncomeType());
        // e.g. 12.5 shows as 12.50; the default locale decides the decimal separator.
        incomeViewHolder.amountText.setText(String.format("%.2f",item.getAmount()));
        // Only amounts above zero use color_income_add; zero and negative amounts use
        // color_income_minus.
        if(item.getAmount() > 0.0f) {
            incomeViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.color_income_add));
        }else {
            incomeViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.color_income_minus));
        }
        // The shared dateFormat uses the default time zone, e.g. 5 March at 08:30 shows as 03-05
        // 08:30.
        incomeViewHolder.timeText.setText(dateFormat.format(item.getAdd_time()));

        return convertView;
    }

    public class IncomeViewHolder {
        TextView incomeTypeText;
        TextView amountText;
        TextView timeText;
    }
}
