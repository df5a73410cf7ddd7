/*
 * Adapter for a list of OrderMine entries, laid out like MainOrderAdapter with the same status
 * colours, time format and type-10 hour highlight. It also writes the allot id of the item at
 * position 0 to preferences under lastest_allot_id each time that row is bound. The stored value
 * therefore follows whichever order the list currently puts first.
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
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.OrderMine;

import java.text.SimpleDateFormat;

public class MineOrderAdapter extends ListDataAdapter<OrderMine> {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");

    public MineOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderMine order = getItem(position);

        // Runs on every bind of row 0, not only the first, and stores the id as a string, e.g.
        // 1024 as "1024".
        if (position == 0) {
            PreferenceHelper.getInstance().putString("lastest_allot_id", String.valueOf(order.getAllot_id()));
        }

        MineOrderViewHolder mineOrderViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ucar_mine_order_item, null);
            mineOrderViewHolder = new MineOrderViewHolder();
            mineOrderViewHolder.statusText = (TextView) convertView.findViewById(R.id.main_order_item_tv_status);
            mineOrderViewHolder.timeText = (TextView) convertView.findViewById(R.id.main_order_item_tv_time);
            mineOrderViewHolder.fromText = (TextView) convertView.findViewById(R.id.main_order_item_tv_from_place);
            mineOrderViewHolder.toText = (TextView) convertView.findViewById(R.id.main_order_item_tv_to_place);
            mineOrderViewHolder.allotIdText = (TextView) convertView.findViewById(R.id.main_order_item_tv_allot_id);
            convertView.setTag(mineOrderViewHolder);
        } else {
            mineOrderViewHolder = (MineOrderViewHolder) convertView.getTag();
        }

        // Values 0 and 1 share blue, 2 is green, 4 is pink, and every other value, 3 included, is
        // grey.
        OrderStatus status = OrderStatus.getOrderStatusByValue(order.getStatus());
        mineOrderViewHolder.statusText.setText(status.getDisplayText());
        if (status.getValue() == 0) {
            mineOrderViewHolder.statusText.setTextColor(Color.parseColor("#2193f3"));
        } else if (status.getValue() == 1) {
            mineOrderViewHolder.statusText.setTextColor(Color.parseColor("#2193f3"));
        } else if (status.getValue() == 2) {
            mineOrderViewHolder.statusText.setTextColor(Color.parseColor("#4caf50"));
        } else if(status.getValue() == 4) {
            mineOrderViewHolder.statusText.setTextColor(Color.parseColor("#e91e63"));
        }else {
            mineOrderViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
        }
        // Start time shown as month-day then hour:minute in the default time zone, e.g. 03-15
        // 08:30.
        String timeText = timeFormat.format(order.getStart_time());
        String dayText = dayFormat.format(order.getStart_time());
        mineOrderViewHolder.timeText.setText(dayText + " " + timeText);
        mineOrderViewHolder.fromText.setText(order.getFrom_place());
        // For type 10 the destination slot shows the initiate hour count followed by 小时包车, with
        // the number coloured.
        if(order.getType() == 10 ){
            mineOrderViewHolder.toText.setText(highlightSpan(order.getInitiate_hour()+"小时包车",order.getInitiate_hour()+""));
        }else {
            mineOrderViewHolder.toText.setText(order.getTo_place());
        }
        return convertView;
    }


    /**
     * Colours the first occurrence of textFor inside text. For 12小时包车 with textFor 12, indexOf
     * gives 0 and the span covers [0, 2). If textFor is not found or is longer, the text is
     * returned plain.
     */
    private SpannableStringBuilder highlightSpan(String text,String textFor){
        SpannableStringBuilder spanText=new SpannableStringBuilder(text);
        if(text.length()>=textFor.length()){
            int indx=text.indexOf(textFor);
            if(indx!=-1){
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oder_contract_car_time_color1)), indx, indx + textFor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }
    /**
     * Holder kept as the view tag, so recycled rows skip the findViewById lookups.
     */
    public class MineOrderViewHolder {
        TextView statusText;
        TextView timeText;
        TextView fromText;
        TextView toText;
        TextView allotIdText;
    }
}
