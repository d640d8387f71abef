package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import androidx.annotation.NonNull;

/**
 * 子视图的点击事件回调监听器
 */
public interface OnChildViewClickListener {
    /**
     * callback when a child view clicked
     *
     * @param childViewInfo the child view and child form info
     */
    void onChildViewClick(@NonNull ChildViewInfo childViewInfo);
}
