/*
 * Fills the order detail screen from the allotDetail reply. The body is parsed into an
 * AllotDetail, and the wait start time and customer money are copied from the raw JSON. A null
 * result closes the screen. Otherwise the reply starts the car model request, sets the status,
 * type and title, fills the date, places, photo and map markers, and sets up running orders or the
 * history fee view. It ends with showFeeDetails and updateStatusView.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.amap.api.maps.model.LatLng;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.GpsLocationWrapper;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.OrderType;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.ImageDownloader;
import com.ralsaria.nan_an_driver.util.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情监听
 */

class OrderDetailListener extends RequestListener {

    final OrderDetailActivity activity;

    OrderDetailListener(OrderDetailActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        // A reply that arrives after the activity started finishing is dropped, so no views of a
        // closing screen are touched.
        if (activity.isFinishing()) {
            return;
        }
        JsonParser<AllotDetail> jsonParser = new JsonParser<>();
        // parseData may give null. The extra fields below are copied only when it did not, and the
        // null case is handled after the try block.
        activity.allotDetail = jsonParser.parseData(content, AllotDetail.class);

        //从data中取出额外字段，存到allotDetail对象里面
        try {
            // The reply is parsed a second time to read wait_start_time and customer_money from
            // the inner data object onto allotDetail.
            JSONObject jsonObject = new JSONObject(content);//获取内层data的wait_start_time
            if (jsonObject != null) {
                JSONObject mdata = jsonObject.optJSONObject("data");
                if (mdata != null && activity.allotDetail != null) {
                    long waitTime = mdata.optLong("wait_start_time", 0);//获取开始等候时间，0代表还未开始等候
                    activity.allotDetail.setStartWaitTime(waitTime);

                    // getString throws if customer_money is missing, and parseFloat throws on text
                    // that is not a number. Both are caught below, which leaves the wait start
                    // time already set but the customer money unchanged.
                    String customer_money = mdata.getString("customer_money");
                    System.out.println("customer_money = " + customer_money);
                    activity.allotDetail.setCustomer_money(Float.parseFloat(customer_money));
                }
            }
            Log.i("zhj", "----------" + jsonObject);
        } catch (JSONException | NumberFormatException e) {
            Log.e("zhj", "----" + e);
        }
        // Without a detail nothing can be shown, so the screen closes after the toast.
        if (activity.allotDetail == null) {
            activity.showToast(R.string.str_order_detail_allot_detail_empty);
            activity.finish();
        } else {
            // fetchCarModel starts the request whose CarModelListener later fills carModel and
            // redraws the mileage and paid fee views.
            activity.fetchCarModel();
            activity.operationButton.setVisibility(View.VISIBLE);
            // Status and type are looked up from the numeric values in the reply. They drive the
            // title and every branch below, and they are also read by the fee listeners.
            activity.orderStatus = OrderStatus
                    .getOrderStatusByValue(activity.allotDetail.getStatus());
            activity.orderType = OrderType.getOrderTypeByValue(activity.allotDetail.getType());
            activity.titleView.setTVTitle(activity.orderStatus.getDisplayText());
            String startTime = activity.timeFormat.format(activity.allotDetail
                    .getStart_time());
            String startDate = activity.dayFormat.format(activity.allotDetail.getStart_time());
            activity.setTextById(R.id.order_detail_tv_date, startDate + "  "
                    + startTime);
            activity.setTextById(R.id.order_detail_tv_from_place, activity.allotDetail.getFrom_place());
            // Type 10 shows the hired hours in place of a destination. For example, an initiate
            // hour of 4 shows "4小时包车" with "4" highlighted. Other types show to_place.
            if (activity.allotDetail.getType() == 10) {
                activity.setTextById(R.id.order_detail_tv_to_place,
                        activity.highlightText(activity.allotDetail.getInitiate_hour() + "小时包车", "" + activity.allotDetail.getInitiate_hour()));
            } else {
                activity.setTextById(R.id.order_detail_tv_to_place, activity.allotDetail.getTo_place());
            }
            ImageDownloader.getInstance().download(
                    MyApplication.getInstance().getHttpUrl(activity.allotDetail.getPhoto_url()),
                    (ImageView) activity.findViewById(R.id.order_detail_iv_photo));
            // A point is built only when both its latitude and longitude are non-null and
            // non-zero. Otherwise null is passed to drawMarkers for that end.
            LatLng commonFromLatLng = null;
            if (activity.allotDetail.getFrom_lat() != null && activity.allotDetail.getFrom_lat() != 0 && 
            		activity.allotDetail.getFrom_lon() != null && activity.allotDetail.getFrom_lon() != 0)
            	commonFromLatLng = new LatLng(activity.allotDetail.getFrom_lat(), activity.allotDetail.getFrom_lon());
            LatLng commonToLatLng = null;
            if (activity.allotDetail.getTo_lat() != null && activity.allotDetail.getTo_lat() != 0
            		&& activity.allotDetail.getTo_lon() != null && activity.allotDetail.getTo_lon() != 0)
            	commonToLatLng = new LatLng(activity.allotDetail.getTo_lat(), activity.allotDetail.getTo_lon());
            activity.drawMarkers(commonFromLatLng, commonToLatLng);
            if (activity.orderStatus == OrderStatus.RUNNING) {
                // Reopening a running order that has no local running record creates one that
                // starts at the server's go time. Without a go time, no record is created, and the
                // fee confirm step will then refuse the order.
                if (RunningAllotWrapper.getInstance().findAllotById(activity.allotDetail.getAllot_id()) == null && activity.allotDetail.getGo_time() != null) {
                    RunningAllotWrapper.getInstance().startRunningAllot(activity.allotDetail.getAllot_id(), activity.allotDetail.getGo_time().getTime());
                }
                // When GPS is off, a prompt is shown. GpsSettingsListener opens the location
                // settings if the prompt is accepted.
                if (!Common.isGpsEnabled(activity)) {
                    new ConfirmDialog(activity, R.string.str_order_detail_gps_open,
                            new GpsSettingsListener(this)).show();
                }
                // The activity listens to DutyManager while the order runs and shows the current
                // GPS fix state straight away.
                DutyManager.getInstance().addListener(activity);
                activity.showLocationStatus(GpsLocationWrapper.getInstance().getGpsFixed());
            }

            // Finished, paid and evaluated orders hide the map, fee and bottom layouts and show
            // the history fee detail instead. The total is driver_money with one decimal, so 35.26
            // shows as 35.3.
            if (activity.orderStatus == OrderStatus.FINISH || activity.orderStatus == OrderStatus.PAY || activity.orderStatus == OrderStatus.EVAL) {
                activity.moneyText.setText(String.format(activity.getString(R.string.total_money), String.format("%.1f", activity.allotDetail.getDriver_money())));//司机的应收费用
                activity.mapLayout.setVisibility(View.GONE);
                activity.feeLayout.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                ((ScrollView) activity.findViewById(R.id.fee_detail)).setVisibility(View.VISIBLE);//历史订单费用明细页面
                // Model 71 shows money minus customer_money with two decimals, so 100 and 30 give
                // "70.00". Other models show driver_money.
                if (activity.allotDetail != null && activity.allotDetail.getModel_id().intValue() == 71) {
                    activity.payFeeText.setText(String.format("%.2f", activity.allotDetail.getMoney() - activity.allotDetail.getCustomer_money()));
                } else {
                    activity.payFeeText.setText(String.format("%.2f", activity.allotDetail.getDriver_money()));
                }

                // The start money line always shows the fixed text "5.00".
                activity.startMoneyText.setText(String.format(activity.getString(R.string.str_order_fee_many), "5.00"));
            }
            activity.showFeeDetails();
            // For SZHK orders, the total text is replaced with f_money to one decimal, so "12.34"
            // shows 12.3. This runs outside the try block, so text in f_money that is not a number
            // throws here.
            if(activity.orderType == OrderType.SZHK){
                activity.moneyText.setText(String.format(activity.getString(R.string.total_money), String.format("%.1f", Float.parseFloat(activity.allotDetail.getF_money()))));//司机的应收费用
            }
            // The status view is updated last, after every field it may depend on has been set.
            activity.updateStatusView(activity.orderStatus);
        }
    }

    /**
     * Errors are only logged here; super.onError is not called.
     */
    @Override
    public void onError(String content) {
        Log.e("zhj", "OrderApply/allotDetail:" + content);
    }

}
