package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import androidx.annotation.NonNull;

/**
 * 子视图的长点击事件回调监听器
 */
public interface OnChildViewLongClickListener {
    /**
     * callback when a child view long clicked
     *
     * @param childViewInfo the child view and child form info
     */
    void onChildViewLongClick(@NonNull ChildViewInfo childViewInfo);
}
