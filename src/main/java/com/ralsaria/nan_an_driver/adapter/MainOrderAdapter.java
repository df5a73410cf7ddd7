/*
 * Adapter for the main order list. Each row shows the order status in a colour chosen by status
 * value, the start time as month-day and hour:minute, and the pickup place. The last line shows
 * either the destination or, for type-10 orders, an hour count with its number highlighted. Row
 * views are inflated once and reused through a view holder stored in the view tag.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.OrderMain;

import java.text.SimpleDateFormat;

public class MainOrderAdapter extends ListDataAdapter<OrderMain> {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");

    public MainOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderMain order = getItem(position);
        MainOrderViewHolder mainOrderViewHolder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ucar_main_order_item, null);
            mainOrderViewHolder = new MainOrderViewHolder();
            mainOrderViewHolder.statusText = (TextView)convertView.findViewById(R.id.main_order_item_tv_status);
            mainOrderViewHolder.timeText = (TextView)convertView.findViewById(R.id.main_order_item_tv_time);
            mainOrderViewHolder.fromText = (TextView)convertView.findViewById(R.id.main_order_item_tv_from_place);
            mainOrderViewHolder.toText = (TextView)convertView.findViewById(R.id.main_order_item_tv_to_place);
            convertView.setTag(mainOrderViewHolder);
        }else {
            mainOrderViewHolder = (MainOrderViewHolder)convertView.getTag();
        }

        // Values 0 and 1 share blue, 2 is green, 4 is pink, and any other value, 3 included, is
        // grey.
        OrderStatus status =OrderStatus.getOrderStatusByValue(order.getStatus());
        mainOrderViewHolder.statusText.setText(status.getDisplayText());
        if(status.getValue() == 0){
            mainOrderViewHolder.statusText.setTextColor(Color.parseColor("#2193f3"));
        }else if(status.getValue() == 1){
            mainOrderViewHolder.statusText.setTextColor(Color.parseColor("#2193f3"));
        }else if(status.getValue() == 2){
            mainOrderViewHolder.statusText.setTextColor(Color.parseColor("#4caf50"));
        }else if(status.getValue() == 4){
            mainOrderViewHolder.statusText.setTextColor(Color.parseColor("#e91e63"));
        }else{
            mainOrderViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
        }

        // Formatted as two parts joined with a space, e.g. 15 March 08:30 becomes 03-15 08:30,
        // using the default time zone.
        String timeText = timeFormat.format(order.getStart_time());
        String dayText = dayFormat.format(order.getStart_time());
        mainOrderViewHolder.timeText.setText(dayText + " " +timeText);
        mainOrderViewHolder.fromText.setText(order.getFrom_place());
        // For type 10 the destination is replaced by the initiate hour count followed by 小时包车.
        if(order.getType() == 10 ){
            mainOrderViewHolder.toText.setText(highlightSpan(order.getInitiate_hour()+"小时包车",order.getInitiate_hour()+""));
        }else {
            mainOrderViewHolder.toText.setText(order.getTo_place());
        }
        return convertView;
    }
    /**
     * Colours only the first occurrence of textFor in text with oder_contract_car_time_color1. For
     * text 4小时包车 and textFor 4, indexOf gives 0 and the span covers [0, 1). If textFor is absent
     * or longer than text, the text comes back unstyled.
     */
    private SpannableStringBuilder highlightSpan(String text,String textFor){
        SpannableStringBuilder spanText=new SpannableStringBuilder(text);
        if(text.length()>=textFor.length()){
            int indx=text.indexOf(textFor);
            if(indx!=-1){
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                // either edge.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oder_contract_car_time_color1)), indx, indx + textFor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }


    public class MainOrderViewHolder
    {
        TextView statusText;
        TextView timeText;
        TextView fromText;
        TextView toText;
    }
}
