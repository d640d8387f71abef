/*
 * Singleton proxy that forwards view requests for intent and recommender cards to one
 * RecommendLayoutManager, created in its private constructor. getInstance returns the holder's
 * instance, which the JVM creates on first access to SingletonHolder. Both clearViews and
 * createView pass their arguments straight to the wrapped manager.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.IRecommendLayoutManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.RecommendLayoutManager;

/**
 * 意图卡片和小艺卡片显示器代理类
 *
 */
public class RecommendLayoutCreator implements IRecommendLayoutManager {
    /**
     * Assigned only in the private constructor; every call goes through the
     * IRecommendLayoutManager interface.
     */
    private IRecommendLayoutManager mRecommendLayoutManager;

    private RecommendLayoutCreator() {
        mRecommendLayoutManager = new RecommendLayoutManager();
    }

    /**
     * 获取单例实例
     *
     * @return RecommendLayoutCreator 实例
     */
    public static RecommendLayoutCreator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 清理views
     */
    @Override
    public void clearViews() {
        mRecommendLayoutManager.clearViews();
    }

    /**
     * 创建小艺推荐卡片
     *
     * @param inputInfo 小艺和卡片输入信息
     * @param formId 卡片id
     * @param dimension 卡片尺寸
     * @param cb 卡片准备显示状态回调
     */
    @Override
    public void createView(@NonNull Context context, @Nullable RecommendComposedInputInfo inputInfo, long formId,
        int dimension, @NonNull FormViewCallback cb) {
        // inputInfo may be null here, and this method passes it on unchanged for the wrapped
        // manager to handle.
        mRecommendLayoutManager.createView(context, inputInfo, formId, dimension, cb);
    }

    public static class SingletonHolder {
        private static final RecommendLayoutCreator INSTANCE = new RecommendLayoutCreator();

        private SingletonHolder() {
        }
    }
}
