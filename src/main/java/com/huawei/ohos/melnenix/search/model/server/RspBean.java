/*
 * Base response carrying an int return code and a text description, which HotServiceRsp extends.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class RspBean {
	/**
	 * OK through INVALID_TOKEN form one code set, 0 to 4. An unset rtnCode reads 0, which equals
	 * OK.
	 */
	public static final int OK = 0;
    public static final int INVALID_PARAM = 1;
    public static final int ACCESS_FORBIDDEN = 2;
    public static final int SERVER_BUSY = 3;
    public static final int INVALID_TOKEN = 4;
    private int rtnCode;
    private String rtnDesc;
    
    /**
     * These form a separate pair from the 0 to 4 codes above, so check which set a given caller
     * compares against.
     */
    public static final int SERVER_ERROR = -200;
    public static final int SUCCESS_CODE = 200;

    public int getRtnCode() {
        return rtnCode;
    }

    public String getRtnDesc() {
        return rtnDesc;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setRtnDesc(String rtnDesc) {
        this.rtnDesc = rtnDesc;
    }
}
