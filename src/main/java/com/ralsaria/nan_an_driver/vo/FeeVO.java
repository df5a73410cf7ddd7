/*
 * Holds one trip's measured inputs and the fee amounts derived from them. Callers fill odometer
 * (meters), low_speed_time (seconds), night_odometer (meters) and wait_seconds through the
 * setters, then call calAllFee with a CarModel. calAllFee runs milesFee, calLongDisFee, calLowFee,
 * calWaitFee and calNightFee in that order, and each one writes its own fee field. It then sums
 * the mileage, long-distance, low-speed and night fields into money. The cancellation fee is
 * computed separately by calCancelFee from the booking time and the cancel time.
 */
package com.ralsaria.nan_an_driver.vo;

import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.entity.SysParams;
import com.ralsaria.nan_an_driver.util.Common;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @Title: FeeVO
 * @Description: 车程费用类
 */
public class FeeVO implements Serializable{

    private int allot_id;
    /**
     * Distance in meters; every fee method divides it by 1000 to get kilometres.
     */
    private float odometer;  //里程（米）
    private int use_time; //计费时间
    private float low_fee;//低速费用 （分钟为单位）
    private float wait_fee;  //等待费，超过免费时长后按分钟计费
    private float night_fee = 0;//夜间费用
    private float money;//金额
    private float mileage;//里程费
    private float parking_fee; //停车费
    private float tolls; //路桥费
    private float other_fee; //其他费用
    private String other_fee_desc; //其他费用说明

    private String is_cash;
    private long useSecond;
    /**
     * Filled by setWaitSec and handed to calWaitFee by calAllFee.
     */
    private long wait_seconds; // 等待时长
    private float cancelFee; // 取消行程费用
    private float longDisFee;// 长途费

    /**
     * Has no setter and is only assigned inside milesFee, so getInitiate_price reads zero until
     * milesFee or calAllFee has run.
     */
    private float initiate_price;

    public float getSubsist() {
        return subsist;
    }

    public void setSubsist(float subsist) {
        this.subsist = subsist;
    }

    private float subsist ; // 车补
    private float odometer_raw; //原始里程
    private int low_speed_time; //低速行驶时间
    private int night_odometer; //夜间行驶里程（米）

    private int out_low_speed_time; //外环低速行驶时间
    private int in_low_speed_time; //内环低速行驶时间

    public int getOut_low_speed_time() {
        return out_low_speed_time;
    }

    public void setOut_low_speed_time(int out_low_speed_time) {
        this.out_low_speed_time = out_low_speed_time;
    }

    public int getIn_low_speed_time() {
        return in_low_speed_time;
    }

    public void setIn_low_speed_time(int in_low_speed_time) {
        this.in_low_speed_time = in_low_speed_time;
    }

    public void setUseSecond(long useSecond) {
        this.useSecond = useSecond;
    }

    public long getUseSecond() {
        return useSecond;
    }

    public void setcancelFee(float cancelFee) {
        this.cancelFee = cancelFee;
    }

    public float getCancelFee() {
        return cancelFee;
    }

    public void setWaitSec(long second) {
        this.wait_seconds = second;
    }

    public long getWait_seconds() {
        return wait_seconds;
    }

    public void setLongDisFee(float fee) {
        this.longDisFee = fee;
    }

    public float getLongDisFee() {
        return longDisFee;
    }

    public int getAllot_id() {
        return allot_id;
    }
    public void setAllot_id(int allot_id) {
        this.allot_id = allot_id;
    }

    public float getOdometer() {
        return odometer;
    }

    public void setOdometer(float odometer) {
        this.odometer = odometer;
    }

