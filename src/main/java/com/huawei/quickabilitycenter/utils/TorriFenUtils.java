/*
 * Static helpers for the quick ability center. They track when list items become visible or hidden
 * and turn those stretches into exposure counts, times and suggestion intervals. They queue
 * analytics and maintenance events on a priority thread pool, pick fallback names, URLs and colors
 * for cards, and write icon color, snapshot color, privacy name and privacy switch back through a
 * content provider. Visibility flows from calculateQuickViewVisibility through
 * calculateQuickViewProcess into exposeTorriFenStart and exposeTorriFenEnd, which flip each item's
 * last visible status between 0 and 1; dynamicItemExpose later closes open exposures, reports
 * snapshots of the items and resets their counters. Most report methods capture their arguments
 * and run on a pool thread, so the event is not yet queued when the call returns.
 */
package com.huawei.quickabilitycenter.utils;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.common.data.FaTableHelper;
import ability.form.common.DataConvertUtil;
import ability.form.callback.ResultCallback;
import app.presenter.BlacklistManager;
import app.presenter.FormPresenter;
import ability.form.repository.store.FormOperationRecordManager;
import ability.form.repository.store.TorriFenFaPresenter;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.expose.report.ReportUtil;
import app.expose.report.model.TorriFenEditRecord;
import app.expose.report.model.SubReportRecord;
import app.expose.report.model.XiaoyiChildAbilityClickRecord;
import app.torrifen.helpers.ColorFromBitmapCallback;
import app.torrifen.helpers.ExposeDataCopier;
import app.torrifen.helpers.IconColorFromBitmapCallback;
import app.torrifen.helpers.MaskingBitmapCallback;
import app.torrifen.helpers.TextSizeUpdater;
import app.torrifen.helpers.XiaoYiExposeConsumer;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.StartAndEndTime;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenModeUtil;
import com.huawei.quickabilitycenter.utils.manager.ActivityHolder;
import com.huawei.quickabilitycenter.utils.manager.PowerKitManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.action.ExposeAction;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.ExposeInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.SuggestionExposeData;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides several useful tool methods.
 *
 */
public class TorriFenUtils {
    /**
     * Log tag for this class; several report methods log under the analytics strategy's or a
     * table's tag instead, so search logs by both.
     */
    private static final String TAG = "TorriFenUtils";

    public static boolean startScreenUnLock = true;

    /**
     * Toolbox color shared by every caller through setToolBoxColor and getToolBoxColor; it reads
     * as 0 until setToolBoxColor is first called.
     */
    private static int mPairColor;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private TorriFenUtils() {}

    /**
     * Reports a suggestion expose event
     */
    public static void exposeSuggestion(String callPage, FaDetails faDetails, long formId,
                                        SuggestionExposeData exposeData) {
        // Same path as exposeSuggestionItem: both build one expose event per call; faDetails and
        // exposeData must be non-null because createExposeAction reads from both.
        createExposeAction(callPage, faDetails, formId, exposeData);
    }

    /**
     * Reports a suggestion expose event
     */
    public static void exposeSuggestionItem(String callPage, FaDetails faDetails, long formId,
                                            SuggestionExposeData exposeData) {
        // Delegates unchanged, so any change to createExposeAction affects both entry points.
        createExposeAction(callPage, faDetails, formId, exposeData);
    }

