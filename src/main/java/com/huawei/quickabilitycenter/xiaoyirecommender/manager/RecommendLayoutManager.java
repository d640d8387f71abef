/*
 * Builds or reuses a grid view for a recommendation payload and hands it to a FormViewCallback.
 * When the payload cannot drive a grid, it falls back to requesting a guide form instead.
 * createView posts all work through ViewUtils.runOnUiThread, where isInvalidParams chooses between
 * createCompositeView and createGuideView. Grid views are cached per parent ability form id in a
 * map that keeps entries until clearViews empties it. A cached view is refreshed with updateData
 * rather than rebuilt, so repeated requests for the same parent id reuse one view instance.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import torrifen.form.callbacks.ClearFormViewCallbackConsumer;
import torrifen.form.callbacks.InvalidDimensionFormViewConsumer;
import torrifen.form.callbacks.GridFormViewConsumer;
import torrifen.form.callbacks.FormDataResultCallback;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 创建既定layout类
 */
public class RecommendLayoutManager implements IRecommendLayoutManager {
    private static final String TAG = "RecommendLayoutManager";

    /**
     * Keyed by info.getParentAbilityFormId(), not by the formId argument of createView. Two calls
     * with different formId values but the same parent id therefore share one view. The concurrent
     * map lets clearViews run alongside the UI-thread work without extra locking.
     */
    private final Map<Long, GridLayoutView> mCacheViews = new ConcurrentHashMap<>();

    private void createCompositeView(Context context, RecommendComposedInputInfo info, FormViewCallback callback) {
        FaLog.info(TAG, "createCompositeView -> start");
        // A null context is already rejected by isInvalidParams before this method is reached, so
        // in practice only null Resources matters here. That path returns without invoking the
        // callback at all.
        if (context == null || context.getResources() == null) {
            FaLog.error(TAG, "createCompositeView context or get resources is null.");
            return;
        }
        long formId = info.getParentAbilityFormId();
        FaLog.info(TAG, "createCompositeView -> formId = " + formId);
        // The first request for a parent id creates the view and calls setData. Every later
        // request calls updateData on the same instance.
        GridLayoutView gridView = mCacheViews.getOrDefault(formId, null);
        if (Objects.isNull(gridView)) {
            gridView = new GridLayoutView(context);
            gridView.setData(info);
            mCacheViews.put(formId, gridView);
            FaLog.info(TAG, "createCompositeView -> put view to cache = " + gridView);
        } else {
            gridView.updateData(info);
            FaLog.info(TAG, "createCompositeView -> update cache view data = " + gridView);
        }
        // callback cannot be null here, because isInvalidParams routes a null callback to
        // createGuideView instead.
        Optional.ofNullable(callback).ifPresent(new GridFormViewConsumer(gridView));
    }

    private void createGuideView(@NonNull Context context, int cardDimension, long formId, FormViewCallback callback) {
        FaLog.info(TAG, "createGuideView -> acquire xiaoyi guide form");
        // The context must be checked again here, because a null context is one of the failures
        // isInvalidParams sends to this method. callback may also be null on this path, for the
        // same reason.
        if (Objects.isNull(context)) {
            FaLog.error(TAG, "createGuideView -> context is null");
            Optional.ofNullable(callback).ifPresent(ClearFormViewCallbackConsumer.INSTANCE);
            return;
        }
        // Only dimensions 2, 3 and 4 reach the helper. For example, 1 or 5 goes to
        // InvalidDimensionFormViewConsumer.
        if (cardDimension < 2 || cardDimension > 4) {
            FaLog.warn(TAG, String.format(Locale.ROOT, "createGuideView -> dimension = %d is invalid", cardDimension));
            Optional.ofNullable(callback).ifPresent(InvalidDimensionFormViewConsumer.INSTANCE);
            return;
        }
        RecommendFormHelper.acquireGuideForm(context, cardDimension, formId, new FormDataResultCallback(callback));
    }

    /**
     * Returns true when a grid cannot be built: any null argument, an empty layout id, or both
     * recommendation lists empty. A single non-empty list is enough. For example, 0 apps and 3
     * child abilities count as valid.
     */
    private boolean isInvalidParams(Context context, RecommendComposedInputInfo info, FormViewCallback callback) {
        if (Objects.isNull(context) || Objects.isNull(info) || Objects.isNull(callback)) {
            FaLog.warn(TAG, "isInvalidParams -> params is null");
            return true;
        }
        if (TextUtils.isEmpty(info.getLayoutId())) {
            FaLog.warn(TAG, "isInvalidParams -> layoutId is invalid");
            return true;
        }
        List<RecommendAppInputInfo> recAppInfoList = info.getAppInputInfoList();
        List<RecommendChildAbilityInputInfo> recChildAbilityInfoList = info.getChildAbilityInputInfoList();
        if (CollectionUtil.isEmpty(recAppInfoList) && CollectionUtil.isEmpty(recChildAbilityInfoList)) {
            FaLog.warn(TAG, "isInvalidParams -> recommend info list is invalid");
            return true;
        }
        FaLog.info(TAG, "isInvalidParams -> params is valid");
        return false;
    }

    @Override
    public void clearViews() {
        FaLog.info(TAG, "clearViews");
        mCacheViews.clear();
    }

    @Override
    public void createView(@NonNull Context context, @Nullable RecommendComposedInputInfo info, long formId,
        int cardDimension, @NonNull FormViewCallback callback) {
        FaLog.info(TAG, String.format(Locale.ROOT, "createView -> formId = %d, dimension = %d", formId, cardDimension));
        // Both branches run inside the runnable, so validation and the creation or update of
        // GridLayoutView happen on the UI thread.
        ViewUtils.runOnUiThread(() -> {
            if (isInvalidParams(context, info, callback)) {
                createGuideView(context, cardDimension, formId, callback);
            } else {
                createCompositeView(context, info, callback);
            }
        });
    }
}
