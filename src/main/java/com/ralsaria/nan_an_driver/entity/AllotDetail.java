package com.ralsaria.nan_an_driver.entity;

import java.util.Date;

/*
 调度详情
 */
public class AllotDetail extends ParentBean{
    /**
     * Fixed version tag that Java serialization compares when an instance is read back; it only
     * matters if this class is Serializable through ParentBean, and changing it makes data written
     * with the old value fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1482993191460739789L;
    /**
     * 申请编号
     */
   private String apply_number ;



    /**
     * 调度编号
     */
   private String allot_number;

    /**
     * Boxed Integer rather than int, so a record that has not been given an id yet holds null
     * instead of 0; unboxing it into an int without a null check throws NullPointerException.
     */
    private Integer allot_id;
    private Integer apply_id;
    private Integer type;

    private String from_place;
    private  String to_place;

    /**
     * java.util.Date is mutable and these accessors pass the same reference in and out, so a
     * caller that changes a returned Date also changes the value stored in this record.
     */
    private Date apply_time;
    private Date allot_time;
    /**
     * 实际出发时间
     */
    private Date start_time;
    private Date end_time;
    private Date go_time;
    private Date arrival_time;

    /**
     * Coordinates are boxed Float, so a missing point stays null and must be checked before
     * unboxing for distance math; float keeps about seven significant digits, so a longitude such
     * as 116.3974 keeps only about four decimal places.
     */
    private Float from_lon;
    private Float from_lat;
    private Float to_lon;
    private Float to_lat;

    /**
     * Boxed like the ids, so an unknown head count is null rather than 0.
     */
    private Integer p_count;
    private String p_name;
    private String p_company;
    private String p_phone;
    /**
     * Starts as an empty string, so getPhone returns "" rather than null until setPhone is called;
     * setPhone(null) still stores null, because the setter does not check its argument.
     */
    private String phone= "";

    private String photo_url;

    private Integer pid;
    private Integer car_id;
    private Integer driver_id;
    private String driver_phone;

    /**
     * Primitive int, so a new instance starts at 0; setStatus accepts any int without a range
     * check, and the class gives the values no meaning of its own.
     */
    private int status;

    private String flight_number;

    private String use_way;
    private float odometer;
    /**
     * The explicit 0 equals Java's default for a float field, so dropping the initialiser changes
     * nothing; out_odometer_fee and odometer_fee further down are written the same way.
     */
    private float out_odometer=0;
    private String use_type;
    private float use_time;
    /**
     * The amounts from here on are primitive float, so an amount that was never set reads as 0.0
     * and cannot be told apart from a real zero.
     */
    private float customer_money;
    private float money;
    private float low_fee;
    private float night_fee;
    private float mileage;
    private float parking_fee;
    private float tolls;
    private float other_fee;

    private float driver_money;
    /**
     * Stored separately from other_fee, so a nonzero other_fee can sit beside a null description;
     * neither setter checks the other field.
     */
    private String other_fee_desc;

    private float subsist;

    private float long_distance;//长途公里数
    private float long_distance_fee;//长途费

    private float out_low_speed_time;//外出慢行时间
    private float low_speed_time;//慢行时间
    private float out_low_fee;//外出慢行费

    /**
     * A String while the other amounts are float, so whoever sets the subtotal formats it and
     * whoever adds it up must parse it first, for example Float.parseFloat("12.50") gives 12.5f; a
     * null or non-numeric value fails only at that parse.
     */
    private String f_money;//小计

    private String voucher_name;//代金券名称
    private String voucher_no;//代金券编号
    private float voucher_money;//代金券金额

    /**
     * Each id has a matching display name further down (car_model_name, car_through_name); the
     * setters do not keep an id and its name in step, so both must be set together.
     */
    private Integer model_id;
    private Integer through_id;

    /**
     * Defaults to an empty string, while car_through_name defaults to null, so code that shows
     * both names needs a null check for car_through_name even if setCar_model_name was never
     * called.
     */
    private String car_model_name="";
    private String car_through_name;

    private float initiate_price;//起步价格
    /**
     * Only whole numbers fit here, so a starting distance of 2.5 must be rounded or truncated by
     * the caller before setInitiate_km.
     */
    private int initiate_km;//起步公里数
    private int initiate_hour;//起步时长
    private float wait_min;//等候时间
    private float wait_per_min_fee;//等候时间费用

    // 实际等待时间
    private long actualWaitTime;
    /**
     * Two accessor pairs, getWait_start_time/setWait_start_time and
     * getStartWaitTime/setStartWaitTime, read and write this one field, so a value set through
     * either name is seen through both.
     */
    private long wait_start_time;

    /**
     * Primitive int, so a record with no discount reads 0; setDiscount does not limit the range.
     */
    private int discount;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public float getDriver_money() {
        return driver_money;
    }

