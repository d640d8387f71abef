/*
 * Holds one hourly weather entry as primitive fields with plain getters and setters.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * 描述：逐小时天气
 */
public class WeatherHourly {
    /**
     * 时间戳
     */
    private long date;

    /**
     * 当前温度
     */
    private float temp;

    /**
     * 天气种类ID
     */
    private int weatherId;

    /**
     * 中文天气种类ID
     */
    private int cnWeatherId;

    /**
     * 昼夜标识
     */
    private boolean isDayOrNight;

    public int getCnWeatherId() {
        return cnWeatherId;
    }

    /**
     * date is a long and temp a float; fields never set read 0, and isDayOrNight reads false.
     */
    public long getDate() {
        return date;
    }

    /**
     * The accessors are getIsDayOrNight and setIsDayOrNight, and nothing here says which boolean
     * value means day.
     */
    public boolean getIsDayOrNight() {
        return isDayOrNight;
    }

    public float getTemp() {
        return temp;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setCnWeatherId(int cnWeatherId) {
        this.cnWeatherId = cnWeatherId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setIsDayOrNight(boolean isDayOrNight) {
        this.isDayOrNight = isDayOrNight;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
