/*
 * List adapter for saved addresses. Each row shows an address name and its text. Tapping a row's
 * select icon opens AMapAddressActivity for a result, carrying the address plus the place type and
 * position extras copied from the hosting activity's intent. Row views are inflated once and
 * reused through a view holder stored as the view tag.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.AMapAddressActivity;
import com.ralsaria.nan_an_driver.entity.Addr;

import java.text.SimpleDateFormat;

public class AddressAdapter extends ListDataAdapter<Addr> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Integer deleteMode = 0;

    public AddressAdapter(Context context) {
        super(context);

        this.deleteMode = 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Addr addr = getItem(position);
        AddressViewHolder addressViewHolder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ucar_addr_item, null);
            addressViewHolder = new AddressViewHolder();
            addressViewHolder.nameText = (TextView)convertView.findViewById(R.id.addr_item_tv_name);
            addressViewHolder.addrText = (TextView)convertView.findViewById(R.id.addr_item_tv_addr);
            addressViewHolder.deleteButton = (ImageView)convertView.findViewById(R.id.addr_item_iv_del);
            addressViewHolder.selectButton = (ImageView)convertView.findViewById(R.id.select_address_iv);
            // Checked only when a row is first inflated, so a recycled row keeps the delete-icon
            // state it got then; only 1 shows and wires the icon.
            if(deleteMode == 1) {
                addressViewHolder.deleteButton.setVisibility(View.VISIBLE);
                addressViewHolder.deleteButton.setOnClickListener(new AddressDeleteListener(this));
            }
            convertView.setTag(addressViewHolder);
        }else {
            addressViewHolder = (AddressViewHolder)convertView.getTag();
        }

        // rebind on every call so recycled rows open their current address
        addressViewHolder.selectButton.setOnClickListener(new AddressSelectListener(addr));
        addressViewHolder.nameText.setText(addr.getName());
        addressViewHolder.addrText.setText(addr.getAddr());

        return convertView;
    }

    /**
     * Captures the row's address at bind time. The adapter's context must be an Activity, because
     * onClick casts it to read the launching intent and to start the next screen.
     */
    class AddressSelectListener implements View.OnClickListener {

        private Addr address;

        private AddressSelectListener(Addr addr) {
            this.address = addr;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AMapAddressActivity.class);
            Intent activityIntent = ((Activity)context).getIntent();
            // A missing type_PLACE gives -1, which is also passed as the request code. Android
            // delivers onActivityResult only for codes of 0 or more, so in that case no result
            // comes back.
            int placetype = activityIntent.getIntExtra("type_PLACE",-1);
            intent.putExtra("type_PLACE",placetype);
            // Position extras default to 0 when absent and are forwarded unchanged.
            int fromPosition = activityIntent.getIntExtra("fromPosition", 0);
            int toParentPosition = activityIntent.getIntExtra("toParentPosition", 0);
            int toChildPosition = activityIntent.getIntExtra("toChildPosition", 0);
            intent.putExtra("fromPosition", fromPosition);
            intent.putExtra("toParentPosition", toParentPosition);
            intent.putExtra("toChildPosition", toChildPosition);
            intent.putExtra("addr", address);
            ((Activity)context).startActivityForResult(intent, placetype);
        }
    }

    public class AddressViewHolder{
        TextView nameText;
        TextView addrText;
        ImageView deleteButton;
        ImageView selectButton;
    }
}
