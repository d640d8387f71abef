package com.huawei.quickabilitycenter.xiaoyirecommender.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;

/**
 * 创建既定layout类
 */
public interface IRecommendLayoutManager {
    /**
     * 清除缓存中的view
     */

    void clearViews();

    /**
     * 创建卡片view
     *
     * @param context  context context of which need to get form information
     * @param info     recommend data information to create grid view
     * @param formId      the formId of wd
     * @param cardDimension the dimension of wd
     * @param callback callback to notify
     */
    void createView(@NonNull Context context, @Nullable RecommendComposedInputInfo info, long formId,
            int cardDimension, @NonNull FormViewCallback callback);
}
