/*
 * Maps the integer order-status codes 0 to 7 to enum constants and to display labels. The labels
 * are read from string resources through MyApplication.getInstance(), so getDisplayText only works
 * once the application object has been created.
 */
package com.ralsaria.nan_an_driver;

public enum OrderStatus {
    /**
     * 新下单，未调度
     */
    NEW(0),

    /**
     * 调度给司机
     */
    ALLOT(1),

    /**
     * 进行中（未出发和已出发）
     */
    RUNNING(2),

    /**
     * 取消
     */
    CANCEL(3),

    /**
     * 待支付
     */
    PAY(4),

    /**
     * 待评价
     */
    EVAL(5),

    /**
     * 完成
     */
    FINISH(6),

    /**
     * 终止运行
     */
    TERMINATE(7);


    /**
     * Numeric status code that getDisplayText switches on; it is not the ordinal.
     */
    private int value;

    private OrderStatus(int value){
        this.value = value;
    }

    public static OrderStatus getOrderStatusByValue(int value){
        // NEW is the fallback, so a code outside 0 to 7, for example 9, returns NEW instead of
        // throwing.
        OrderStatus status = OrderStatus.NEW;
        switch (value){
            case 0:
                status = OrderStatus.NEW;
                break;
            case 1:
                status = OrderStatus.ALLOT;
                break;
            case 2:
                status = OrderStatus.RUNNING;
                break;
            case 3:
                status = OrderStatus.CANCEL;
                break;
            case 4:
                status = OrderStatus.PAY;
                break;
            case 5:
                status = OrderStatus.EVAL;
                break;
            case 6:
                status = OrderStatus.FINISH;
                break;
            case 7:
                status = OrderStatus.TERMINATE;
                break;
        }
        return status;
    }

    public String getDisplayText() {
        String text = "";
        // Switches on the current code rather than on the constant itself, so a code changed
        // through setValue changes the label; a code outside 0 to 7 yields "".
        switch (this.value){
            case 0:
                text = MyApplication.getInstance().getString(R.string.str_order_status_new);
                break;
            case 1:
                text = MyApplication.getInstance().getString(R.string.str_order_status_new);
                break;
            case 2:
                text = MyApplication.getInstance().getString(R.string.str_order_status_running);
                break;
            case 3:
                text = MyApplication.getInstance().getString(R.string.str_order_status_cancel);
                break;
            case 4:
                text = MyApplication.getInstance().getString(R.string.str_order_status_pay);
                break;
            case 5:
                text = MyApplication.getInstance().getString(R.string.str_order_status_eval);
                break;
            case 6:
                text = MyApplication.getInstance().getString(R.string.str_order_status_finish);
                break;
            case 7:
                text = MyApplication.getInstance().getString(R.string.str_order_status_terminate);
                break;
        }
        return text;
    }

    public int getValue() {
        return value;
    }

    /**
     * Enum constants are shared singletons, so this changes the code for every user of the
     * constant, while getOrderStatusByValue still maps the fixed codes 0 to 7.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
