/*
 * Holds a city's weather result: current conditions, the forecast high and low, air quality, one
 * alert, provider names and config, an hourly list and a living index list. It is a plain holder
 * filled through setters, with no builder and no checks between fields. Primitive fields read 0
 * until set, and the lists are stored by reference.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 描述：天气基础信息
 */
public class WeatherInfo {
    /**
     * 城市名
     */
    private String cityName;

    /**
     * 当前天气温度值
     */
    private float temperature;

    /**
     * 当前天气类型
     */
    private int weatherId;

    /**
     * 当前天气类型中文
     */
    private int cnWeatherId;

    /**
     * 最高温度-预测值
     */
    private float maxTemp;

    /**
     * 最低温度-预测值
     */
    private float minTemp;

    /**
     * weatherConfig is a CpConfig, the same type VideoInfo uses for its provider config.
     */
    private CpConfig weatherConfig;

    /**
     * cityCode is a string kept alongside cityName and enCityName; nothing here ties the three
     * together.
     */
    private String cityCode;

    /**
     * 城市英文名
     */
    private String enCityName;

    /**
     * 时区
     */
    private String timezone;

    /**
     * 空气质量值
     */
    private int aqiValue;

    /**
     * 空气质量描述
     */
    private String aqiDesc;

    /**
     * 空气质量
     */
    private String aqiValueText;

    /**
     * The alert is held as four loose fields: a numeric type and level plus a type name and a
     * title. Nothing keeps alertType and alertTypeName in step, and a reading of 0 may only mean
     * unset.
     */
    private int alertType;

    private String alertTypeName;

    private int alertLevel;

    private String alertTitle;

    /**
     * cp返回天气提供方名字
     */
    private String cpName;

    /**
     * cp返回天气cp提供方appDisplayName
     */
    private String cpDisplayName;

    /**
     * Hourly entries keep whatever order the list was given in; nothing here sorts them by date.
     */
    private List<WeatherHourly> weatherHourlies;

    /**
     * 生活指数
     */
    private List<WeatherLivingIndex> weatherLivingIndices;

    public int getAlertLevel() {
        return alertLevel;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public int getAlertType() {
        return alertType;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public String getAqiDesc() {
        return aqiDesc;
    }

    /**
     * aqiValue, aqiDesc and aqiValueText are separate fields, so the number and its text can
     * disagree if set apart.
     */
    public int getAqiValue() {
        return aqiValue;
    }

    public String getAqiValueText() {
        return aqiValueText;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * cnWeatherId and weatherId are two independent ints; setting one does not update the other.
     */
    public int getCnWeatherId() {
        return cnWeatherId;
    }

    public String getCpDisplayName() {
        return cpDisplayName;
    }

    public String getCpName() {
        return cpName;
    }

    public String getEnCityName() {
        return enCityName;
    }

    /**
     * Nothing checks that minTemp is at most maxTemp or that temperature falls between them.
     */
    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getTimezone() {
        return timezone;
    }

    public CpConfig getWeatherConfig() {
        return weatherConfig;
    }

    public List<WeatherHourly> getWeatherHourlies() {
        return weatherHourlies;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public List<WeatherLivingIndex> getWeatherLivingIndices() {
        return weatherLivingIndices;
    }

    public void setAlertLevel(int alertLevel) {
        this.alertLevel = alertLevel;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }

    public void setAqiDesc(String aqiDesc) {
        this.aqiDesc = aqiDesc;
    }

    public void setAqiValue(int aqiValue) {
        this.aqiValue = aqiValue;
    }

    public void setAqiValueText(String aqiValueText) {
        this.aqiValueText = aqiValueText;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCnWeatherId(int cnWeatherId) {
        this.cnWeatherId = cnWeatherId;
    }

    public void setCpDisplayName(String cpDisplayName) {
        this.cpDisplayName = cpDisplayName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setEnCityName(String enCityName) {
        this.enCityName = enCityName;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setWeatherConfig(CpConfig weatherConfig) {
        this.weatherConfig = weatherConfig;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here.
     */
    public void setWeatherHourlies(List<WeatherHourly> weatherHourlies) {
        this.weatherHourlies = weatherHourlies;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setWeatherLivingIndices(List<WeatherLivingIndex> weatherLivingIndices) {
        this.weatherLivingIndices = weatherLivingIndices;
    }
}
