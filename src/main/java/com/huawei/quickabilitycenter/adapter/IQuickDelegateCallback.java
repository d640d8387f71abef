package com.huawei.quickabilitycenter.adapter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.component.IQuickKeyguardCallback;

/**
 * QuickAbilityCenter下的Adapter回调
 */
public interface IQuickDelegateCallback extends IQuickKeyguardCallback {
    /**
     * 判断数据是否有效
     *
     * @param index 下标
     * @return boolean
     */
    boolean checkDataValidity(int index);
    
    /**
     * 获取FaDetails
     *
     * @param index index
     * @return FaDetails
     */
    FaDetails getFaDetails(int index);
    
    /**
     * 获取卡片类型
     *
     * @param index index
     * @return 卡片类型
     */
    int getFormViewType(int index);
    
    /**
     * 处理卸载FA卡片后的列表页刷新
     *
     * @param faDetails detailed uninstallation FA
     */
    void handleUninstallFa(FaDetails faDetails);
    
    /**
     * setAcquireFailed
     *
     * @param hasAcquireFailed boolean
     */
    void setHasAcquireFailed(boolean hasAcquireFailed);
    
    /**
     * setEnterFormType
     *
     * @param enterFormType formType
     */
    void setEnterFormType(String enterFormType);
    
    /**
     * 卡片移除点击事件
     *
     * @param position position
     */
    void cardRemoveClick(int position);
    
    /**
     * finish
     */
    void finish();
}
