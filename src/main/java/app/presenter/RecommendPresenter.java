/*
 * Holds process-wide recommendation state and connects the HiSuggestion recommendation service,
 * the local recommend table behind AbilityCenterProvider, and analytics reporting.
 * callbackFaDetailsAndUpdateDatabase hands the valid FaDetails to the caller, then on a priority-2
 * pool thread replaces the table contents with the list and calls exposeReportForHiSuggestion,
 * which re-reads the table and queues one feedback task per row. reportForHiSuggestion likewise
 * reads the table and reports the single row at a given index. Both feedback paths stop when the
 * personal recommendation system setting is "close", and the index path builds its payload with
 * convertToFeedBack.
 */
package app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.Settings;
import android.text.TextUtils;

import ability.form.common.DataConvertUtil;
import ability.form.callback.ResultCallback;
import app.recommend.RecommendStrategy;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.SubReportRecord;
import app.common.data.FaTableHelper;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.ohos.suggestion.reclib.entity.FaFeedBackInfo;
import com.huawei.ohos.suggestion.reclib.entity.FaId;
import com.huawei.ohos.suggestion.reclib.entity.FaInfo;
import com.huawei.ohos.suggestion.reclib.entity.FaIntroduction;
import com.huawei.ohos.suggestion.reclib.entity.FaRecFeedBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 获取推荐数据
 */
public class RecommendPresenter {

    private static final String TAG = "RecommendPresenter";

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * presenter published by another thread.
     */
    public static volatile RecommendPresenter instance;

    public List<RecommendData> recommendList = new ArrayList<>();

    public List<RecommendData> pendingList = new ArrayList<>();
    /**
     * Used by HiSuggestionFetchTask to fetch results and by reportForHiSuggestion to send
     * feedback; taken from RecommendStrategy.getInstance() when the presenter is built.
     */
    public RecommendStrategy hiSuggestionService;
    public long lastRefreshTime = 0L;

    public RecommendPresenter() {
        hiSuggestionService = RecommendStrategy.getInstance();
    }

