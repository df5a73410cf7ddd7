/*
 * Maps the integer order-type codes 1 to 7 and 10 to enum constants and to display labels read
 * through MyApplication.getInstance(). Codes 8 and 9 have no constant.
 */
package com.ralsaria.nan_an_driver;

/**
 * 订单类别；
 */
public enum OrderType {
   

    BOOK(1),

    ARR(2),

    DEP(3),

    /**
     * 	自驾
     */
    SELFDRIVE(4),

    /**
     * 	代驾
     */
    DRIVINGSRV(5),

    /**
     * 	即时用车
     */
    IMMEDIATELY(6),

    /**
     * 	送站中转
     */
    SZHK(7),

    BAOCHE(10);


   

    private int value;

    private OrderType(int val){
        this.value = val;
    }
    
    public static OrderType getOrderTypeByValue(int value){
    	// BOOK is the fallback, so an unmatched code such as 0 or 8 returns BOOK.
    	OrderType oderType = OrderType.BOOK;
        switch (value){
            case 1:
            	oderType = OrderType.BOOK;
                break;
            case 2:
            	oderType = OrderType.ARR;
                break;
            case 3:
            	oderType = OrderType.DEP;
                break;
            case 4:
            	oderType = OrderType.SELFDRIVE;
                break;
            case 5:
            	oderType = OrderType.DRIVINGSRV;
                break;
            case 6:
            	oderType = OrderType.IMMEDIATELY;
                break;
            case 7:
            	oderType = OrderType.SZHK;
                break;
            case 10:
            	oderType = OrderType.BAOCHE;
                break;
        }
        return oderType;
    }

    public String getDisplayText() {
        String text = "";
        // Code 10 returns a literal label rather than a string resource; any code not listed
        // yields "".
        switch (value){
	        case 1:
	            text = MyApplication.getInstance().getString(R.string.str_order_type_book);
	            break;
	        case 2:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_arr);
	            break;
	        case 3:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_dep);
	            break;
	        case 4:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_self_drive);
	            break;
	        case 5:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_driving_srv);
	            break;
	        case 6:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_book);
	            break;
	        case 7:
	        	text = MyApplication.getInstance().getString(R.string.str_order_type_szhk);
	            break;
	        case 10:
	        	text = "包车";
	            break;
        }
        return text;
    }

	public int getValue() {
		return value;
	}

	/**
	 * Changes the code on the shared constant for every user, which affects getDisplayText but not
	 * getOrderTypeByValue.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
