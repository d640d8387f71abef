package com.huawei.quickabilitycenter.component;

/**
 * 快速中心关键事件
 */
public interface QuickMainActivityEvent extends IQuickKeyguardCallback {
    /**
     * finish and clear data
     */
    void finishAfterJump();

    /**
     * 只销毁不做动画
     *
     * @param isUnlock         是否需要解锁
     * @param isUpdateLastTime 是否更新最后一次跳转日期
     */
    void finishOnly(boolean isUnlock, boolean isUpdateLastTime);

    /**
     * show view with animation
     */
    void showViewWithAnim();
}