    /**
     * 将推荐数据转换为上报给HiSuggestion的反馈数据
     *
     * @param presenter presenter
     * @param maxCount maxCount
     * @param recommendData recommendData
     * @return 反馈数据，recommendData为空时为空
     */
    public static Optional<FaRecFeedBack> convertToFeedBack(RecommendPresenter presenter, int maxCount,
            RecommendData recommendData) {
        // Null input yields an empty Optional, so callers such as reportForHiSuggestion simply
        // skip the report.
        if (recommendData == null) {
            FaLog.error(TAG, "no memery cache of SuggestionData, get data from ids");
            return Optional.empty();
        }
        FaLog.info("DataConvertUtil", "convertRecommendDataToFaRecFeedBack");
        FaLog.debug("DataConvertUtil",
                "convertRecommendDataToFaRecFeedBack recommendData: " + recommendData.toString());
        // Each feedback carries exactly one event entry: index is the item's stored position and
        // count is the caller's total, for example position 2 with a count of 5 stored rows.
        FaFeedBackInfo feedBackInfo = new FaFeedBackInfo();
        feedBackInfo.setDataSource(recommendData.getSource());
        feedBackInfo.setIndex(recommendData.getPosition());
        feedBackInfo.setCount(maxCount);
        FaDetails faDetails = recommendData.getFaDetails();
        FaInfo faInfo = new FaInfo();
        faInfo.setRecReason(recommendData.getRecReason());
        // Without FaDetails only the data source, index, count and recommendation reason are sent;
        // form size and FA identity stay unset.
        if (faDetails != null) {
            // Form types missing from INDEX_TO_DIMENSION_MAP are reported as "2*2".
            feedBackInfo.setFormSize(DataConvertUtil.INDEX_TO_DIMENSION_MAP.getOrDefault(faDetails.getFormType(), "2*2"));
            FaId faId = new FaId();
            faId.setAbilityName(faDetails.getAbilityName());
            faId.setBundleName(faDetails.getPackageName());
            faId.setModuleName(faDetails.getModuleName());
            faInfo.setFaId(faId);
            // Only items whose source is exactly "HAG" get an FaIntroduction with label, privacy
            // flag, brief, devices, version and icon; other sources send just the FaId.
            if ("HAG".equals(recommendData.getSource())) {
                FaIntroduction introduction = new FaIntroduction();
                introduction.setLabel(faDetails.getFaLabel());
                // Privacy flags missing from CODE_TO_YES_NO are reported as "YES".
                introduction.setPrivacyFlag(
                        DataConvertUtil.CODE_TO_YES_NO.getOrDefault(faDetails.getPrivacyFlag(), "YES"));
                introduction.setBrief(faDetails.getFaBrief());
                introduction.setSupportedDeviceType(faDetails.getSupportDevices());
                introduction.setVisible(faDetails.isVisible());
                introduction.setAppName(faDetails.getAppName());
                introduction.setSupportDevices(faDetails.getSupportDeviceTypes());
                introduction.setVersionCode(String.valueOf(faDetails.getVersionCode()));
                introduction.setVersionName(faDetails.getVersionName());
                // The icon JSON is set only when buildIconUrlJson yields a value; otherwise the
                // introduction has no icon URL.
                DataConvertUtil.buildIconUrlJson(faDetails.getFaIconUrl()).ifPresent(introduction::setIconUrl);
                faInfo.setFaIntroduction(introduction);
                FaLog.debug("DataConvertUtil", "HAG fa FaIntroduction: " + introduction.toString());
            }
        }
        feedBackInfo.setFaInfo(faInfo);
        ArrayList<FaFeedBackInfo> eventInfoList = new ArrayList<>();
        eventInfoList.add(feedBackInfo);
        FaRecFeedBack feedBack = new FaRecFeedBack();
        feedBack.setEventInfo(eventInfoList);
        Optional<FaRecFeedBack> feedBackOpt = Optional.of(feedBack);
        if (!feedBackOpt.isPresent()) {
            FaLog.error(TAG, "no FaRecFeedBack data for report");
            return Optional.empty();
        }
        FaRecFeedBack faRecFeedBack = feedBackOpt.get();
        // One timestamp serves both the fallback request id and timeUnix, so the two agree. An
        // item with an empty or null request id gets the device UDID with the millisecond time
        // appended as its id.
        long currentTimeMillis = System.currentTimeMillis();
        String defaultRequestId = TerminalUtil.getUdId() + currentTimeMillis;
        faRecFeedBack.setRequestId(!TextUtils.isEmpty(recommendData.getRequestId())
                ? recommendData.getRequestId() : defaultRequestId);
        faRecFeedBack.setTimeUnix(currentTimeMillis);
        return Optional.ofNullable(faRecFeedBack);
    }

