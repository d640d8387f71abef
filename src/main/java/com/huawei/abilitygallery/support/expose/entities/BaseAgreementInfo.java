/*
 * Holds one agreement-confirmation record as strings and exports it in two forms: a Bundle with
 * one key per field, and a single underscore-joined string. Every field starts as an empty string,
 * so both exports produce non-null values unless a setter was given null.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Bundle;

/**
 * Record of an agreement confirmation
 *
 */
public class BaseAgreementInfo {
    // 同意协议时间
    private String time = "";

    // 设备标识
    private String udid = "";

    // 协议同意状态
    private String oobeStatus = "";

    // 已同意的协议版本号
    private String oobeVersion = "";

    // 软件版本号，如V132
    private String appVersion = "";

    // 区域code
    private String region = "";

    // 账号UID
    private String uid = "";

    // 已同意的协议内容
    private String userAgreement = "";

    public String getAppVersion() {
        return appVersion;
    }

    public String getOobeStatus() {
        return oobeStatus;
    }

    public String getOobeVersion() {
        return oobeVersion;
    }

    /**
     * get RecordBundle
     *
     * @return bundle holding the agreement record
     */
    public Bundle getRecordBundle() {
        // Builds a fresh Bundle on each call; each field goes under its own fixed key, and readers
        // must use the same key strings to get the values back.
        Bundle bundle = new Bundle();
        // The key order here differs from the field order in getRecordValue; each export keeps its
        // own layout.
        bundle.putString("key_melnenix_state", getOobeStatus());
        bundle.putString("melnenix_oobe_agreed_version", getOobeVersion());
        bundle.putString("melnenix_oobe_confirm_time", getTime());
        bundle.putString("melnenix_oobe_confirm_device", getUdid());
        bundle.putString("melnenix_oobe_app_version", getAppVersion());
        bundle.putString("melnenix_oobe_agreed_region", getRegion());
        bundle.putString("melnenix_oobe_account_uid", getUid());
        bundle.putString("melnenix_agreed_user_agreement", getUserAgreement());
        return bundle;
    }

    /**
     * get RecordValue
     *
     * @return the record fields joined with "_"
     */
    public String getRecordValue() {
        // Joins the eight fields in a fixed order, time first and user agreement last, with "_"
        // between them. For example, time "t", udid "d", status "s", version "v", app version "a",
        // region "r", uid "u" and agreement "g" yield "t_d_s_v_a_r_u_g".
        return getTime() + "_" + getUdid() + "_" + getOobeStatus() + "_" + getOobeVersion() + "_" + getAppVersion()
                + "_" + getRegion() + "_" + getUid() + "_" + getUserAgreement();
    }

    public String getRegion() {
        return region;
    }

    public String getTime() {
        return time;
    }

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }


    public String getUserAgreement() {
        return userAgreement;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOobeStatus(String oobeStatus) {
        this.oobeStatus = oobeStatus;
    }

    public void setOobeVersion(String oobeVersion) {
        this.oobeVersion = oobeVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }
}
