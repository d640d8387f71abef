package com.huawei.quickabilitycenter.xiaoyirecommender.manager;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 获取view的回调类提供的接口
 */
public interface FormViewCallback {
    /**
     * 卡片view获取后的回调类
     *
     * @param view 获取到的卡片view
     */
    void onAcquired(@Nullable View view);
}
