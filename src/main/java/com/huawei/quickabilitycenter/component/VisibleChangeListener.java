package com.huawei.quickabilitycenter.component;

/**
 * 控制显示区域
 */
public interface VisibleChangeListener {

    /**
     * 快捷中心可见
     */
    void onVisibleChange();
}