    public int getUse_time() {
        return use_time;
    }
    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }
    public float getLow_fee() {
        return low_fee;
    }
    public void setLow_fee(float low_fee) {
        this.low_fee = low_fee;
    }
    public float getWait_fee() {
        return wait_fee;
    }
    public void setWait_fee(float wait_fee) {
        this.wait_fee = wait_fee;
    }
    public float getNight_fee() {
        return night_fee;
    }
    public void setNight_fee(float night_fee) {
        this.night_fee = night_fee;
    }
    public float getMoney() {
        return money;
    }
    public void setMoney(float money) {
        this.money = money;
    }

    public float getMileage() {
        return mileage;
    }
    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getParking_fee() {
        return parking_fee;
    }
    public void setParking_fee(float parking_fee) {
        this.parking_fee = parking_fee;
    }
    public float getTolls() {
        return tolls;
    }
    public void setTolls(float tolls) {
        this.tolls = tolls;
    }
    public float getOther_fee() {
        return other_fee;
    }
    public void setOther_fee(float other_fee) {
        this.other_fee = other_fee;
    }
    public String getOther_fee_desc() {
        return other_fee_desc;
    }
    public void setOther_fee_desc(String other_fee_desc) {
        this.other_fee_desc = other_fee_desc;
    }

    public String getIs_cash() {
        return is_cash;
    }

    public void setIs_cash(String isCash) {
        this.is_cash = isCash;
    }

    public float getInitiate_price() {
        return initiate_price;
    }

    @Override
    public String toString() {
        return "FeeVO [allot_id=" + allot_id + ", odometer=" + odometer
                + ", use_time=" + use_time + ", low_fee=" + low_fee
                + ", wait_fee=" + wait_fee + ", night_fee=" + night_fee
                + ", money=" + money + ", mileage=" + mileage
                + ", parking_fee=" + parking_fee + ", tolls=" + tolls
                + ", other_fee=" + other_fee + ", other_fee_desc="
                + other_fee_desc + ", is_cash=" + is_cash + "]";
    }

    public float getOdometer_raw() {
        return odometer_raw;
    }

    public void setOdometer_raw(float odometer_raw) {
        this.odometer_raw = odometer_raw;
    }

    public int getLow_speed_time() {
        return low_speed_time;
    }

    public void setLow_speed_time(int low_speed_time) {
        this.low_speed_time = low_speed_time;
    }

    public int getNight_odometer() {
        return night_odometer;
    }

    public void setNight_odometer(int night_odometer) {
        this.night_odometer = night_odometer;
    }

    /**
     * 计算所有费用
     */
    public void calAllFee(CarModel car) {
          milesFee(car);//计算里程费
          calLongDisFee(car);//计算长途费
          calLowFee(car);// 计算低速行驶费
          calWaitFee(car,wait_seconds);//计算等待费
          calNightFee(car); // 计算夜间费
          // money adds mileage, longDisFee, low_fee and night_fee only, so it depends on the four
          // fee methods above having just run on the current inputs.
          money = mileage + longDisFee + low_fee + night_fee;
    }

    /**
     * 计算里程费
     */
    public void milesFee(CarModel car) {
        float useMileage;
        // Meters are converted to kilometres, then formatted with Locale.US so the decimal
        // separator is a dot that Float.parseFloat can read under any default locale. For example,
        // 5260 m becomes 5.26, then "5.3", then 5.3 km.
        float tempOdometer = odometer/1000;
        String formatOdometer = String.format(Locale.US, "%.1f",tempOdometer);
        useMileage = Float.parseFloat(formatOdometer);

        initiate_price=car.getInitiate_price();
        // A trip under the starting distance pays only the starting price. Otherwise the whole
        // excess is charged per km. For example, with a starting price of 10, 3 starting km and 2
        // per km, 5.3 km gives 10 + 2.3 × 2 = 14.6.
        if (useMileage < car.getInitiate_km()) {
            mileage=initiate_price;
        } else {
            mileage=initiate_price+(useMileage-car.getInitiate_km()) * car.getKm_price();
        }
        mileage= Common.twoScale(mileage);
    }

    /**
     * 是否计算长途费
     **/
    public void calLongDisFee(CarModel car) {
          // This local variable shadows the mileage fee field and holds kilometres, so the fee
          // computed by milesFee is not changed here.
          float mileage = odometer/1000;

        if(mileage > CarModel.LONG_DISTANCE_KM){
            // The distance beyond the threshold is rounded to one decimal before it is priced. For
            // example, an excess of 12.37 km becomes 123.7, which rounds to 124 and gives 12.4 km.
            double longKm = Math.round((mileage - CarModel.LONG_DISTANCE_KM) * 10) / 10.0;
            longDisFee = (float) (longKm * car.getLongdistance_km_price());
        }else{
            longDisFee = 0;
        }
    }

    public float getLongDistanceKm(){
        float mileage = odometer/1000;
        // Returns the unrounded excess in kilometres. Unlike calLongDisFee, it does not round the
        // excess.
        if(mileage < CarModel.LONG_DISTANCE_KM)
        {
            return 0;
        }

        return mileage-CarModel.LONG_DISTANCE_KM;
    }



    /**
     * 计算低速行驶费
     **/
    public void calLowFee(CarModel car) {
            // Low-speed seconds are rounded up to whole minutes before pricing. For example, 61 s
            // becomes 1.017 and then 2 billable minutes.
            low_fee= (float)Math.ceil(low_speed_time/60f)*car.getlowFee();
            // The ".00" pattern with US symbols yields a dot-separated two-decimal string that
            // parseFloat accepts. A zero fee formats as ".00", which parses back to 0.
            DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
            low_fee = Float.parseFloat(df.format(low_fee));
    }

    /**
     * 计算等待费（前10分钟免费）
     **/
    public void calWaitFee(CarModel car,long waitSeconds) {
        // 是否计费
        if (waitSeconds < 1) {
            wait_fee= 0;
            return;
        }

        // Only the minutes beyond CarModel.WAIT_FOR_MINUTE are charged, rounded up to whole
        // minutes. For example, if the free time were 10 minutes, 725 s is 12.08 minutes, leaving
        // an excess of 2.08 that bills 3 minutes.
        float minutes = waitSeconds/60f;
        if (minutes > CarModel.WAIT_FOR_MINUTE) {
            wait_fee= (float) (Math.ceil(minutes-CarModel.WAIT_FOR_MINUTE) * car.getWaitFee());
            wait_fee=Common.twoScale(wait_fee);
        }
    }

    /**
     * 计算取消费 注意：数值单位秒
     *
     * @param second
     */
    public void calCancelFee(int booktime,int second) {
        cancelFee = 0;
        int ontimesearch= CarModel.BEFORE_APPOINTED_TIME;//上车前取消行程费收取的时限
        int endtimesearch= CarModel.AFTER_APPOINTED_TIME;//行程结束是根据时限计算取消行程费
        // A cancellation at or after the booked time pays the base fee within AFTER_APPOINTED_TIME
        // seconds. Beyond that, it pays one unit per extra minute on top of the base fee, capped
        // at MAX_CANCEL_FEE. For example, a window of 300 s and a cancellation 420 s late adds
        // 120/60 = 2.
        if(second>=booktime){
            if(second-booktime<=endtimesearch){
                cancelFee=CarModel.BASE_CANCEL_FEE;
            }else if(second-booktime>endtimesearch){
                cancelFee=CarModel.BASE_CANCEL_FEE+(second-booktime-endtimesearch)/60f;
                if(cancelFee>=CarModel.MAX_CANCEL_FEE){
                    cancelFee=CarModel.MAX_CANCEL_FEE;
                }
            }

        }else{
             /*
                预约上车前15分钟内取消订单，收取取消费6元
                预约上车前15分钟以外取消订单，不收取取消费
                 */
            if(booktime-second<=ontimesearch){
                cancelFee=CarModel.BASE_CANCEL_FEE;
            }else if(booktime-second>ontimesearch){
                cancelFee=0;
            }

        }
        cancelFee=Common.twoScale(cancelFee);
    }



    /**
     * 计算夜间费用（车程费中的里程费）
     *
     * @param car
     */
    public void calNightFee(CarModel car) {
        SysParams mSysParams=SysParamsManager.getInstance().getSysParams();
        float night_odometer_temp = night_odometer/1000f;
        // The ratio is read as a percentage of the normal per-km price, applied to the night
        // kilometres only. For example, a ratio of 20 with 8500 m at 2 per km gives 0.2 × 8.5 × 2
        // = 3.4.
        night_fee = (mSysParams.getNight_fee_ratio()/100f) * night_odometer_temp * car.getKm_price();
        night_fee=Common.twoScale(night_fee);
    }
}
