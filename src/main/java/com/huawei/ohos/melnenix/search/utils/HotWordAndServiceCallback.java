/*
 * Handles the combined reply to a hot-service and shading-word request: it reports both outcomes,
 * saves each part to its own shared-preferences file and emits a map telling whether each save
 * succeeded. Recommended abilities go to "HotServicesListInfo", with those flagged for preloading
 * queued on the FA preload presenter; shading words and their request time go to "HotWordInfo";
 * "HotServiceDataCommonInfo" keeps the last request time. Each step fetches the provider context
 * again and skips its work when that is null. The emitter receives one map and is then completed,
 * so one callback instance serves one request.
 */
package com.huawei.ohos.melnenix.search.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.search.presenter.FaPreloadPresenter;
import app.search.callback.SearchResultCallback;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.LaunchOptionsHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.huawei.ohos.melnenix.search.kit.entity.FaPreloadBean;
import com.huawei.ohos.melnenix.search.kit.entity.FaPreloadFlagEnum;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.model.server.HotServiceRsp;
import com.huawei.ohos.melnenix.search.model.server.HotWordAndServiceInfo;
import com.huawei.ohos.melnenix.search.model.server.RecommendContent;
import com.huawei.ohos.melnenix.search.model.server.ShadingWordContent;
import com.huawei.ohos.melnenix.search.model.server.ShadingWordRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 搜索请求回调
 */
public final class HotWordAndServiceCallback implements SearchResultCallback<HotWordAndServiceInfo> {
    /**
     * Millisecond time the request was sent; passed unchanged to every report call as the start of
     * the measured span.
     */
    public final long startTime;
    
    /**
     * Must not be null: onResult emits to it unconditionally at the end.
     */
    public final ObservableEmitter emitter;
    
    public HotWordAndServiceCallback(long startTime, ObservableEmitter emitter) {
        this.startTime = startTime;
        this.emitter = emitter;
    }
    