    public void setDriver_money(float driver_money) {
        this.driver_money = driver_money;
    }

    public float getWait_min() {
        return wait_min;
    }

    public void setWait_min(float wait_min) {
        this.wait_min = wait_min;
    }

    public float getWait_per_min_fee() {
        return wait_per_min_fee;
    }

    public void setWait_per_min_fee(float wait_per_min_fee) {
        this.wait_per_min_fee = wait_per_min_fee;
    }

    /**
     * hour_price is declared below its accessors; Java resolves fields regardless of where they
     * are declared, so the placement has no effect on behaviour.
     */
    public String getHour_price() {
        return hour_price;
    }

    public void setHour_price(String hour_price) {
        this.hour_price = hour_price;
    }

    public String getCustom_km_price() {
        return custom_km_price;
    }

    public void setCustom_km_price(String custom_km_price) {
        this.custom_km_price = custom_km_price;
    }

    public String getKm_price() {
        return km_price;
    }

    public void setKm_price(String km_price) {
        this.km_price = km_price;
    }

    // 价格
    private String hour_price;
    /**
     * Unlike initiate_price and wait_per_min_fee, the hourly and per-kilometre prices are kept as
     * text, so arithmetic on them needs a parse first, and the class does not check that the text
     * is numeric.
     */
    private String custom_km_price;
    private String km_price;

    /**
     * These are separate from wait_min, wait_per_min_fee and actualWaitTime above; no setter
     * derives one wait value from another, so each must be filled in on its own.
     */
    private float wait_time;//等候时间
    private float wait_fee;//等候费用

    private String is_go_back;   //是否是回城

    /**
     * Returns the stored text unchanged, with no conversion to a boolean; the matching
     * setIs_go_back sits near the end of the class.
     */
    public String getIs_go_back() {
        return is_go_back;
    }

    private String driver_level;
    private String comment;
    private String service_level;
    /**
     * Boxed like the trip coordinates, so a driver with no reported position keeps null here.
     */
    private Float driver_lon;
    private Float driver_lat;
/**
     * 详单是否是计时的
     */
private int model_type;
//    是否计时
    private String time_fee="0";
// 出城时间
    private int out_time;
    /**
     * A float fee paired with the int out_time declared just above; the fee is stored as given and
     * is not computed from the time.
     */
    private float out_time_fee;
    private float out_odometer_fee=0;
// 市内
    private float odometer_fee=0;

    /**
     * Returns "0" until setTime_fee is called, because the field starts with that string;
     * model_type is a separate int, and nothing here keeps the two in agreement.
     */
    public String getTime_fee() {
        return time_fee;
    }

    public void setTime_fee(String time_fee) {
        this.time_fee = time_fee;
    }

    public float getOut_time_fee() {
        return out_time_fee;
    }

    public void setOut_time_fee(float out_time_fee) {
        this.out_time_fee = out_time_fee;
    }

    public int getOut_time() {
        return out_time;
    }

    public void setOut_time(int out_time) {
        this.out_time = out_time;
    }

    public float getOut_odometer() {
        return out_odometer;
    }

    public void setOut_odometer(float out_odometer) {
        this.out_odometer = out_odometer;
    }

    /**
     * Reads odometer_fee, which starts at 0 like out_odometer_fee, so a record whose in-town fee
     * was never set reports 0.0.
     */
    public float getOdometer_fee() {
        return odometer_fee;
    }

    public void setOdometer_fee(float odometer_fee) {
        this.odometer_fee = odometer_fee;
    }

    public float getOut_odometer_fee() {
        return out_odometer_fee;
    }