    /**
     * get RecommendPresenter instance
     *
     * @return instance
     */
    public static RecommendPresenter getInstance() {
        // Double-checked locking: the lock is only taken while no instance exists, and the second
        // check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (RecommendPresenter.class) {
                if (instance == null) {
                    instance = new RecommendPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Delivers the displayable FaDetails of recommendDataList to callback, then stores the list in
     * the background. The list is changed in place: entries that are null, lack FaDetails or fail
     * FaValidCheckUtil.isRecommendFaNeedRemove are removed before it is stored. A null or empty
     * list yields (null, -2) and no database work; the incoming retCode is overwritten on both
     * paths.
     */
    public final void callbackFaDetailsAndUpdateDatabase(ResultCallback<List<FaDetails>> callback,
            List<RecommendData> recommendDataList, int retCode) {
        FaLog.info(TAG, "callbackFaDetailsAndUpdateDatabase");

        FaLog.info(TAG, "call back FaDetails");
        Optional<List<FaDetails>> suggestionDataListOpt;
        if (CollectionUtil.isEmpty(recommendDataList)) {
            FaLog.error(TAG, "callbackFaDetails no new data need to show");
            callback.onResult(null, -2);
            retCode = -2;
        } else {
            FaLog.info(TAG,
                    LogHelper.newBuilder("callbackFaDetails: ").append(recommendDataList.toString()).toString());
            if (CollectionUtil.isEmpty(recommendDataList)) {
                FaLog.error(TAG, "sudoku list is empty");
                suggestionDataListOpt = Optional.empty();
            } else {
                // 收集有效的FaDetails，并从原列表中删除无效的推荐数据
                List<FaDetails> faDetailsList = new ArrayList<>();
                // The loop walks a copy so that removing an invalid entry from recommendDataList
                // does not shift the indices being iterated; removing B from [A, B, C] still lets
                // C be visited.
                List<RecommendData> copyList = new ArrayList<>(recommendDataList);
                for (int i = 0; i < copyList.size(); i++) {
                    RecommendData recommendData = copyList.get(i);
                    if (recommendData != null && recommendData.getFaDetails() != null
                            && !FaValidCheckUtil.isRecommendFaNeedRemove(recommendData.getFaDetails())) {
                        faDetailsList.add(recommendData.getFaDetails());
                    } else {
                        FaLog.warn(TAG, "invalid recommend data, need delete");
                        FaLog.debug(TAG, "invalid recommend data, need delete: "
                                + (recommendData == null || recommendData.getFaDetails() == null
                                ? null : recommendData.getFaDetails().getPackageName()));
                        recommendDataList.remove(recommendData);
                    }
                }
                suggestionDataListOpt = Optional.ofNullable(faDetailsList);
            }
            // faDetailsList is never null, so the Optional is always present and the code is 0
            // here, even when every entry was removed and an empty list is handed over.
            retCode = suggestionDataListOpt.isPresent() ? 0 : -2;
            callback.onResult(suggestionDataListOpt.orElse(null), retCode);
        }
        // Only the empty-input path sets -2, so the database update below runs whenever the caller
        // was given a list.
        if (retCode == -2) {
            FaLog.error(TAG, "no new data need to show");
            return;
        }
        // The background task reads this list after the removals above, so only entries that
        // passed validation reach the table.
        final List<RecommendData> tempRecommendDataList = recommendDataList;

        // Queued at priority 2 after the callback has already been answered, so the caller gets
        // its data before any database work starts.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // update database
                FaLog.info(TAG, "updateDatabase");

                Context context = EnvironmentUtil.getPackageContext();

                // 删除所有数据
                int deletedCount;
                // Stored rows are deleted only when the table currently has any; this local list
                // shadows the recommendList field.
                List<RecommendData> recommendList = queryRecommendList();
                if (!CollectionUtil.isEmpty(recommendList)) {
                    if (context == null) {
                        FaLog.error("FaRecommendTable", "deleteFaRecommendByFaInfo context is null");
                    } else {
                        try {
                            // A null selection deletes every row of the recommend table, so the
                            // new list replaces the old contents rather than merging with them.
                            deletedCount = context.getContentResolver()
                                    .delete(AbilityCenterProvider.FA_RECOMMEND_URI, null, null);
                        } catch (SQLiteException e) {
                            FaLog.info("FaRecommendTable", "FaRecommendTable delete Exception: SQLiteException");
                            deletedCount = 0;
                        }
                        // A failed or zero-row delete is only logged; the inserts below still run.
                        if (deletedCount <= 0) {
                            FaLog.error("FaRecommendTable", "FaRecommendTable delete failed");
                        }
                    }
                }

                // 过滤出FaDetails不为空的数据，位置取其在过滤后列表中的下标
                List<RecommendData> validList = tempRecommendDataList.stream()
                        .filter(RecommendDataFilter.instance)
                        .collect(Collectors.toList());

                // 插入数据
                for (RecommendData recommendData : validList) {
                    // Positions are written onto the caller's own objects, so after this task the
                    // in-memory items carry their stored positions too.
                    recommendData.setPosition(validList.indexOf(recommendData));
                    FaLog.info("FaRecommendTable", "insertFaRecommend start");
                    // Without a context every item is skipped, although its position has already
                    // been updated.
                    if (context == null) {
                        FaLog.error("FaRecommendTable", "insertFaRecommend context is null or faRecommend is null");
                        continue;
                    }
                    FaDetails faDetails = recommendData.getFaDetails();
                    ContentValues contentValues = new ContentValues();
                    // validList was filtered by RecommendDataFilter, so FaDetails is non-null here
                    // and this block always runs.
                    if (faDetails != null) {
                        contentValues.put("packageName", faDetails.getPackageName());
                        contentValues.put("moduleName", faDetails.getModuleName());
                        contentValues.put("abilityName", faDetails.getAbilityName());
                        contentValues.put("faBrief", faDetails.getFaBrief());
                        contentValues.put("faDescription", faDetails.getFaDescription());
                        contentValues.put("privacyFlag", faDetails.getPrivacyFlag());
                        contentValues.put("faIcon", faDetails.getFaIconUrl());
                        contentValues.put("faLabel", faDetails.getFaLabel());
                        contentValues.put("snapshotFormDimension",
                                faDetails.getSnapshotFormDimension());
                        contentValues.put("appName", faDetails.getAppName());
                        contentValues.put("supportDevices", faDetails.getSupportDevices());
                        contentValues.put("versionCode", faDetails.getVersionCode());
                        contentValues.put("versionName", faDetails.getVersionName());
                        contentValues.put("formName", faDetails.getFormName());
                        contentValues.put("formId", faDetails.getFormId());
                        contentValues.put("snapshotFormName", faDetails.getSnapshotFormName());
                    }
                    // Item-level columns such as position, dataSource and requestId are written
                    // for every item, independent of FaDetails.
                    contentValues.put("position", recommendData.getPosition());
                    contentValues.put("userId", recommendData.getUserId());
                    contentValues.put("privacyUrl", recommendData.getPrivacyUrl());
                    contentValues.put("privacyName", recommendData.getPrivacyName());
                    contentValues.put("formDimension", recommendData.getFormDimension());
                    contentValues.put("snapshotFormDescription",
                            recommendData.getSnapshotFormDescription());
                    contentValues.put("snapshotUrl", recommendData.getSnapshotUrl());
                    contentValues.put("extension", recommendData.getExtension());
                    contentValues.put(
                            "isInstallFree", recommendData.getIsInstallFree());
                    contentValues.put(
                            "isSystemApp", recommendData.getIsSystemApp());
                    contentValues.put("cornerMark", recommendData.getCornerMark());
                    contentValues.put("dataSource", recommendData.getSource());
                    contentValues.put("requestId", recommendData.getRequestId());
                    final Optional<ContentValues> contentValuesOpt = Optional.of(contentValues);
                    if (!contentValuesOpt.isPresent()) {
                        FaLog.error("FaRecommendTable", "FaRecommendTable contentValuesOpt is null");
                        continue;
                    }
                    // An insert failure is logged and the loop moves on, so one bad row does not
                    // stop the rest.
                    try {
                        context.getContentResolver()
                                .insert(AbilityCenterProvider.FA_RECOMMEND_URI, contentValuesOpt.get());
                    } catch (SQLiteException e) {
                        FaLog.error("FaRecommendTable", LogHelper.newBuilder("FaRecommendTable SQLiteException")
                                .append(e.getMessage()).toString());
                    }
                }
                // Feedback is reported from what was actually stored, since
                // exposeReportForHiSuggestion re-queries the table rather than using validList.
                exposeReportForHiSuggestion();
            }
        });
    }

    /**
     * dynamicRecommendItemExpose
     *
     * @param fallback fallback
     * @param contentId contentId
     * @param faDetailsList faDetailsList
     * @param source source
     */
    public void exposeDynamicRecommendItems(final String fallback, final String contentId,
            List<FaDetails> faDetailsList, final String source) {
        // A null source skips the cloud exposure report and is passed as false to
        // reportDynamicExpose, but the analytics record is still built and that call is still
        // made.
        boolean needReport = source != null;
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.error(TAG, "dynamicRecommendItemExpose: faDetailsList is empty or null");
            return;
        }

        List<FaDetails> exposeList = new ArrayList<>();
        // Only items with a nonzero expose count are closed out: the current time is added to
        // their total, exposure ends, and a deep clone is collected. Counts 2, 0, 1 give a
        // two-item exposeList.
        for (int i = 0; i < faDetailsList.size(); i++) {
            FaDetails faDetails = faDetailsList.get(i);
            if (faDetails.getExposeCount() != 0) {
                faDetails.addExposeTotalTime(System.currentTimeMillis());
                faDetails.endExpose();
                // Cloning fixes the reported values before the background task resets the
                // originals' exposure at its end.
                exposeList.add(CloneUtils.deepCloneExposure(faDetails));
            }
        }
        if (needReport) {
            CloudPresenter.getInstance().reportExposure(exposeList);
        }

        // Built with PriorityRunnable's no-argument constructor, unlike the priority-2 tasks
        // elsewhere in this class.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();

                SubReportRecord.Builder builder = new SubReportRecord.Builder();
                builder.contentId = contentId;
                builder.fallback = fallback;
                builder.typeCode = "1";
                // Positions, content ids and descriptions all come from exposeList, so zero-count
                // items never appear in the record.
                builder.subType3 = ReportUtil.joinFaPositions(exposeList);
                builder.setAbInfo(AbTestUtils.getAbInfo());
                builder.pageUuid = ReportUtil.getPageUuid();
                // An empty or null report location is sent as "NA".
                builder.locationText = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                        : LocationUtil.getReportLocation();
                builder.notes = "NA";
                builder.sessionId = sessionId;
                builder.contentIds = ReportUtil.joinFaContentIds(exposeList);
                builder.source = source;
                builder.btag = "NA";
                // The same event id is set on the record and passed to reportDynamicExpose below.
                builder.eventId = 991680031;
                builder.description = ReportUtil.joinFaDescriptions(
                        EnvironmentUtil.getPackageContext(), exposeList, 1);

                // 上报动态曝光
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportDynamicExpose(991680031, new SubReportRecord(builder),
                                exposeList, needReport);
                // Exposure on the original items is reset only after the report call and on the
                // pool thread; the clones in exposeList keep the reported values.
                FaTableHelper.resetFaDetailsExposure(faDetailsList);
            }
        });
    }

    /**
     * Reports a switch between two recommendation tabs on the pool.
     *
     * @param pageName the page the tabs are on
     * @param columnName the recommendation column
     * @param tabName the tab
     * @param targetTabName the other tab of the switch
     */
    public void reportPageSwitch(String pageName, String columnName, String tabName, String targetTabName) {
        // PageSwitchReportTask receives this presenter and the four names, and the report runs on
        // the priority pool rather than the caller's thread.
        PriorityThreadPoolUtil.executor(new PageSwitchReportTask(this, pageName, columnName, tabName, targetTabName));
    }

    /**
     * 读取个性化推荐开关状态
     *
     * @return boolean true代表打开，false代表关闭
     */
    public boolean isRecommendSwitchOn() {
        final String state = "close";
        String personalRecommendationStatus = Settings.System.getString(
                EnvironmentUtil.getPackageContext().getContentResolver(),
                "melnenix_personal_recommendation_confirm_state");
        // Any value other than "close", including an unset setting that reads as null, counts as
        // switched on.
        return !state.equals(personalRecommendationStatus);
    }

    /**
     * Reads every row of the recommend table. It returns an empty list when there is no context,
     * no cursor or an SQLiteException, and rows that readRecommendData cannot turn into data are
     * skipped.
     */
    public final List<RecommendData> queryRecommendList() {
        Context context = EnvironmentUtil.getPackageContext();
        ArrayList<RecommendData> resultList = new ArrayList<>();
        if (context == null) {
            FaLog.error("FaRecommendTable", "context is null");
            return resultList;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(AbilityCenterProvider.FA_RECOMMEND_URI, null, null, null, null);
            if (cursor == null) {
                FaLog.warn("FaRecommendTable", "queryFaSubscribeList cursor is null");
            } else {
                while (cursor.moveToNext()) {
                    Optional<RecommendData> opRecommendData = FaTableHelper.readRecommendData(cursor);
                    if (!opRecommendData.isPresent()) {
                        continue;
                    }
                    resultList.add(opRecommendData.get());
                }
            }
        } catch (SQLiteException e) {
            FaLog.error("FaRecommendTable", "queryFaRecommendList SQLiteException");
        } finally {
            // The cursor is handed to closeFaRecommendCursor on every path, including when it is
            // still null.
            FaTableHelper.closeFaRecommendCursor(cursor);
        }
        return resultList;
    }

    /**
     * exposeReportForHiSuggestion
     */
    public void exposeReportForHiSuggestion() {
        FaLog.info(TAG, "exposeReportForHiSuggestion");
        // The table is read before the switch check, so the query happens even when reporting is
        // off.
        List<RecommendData> recommendList = this.queryRecommendList();

        if (!isRecommendSwitchOn()) {
            FaLog.info(TAG, "recommend switch is closed, not report to HiSuggestion");
            return;
        }
        if (CollectionUtil.isEmpty(recommendList)) {
            FaLog.error(TAG, "no data to report");
            return;
        }

        // Every row is reported with the same total: four stored rows queue four
        // FeedbackReportTask instances at priority 2, each with maxCount 4.
        int maxCount = recommendList.size();
        for (RecommendData recommend : recommendList) {
            PriorityThreadPoolUtil.executor(new FeedbackReportTask(this, 2,
                    maxCount, recommend));
        }
    }

    /**
     * reportForHiSuggestion
     *
     * @param index index
     * @param eventId eventId
     */
    public void reportForHiSuggestion(final int index, final int eventId) {
        FaLog.info(TAG, "reportForHiSuggestion");
        if (!isRecommendSwitchOn()) {
            FaLog.info(TAG, "recommend switch is closed, not report to HiSuggestion");
            return;
        }

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // The stored list is re-read on the pool thread, so index refers to the table's
                // query order when the task runs, not when it was queued.
                List<RecommendData> storedList = queryRecommendList();
                if (CollectionUtil.isEmpty(storedList)) {
                    FaLog.error(TAG, "no data need to report");
                    return;
                }
                int maxCount = storedList.size();
                // Out-of-range indexes are dropped: with three stored rows only 0, 1 and 2 are
                // reported.
                if (index < 0 || index >= maxCount) {
                    FaLog.error(TAG, "invalid index for hisuggestion report");
                    return;
                }
                RecommendData recommend = storedList.get(index);
                FaLog.debug(TAG, "recommend: " + recommend);

                Optional<FaRecFeedBack> feedBackOpt = RecommendPresenter.convertToFeedBack(
                        RecommendPresenter.this, maxCount, recommend);
                if (!feedBackOpt.isPresent()) {
                    return;
                }

                FaRecFeedBack faRecFeedBack = feedBackOpt.get();
                // convertToFeedBack leaves the event id unset, so the caller's value is applied
                // here before sending.
                faRecFeedBack.setEventId(eventId);
                hiSuggestionService.reportFeedback(faRecFeedBack);
            }
        });
    }

}
