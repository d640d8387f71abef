/*
 * Fetches recommendation payloads from a content provider on a priority thread pool and parses the
 * Bundle's JSON "extra" into a RecommendComposedInputInfo. That payload is then turned into a view
 * through RecommendLayoutCreator. findView is the main entry: it checks a key-value flag, then a
 * view cached in TorriFenDataManager, then cached data, and only otherwise fetches fresh data. A
 * fetch goes through requestRecData, then requestXiaoYiRecData, then parseXiaoYiData. Each
 * provider call fills an ApiCallInfo with start time, end time and result code, and reportLatency
 * reports it asynchronously. The context is held weakly, and requestView falls back to the package
 * context.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.common.data.FaTableHelper;
import app.recommend.XiaoYiRecommenderStrategy;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import ability.form.callback.ResultCallback;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import torrifen.xiaoyi.presenter.RecommendPresenterCallback;
import torrifen.xiaoyi.presenter.ViewAcquiredCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ProviderUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.huawei.quickabilitycenter.utils.TorriFenConstants;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendLayoutCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 小艺能力推荐功能presenter层，负责请求xiaoyistrategy数据并创建view
 */
public class XiaoYiRecommenderPresenter {
    private static final String TAG = "XiaoYiRecommenderPresenter";

    /**
     * Used only by the two notifyUserActionsToXiaoYi overloads. Recommendation requests call
     * ProviderUtil directly with the strategy's URI constant.
     */
    private XiaoYiRecommenderStrategy mXiaoYiStrategy;

    /**
     * Stays null after the no-argument constructor until attachToContext is called. requestView
     * handles both that case and a collected referent.
     */
    private WeakReference<Context> mContext;

    /**
     * 构造函数
     */
    public XiaoYiRecommenderPresenter() {
        this.mXiaoYiStrategy = new XiaoYiRecommenderStrategy();
    }

    /**
     * 构造函数
     *
     * @param context 组件传入的context
     */
    public XiaoYiRecommenderPresenter(Context context) {
        this.mContext = new WeakReference<>(context);
        this.mXiaoYiStrategy = new XiaoYiRecommenderStrategy();
    }

    private Bundle createXiaoYiBundle(String pageId, long formId, int cardDimension) {
        Bundle bundle = new Bundle();
        bundle.putString("businessId", "ScreenLockMelneNix");
        bundle.putString("pageId", pageId);
        bundle.putLong("formId", formId);
        bundle.putInt("cardDimension", cardDimension);
        return bundle;
    }

    /**
     * startTime is taken here, before the runnable is queued. The measured latency therefore
     * includes time spent waiting in the thread pool.
     */
    private ReportEventData.ApiCallInfo getInterfaceExecuteBuilder() {
        ReportEventData.ApiCallInfo apiCallInfo = new ReportEventData.ApiCallInfo();
        apiCallInfo.startTime = System.currentTimeMillis();
        apiCallInfo.serviceAPI = "notifyUserActions";
        return apiCallInfo;
    }

    /**
     * Result contract: onResult(null, 1) only when rec_status is 1; any other failure gives
     * onResult(null, 0); success gives the parsed object with 0. A JSON parse failure still ends
     * in onResult(null, 0).
     */
    private void parseXiaoYiData(Bundle receiverData, ResultCallback<RecommendComposedInputInfo> callBack,
        ReportEventData.ApiCallInfo builder) {
        if (Objects.isNull(receiverData)) {
            FaLog.error(TAG, "parseXiaoYiData: recData is null");
            callBack.onResult(null, 0);
            reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
            return;
        }

        // Bundle.getInt returns 0 for a missing key. A response without rec_status is therefore
        // treated as status 0 and parsing continues.
        int recStatus = receiverData.getInt("rec_status");
        if (recStatus == 1) {
            FaLog.info(TAG, "parseXiaoYiData: recData ret status is 1");
            callBack.onResult(null, 1);
            reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
            return;
        }

        // The "" default makes a missing key behave the same as an empty string.
        String suggestionJson = receiverData.getString("extra", "");
        if (TextUtils.isEmpty(suggestionJson)) {
            FaLog.error(TAG, "parseXiaoYiData: suggestionJson is invalid");
            callBack.onResult(null, 0);
            reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
            return;
        }
        FaLog.debug(TAG, "suggestionJson: " + suggestionJson);
        // Latency is reported with the provider's status before parsing. Malformed JSON is
        // therefore still recorded as a successful call.
        reportLatency(builder, recStatus);
        RecommendComposedInputInfo recData = null;
        // JsonSyntaxException is a subclass of JsonParseException, so the second catch covers the
        // remaining parse errors. In either case recData stays null.
        try {
            recData = new Gson().fromJson(suggestionJson, RecommendComposedInputInfo.class);
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "parseXiaoYiData: JsonSyntaxException");
        } catch (JsonParseException e) {
            FaLog.error(TAG, "parseXiaoYiData: JsonParseException");
        }