    public void setOut_odometer_fee(float out_odometer_fee) {
        this.out_odometer_fee = out_odometer_fee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public float getCustomer_money() {
        return customer_money;
    }

    public void setCustomer_money(float customer_money) {
        this.customer_money = customer_money;
    }

    public float getLong_distance() {
        return long_distance;
    }

    public void setLong_distance(float long_distance) {
        this.long_distance = long_distance;
    }

    public float getLong_distance_fee() {
        return long_distance_fee;
    }

    public void setLong_distance_fee(float long_distance_fee) {
        this.long_distance_fee = long_distance_fee;
    }

    public float getLow_speed_time() {
        return low_speed_time;
    }

    public void setLow_speed_time(float low_speed_time) {
        this.low_speed_time = low_speed_time;
    }

    public float getOut_low_fee() {
        return out_low_fee;
    }

    public void setOut_low_fee(float out_low_fee) {
        this.out_low_fee = out_low_fee;
    }

    public float getOut_low_speed_time() {
        return out_low_speed_time;
    }

    public void setOut_low_speed_time(float out_low_speed_time) {
        this.out_low_speed_time = out_low_speed_time;
    }

    /**
     * Same field as getStartWaitTime below; the value is a long, and 0 means it was never set.
     */
    public long getWait_start_time() {
        return wait_start_time;
    }

    public void setWait_start_time(long wait_start_time) {
        this.wait_start_time = wait_start_time;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public float getInitiate_price() {
        return initiate_price;
    }

    public void setInitiate_price(float initiate_price) {
        this.initiate_price = initiate_price;
    }

    public int getInitiate_km() {
        return initiate_km;
    }

    public void setInitiate_km(int initiate_km) {
        this.initiate_km = initiate_km;
    }

    public int getInitiate_hour() {
        return initiate_hour;
    }

    public void setInitiate_hour(int initiate_hour) {
        this.initiate_hour = initiate_hour;
    }

    public float getWait_time() {
        return wait_time;
    }

    public void setWait_time(float wait_time) {
        this.wait_time = wait_time;
    }

    public float getWait_fee() {
        return wait_fee;
    }

    public void setWait_fee(float wait_fee) {
        this.wait_fee = wait_fee;
    }

    public long getActualWaitTime() {
        return actualWaitTime;
    }

    public void setActualWaitTime(long actualWaitTime) {
        this.actualWaitTime = actualWaitTime;
    }

    /**
     * Writes wait_start_time exactly as setWait_start_time does; only the parameter name differs.
     */
    public void setStartWaitTime(long beginWaitTime) {
        this.wait_start_time = beginWaitTime;
    }

    public long getStartWaitTime() {
        return wait_start_time;
    }


    public String getVoucher_name() {
        return voucher_name;
    }

    public void setVoucher_name(String voucher_name) {
        this.voucher_name = voucher_name;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public float getVoucher_money() {
        return voucher_money;
    }

    public void setVoucher_money(float voucher_money) {
        this.voucher_money = voucher_money;
    }

    /**
     * Returns the subtotal as text, possibly null, since f_money has no initial value.
     */
    public String getF_money() {
        return f_money;
    }

    public void setF_money(String f_money) {
        this.f_money = f_money;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAllot_id() {
        return allot_id;
    }

    public void setAllot_id(Integer allot_id) {
        this.allot_id = allot_id;
    }

    public String getFrom_place() {
        return from_place;
    }

    public void setFrom_place(String from_place) {
        this.from_place = from_place;
    }

    public String getTo_place() {
        return to_place;
    }

    public void setTo_place(String to_place) {
        this.to_place = to_place;
    }

    public Date getApply_time() {
        return apply_time;
    }

    public void setApply_time(Date apply_time) {
        this.apply_time = apply_time;
    }

    public Date getAllot_time() {
        return allot_time;
    }

    public void setAllot_time(Date allot_time) {
        this.allot_time = allot_time;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public Date getGo_time() {
        return go_time;
    }

    public void setGo_time(Date go_time) {
        this.go_time = go_time;
    }

    public Date getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(Date arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    /**
     * Returns the primitive status, so callers never receive null here, unlike the boxed ids.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApply_number() {
        return apply_number;
    }

    public void setApply_number(String apply_number) {
        this.apply_number = apply_number;
    }

    public String getAllot_number() {
        return allot_number;
    }

    public void setAllot_number(String allot_number) {
        this.allot_number = allot_number;
    }

    public Integer getApply_id() {
        return apply_id;
    }

    public void setApply_id(Integer apply_id) {
        this.apply_id = apply_id;
    }

    public Integer getP_count() {
        return p_count;
    }

    public void setP_count(Integer p_count) {
        this.p_count = p_count;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getCar_id() {
        return car_id;
    }

    public void setCar_id(Integer car_id) {
        this.car_id = car_id;
    }

    public Integer getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(Integer driver_id) {
        this.driver_id = driver_id;
    }

    public String getFlight_number() {
        return flight_number;
    }

    public void setFlight_number(String flight_number) {
        this.flight_number = flight_number;
    }

    public String getP_phone() {
        return p_phone;
    }

    public void setP_phone(String p_phone) {
        this.p_phone = p_phone;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public Float getFrom_lon() {
        return from_lon;
    }

    public void setFrom_lon(Float from_lon) {
        this.from_lon = from_lon;
    }

    public Float getFrom_lat() {
        return from_lat;
    }

    public void setFrom_lat(Float from_lat) {
        this.from_lat = from_lat;
    }

    public Float getTo_lon() {
        return to_lon;
    }

    public void setTo_lon(Float to_lon) {
        this.to_lon = to_lon;
    }

    public Float getTo_lat() {
        return to_lat;
    }

    public void setTo_lat(Float to_lat) {
        this.to_lat = to_lat;
    }

    public String getUse_way() {
        return use_way;
    }

    public void setUse_way(String use_way) {
        this.use_way = use_way;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public float getOdometer() {
        return odometer;
    }

    public void setOdometer(float odometer) {
        this.odometer = odometer;
    }

    public float getUse_time() {
        return use_time;
    }

    public void setUse_time(float use_time) {
        this.use_time = use_time;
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

    public float getLow_fee() {
        return low_fee;
    }

    public void setLow_fee(float low_fee) {
        this.low_fee = low_fee;
    }

    public float getNight_fee() {
        return night_fee;
    }

    public void setNight_fee(float night_fee) {
        this.night_fee = night_fee;
    }

    public Integer getModel_id() {
        return model_id;
    }

    public void setModel_id(Integer model_id) {
        this.model_id = model_id;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public String getCar_through_name() {
        return car_through_name;
    }

    public void setCar_through_name(String car_through_name) {
        this.car_through_name = car_through_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getService_level() {
        return service_level;
    }

    public void setService_level(String service_level) {
        this.service_level = service_level;
    }

    public String getDriver_level() {
        return driver_level;
    }

    public void setDriver_level(String driver_level) {
        this.driver_level = driver_level;
    }

    public Float getDriver_lon() {
        return driver_lon;
    }

    public void setDriver_lon(Float driver_lon) {
        this.driver_lon = driver_lon;
    }

    public Float getDriver_lat() {
        return driver_lat;
    }

    public void setDriver_lat(Float driver_lat) {
        this.driver_lat = driver_lat;
    }

    public Integer getThrough_id() {
        return through_id;
    }

    public void setThrough_id(Integer through_id) {
        this.through_id = through_id;
    }

    public float getSubsist() {
        return subsist;
    }

    public void setSubsist(float subsist) {
        this.subsist = subsist;
    }

    public String getP_company() {
        return p_company;
    }

    /**
     * Reads cancel_fee, declared just below between these accessors and setP_company; as a
     * primitive float it reads 0.0 when no cancellation charge was set.
     */
    public float getCancel_fee() {
        return cancel_fee;
    }

    public void setCancel_fee(float cancel_fee) {
        this.cancel_fee = cancel_fee;
    }

    //   取消费用
    private float cancel_fee;
    /**
     * Setter for p_company, whose getter sits above the cancel_fee accessors.
     */
    public void setP_company(String p_company) {
        this.p_company = p_company;
    }

    // 司机电话
    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public void setIs_go_back(String is_go_back) {
        this.is_go_back = is_go_back;
    }

    /**
     * Lists only some fields; phone, driver_phone, discount, cancel_fee, customer_money,
     * driver_money, use_type, is_go_back, time_fee, model_type and the wait, voucher,
     * long-distance, low-speed, price-string, initiate and out_ fields are left out, so a field
     * added later shows up in this text only if it is appended here.
     */
    @Override
    public String toString() {
        // String concatenation prints null references as "null", each Date through Date.toString
        // in the JVM default time zone, and a float such as 12.5f as 12.5.
        return "AllotDetail [apply_number=" + apply_number + ", allot_number="
                + allot_number + ", allot_id=" + allot_id + ", apply_id="
                + apply_id + ", type=" + type + ", from_place=" + from_place
                + ", to_place=" + to_place + ", apply_time=" + apply_time
                + ", allot_time=" + allot_time + ", start_time=" + start_time
                + ", end_time=" + end_time + ", go_time=" + go_time
                + ", arrival_time=" + arrival_time + ", from_lon=" + from_lon
                + ", from_lat=" + from_lat + ", to_lon=" + to_lon
                + ", to_lat=" + to_lat + ", p_count=" + p_count + ", p_name="
                + p_name + ", p_company=" + p_company + ", p_phone=" + p_phone
                + ", photo_url=" + photo_url + ", pid=" + pid + ", car_id="
                + car_id + ", driver_id=" + driver_id + ", status=" + status
                + ", flight_number=" + flight_number + ", use_way=" + use_way
                + ", odometer=" + odometer + ", use_time=" + use_time
                + ", money=" + money + ", low_fee=" + low_fee + ", night_fee="
                + night_fee + ", mileage=" + mileage + ", parking_fee="
                + parking_fee + ", tolls=" + tolls + ", other_fee=" + other_fee
                + ", other_fee_desc=" + other_fee_desc + ", subsist=" + subsist
                + ", f_money=" + f_money + ", model_id=" + model_id
                + ", through_id=" + through_id + ", car_model_name="
                + car_model_name + ", car_through_name=" + car_through_name
                + ", comment=" + comment + ", service_level=" + service_level
                + ", driver_level=" + driver_level + ", driver_lon="
                + driver_lon + ", driver_lat=" + driver_lat + "]";
    }
}
