package com.huawei.functionguide.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能引导的功能信息数据
 */

public class GuideFunctionData {
    /**
     * 当前页码所在 key
     */
    private String key;

    /**
     * 根据 key 值，编写对应的页码信息集合
     */
    private List<GuideFunctionPageData> pageDataList = new ArrayList<>();

    /**
     * 获取记录的key
     *
     * @return key
     */
    public String getKey() {
        // The key that identifies this group of guide pages.
        return key;
    }

    /**
     * 获取页码信息集合
     *
     * @return 返回页码信息集合
     */
    public List<GuideFunctionPageData> getPageDataList() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up in this
        // object.
        return pageDataList;
    }

    /**
     * 设置页码信息 key
     *
     * @param key 当前的页码信息key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置页码的信息集合
     *
     * @param pageDataList 页码信息集合
     */
    public void setPageDataList(List<GuideFunctionPageData> pageDataList) {
        // Replaces the list reference; passing null makes getPageDataList return null.
        this.pageDataList = pageDataList;
    }
}