    @Override
    public void onResult(int resultCode, String errorMsg, HotWordAndServiceInfo info) {
        // Taken once so the request-time entries in both preference files hold the same value.
        long requestTime = System.currentTimeMillis();
        // 上报数据
        if (Objects.isNull(info)) {
            LaunchOptionsHelper.reportTopServiceResult(startTime, resultCode, errorMsg);
            LaunchOptionsHelper.reportHotWordResult(startTime, resultCode, errorMsg);
        } else {
            long reportStartTime = startTime;
            if (Objects.isNull(info)) {
                SearchLog.error("HotWordAndServiceRequestUtil", "reportRequestSuccessOrFail::hotWordAndServiceInfo null");
            } else {
                int hotServiceCode = info.getHotServiceCode();
                String hotServiceMessage = info.getHotServiceMessage();
                int shadingWordRspCode = info.getShadingWordRspCode();
                String shadingWordRspMessage = info.getShadingWordRspMessage();
                // The code is an int and boxes to a non-null value, so in effect only a null
                // message skips this report.
                if (Objects.nonNull(hotServiceCode) && Objects.nonNull(hotServiceMessage)) {
                    LaunchOptionsHelper.reportTopServiceResult(reportStartTime, hotServiceCode, hotServiceMessage);
                }
                if (Objects.nonNull(shadingWordRspCode) && Objects.nonNull(shadingWordRspMessage)) {
                    LaunchOptionsHelper.reportHotWordResult(reportStartTime, shadingWordRspCode, shadingWordRspMessage);
                }
            }
        }
        // Sent on every call with the overall result code, whatever happened above.
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("pageQuery", startTime, resultCode);
        // Each branch below assigns these; the map at the end reports them.
        boolean isSaveHotServiceSuccess = false;
        boolean isSaveHotWordSuccess;
        if (info != null) {
            // 保存时间
            if (!Objects.isNull(requestTime) && !TextUtils.isEmpty("" + requestTime)) {
                Context context = CommonUtil.getProviderContext();
                if (context != null) {
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences commonPreferences = context.getSharedPreferences("HotServiceDataCommonInfo", 0);
                    if (commonPreferences == null) {
                        SearchLog.error("HotWordAndServiceRequestUtil", "hotServiceSharedPreferences is null");
                    } else {
                        SharedPreferences.Editor editor = commonPreferences.edit();
                        if (editor == null) {
                            SearchLog.error("HotWordAndServiceRequestUtil", "hotServiceSharedPreferencesEdit is null");
                        } else {
                            editor.putLong("NewLastTimeRequestHotServiceData", requestTime);
                            editor.apply();
                        }
                    }
                }
            } else {
                SearchLog.error("HotWordAndServiceRequestUtil", "recordRequestTime::requestTime is valid");
            }
            HotServiceRsp hotServiceRsp = info.getHotServiceRsp();
            ShadingWordRsp shadingWordRsp = info.getShadingWordRsp();
            if (Objects.isNull(hotServiceRsp)) {
                SearchLog.error("HotWordAndServiceRequestUtil", "requestHotDataListFromPa::hotServiceRsp null");
            }
            if (Objects.isNull(shadingWordRsp)) {
                SearchLog.error("HotWordAndServiceRequestUtil", "requestHotDataListFromPa::shadingWordRsp null");
            }
            Context context = CommonUtil.getProviderContext();
            if (context != null) {
                // Only a present response whose return code is not 1 is processed; a code of 1 or
                // a null response is logged as an error and marks the hot-service save failed.
                if (hotServiceRsp != null && hotServiceRsp.getRtnCode() != 1) {
                    SharedPreferences hotServicePreferences = context.getSharedPreferences("HotServicesListInfo", 0);
                    if (hotServicePreferences != null) {
                        List<RecommendContent> forYouRecommendServices = hotServiceRsp.getForYouRecommendServices();
                        // A non-empty list is converted and saved; an empty or missing list clears
                        // the stored services below and still counts as a successful save.
                        if (forYouRecommendServices != null && !forYouRecommendServices.isEmpty()) {
                            ArrayList<AbilityBasicInfo> hotServices = new ArrayList<>(10);
                            if (forYouRecommendServices.isEmpty()) {
                                SearchLog.error("HotServiceUtils", "hotResultList is null");
                            } else {
                                for (int index = 0; index < forYouRecommendServices.size(); index++) {
                                    RecommendContent content = forYouRecommendServices.get(index);
                                    if (content != null && content.getDetail() != null) {
                                        // Copies the content ID onto the detail object so the
                                        // saved ability carries it.
                                        content.getDetail().setContentId(content.getContentId());
                                        hotServices.add(content.getDetail());
                                    }
                                }
                            }
                            // If every entry was null or lacked a detail, nothing is saved or
                            // cleared and the save counts as failed.
                            if (hotServices.isEmpty()) {
                                SearchLog.info("HotServiceUtils", "hotServices list data is null");
                                isSaveHotServiceSuccess = false;
                            } else {
                                if (!hotServices.isEmpty()) {
                                    // 筛选需要预加载的FA
                                    ArrayList<FaPreloadBean> preloadBeans = new ArrayList<>();
                                    int size = hotServices.size();
                                    SearchLog.info("HotServiceUtils", "filterAndPreloadFA: dataSize=" + size);
                                    for (int index = 0; index < size; index++) {
                                        AbilityBasicInfo abilityInfo = hotServices.get(index);
                                        if (abilityInfo != null) {
                                            SearchLog.info("HotServiceUtils",
                                                    "filterAndPreloadFA: getPreloadFlag = " + abilityInfo.getPreloadFlag());
                                            // Only abilities whose preload flag equals
                                            // FaPreloadFlagEnum.TRUE's flag are queued, each
                                            // tagged with page type "SEARCH"; e.g. three services
                                            // with one flagged give a single bean.
                                            if (FaPreloadFlagEnum.TRUE.getFlag().equals(abilityInfo.getPreloadFlag())) {
                                                FaPreloadBean bean = new FaPreloadBean();
                                                bean.setBundleName(abilityInfo.getPackageName());
                                                bean.setModuleName(abilityInfo.getModuleName());
                                                bean.setAbilityName(abilityInfo.getServiceName());
                                                bean.setPageType("SEARCH");
                                                preloadBeans.add(bean);
                                            }
                                        }
                                    }
                                    // Nothing is enqueued when no ability was flagged.
                                    if (!preloadBeans.isEmpty()) {
                                        FaPreloadPresenter.getInstance().enqueue(preloadBeans);
                                    }
                                }
                                // The full list is saved whether or not any ability was queued for
                                // preloading.
                                LaunchOptionsHelper.saveHotServices(hotServicePreferences, hotServices);
                                SearchLog.info("HotServiceUtils",
                                        " The request new hot Services result is " + hotServiceRsp.getRtnCode());
                                isSaveHotServiceSuccess = true;
                            }
                        } else {
                            SearchLog.info("HotServiceUtils", "no hotData return");
                            Context clearContext = CommonUtil.getProviderContext();
                            if (clearContext == null) {
                                SearchLog.error("HotServiceUtils", "deleteHotServicesFromSharedPreferences context is null");
                            } else {
                                SharedPreferences clearPreferences = clearContext.getSharedPreferences(
                                        "HotServicesListInfo", 0);
                                if (clearPreferences != null) {
                                    SharedPreferences.Editor editor = clearPreferences.edit();
                                    if (editor != null) {
                                        editor.clear();
                                        // commit writes synchronously here, unlike the apply calls
                                        // elsewhere in this method.
                                        editor.commit();
                                    }
                                }
                            }
                            // An empty server list is a valid answer: the old services are cleared
                            // and the save counts as successful.
                            isSaveHotServiceSuccess = true;
                        }
                    } else {
                        SearchLog.error("HotServiceUtils", "hotAppsSharedPreferences is null");
                        isSaveHotServiceSuccess = false;
                    }
                } else {
                    SearchLog.error("HotServiceUtils", "HotApp request error");
                    isSaveHotServiceSuccess = false;
                }
            } else {
                isSaveHotServiceSuccess = false;
            }
            Context hotWordContext = CommonUtil.getProviderContext();
            if (hotWordContext != null) {
                if (shadingWordRsp != null) {
                    int rtnCode = shadingWordRsp.getRtnCode();
                    // The hot-word flag starts true here and is cleared only when the preferences
                    // are missing or no usable words remain.
                    isSaveHotWordSuccess = true;
                    // A return code of 1 clears the stored hot words but leaves the flag true, as
                    // does a null response below.
                    if (rtnCode != 1) {
                        SharedPreferences hotWordPreferences = hotWordContext.getSharedPreferences("HotWordInfo", 0);
                        if (hotWordPreferences == null) {
                            SearchLog.error("ShadingWordContentUtils", "ShadingWordsSharedPreferences is null");
                            isSaveHotWordSuccess = false;
                        } else {
                            List<ShadingWordContent> shadingWordContents = shadingWordRsp.getShadingWordContents();
                            if (shadingWordContents != null && !shadingWordContents.isEmpty()) {
                                ArrayList<ShadingWordContent> shadingWords = new ArrayList<>(10);
                                if (shadingWordContents.isEmpty()) {
                                    SearchLog.error("ShadingWordContentUtils", "hotResultList is null");
                                } else {
                                    for (int index = 0; index < shadingWordContents.size(); index++) {
                                        ShadingWordContent content = shadingWordContents.get(index);
                                        if (content != null && content.getShadingWord() != null) {
                                            shadingWords.add(content);
                                        }
                                    }
                                }
                                // Every entry was null or had no shading word, so the stored list
                                // is left as it was and the save counts as failed.
                                if (shadingWords.isEmpty()) {
                                    SearchLog.info("ShadingWordContentUtils", "ShadingWordList is null");
                                    isSaveHotWordSuccess = false;
                                } else {
                                    // The editor clears the file first, so the new list replaces
                                    // the old one instead of merging with it.
                                    if (!shadingWords.isEmpty() && CommonUtil.getProviderContext() != null) {
                                        SharedPreferences.Editor editor = hotWordPreferences.edit();
                                        editor.clear();
                                        int size = shadingWords.size();
                                        SearchLog.info("ShadingWordContentUtils", "saveAllHotWordList: dataSize=" + size);
                                        // Readers use HotWordListSize to know how many indexed
                                        // keys to look up; e.g. two words are stored as
                                        // HotWordName0 and HotWordName1 with a size of 2.
                                        editor.putInt("HotWordListSize", size);
                                        for (int index = 0; index < size; index++) {
                                            ShadingWordContent content = shadingWords.get(index);
                                            // An entry with an empty word is skipped but its index
                                            // is still consumed, so the stored size can count a
                                            // slot that has no keys.
                                            if (content != null && !TextUtils.isEmpty(content.getShadingWord())) {
                                                editor.putString("HotWordName" + index, content.getShadingWord());
                                                editor.putString("HotWordIconId" + index, content.getShadingMarkId());
                                                editor.putString("contentid" + index, content.getContentId());
                                            }
                                        }
                                        editor.apply();
                                    }
                                    SearchLog.info("ShadingWordContentUtils",
                                            "request new ShadingWord result is " + shadingWordRsp.getRtnCode());
                                }
                            } else {
                                // An empty or missing list clears the stored words; the flag stays
                                // true.
                                SearchLog.info("ShadingWordContentUtils", "no ShadingWord return");
                                LaunchOptionsHelper.clearHotWordPreferences("HotWordInfo");
                            }
                        }
                    } else {
                        SearchLog.error("ShadingWordContentUtils", "ShadingWord request error");
                        LaunchOptionsHelper.clearHotWordPreferences("HotWordInfo");
                    }
                } else {
                    isSaveHotWordSuccess = true;
                    SearchLog.error("ShadingWordContentUtils", "ShadingWord request error");
                    LaunchOptionsHelper.clearHotWordPreferences("HotWordInfo");
                }
            } else {
                isSaveHotWordSuccess = false;
            }
            // Written in a separate edit after the word list, because the save above clears the
            // whole HotWordInfo file and would otherwise erase this timestamp.
            Context timeContext = CommonUtil.getProviderContext();
            if (timeContext != null) {
                SharedPreferences hotWordPreferences = timeContext.getSharedPreferences("HotWordInfo", 0);
                if (hotWordPreferences == null) {
                    SearchLog.error("ShadingWordContentUtils", "hotWordSharedPreferences null");
                } else {
                    SharedPreferences.Editor editor = hotWordPreferences.edit();
                    if (editor == null) {
                        SearchLog.error("ShadingWordContentUtils", "hotWordSharedPreferencesEdit is null");
                    } else {
                        editor.putLong("HotWordRequestLastTime", requestTime);
                        editor.apply();
                    }
                }
            }
        } else {
            // Without a reply neither part is saved, so both flags stay false.
            isSaveHotWordSuccess = false;
        }
        // 上报状态
        HashMap<String, Boolean> isSuccessMap = new HashMap<>();
        isSuccessMap.put("hotService", isSaveHotServiceSuccess);
        isSuccessMap.put("hotWord", isSaveHotWordSuccess);
        // The map is emitted even when both saves failed, and the stream then completes.
        emitter.onNext(isSuccessMap);
        emitter.onComplete();
    }
}
