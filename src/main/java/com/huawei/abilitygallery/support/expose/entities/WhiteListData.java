package com.huawei.abilitygallery.support.expose.entities;

import java.util.ArrayList;

/**
 * The type White list data.
 */
public class WhiteListData {

    /**
     * Plain holder with no defaults. Both fields stay null until their setters are called.
     */
    private String version;

    /**
     * Unlike UserSubMsgFaData.data, this list has no initial value, so callers must handle null.
     * The getter returns the same list without copying it.
     */
    private ArrayList<FaDetails> faWhiteList;

    /**
     * Gets fa white list.
     *
     * @return the fa white list
     */
    public ArrayList<FaDetails> getFaWhiteList() {
        return faWhiteList;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets fa white list.
     *
     * @param faWhiteList the fa white list
     */
    public void setFaWhiteList(ArrayList<FaDetails> faWhiteList) {
        this.faWhiteList = faWhiteList;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