        callBack.onResult(recData, 0);
    }

    private void reportLatency(ReportEventData.ApiCallInfo builder, int resultCode) {
        // result is set on the caller's thread. Only the report itself runs on a pool thread.
        builder.result = String.valueOf(resultCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790024, 1, new ReportEventData(builder));
            }
        });
    }

    private void requestXiaoYiRecData(ResultCallback<RecommendComposedInputInfo> callBack,
        ReportEventData.ApiCallInfo builder, Bundle extras) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // With null extras the empty Bundle flows into parseXiaoYiData. rec_status reads 0
                // and extra reads "", so the caller gets onResult(null, 0) and the error code is
                // reported.
                Bundle receiverData = new Bundle();
                if (extras == null) {
                    FaLog.error("XiaoYiRecommenderStrategy", "requestXiaoYiRecData extras is null");
                } else {
                    receiverData = ProviderUtil.call(XiaoYiRecommenderStrategy.DATA_ABILITY_URI,
                        "com.huawei.ohos.suggestion", "requestRecServices", extras);
                }
                // Stamped after the provider returns and before parsing, so parse time is excluded
                // from the latency.
                builder.endTime = System.currentTimeMillis();
                parseXiaoYiData(receiverData, callBack, builder);
            }
        });
    }

    /**
     * 关联context
     *
     * @param context mainactivity的context
     */
    public void attachToContext(Context context) {
        // A null context is only logged, not rejected. It is still wrapped, so requestView later
        // falls back to the package context.
        if (context == null) {
            FaLog.error(TAG, "context is null");
        }
        this.mContext = new WeakReference<>(context);
    }

    /**
     * 获取小艺界面触发
     *
     * @param formId formId
     * @param cardDimension 卡片维度信息
     * @param callBack gridview 回调
     */
    public void findView(long formId, int cardDimension, ResultCallback<View> callBack) {
        // A null callBack means nothing is looked up or requested.
        if (Objects.isNull(callBack)) {
            FaLog.error(TAG, "findView: callBack is null");
            return;
        }
        // Lookup order is flag, then cached view, then cached data, then a fresh request. For
        // example, with the flag valid, no cached view but cached data present, requestView runs
        // and the provider is not called.
        if (isRecDataInCacheValid()) {
            FaLog.info(TAG, "findView: cache is valid, ready use it");
            Optional<View> view = TorriFenDataManager.getInstance().getXiaoYiRecommenderView(formId);
            // 当前内存中是否有效，如有直接回调
            if (view.isPresent()) {
                FaLog.info(TAG, "findView: view in cache is valid, use it");
                callBack.onResult(view.get(), 0);
                return;
            }
            // 判断缓存中是否有recommendData数据，如果有用data去创建view，如果没有，重新请求小艺数据
            Optional<RecommendComposedInputInfo> recommendData =
                    TorriFenDataManager.getInstance().getRecDataFromCache(formId);
            if (recommendData.isPresent()) {
                FaLog.info(TAG, "findView: rec data in cache is valid, use it request view");
                requestView(formId, cardDimension, recommendData.get(), callBack);
            } else {
                FaLog.error(TAG, "findView: cache res data is invalid, use default scheme");
                requestDataAndView(formId, cardDimension, callBack);
            }
        } else {
            FaLog.info(TAG, "findView: cache flag is invalid, use default scheme");
            requestDataAndView(formId, cardDimension, callBack);
        }
    }

    /**
     * 查询本地开关是否可用
     *
     * @return 可用标记
     */
    public boolean isRecDataInCacheValid() {
        // Any value other than exactly "valid", including a missing one, makes the cache count as
        // invalid.
        String isValid = TorriFenKvUtil.queryValue(EnvironmentUtil.getPackageContext(),
                "isRecDataInCacheValid");
        return "valid".equals(isValid);
    }

    /**
     * 卡片点击事件发送小艺上报事件
     *
     * @param extras 上报数据
     */
    public void notifyUserActionsToXiaoYi(Bundle extras) {
        if (Objects.isNull(extras)) {
            FaLog.error(TAG, "extras is null");
            return;
        }
        ReportEventData.ApiCallInfo builder = getInterfaceExecuteBuilder();
        // Fire-and-forget overload: the only output is the latency report.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                Bundle bundle = mXiaoYiStrategy.notifyUserActions(extras);
                builder.endTime = System.currentTimeMillis();
                if (Objects.nonNull(bundle)) {
                    // A response without rec_status reports 0 here, because getInt defaults to 0.
                    reportLatency(builder, bundle.getInt("rec_status"));
                    builder.result = String.valueOf(bundle.getInt("rec_status", -2));
                } else {
                    reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
                }
            }
        });
    }

    /**
     * 卡片点击事件发送小艺上报事件
     *
     * @param extras 上报数据
     * @param callBack 回调
     *
     */
    public void notifyUserActionsToXiaoYi(Bundle extras, ResultCallback<RecommendComposedInputInfo> callBack) {
        if (Objects.isNull(extras)) {
            FaLog.error(TAG, "extras is null");
            return;
        }
        ReportEventData.ApiCallInfo builder = getInterfaceExecuteBuilder();
        // A null callBack is not rejected up front. The notification is still sent, and only the
        // error code is reported.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                Bundle receiverData = mXiaoYiStrategy.notifyUserActions(extras);
                builder.endTime = System.currentTimeMillis();
                if (Objects.isNull(callBack)) {
                    reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
                } else {
                    parseXiaoYiData(receiverData, callBack, builder);
                }
            }
        });
    }

    /**
     * 查询小艺所有卡片信息
     *
     * @return  小艺所有卡片信息
     */
    public List<TorriFenFormDetail> queryAllFormsXiaoYi() {
        // These three names locate the recommendation ability's row in the fa table.
        FaDetails faDetails = new FaDetails();
        faDetails.setPackageName("com.huawei.ohos.suggestion");
        faDetails.setModuleName("xiaoyi_recommender");
        faDetails.setAbilityName("com.huawei.ohos.suggestion.xiaoyirecommender.XiaoyiRecAbility");
        List<TorriFenFormDetail> formList = new ArrayList<>();
        // If conversion fails, the key is invalid, or no row matches, the optional stays empty and
        // an empty list is returned.
        TorriFenFaData faData = FaTableHelper.toTorriFenFaData(faDetails).orElse(null);
        Optional<TorriFenFaData> torriFenFaDataOptional = Optional.empty();
        if (faData != null) {
            Context providerContext = EnvironmentUtil.getProviderContext();
            if (!FaTableHelper.isTorriFenFaKeyValid(providerContext, faData)) {
                FaLog.error("TorriFenFaTable", "query primaryKey is invalid");
            } else {
                String[] selectionArgs = {faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                    faData.getUserId()};
                Cursor cursor = null;
                try {
                    // The selection matches all four key columns. Only the first matching row is
                    // read.
                    cursor = providerContext.getContentResolver().query(TorriFenProvider.torriFenFaUri, null,
                        "packageName = ? and moduleName = ? and abilityName = ? and userId = ?", selectionArgs, null);
                    if (cursor != null && cursor.moveToNext()) {
                        torriFenFaDataOptional = FaTableHelper.readTorriFenFaData(cursor);
                    } else {
                        FaLog.info("TorriFenFaTable", "queryFaSubscribeByFaInfo cursor is empty");
                    }
                } catch (SQLiteException e) {
                    FaLog.error("TorriFenFaTable", "queryFaSubscribeByFaInfo SQLiteException");
                } finally {
                    // Runs even after SQLiteException. The cursor may still be null at this point
                    // if the query threw or returned nothing.
                    FaTableHelper.closeCursorQuietly(cursor);
                }
            }
        }
        if (!torriFenFaDataOptional.isPresent()) {
            FaLog.error(TAG, "queryAllFormsXiaoYi: xiaoyi is not in fa database");
            return formList;
        }
        return TorriFenFormDetailPresenter.getInstance().queryAllByFa(torriFenFaDataOptional.get());
    }

    /**
     * 携带参数请求小艺数据
     *
     * @param formId formId
     * @param cardDimension 卡片维度信息
     * @param callBack gridview 回调
     */
    public void requestDataAndView(long formId, int cardDimension, ResultCallback<View> callBack) {
        FaLog.info(TAG, "requestDataAndView: formId=" + formId + ",dimension=" + cardDimension);
        // The page id is fixed for this path. RecommendPresenterCallback receives this presenter
        // with the original callback, formId and dimension.
        requestRecData("TorriFenMainActivity", formId, cardDimension,
            new RecommendPresenterCallback(this, callBack, formId, cardDimension));
    }

    /**
     * 携带参数请求小艺数据
     *
     * @param pageId 页面id
     * @param formId formId
     * @param cardDimension 卡片维度信息
     * @param callBack 请求入口
     */
    public void requestRecData(String pageId, long formId, int cardDimension,
        ResultCallback<RecommendComposedInputInfo> callBack) {
        // Built inline rather than through getInterfaceExecuteBuilder because serviceAPI differs
        // here.
        ReportEventData.ApiCallInfo builder = new ReportEventData.ApiCallInfo();
        builder.startTime = System.currentTimeMillis();
        builder.serviceAPI = "requestRecServices";
        // With a null callBack nothing is requested, but the call is still reported with the error
        // code.
        if (Objects.isNull(callBack)) {
            FaLog.error(TAG, "constructAndRequestRecData: callBack is null");
            builder.endTime = System.currentTimeMillis();
            reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
            return;
        }
        // formId and cardDimension must be at least 0. For example, formId -1 is rejected and 0 is
        // accepted.
        if (TextUtils.isEmpty(pageId) || formId <= -1L || cardDimension <= -1L) {
            FaLog.error(TAG, "constructAndRequestRecData: pageId or formId or dimension is invalid");
            callBack.onResult(null, 0);
            builder.endTime = System.currentTimeMillis();
            reportLatency(builder, TorriFenConstants.XIAOYI_INTERFACE_ERROR_CODE);
            return;
        }
        Bundle extras = createXiaoYiBundle(pageId, formId, cardDimension);
        requestXiaoYiRecData(callBack, builder, extras);
    }

    /**
     * 请求view
     *
     * @param formId formId
     * @param cardDimension 卡片维度信息
     * @param recData recData
     * @param callBack 请求入口
     */
    public void requestView(long formId, int cardDimension, RecommendComposedInputInfo recData,
        ResultCallback<View> callBack) {
        Context context;
        // A reference that was never set and a context that has been collected both fall back to
        // the package context.
        if (Objects.isNull(mContext) || Objects.isNull(mContext.get())) {
            context = EnvironmentUtil.getPackageContext();
            FaLog.info(TAG, "use package context");
        } else {
            context = mContext.get();
        }
        // The acquired view reaches callBack through ViewAcquiredCallback, which also carries
        // formId.
        RecommendLayoutCreator.getInstance().createView(context, recData, formId, cardDimension,
            new ViewAcquiredCallback(formId, callBack));
    }
}
