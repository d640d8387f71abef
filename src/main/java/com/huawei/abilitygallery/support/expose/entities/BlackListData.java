/*
 * Plain holder pairing a list of FaDetails entries with a version string; both start null until
 * set, and the getter returns the stored list itself, so changes made through it affect this
 * object.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.ArrayList;

/**
 * Black list of FA details with its version
 *
 */
public class BlackListData {
    private ArrayList<FaDetails> faBlackList;

    private String version;

    public ArrayList<FaDetails> getFaBlackList() {
        return faBlackList;
    }

    public String getVersion() {
        return version;
    }

    public void setFaBlackList(ArrayList<FaDetails> faBlackList) {
        this.faBlackList = faBlackList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