    /**
     * Checks each laid-out item against the visible window and opens or closes its exposure; the
     * caller has already checked that top and bottom lists are equal in size and non-empty.
     */
    private static void calculateQuickViewProcess(List<FaDetails> faDetails, List<Integer> topPositions,
        List<Integer> bottomPositions, AbilityCenterLayoutManager recyclerViewLayoutManager) {
        // Bounded by the shorter of the position list and the details list, so extra positions or
        // extra details are left untouched rather than indexing past either list.
        int itemSize = Math.min(topPositions.size(), faDetails.size());
        // The scroll offset and height define the visible window [offset, offset + height]; both
        // are read once, so the whole pass uses a single snapshot of the scroll state.
        int recyclerViewOffset = recyclerViewLayoutManager.getScrollOffset();
        int recyclerViewHeight = recyclerViewLayoutManager.getRecyclerViewHeight();
        for (int index = 0; index < itemSize; index++) {
            int itemTop = topPositions.get(index);
            int itemBottom = bottomPositions.get(index);
            // An item is off-screen only when it lies wholly above or below the window. Example:
            // offset 300 and height 1000 give the window 300..1300; an item at 1400..1600 is
            // hidden, while one at 250..350 overlaps the top edge and counts as visible.
            if (itemBottom < recyclerViewOffset || itemTop > recyclerViewOffset + recyclerViewHeight) {
                // exposeTorriFenEnd acts only on a visible-to-hidden change, but endExpose below
                // is called on every pass in which the item is off-screen.
                exposeTorriFenEnd(faDetails.get(index));
                faDetails.get(index).endExpose();
                continue;
            }
            // exposeTorriFenStart does nothing if the item is already marked visible, so calling
            // this on every scroll frame counts one exposure per visible stretch.
            exposeTorriFenStart(faDetails.get(index));
            // The loop index is used as the adapter position, so the details list must be in the
            // same order as the laid-out items.
            View view = recyclerViewLayoutManager.findViewByPosition(index);
            // Records the on-screen area of the item's view for the expose report; the view may be
            // null if the layout manager has no view at that position.
            ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetails.get(index), view);
        }
    }

    /**
     * Entry point for a scroll or layout pass: it returns silently for a null view and logs an
     * error when the layout manager is not an AbilityCenterLayoutManager, since only that type
     * exposes item bounds.
     */
    public static void calculateQuickViewVisibility(HwRecyclerView recyclerView, List<FaDetails> details) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof AbilityCenterLayoutManager)) {
            FaLog.error(TAG, "recyclerViewLayoutManager must instanceof AbilityCenterLayoutManager");
            return;
        }
        AbilityCenterLayoutManager recyclerViewLayoutManager = (AbilityCenterLayoutManager) manager;
        List<Integer> topPositions = recyclerViewLayoutManager.getItemTopPosition();
        List<Integer> bottomPositions = recyclerViewLayoutManager.getItemBottomPosition();
        // Any null or empty input, or top and bottom lists of different length, skips the whole
        // pass, so no item changes visible status when the layout data is incomplete.
        boolean isInvalid = topPositions == null || bottomPositions == null
            || details == null || topPositions.isEmpty() || bottomPositions.isEmpty() || details.isEmpty()
            || topPositions.size() != bottomPositions.size();
        if (isInvalid) {
            FaLog.debug(TAG, "calculateQuickMain Visibility data is invalid.");
            return;
        }
        calculateQuickViewProcess(details, topPositions, bottomPositions, recyclerViewLayoutManager);
    }
    /**
     * copy data that composed FaDetails expose data from cache to exposeDataCache
     */
    public static void copyComposedInputInfoToExposeData(ConcurrentHashMap<Long, SuggestionExposeData> exposeDataCache) {
        // Does nothing when the data manager holds no cached recommendation data; otherwise the
        // cached value is handed to an ExposeDataCopier bound to the given map.
        TorriFenDataManager.getInstance().getRecDataFromCache().ifPresent(new ExposeDataCopier(exposeDataCache));
    }

    /**
     * Builds an Event from the form id, the expose data's layout and recommendation ids, the
     * card's form type and an ExposeInfo, then passes it to a new ExposeAction.
     */
    private static void createExposeAction(String callPage, FaDetails faDetails, long formId,
                                           SuggestionExposeData exposeData) {
        ExposeInfo exposeInfo = new ExposeInfo();
        // Source 0 marks the main page; any other page, including a null callPage, gets source 1,
        // because equals is called on the literal.
        if (!"quick center main".equals(callPage)) {
            exposeInfo.setSource(1);
        } else {
            exposeInfo.setSource(0);
        }
        // The ExposeInfo is given the item's own interval list object, built up by
        // exposeTorriFenStart and exposeTorriFenEnd.
        exposeInfo.setStartAndEndTime(faDetails.getStartAndEndTime());

        new ExposeAction().execute(new Event.Builder().
                setFormId(formId).
                setLayoutId(exposeData.getLayoutId()).
                setCardDimension(faDetails.getFormType()).
                setRecId(exposeData.getRecId()).
                setSubRecId(exposeData.getSubRecId()).
                setExposeInfo(exposeInfo).build());
    }

    /**
     * dynamic item expose report hiAnalytics,then clear the expose data
     *
     * @param exposeList expose list
     * @param isScreenUnlock is screen unlocked status,lock must false
     */
    public static void dynamicItemExpose(String pageName, List<FaDetails> exposeList, boolean isScreenUnlock) {
        // An empty or null list logs an error and returns before anything is queued, so exposeList
        // is not reset in that case.
        if (CollectionUtil.isEmpty(exposeList)) {
            FaLog.error(TAG, "quick center item expose: list is empty or null");
            return;
        }
        List<FaDetails> reportList = new ArrayList<>();
        // Items with an expose count of 0 were never seen since the last reset and are left out of
        // the report.
        for (int index = 0; index < exposeList.size(); index++) {
            FaDetails details = exposeList.get(index);
            if (details.getExposeCount() == 0) {
                continue;
            }
            // Closes the current exposure first so the snapshot taken next includes the stretch
            // still in progress.
            details.endExpose();
            // The deep clone is what gets reported; the background task resets the originals in
            // exposeList, so reporting from the originals would read zeroed data.
            FaDetails exposeDetails = CloneUtils.deepCloneExposure(details);
            // Sends the suggestion expose for the clone; notifySuggestionExpose ignores pages
            // other than main and edit and packages other than the suggestion package.
            notifySuggestionExpose(pageName, exposeDetails);
            reportList.add(exposeDetails);
        }
        // The task is queued even when every item was skipped, in which case it reports an empty
        // list.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                SubReportRecord.Builder builder = new SubReportRecord.Builder();
                builder.pageName = pageName;
                String faPosition = "NA";
                builder.subType1 = "NA";
                // Lock flag is "1" when the screen is unlocked and "0" when locked.
                builder.subType2 = isScreenUnlock ? "1" : "0";
                builder.subType3 = ReportUtil.joinFaPositions(reportList);
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.pageUuid = ReportUtil.getPageUuid();
                builder.locationParam = TorriFenModeUtil.hiAnalyticsLocationParaReport();
                builder.label = "NA";
                builder.sessionId = sessionId;
                builder.eventId = 991680031;
                builder.lockMode = "locking mode";
                builder.cacheMode = "noCache";
                // The app type field is filled only for the section page; on other pages
                // builder.appType is left unset.
                if ("quick center section".equals(pageName)) {
                    // When no item had an exposure, faPosition keeps its "NA" value and is used as
                    // the app type.
                    if (CollectionUtil.isEmpty(reportList)) {
                        FaLog.error("ReportUtil", "getFaPosition null");
                    } else {
                        // joins the app type of each item with "|"
                        String appTypes = "";
                        // Items whose app type is null add nothing; an "OHOS_APP" item adds "app",
                        // and any other non-null type adds "service".
                        for (FaDetails reportDetails : reportList) {
                            if (reportDetails.getAppType() != null) {
                                if ("OHOS_APP".equals(reportDetails.getAppType())) {
                                    appTypes = LogHelper.concat(appTypes, "app", "|");
                                    continue;
                                }
                                appTypes = LogHelper.concat(appTypes, "service", "|");
                            }
                        }
                        // A non-empty result loses its final character, which drops the trailing
                        // separator; if no item had an app type the string stays empty.
                        faPosition = appTypes.length() >= 1 ? appTypes.substring(0, appTypes.length() - 1)
                            : appTypes;
                    }
                    builder.appType = faPosition;
                }

                builder.description =
                    ReportUtil.joinFaDescriptions(EnvironmentUtil.getPackageContext(), reportList, 1);
                // The last argument passes false to the strategy's dynamic expose report along
                // with the snapshot list.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExpose(
                        991680031, new SubReportRecord(builder),
                        reportList, false);

                // Runs after the report and on the pool thread, and resets every item in the
                // original list, including items skipped for having no exposure.
                FaTableHelper.resetFaDetailsExposure(exposeList);
            }
        });
    }

    /**
     * Acts only on a visible-to-invisible transition (status 1). exposeTorriFenStart acts only
     * on status 0, so repeated calls while an item keeps its state do nothing, and each visible
     * stretch is closed once.
     */
    public static void exposeTorriFenEnd(FaDetails details) {
        if (details == null) {
            return;
        }
        if (details.getLastVisibleStatus() != 1) {
            return;
        }
        FaLog.debug(TAG, LogHelper.newMessageBuilder("Expose End Item:")
            .append(details.getFaLabel()).append("is invisible =")
            .append(details.getLastVisibleStatus()).toString());
        long endTime = System.currentTimeMillis();
        // Hands the end timestamp to the item, which adds this stretch to its total exposure time.
        details.addExposeTotalTime(endTime);
        // Only the suggestion package keeps per-stretch start and end intervals; other items track
        // counts and totals only.
        if ("com.huawei.ohos.suggestion".equals(details.getPackageName())) {
            List<StartAndEndTime> startAndEndTimeList = details.getStartAndEndTime();
            FaLog.info(TAG, LogHelper.newMessageBuilder("exposeTorriFenEnd  startAndEndTimeList size :  ")
                .append(startAndEndTimeList.size()).toString());
            if (CollectionUtil.isNotEmpty(startAndEndTimeList)) {
                // Closes the latest interval, which is the one opened by exposeTorriFenStart
                // for this visible stretch.
                startAndEndTimeList.get(startAndEndTimeList.size() - 1).setEndTime(endTime);
            }
        }
        // Marks the item hidden, so the next exposeTorriFenStart can open a new stretch and a
        // second end call is ignored.
        details.setLastVisibleStatus(0);
    }

    /**
     * Counts one exposure per invisible-to-visible transition and records its start time. For the
     * suggestion package it also opens a new interval, which is later closed by
     * exposeTorriFenEnd or statSuggestionExposeEnd.
     */
    public static void exposeTorriFenStart(FaDetails details) {
        if (details == null) {
            return;
        }
        // Status 0 means hidden; an item already at 1 is mid-stretch and must not be counted
        // again.
        if (details.getLastVisibleStatus() != 0) {
            return;
        }
        FaLog.debug(TAG, LogHelper.newMessageBuilder("Expose Start Item: ")
            .append(details.getFaLabel()).append("is visible = ")
            .append(details.getLastVisibleStatus()).toString());
        // Count and start time are set before the status flips to 1, so dynamicItemExpose sees a
        // non-zero count for any item that became visible.
        details.addExposeCount();
        long startTime = System.currentTimeMillis();
        details.setExposeStartTime(startTime);
        if ("com.huawei.ohos.suggestion".equals(details.getPackageName())) {
            StartAndEndTime startAndEndTime = new StartAndEndTime();
            startAndEndTime.setStartTime(startTime);
            // Appends to the item's own list, so the interval shows up in later reads of
            // getStartAndEndTime, including the ExposeInfo built in createExposeAction.
            details.getStartAndEndTime().add(startAndEndTime);
        }
        details.setLastVisibleStatus(1);
    }

    /**
     * exposeQuickToolBox report hiAnalytics
     *
     * @param pageName page name
     * @param exposeTime expose time
     * @param isScreenUnlock is screen unlocked status,lock must false
     */
    public static void exposeQuickToolBox(String pageName, String exposeTime,
        boolean isScreenUnlock, boolean isFlashLightEnable) {
        // Runs on the pool thread at priority 0; the tool list and tool status strings are both
        // read from the package context there.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                String page = pageName;
                String lock = isScreenUnlock ? "1" : "0";
                String expoToolList = TorriFenToolHelper.getToolsPkgName(EnvironmentUtil.getPackageContext());
                String expoToolStatusList = TorriFenToolHelper.getToolsStatus(
                    EnvironmentUtil.getPackageContext(), isFlashLightEnable);
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "exposeQuickToolBox");
                // LinkedHashMap keeps insertion order, so keys are logged and stashed in the order
                // written here, with option_list and status_list added last by putEntries.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", ReportUtil.getSessionId());
                map.put("page_stay_id", ReportUtil.getPageUuid());
                map.put("page_name", page);
                map.put("expose_time", exposeTime);
                // "1" means unlocked and "0" locked, matching the other report methods.
                map.put("lock", lock);
                LogHelper.logMapValue(
                    LogHelper.putEntries(map, "option_list", expoToolList, "status_list", expoToolStatusList),
                    "exposeQuickToolBox mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, 991680122, map);
            }
        });
    }

    /**
     * Returns the vibrant color of the bitmap, or the default loading-icon color when the bitmap
     * is null or has no vibrant swatch.
     */
    public static int getColorFromBitmap(Context context, Bitmap defaultBitmap) {
        int result = ContextCompat.getColor(context, ColorIds.form_manager_loading_icon_default_color);
        if (defaultBitmap == null) {
            FaLog.warn(TAG, "Bitmap is null, use default");
            return result;
        }
        // Palette's generate() runs synchronously on the calling thread, so this call costs time
        // in proportion to the bitmap being analysed.
        Palette.Swatch swatch = Palette.from(defaultBitmap).generate().getVibrantSwatch();
        if (swatch == null) {
            FaLog.warn(TAG, "vibrantSwatch is null, use default");
        } else {
            result = swatch.getRgb();
        }
        return result;
    }

    /**
     * Picks the divider color in light mode and the search stroke color otherwise;
     * isValidBackgroundColor treats this value as "no color found".
     */
    public static int getDefaultColor(Context context) {
        boolean isLightMode = TorriFenDataManager.getInstance().isLightMode();
        return isLightMode ? context.getColor(ColorIds.divider_color) :
                context.getColor(ColorIds.color_search_bg_stroke);
    }

    /**
     * Decodes the blank icon for the current dark or light mode on every call; the result is not
     * cached here.
     */
    public static Bitmap getDefaultIconBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(),
            Utils.isDarkMode(context) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light);
    }

    /**
     * Get default icon resource
     *
     * @param context context
     * @return drawable id
     */
    public static int getDefaultIconBitmapRes(Context context) {
        // Same mode choice as getDefaultIconBitmap, returning the resource id instead of decoding
        // it.
        return Utils.isDarkMode(context) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light;
    }

    /**
     * Fallback order: label, then stored app name, then the installed app's name, then "".
     * torriFenMainBean must not be null.
     */
    public static String getFaDesc(FaDetails torriFenMainBean, Context context) {
        if (!TextUtils.isEmpty(torriFenMainBean.getFaLabel())) {
            return torriFenMainBean.getFaLabel();
        }
        if (!TextUtils.isEmpty(torriFenMainBean.getAppName())) {
            return torriFenMainBean.getAppName();
        }
        // The final fallback looks up the installed app's name and yields "" if the package name
        // resolves to nothing.
        return PackageUtil.getAppName(context, torriFenMainBean.getPackageName()).orElse("");
    }

    /**
     * Preloading only warms the image cache; the icon request below is made whether or not a URL
     * exists, and its callback works out the color and passes it to colorInfo.
     */
    public static void getFaDetailMaskingIconColor(Context context, FaDetails details,
                                                   ResultCallback<Integer> colorInfo) {
        // getIconUrl returns a non-empty string only for a legal URL, so preloading getLogoUrl
        // here loads that same value.
        if (!TextUtils.isEmpty(getIconUrl(details))) {
            GlideUtil.preloadIconByUrl(EnvironmentUtil.getPackageContext(), details.getLogoUrl());
        }
        BlacklistManager.getInstance()
            .requestIconAsync(details, new IconColorFromBitmapCallback(context, colorInfo));
    }

    /**
     * Same pattern as the icon variant, but for the snapshot image: preload when a legal URL
     * exists, then always load it and derive a color in the callback.
     */
    public static void getFaDetailMaskingSnapshotColor(Context context, FaDetails details,
                                                       ResultCallback<Integer> colorInfo) {
        if (!TextUtils.isEmpty(getSnapshotUrl(details))) {
            GlideUtil.preloadSnapshotByUrl(EnvironmentUtil.getPackageContext(), getSnapshotUrl(details));
        }
        BlacklistManager.getInstance()
            .loadSnapshot(details, new ColorFromBitmapCallback(context, colorInfo));
    }

    /**
     * Fallback order: the form description from FormPresenter, then the stored form description,
     * then the label, then a label looked up by package and ability name.
     */
    public static String getFaName(FaDetails faDetails, Context context) {
        String faFormDesc = FormPresenter.getInstance().getFormDescription(context, faDetails);
        if (!TextUtils.isEmpty(faFormDesc)) {
            FaLog.info(TAG, "use formDesc field form ability form");
            return faFormDesc;
        }
        if (!TextUtils.isEmpty(faDetails.getFormDesc())) {
            FaLog.info(TAG, "use formDesc field from faDetails");
            return faDetails.getFormDesc();
        }
        if (!TextUtils.isEmpty(faDetails.getFaLabel())) {
            FaLog.info(TAG, "use faLabel");
            return faDetails.getFaLabel();
        }
        return BlacklistManager.getInstance()
            .getFaLabelName(context, faDetails.getPackageName(), faDetails.getAbilityName());
    }

    /**
     * Returns "" for null details or for a logo URL that Utils.isUrlLegal rejects, so callers test
     * emptiness rather than null.
     */
    public static String getIconUrl(FaDetails details) {
        if (details == null) {
            FaLog.error(TAG, "getIconUrl faDetails is empty");
            return "";
        }
        String iconUrl = details.getLogoUrl();
        if (Utils.isUrlLegal(iconUrl)) {
            return iconUrl;
        } else {
            FaLog.info(TAG, "getIconUrl is null or empty");
            return "";
        }
    }

    /**
     * get privacy name by faDetails
     *
     * @param context context
     * @param faDetails  faDetails
     * @return privacy name
     */
    public static String getPrivacyName(Context context, FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "getPrivacyName view or faDetails is null");
            return "";
        }
        // The privacy name is computed once and cached on the object; later calls return it
        // without touching the database.
        if (!TextUtils.isEmpty(faDetails.getFaPrivacyName())) {
            return faDetails.getFaPrivacyName();
        }
        // On first use the name comes from getFaName and is stored on faDetails before
        // persistence, so the in-memory value is set even when the database write is skipped.
        String privacyName = getFaName(faDetails, context);
        faDetails.setFaPrivacyName(privacyName);
        // Conversion may produce null; the key check below decides whether a row can be updated.
        TorriFenFormDetail formDetail = FaTableHelper.toTorriFenFormDetail(faDetails).orElse(null);
        Context providerContext = EnvironmentUtil.getProviderContext();
        // The update runs on the caller's thread through the provider context, writing only the
        // privacy name column of the row for this form id.
        if (!FaTableHelper.isTorriFenFormKeyValid(providerContext, formDetail)) {
            FaLog.error("TorriFenFormDetailTable", "updateFaPrivacyName primaryKey is invalid");
        } else {
            ContentValues values = new ContentValues();
            values.put("faPrivacyName", formDetail.getFaPrivacyName());
            FaTableHelper.updateTorriFenFormById(providerContext, formDetail, values, formDetail.getFormId());
        }
        // Returns the computed name in both branches, so a failed key check is only visible in the
        // log.
        return privacyName;
    }

    /**
     * Mirrors getIconUrl for the snapshot image: "" for null details or an illegal URL.
     */
    public static String getSnapshotUrl(FaDetails details) {
        if (details == null) {
            FaLog.error(TAG, "getSnapshotUrl faDetails is empty");
            return "";
        }
        String snapShotUrl = details.getFaSnapshotImages();
        if (Utils.isUrlLegal(snapShotUrl)) {
            return snapShotUrl;
        } else {
            FaLog.info(TAG, "getSnapshotUrl is null or empty");
            return "";
        }
    }

    /**
     * Returns "" for a null context; otherwise resolves the string resource through the context.
     */
    public static String getString(Context context, int id) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return "";
        }
        WeakReference<Context> weakContext = new WeakReference<>(context);
        return weakContext.get().getString(id);
    }

    public static int getToolBoxColor() {
        return mPairColor;
    }

    /**
     * Empty when the cache is null or holds no entry for this form id; the primitive form id is
     * boxed to Long for the lookup.
     */
    public static Optional<SuggestionExposeData> getXiaoYiExposeData(
        ConcurrentHashMap<Long, SuggestionExposeData> xiaoYiExposeDataCache, long formId) {
        if (xiaoYiExposeDataCache == null) {
            FaLog.error(TAG, "getXiaoYiExposeData: xiaoYiExposeData is null");
            return Optional.empty();
        }
        return Optional.ofNullable(xiaoYiExposeDataCache.get(formId));
    }

    /**
     * isTorriFenSupportHiSuggestion
     *
     * @return true or false
     */
    public static boolean isTorriFenSupportHiSuggestion() {
        // Reads an integer meta-data value from the suggestion package, defaulting to 0 when it is
        // absent.
        Integer version = MetaDataUtil.getApplicationMetaData(EnvironmentUtil.getPackageContext(),
            "com.huawei.ohos.suggestion", "support_feature_version", 0);
        FaLog.info(TAG, "isSupportScreenLock: " + version);
        // Threshold 5: a declared version of 4 gives false and 5 or higher gives true; the 0
        // default also gives false.
        return version >= 5;
    }

    /**
     * Judge whether the screen is unlocked.
     */
    public static boolean isScreenUnlock(Context context) {
        // A null context, a missing keyguard service or a non-KeyguardManager service all count as
        // locked.
        boolean isUnlock = false;
        if (context == null) {
            FaLog.error(TAG, "isScreenUnlock error: context is null");
            return false;
        } else {
            if (!(context.getSystemService(Context.KEYGUARD_SERVICE) instanceof KeyguardManager)) {
                return false;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                FaLog.error(TAG, "isScreenUnlock error: keyguardManager is null");
                return false;
            }
            boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
            boolean isDeviceLocked = keyguardManager.isDeviceLocked();
            boolean deviceSecure = keyguardManager.isDeviceSecure();
            FaLog.info(TAG, "isScreenUnlock isKeyguardLocked=" + isKeyguardLocked
                    + ", isDeviceLocked=" + isDeviceLocked
                    + " ,deviceSecure = " + deviceSecure);
            // unlocked when neither device nor keyguard is locked, or when no secure lock is set
            isUnlock = (!(isDeviceLocked || isKeyguardLocked)) || !deviceSecure;
        }
        return isUnlock;
    }

    /**
     * Rejects three values: the mode's default color, opaque white and fully transparent black;
     * other colors, including transparent white, count as valid.
     */
    public static boolean isValidBackgroundColor(Context context, int backgroundColor) {
        return backgroundColor != getDefaultColor(context)
            && backgroundColor != 0xFFFFFFFF
            && backgroundColor != 0x00000000;
    }

    /**
     * isVerificationCondition
     *
     * @param pkgName package name
     * @return true or false
     */
    public static boolean isVerificationCondition(String pkgName) {
        // Every package other than the suggestion package passes; the suggestion package passes
        // only when isTorriFenSupportHiSuggestion is true.
        if (!"com.huawei.ohos.suggestion".equals(pkgName)) {
            return true;
        }
        boolean isHiSuggestion =
            TorriFenUtils.isTorriFenSupportHiSuggestion();
        LogHelper.logBoolean("isHiSuggestion = ", isHiSuggestion, TAG);
        return isHiSuggestion;
    }

    private static void notifySuggestionExpose(String page, FaDetails exposeDetails) {
        // Only the main and edit pages have a suggestion expose path; other pages, such as the
        // section page used by dynamicItemExpose, log an error and return.
        if (!("quick center main".equals(page) || "quick center edit".equals(page))) {
            FaLog.error(TAG, "notifySuggestionExpose the page is not main page or edit page");
            return;
        }
        if (!"com.huawei.ohos.suggestion".equals(exposeDetails.getPackageName())) {
            return;
        }
        long formId = exposeDetails.getFormId();
        // Looks up the activity registered for this page; if none is held, nothing is sent,
        // otherwise the consumer receives the form id, page and snapshot.
        ActivityHolder.getSpecifyActivity(page).ifPresent(new XiaoYiExposeConsumer(formId, page, exposeDetails));
    }

    /**
     * Uses one of two paths: warm the image cache from a legal logo URL, or request the icon
     * through the blacklist manager with a masking callback for this item.
     */
    private static void preloadFaDetailMaskingIcon(Context context,
                                                   FaDetails details) {
        if (details == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }
        if (!TextUtils.isEmpty(getIconUrl(details))) {
            GlideUtil.preloadIconByUrl(EnvironmentUtil.getPackageContext(), details.getLogoUrl());
            FaLog.info(TAG, "preload from glide disk cache");
        } else {
            BlacklistManager.getInstance().requestIconAsync(details,
                new MaskingBitmapCallback(details, context));
        }
    }

    /**
     * presetFaDetailsMaskingInfo
     *
     * @param details faDetails list
     */
    public static void presetFaDetailsMaskingInfo(List<FaDetails> details) {
        if (CollectionUtil.isEmpty(details)) {
            FaLog.error(TAG, "presetFaDetailsMaskingInfo is empty");
            return;
        }
        FaLog.info(TAG, "presetFaDetailsMaskingInfo start");
        for (int index = 0; index < details.size(); index++) {
            FaDetails faDetails = details.get(index);
            // The snapshot preload receives the raw snapshot value without the legality check that
            // getSnapshotUrl applies.
            GlideUtil.preloadSnapshotByUrl(EnvironmentUtil.getPackageContext(), faDetails.getFaSnapshotImages());
            // Uses the package context for each item, whatever context the caller has.
            preloadFaDetailMaskingIcon(EnvironmentUtil.getPackageContext(), faDetails);
        }
    }

    /**
     * reportTorriFenAbilityRemove
     *
     * @param page page name
     * @param position position
     * @param option operation option
     */
    public static void reportTorriFenAbilityRemove(Context context,
        String page, String position, FaDetails faDetails, String option) {
        if (faDetails == null) {
            FaLog.error(TAG, "report quick center fa remove: faDetails is null");
            return;
        }
        // Work runs later on the pool thread, so faDetails is read at that time, not at the moment
        // of the call.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                String pageName = page;
                // Ability id, form name, form description and content id fall back to "NA" when
                // empty; package, module and ability names are sent as stored.
                String abilityId = TextUtils.isEmpty(faDetails.getAbilityId()) ? "NA" : faDetails.getAbilityId();
                String packageName = faDetails.getPackageName();
                String moduleName = faDetails.getModuleName();
                String abilityName = faDetails.getAbilityName();
                // getFaDesc may query the package manager for the app name, which happens on the
                // pool thread.
                String faDesc = getFaDesc(faDetails, context);
                String formType = String.valueOf(faDetails.getFormType());
                String formName = TextUtils.isEmpty(faDetails.getFormName()) ? "NA" : faDetails.getFormName();
                String formDesc = TextUtils.isEmpty(faDetails.getFormDesc()) ? "NA" : faDetails.getFormDesc();
                String appVersion = String.valueOf(faDetails.getVersionCode());
                String abInfo = AbTestUtils.getAbInfo();
                String contentId = !TextUtils.isEmpty(faDetails.getContentId()) ? faDetails.getContentId() : "NA";
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportTorriFenAbilityRemove");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", ReportUtil.getSessionId());
                map.put("page_name", pageName);
                map.put("ability_id", abilityId);
                map.put("package_name", packageName);
                map.put("module_name", moduleName);
                map.put("ability_name", abilityName);
                map.put("title", faDesc);
                map.put("form_type", formType);
                map.put("form_name", formName);
                map.put("form_description", String.valueOf(formDesc));
                map.put("position", position);
                map.put("version_code", appVersion);
                map.put("ab_info", abInfo);
                // Content id and option are added last through putEntries, after which the map is
                // logged and stashed.
                LogHelper.logMapValue(LogHelper.putEntries(map, "contentid", contentId, "option", option),
                    "ReportTorriFenAbilityRemove mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, 991680121, map);
            }
        });
    }

    /**
     * reportTorriFenDialogOperate
     *
     * @param faDetails   faDetails
     * @param operateType operate type
     */
    public static void reportTorriFenDialogOperate(Context context,
        FaDetails faDetails, int position, String operateType) {
        if (faDetails == null) {
            FaLog.error(TAG, "reportTorriFenDialogOperate faDetails is null");
            return;
        }
        TorriFenEditRecord.Builder recordBuilder = new TorriFenEditRecord.Builder();
        recordBuilder.operation = operateType;
        // The privacy label is resolved on the caller's thread before dispatch: the show text when
        // the privacy switch is on, the hide text otherwise.
        recordBuilder.privacyContent = faDetails.isPrivacySwitch()
            ? getString(context, StringResources.quick_center_show_form_content)
            : getString(context, StringResources.quick_center_hide_form_content);
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                recordBuilder.sessionId = ReportUtil.getSessionId();
                recordBuilder.abInfo = AbTestUtils.getAbInfo();
                // Positions are reported 1-based: an adapter position of 0 is sent as 1.
                recordBuilder.position = position + 1;
                recordBuilder.faDescription = ReportUtil.resolveFaDescription(
                    new WeakReference<>(context).get(), faDetails);
                // Converts the numeric form type into the dimension name used in the record.
                recordBuilder.formDimension = DataConvertUtil.dimensionNameOf(faDetails.getFormType());
                recordBuilder.contentId =
                    TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
                HiAnalyticsSyncOperationsStrategy.getInstance().reportTorriFenEditOperate(
                    991680082, new TorriFenEditRecord(recordBuilder), faDetails);
            }
        });
    }

    /**
     * reportTorriFenEditClick hiAnalytics
     *
     * @param callPage call page
     * @param isScreenUnlock is screen unlocked status,lock must false
     */
    public static void reportTorriFenEditClick(String callPage, boolean isScreenUnlock) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                String pageName = callPage;
                // Lock is "1" for unlocked; putEntryAndStartMessage adds it to the map and starts
                // the log message in one step.
                String lock = isScreenUnlock ? "1" : "0";
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportTorriFenEditClick");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", ReportUtil.getSessionId());
                map.put("page_stay_id", ReportUtil.getPageUuid());
                map.put("page_name", pageName);
                LogHelper.logWithMap(map,
                    LogHelper.putEntryAndStartMessage(map, "lock", lock, "reportTorriFenEditClick mapValue: "),
                    "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, 991680123, map);
            }
        });
    }

    /**
     * reportTorriFenEditLockOperate
     *
     * @param faDetails   faDetails
     * @param position   position
     * @param showMode   show mode
     * @param switchMode switch mode
     */
    public static void reportTorriFenEditLockOperate(FaDetails faDetails, int position, String showMode,
                                                        String switchMode) {
        if (faDetails == null) {
            FaLog.error(TAG, "reportTorriFenEditLockOperate faDetails is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String abInfo = AbTestUtils.getAbInfo();
                String pageName = "quick center edit";
                // Position is converted to 1-based, so 0 is sent as 1.
                int index = position + 1;
                String faDesc = ReportUtil.resolveFaDescription(EnvironmentUtil.getPackageContext(), faDetails);
                String formDimension = DataConvertUtil.dimensionNameOf(faDetails.getFormType());
                String contentId = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaDetails details = faDetails;
                if (details == null) {
                    FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportTorriFenEditLockOperate faDetails null");
                    return;
                }
                String abilityId = TextUtils.isEmpty(details.getAbilityId()) ? "NA" : details.getAbilityId();
                String packageName = details.getPackageName();
                String moduleName = details.getModuleName();
                String abilityName = details.getAbilityName();
                String formName = details.getFormName();
                String formType = String.valueOf(details.getFormType());
                if (TextUtils.isEmpty("quick center edit")) {
                    pageName = "NA";
                }
                // Reporting stops silently if package, module or ability name is empty, since
                // those identify the ability in the event.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                    || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType)) {
                    return;
                }
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "torriFenEditLockOperate report");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_name", pageName);
                map.put("ability_id", abilityId);
                map.put("package_name", packageName);
                map.put("module_name", moduleName);
                map.put("ability_name", abilityName);
                map.put("title", details.getFaLabel());
                map.put("ab_info", abInfo);
                map.put("form_type", formType);
                map.put("form_name", formName);
                map.put("form_dimension", formDimension);
                // A stored version code of -1 is replaced by the installed package's version code;
                // any other value is sent as stored.
                map.put("version_code", String.valueOf(details.getVersionCode() == -1
                    ? VersionUtil.getVersionCode(details.getPackageName()) : details.getVersionCode()));
                map.put("form_description", faDesc);
                map.put("position", String.valueOf(index));
                map.put("show_mode", showMode);
                map.put("switch_mode", switchMode);
                map.put("lock", "1");
                LogHelper.logWithMap(map,
                    LogHelper.putEntryAndStartMessage(map, "contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId,
                        "reportTorriFenEditLockOperate mapValue: "), "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, 991680115, map);
            }
        });
    }

    /**
     * reportTorriFenNetworkError hiAnalytics
     *
     * @param result result
     * @param action action
     */
    public static void reportTorriFenNetworkError(String result, String action) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                FaLog.info(TAG, "reportTorriFenTimeDelay");
                // Nothing is reported while TorriFenKvUtil.isOobeStatusOn() is false.
                if (!TorriFenKvUtil.isOobeStatusOn()) {
                    FaLog.info(TAG, "reportTorriFenNetworkError, oobe is not agree, return");
                    return;
                }

                PowerKitManager.getInstance().getIsPowerKitConnected();

                ReportEventData.TraceInfo traceInfo = new ReportEventData.TraceInfo();
                // The session id serves as the trace id, and the detail result is a fixed
                // network-unavailable text with the caller's result and action.
                traceInfo.traceId = ReportUtil.getSessionId();
                traceInfo.result = result;
                traceInfo.detailResult = "device network unavailable";
                traceInfo.action = action;
                // Reported through the maintenance strategy with the fixed event id and type
                // argument 1.
                MaintenanceReportStrategy.getInstance()
                    .reportEvent(790027, 1,
                        new ReportEventData(traceInfo));
            }
        });
    }

    /**
     * reportTorriFenTimeDelay hiTrace
     *
     * @param eventId event id
     * @param startTime start time
     * @param endTime end time
     */
    public static void reportTorriFenTimeDelay(long startTime, int eventId, long endTime) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                FaLog.info(TAG, "reportTorriFenTimeDelay");
                // Same gate as reportTorriFenNetworkError: no event is sent until isOobeStatusOn()
                // is true.
                if (!TorriFenKvUtil.isOobeStatusOn()) {
                    FaLog.info(TAG, "reportMainActivityTimeDelay, oobe is not agree, return");
                    return;
                }

                ReportEventData.TimeSpan timeSpan = new ReportEventData.TimeSpan();
                timeSpan.startTime = startTime;
                timeSpan.endTime = endTime;
                // Only this one event id also logs the cost. Example: start 1000 and end 1250 log
                // costTime 250.
                if (eventId == 790026) {
                    FaLog.info(TAG, LogHelper.newMessageBuilder("startTime: ")
                        .append(startTime).append(" endTime: ").append(endTime)
                        .append(" costTime: ").append((endTime - startTime)).toString());
                }
                MaintenanceReportStrategy.getInstance()
                    .reportEvent(eventId, 1, new ReportEventData(timeSpan));
            }
        });
    }

    /**
     * reportQuickToolBoxClick hiAnalytics
     *
     * @param page page name
     * @param option call option
     * @param position position
     * @param isScreenUnlock is screen unlocked status,lock must false
     * @param isFlashLightEnable whether the flashlight is on
     */
    public static void reportQuickToolBoxClick(String page, String option, int position, boolean isScreenUnlock,
        boolean isFlashLightEnable) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                String pageName = page;
                String toolOption = option;
                int positionCode = position;
                // Both flags are strings: lock is "1" when unlocked.
                String lock = isScreenUnlock ? "1" : "0";
                // && binds tighter than ?:, so the status is "1" only when the option matches the
                // flashlight package name ignoring case and the flashlight is on; every other tool
                // reports "0".
                String flashLightStatus = ("com.huawei.flashlight".equalsIgnoreCase(toolOption)
                    && isFlashLightEnable ? "1" : "0");
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportQuickToolBoxClick");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", ReportUtil.getSessionId());
                map.put("page_stay_id", ReportUtil.getPageUuid());
                map.put("page_name", pageName);
                map.put("option", toolOption);
                map.put("position", String.valueOf(positionCode));
                // Lock and status are appended last through putEntries, after the page stay id,
                // page, option and position.
                LogHelper.logMapValue(LogHelper.putEntries(map, "lock", lock, "status", flashLightStatus),
                    "quickToolBoxClickEvent mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, 991680120, map);
            }
        });
    }

    /**
     * reportXiaoyiChildAbilityItemClick
     *
     * @param faDetails   fa info
     * @param isScreenUnlock status
     * @param position position
     */
    public static void reportXiaoyiChildAbilityItemClick(Context context, String page, String position,
                                                         FaDetails faDetails, boolean isScreenUnlock) {
        if (faDetails == null) {
            FaLog.error(TAG, "report xiaoyi child fa item click: faDetails is null");
            return;
        }
        // Builds an "FA" click record from the item's fields on the pool thread; getFaDesc may
        // fall back to a package manager lookup there.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                XiaoyiChildAbilityClickRecord.Builder builder = new XiaoyiChildAbilityClickRecord.Builder();
                builder.pageName = page;
                builder.lockState = isScreenUnlock ? "1" : "0";
                builder.itemType = "FA";
                builder.packageName = faDetails.getPackageName();
                builder.moduleName = faDetails.getModuleName();
                builder.abilityName = faDetails.getAbilityName();
                builder.faDesc = getFaDesc(faDetails, context);
                builder.position = position;
                // Need-loading is encoded "1" or "0" from the item's flag.
                builder.needLoading = faDetails.isNeedLoading() ? "1" : "0";
                builder.formType = String.valueOf(faDetails.getFormType());
                builder.formName = faDetails.getFormName();
                builder.versionCode = String.valueOf(faDetails.getVersionCode());
                // Shares its event id with reportXiaoyiChildAppItemClick; the itemType field ("FA"
                // or "APP") tells the two apart.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportXiaoyiChildAbilityItemClick(
                        991680119, new XiaoyiChildAbilityClickRecord(builder));
            }
        });
    }

    /**
     * reportXiaoyiChildAppItemClick
     *
     * @param pageName   page name
     * @param appInputInfo fa info
     * @param isScreenUnlock status
     * @param position position
     */
    public static void reportXiaoyiChildAppItemClick(String pageName, String position,
                                                     RecommendAppInputInfo appInputInfo, boolean isScreenUnlock) {
        // A null app input info logs an error and returns before anything is queued.
        if (appInputInfo == null) {
            FaLog.error(TAG, "report xiaoyi child app item click: appInputInfo is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                XiaoyiChildAbilityClickRecord.Builder builder = new XiaoyiChildAbilityClickRecord.Builder();
                builder.pageName = pageName;
                builder.lockState = isScreenUnlock ? "1" : "0";
                // App items carry only the package name, page, lock state and position; every
                // ability-specific field is "NA" and need-loading is "0".
                builder.itemType = "APP";
                builder.packageName = appInputInfo.getPackageName();
                builder.moduleName = "NA";
                builder.abilityName = "NA";
                builder.faDesc = "NA";
                builder.position = position;
                builder.needLoading = "0";
                builder.formType = "NA";
                builder.formName = "NA";
                builder.versionCode = "NA";
                HiAnalyticsSyncOperationsStrategy.getInstance().reportXiaoyiChildAbilityItemClick(
                    991680119, new XiaoyiChildAbilityClickRecord(builder)
                );
            }
        });
    }

    /**
     * The view must contain both masking text views, since findViewById results are used without a
     * null check.
     */
    public static void setMaskingTextContent(Context context, FaDetails faDetails, View view,
        float imageDensity) {
        HwTextView title = view.findViewById(ViewIds.masking_info_1);
        title.setVisibility(View.VISIBLE);
        // The title uses getFaName, which may end in a label lookup by package and ability name.
        title.setText(getFaName(faDetails, context));
        HwTextView subTitle = view.findViewById(ViewIds.masking_info_2);
        subTitle.setText(context.getString(StringResources.card_content_tips));

        // Text size is adjusted only when the context resolves to an Activity; otherwise both
        // texts keep their current size.
        PhoneViewUtils.getActivityFromContext(context)
            .ifPresent(new TextSizeUpdater(title, subTitle, imageDensity));
    }

    /**
     * Overwrites the shared toolbox color read by getToolBoxColor for every later caller.
     */
    public static void setToolBoxColor(int color) {
        mPairColor = color;
    }

    /**
     * Unlike exposeTorriFenEnd, this ignores the visible status and total time. For each
     * suggestion item it only stamps the current time on the latest interval.
     */
    public static void statSuggestionExposeEnd(List<FaDetails> currentPageFaList) {
        if (CollectionUtil.isEmpty(currentPageFaList)) {
            FaLog.error(TAG, "statSuggestionExposeEnd items is empty");
            return;
        }
        FaLog.info(TAG, "statSuggestionExposeEnd");
        for (FaDetails faDetail : currentPageFaList) {
            if (!"com.huawei.ohos.suggestion".equals(faDetail.getPackageName())) {
                continue;
            }

            // End time is taken per item, so items processed later in the loop get slightly later
            // end times.
            long endTime = System.currentTimeMillis();
            List<StartAndEndTime> startAndEndTimeList = faDetail.getStartAndEndTime();
            if (CollectionUtil.isEmpty(startAndEndTimeList)) {
                FaLog.info(TAG, "startAndEndTimeList is empty");
                continue;
            }
            StartAndEndTime startAndEndTime = startAndEndTimeList.get(startAndEndTimeList.size() - 1);
            // Only an interval with a positive start time gets an end time, so an interval without
            // a start time is left as it is.
            if (startAndEndTime.getStartTime() > 0) {
                startAndEndTime.setEndTime(endTime);
            }
        }
    }

    public static void updateIconColor(FaDetails details, int colorInfo) {
        if (details == null) {
            FaLog.error(TAG, "updateIconColor faDetails is empty");
            return;
        }
        // Returns early when the color is unchanged, which avoids a database write for a repeated
        // value.
        if (details.getLogoColor() == colorInfo) {
            return;
        }
        // The in-memory color is updated before the key check, so the object holds the new color
        // even when the row update is skipped.
        details.setLogoColor(colorInfo);
        TorriFenFaData faData = FaTableHelper.toTorriFenFaData(details).orElse(null);
        Context providerContext = EnvironmentUtil.getProviderContext();
        if (!FaTableHelper.isTorriFenFaKeyValid(providerContext, faData)) {
            FaLog.error("TorriFenFaTable", "update primaryKey is invalid");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("logoColor", faData.getLogoColor());
        // Updates only the logo color column of the row matching package, module, ability and user
        // id, on the caller's thread.
        providerContext.getContentResolver().update(TorriFenProvider.torriFenFaUri, values,
            "packageName = ? and moduleName = ? and abilityName = ? and userId = ?",
            new String[]{faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                faData.getUserId()});
    }

    /**
     * Writes the privacy switch of the form to the database
     *
     * @param faDetails form details
     */
    public static void updatePrivacySwitch(FaDetails faDetails) {
        // Runs on the pool thread at priority 2 rather than 0; the switch value is read from
        // faDetails when the task runs.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaDetails details = faDetails;
                TorriFenFormDetail formDetail = FaTableHelper.toTorriFenFormDetail(details).orElse(null);
                Context providerContext = EnvironmentUtil.getProviderContext();
                int updatedRows;
                if (!FaTableHelper.isTorriFenFormKeyValid(providerContext, formDetail)) {
                    FaLog.error("TorriFenFormDetailTable", "updatePrivacySwitch primaryKey is invalid");
                    updatedRows = 0;
                } else {
                    ContentValues values = new ContentValues();
                    // Stored as 1 or 0, since the column holds an integer rather than a boolean.
                    values.put("privacySwitch", formDetail.isPrivacySwitch() ? 1 : 0);
                    updatedRows = FaTableHelper.updateTorriFenFormById(providerContext, formDetail, values,
                        formDetail.getFormId());
                }
                // Success means at least one row changed; an invalid key sets the count to 0, so
                // it logs as a failure.
                boolean isSuccess = updatedRows > 0;
                FaLog.info("TorriFenFormDetailPresenter",
                    LogHelper.newMessageBuilder("updatePrivacySwitch\uff1a").append(details.getFormDetails())
                        .append(" update privacy is success\uff1a").append(isSuccess).toString());
                // The operation record is inserted or updated whether or not the privacy row was
                // written.
                FormOperationRecordManager.getInstance().insertOrUpdate(faDetails);
            }
        });
    }

    public static void updateSnapshotColor(FaDetails details, int colorInfo) {
        if (details == null) {
            FaLog.error(TAG, "updateSnapshotColor faDetails is empty");
            return;
        }
        // Unchanged colors return early, as in updateIconColor, so repeated values cost no write.
        if (details.getSnapshotColor() == colorInfo) {
            return;
        }
        // Sets the in-memory snapshot color before validating the key, so the object changes even
        // if the database does not.
        details.setSnapshotColor(colorInfo);
        TorriFenFaData faData = FaTableHelper.toTorriFenFaData(details).orElse(null);
        Context providerContext = EnvironmentUtil.getProviderContext();
        if (!FaTableHelper.isTorriFenFaKeyValid(providerContext, faData)) {
            FaLog.error("TorriFenFaTable", "update primaryKey is invalid");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("snapshotColor", faData.getSnapshotColor());
        // Same row selection as updateIconColor, but only the snapshot color column is written.
        providerContext.getContentResolver().update(TorriFenProvider.torriFenFaUri, values,
            "packageName = ? and moduleName = ? and abilityName = ? and userId = ?",
            new String[]{faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                faData.getUserId()});
    }

}
