/*
 * Adapter for a list of document entries, each with a front and a back image and a review label
 * for each side. getView chooses each label from the overall check or the per-side checks. It
 * loads images from their URLs with Picasso or falls back to the entry's resId. It attaches
 * FrontClickListener and BackClickListener, which read the activity and listener fields directly
 * to block edits on approved entries or report the tapped side.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.InformaticaBean;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.RoundTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InformaticaAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners can show toasts on it.
     */
    Activity activity;

    private List<InformaticaBean> items;

    /**
     * Receives the row position and the side, 1 for front and 2 for back; when null, clicks on
     * unapproved images are ignored.
     */
    ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position, int idx);
    }

    public InformaticaAdapter(Activity activity,
                              List<InformaticaBean> items, ItemClickListener listener) {
        super();
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem indexes the list directly, so position must be below getCount.
        final InformaticaBean bean = (InformaticaBean) getItem(position);
        InformaticaViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.infoemation_itme, null);
            holder = new InformaticaViewHolder();
            holder.frontImage = (ImageView) convertView.findViewById(R.id.img_iv);
            holder.backImage = (ImageView) convertView.findViewById(R.id.img_iv_2);
            holder.titleText = (TextView) convertView.findViewById(R.id.sfz_tv);
            holder.frontCheckText = (TextView) convertView.findViewById(R.id.front_check_tv);
            holder.backCheckText = (TextView) convertView.findViewById(R.id.back_check_tv);
            convertView.setTag(holder);
        } else {
            holder = (InformaticaViewHolder) convertView.getTag();
        }

        // An overall check of "1" overrides both sides: even with front_check "2", the front label
        // reads 已通过 as long as a URL exists.
        if (bean.getCheck() != null && bean.getCheck().equals("1")) {
            setCheckStatus(holder.frontCheckText, bean.getCheck(), "正面", bean.getUrl());
            setCheckStatus(holder.backCheckText, bean.getCheck(), "反面", bean.getUrl2());
        } else {
            setCheckStatus(holder.frontCheckText, bean.getFront_check(), "正面", bean.getUrl());
            setCheckStatus(holder.backCheckText, bean.getBack_check(), "反面", bean.getUrl2());
        }

        holder.titleText.setText(bean.getTitle());

        // A URL goes through Picasso; otherwise the entry's own resId drawable fills the image.
        if (bean.getUrl() != null && !Common.isNull(bean.getUrl())) {

            loadImage(bean.getUrl(), holder.frontImage, R.drawable.pic_load_img_gray2);
        } else {

            holder.frontImage.setImageResource(bean.getResId());
        }

        // Listeners are recreated on every bind, so a recycled row reports its current bean and
        // position.
        holder.frontImage.setOnClickListener(new FrontClickListener(this,
                bean, position));

        if (bean.getUrl2() != null && !Common.isNull(bean.getUrl2())) {

            loadImage(bean.getUrl2(), holder.backImage, R.drawable.pic_load_img_gray2);
        } else {

            holder.backImage.setImageResource(bean.getResId());
        }

        holder.backImage.setOnClickListener(new BackClickListener(this, bean,
                position));

        return convertView;
    }

    /**
     * With no URL the label reads "未上传" whatever the check value is. Otherwise "1" reads "已通过",
     * "2" reads "未通过", and "0", null, empty or any other code reads "待审核". The label is prefixed
     * with side, e.g. "正面(已通过)".
     */
    private void setCheckStatus(TextView textView, String check, String side, String url) {

        if (Common.isNull(url)) {
            textView.setText(side + "(" + "未上传" + ")");
        } else {
            String status = "待审核";
            if (check != null && !check.isEmpty()) {
                if (check.equals("0")) {
                    status = "待审核";
                } else if (check.equals("1")) {
                    status = "已通过";
                } else if (check.equals("2")) {
                    status = "未通过";
                }
            }
            textView.setText(side + "(" + status + ")");
        }
    }

    @Override
    public int getCount() {
        // A null item list counts as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter gives rows no stable identity.
        return 0;
    }

    /**
     * Filled once per inflated row and stored as the view tag.
     */
    public class InformaticaViewHolder {

        ImageView frontImage;
        ImageView backImage;
        TextView titleText;
        TextView frontCheckText; //正面审核状态
        TextView backCheckText;//反面审核状态
    }

    /**
     * The relative URL is resolved through MyApplication.getHttpUrl; resId serves as both the
     * placeholder while loading and the image on failure.
     */
    private void loadImage(String url, ImageView imageView, int resId) {


        if (!TextUtils.isEmpty(url)) {
            Picasso.with(activity).load(MyApplication.getInstance().
                    getHttpUrl(url)).placeholder(resId).error(resId)
                    .transform(new RoundTransform(0,0))
                    .into(imageView);
        }
    }
}
