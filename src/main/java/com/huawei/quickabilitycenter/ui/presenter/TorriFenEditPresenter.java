/*
 * Drives the edit page: it loads the cached form list through the data manager on an io thread and
 * marks those forms as being updated. It then hands the list to the view on the main thread,
 * either as the empty view or as content that is refreshed 800 ms later. Uninstall events, bubble
 * hints, single-form removal and analytics reports also pass through this presenter. The view is
 * held only through a weak reference, and the Rx subscriptions made here go into one
 * CompositeDisposable. detachView has to be called to drop pending results and to set the update
 * state of the shown forms back to false.
 */
package com.huawei.quickabilitycenter.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.ServiceCenterRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import ability.callback.PrivacyLoadingConsumer;
import ability.callback.PrivacySwitchOffConsumer;
import ability.callback.SplitScreenBubbleConsumer;

import app.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.quickabilitycenter.broadcast.QuickCenterDataChangedReceiver;
import com.huawei.quickabilitycenter.component.TorriFenEditView;
import com.huawei.quickabilitycenter.utils.manager.TorriFenEditDataManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter Layer for Edit page
 *
 */
public class TorriFenEditPresenter {
    private static final String TAG = "TorriFenEditPresenter";

    /**
     * Delay in milliseconds between showing the content and calling refreshContentView with the
     * cloned list in handleFaData.
     */
    private static final int DELAY_NOTIFY_REFRESH_TIME = 800;

    /**
     * Entrance value sent in the launch report when the enter type is "deskpaper".
     */
    private static final int DESKTOP_WALLPAPER = 5;

    /**
     * Entrance value sent in the launch report when the enter type is "0".
     */
    private static final int QUICK_CENTER_MAIN = 6;

    /**
     * Singleton from TorriFenEditDataManager.getInstance(); the database and preference work of
     * this presenter goes through it.
     */
    private final TorriFenEditDataManager mEditDataManager;

    /**
     * Collects the Rx subscriptions made here; detachView clears it, which disposes pending
     * database results and the refresh timer once the page goes away.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Weak so the presenter does not keep the view alive; detachView clears it, after which get()
     * returns null and the null checks here return early.
     */
    private WeakReference<TorriFenEditView> mViewWeak;

    public TorriFenEditPresenter(TorriFenEditView contentView) {
        mViewWeak = new WeakReference<>(contentView);
        mEditDataManager = TorriFenEditDataManager.getInstance();
    }

    /**
     * fetch data from database
     */
    public void fetchDatabaseData() {
        // Runs on the io thread: reads the cached list and marks its forms with update state true
        // before emitting it; getClearRunnable later sets the same state back to false on detach.
        ObservableOnSubscribe<List<FaDetails>> dataSource = emitter -> {
            List<FaDetails> faDetailsList = mEditDataManager.getDbCacheList();
            mEditDataManager.setFormsUpdateState(faDetailsList, true);
            emitter.onNext(faDetailsList);
            emitter.onComplete();
        };

        Observable<List<FaDetails>> sourceObservable = Observable.create(dataSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mCompositeDisposable.add((sourceObservable)
        .subscribe(faDetailsList -> {
            // A view that was collected or detached before the read finished gets nothing; an
            // empty or null list shows the empty view instead of content.
            if (mViewWeak.get() == null) {
                FaLog.error(TAG, "fetchDatabaseData mViewWeak is null or empty");
            } else if (CollectionUtil.isEmpty(faDetailsList)) {
                FaLog.info(TAG, "fetchDatabaseData faDetailsList is null or empty");
                mViewWeak.get().showEmptyView();
            } else {
                handleFaData(faDetailsList);
            }
        }));
    }

    /**
     * Task run on the priority pool with priority 2; it does nothing when no list was given.
     */
    private PriorityRunnable getClearRunnable(List<FaDetails> currentDataList) {
        return new PriorityRunnable(2) {
            @Override
            public void run() {
                if (currentDataList == null) {
                    return;
                }
                mEditDataManager.setFormsUpdateState(currentDataList, false);
            }
        };
    }

    /**
     * Called on the main thread with a non-empty list. The clone is taken before the two privacy
     * consumers run over the list, so the content shown first is the consumed list, and after
     * DELAY_NOTIFY_REFRESH_TIME refreshContentView gets the copy made before them.
     */
    private void handleFaData(List<FaDetails> faDetailsList) {
        FaLog.info(TAG, "show edit page fa");
        List<FaDetails> faDataList = CloneUtils.torriFenDeepCloneFaDetails(faDetailsList);
        faDetailsList.forEach(PrivacyLoadingConsumer.INSTANCE);
        faDetailsList.forEach(PrivacySwitchOffConsumer.INSTANCE);
        mViewWeak.get().showContentView(faDetailsList);
        // The timer emits once after 800 ms; clearing mCompositeDisposable in detachView cancels
        // it if the page leaves earlier.
        Observable<Long> observable = Observable.timer(DELAY_NOTIFY_REFRESH_TIME, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add((observable)
            .subscribe(time -> {
                mViewWeak.get().refreshContentView(faDataList);
            }));
    }

    /**
     * on app uninstall
     *
     * @param uninstallEvent uninstall event
     */
    public void onAppUninstallEvent(AppUninstallEvent uninstallEvent) {
        // The view is checked before starting the background work because the result is only ever
        // shown on it.
        if (uninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }
        if (mViewWeak.get() == null) {
            FaLog.error(TAG, "onAppUninstallEvent mContentView is null");
            return;
        }
        ObservableOnSubscribe<List<FaDetails>> dataSource = emitter -> {
            // filterHasUninstallFa runs on the io thread with the package name from the event; an
            // empty result shows the empty view, otherwise the returned list replaces the content.
            List<FaDetails> faDetailsList = mEditDataManager.filterHasUninstallFa(
                    uninstallEvent.getPackageName());
            emitter.onNext(faDetailsList);
            emitter.onComplete();
        };

        Observable<List<FaDetails>> sourceObservable = Observable.create(dataSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add((sourceObservable)
            .subscribe(faDetailsList -> {
                if (CollectionUtil.isEmpty(faDetailsList)) {
                    FaLog.error(TAG, "onAppUninstallEvent faDetailsList is null or empty");
                    mViewWeak.get().showEmptyView();
                } else {
                    mViewWeak.get().showContentView(faDetailsList);
                }
            }));
    }

    /**
     * remove single form cache
     *
     * @param recordId record id
     */
    public void removeSingleFormCache(String recordId, boolean recoverFlag) {
        // Forwards both arguments to the data manager unchanged; what recoverFlag changes is
        // decided there.
        mEditDataManager.removeCache(recordId, recoverFlag);
    }

    /**
     * check if show bubbles and set flag to sp
     *
     * @param context context
     */
    public void checkOrShowBubblesView(Context context, List<FaDetails> faDetailsList) {
        if (mViewWeak.get() == null) {
            FaLog.error(TAG, "onAppUninstallEvent mContentView is null");
            return;
        }
        // When the context resolves to an activity, SplitScreenBubbleConsumer is applied to it;
        // otherwise this step is skipped.
        PhoneViewUtils.getActivityFromContext(context).ifPresent(SplitScreenBubbleConsumer.INSTANCE);
        boolean isAllSuggestionData = isSuggestionData(faDetailsList);
        LogHelper.debugBoolean("is all suggestion = ", isAllSuggestionData, TAG);
        // Both flags are read once before any store call, so every check below sees the values
        // from before this entry.
        int firstFlag = mEditDataManager.getFirstEnterFlag(context);
        int secondFlag = mEditDataManager.getSecondEnterFlag(context);

        // A page holding only suggestion forms can show bubble 1 at most and never stores the
        // first flag.
        if (isAllSuggestionData) {
            if (secondFlag == 0) {
                mViewWeak.get().handBubblesShow(1);
                mEditDataManager.storeSecondEnterFlag(context);
            }
            return;
        }
        // Example: on an entry with first=0 and second=0, bubble 0 is shown and the first flag
        // stored; the next check still sees the local firstFlag 0, so bubble 1 is only shown on a
        // later entry where the first flag reads back as 1 and the second as 0.
        if (firstFlag == 0) {
            mViewWeak.get().handBubblesShow(0);
            mEditDataManager.storeFirstEnterFlag(context);
        }
        if ((firstFlag == 1) && (secondFlag == 0)) {
            mViewWeak.get().handBubblesShow(1);
            mEditDataManager.storeSecondEnterFlag(context);
        }
    }

    /**
     * delete single form cache
     *
     * @param faDetails form info
     */
    public void deleteSingleForm(FaDetails faDetails) {
        mEditDataManager.deleteSingleForm(faDetails);
    }

    /**
     * Returns true when every entry has the suggestion package name, and a single entry is
     * compared directly. An empty list gives count 0 equal to size 0, so it also returns true.
     */
    private boolean isSuggestionData(List<FaDetails> detailsList) {
        int size = detailsList.size();
        if (size == 1) {
            String packageName = detailsList.get(0).getPackageName();
            return "com.huawei.ohos.suggestion".equals(packageName);
        }
        FaLog.debug(TAG, LogHelper.buildMessage("list.size() = ").append(detailsList.size()).toString());
        int count = 0;
        for (int i = 0; i < detailsList.size(); i++) {
            String packageName = detailsList.get(i).getPackageName();
            FaLog.debug(TAG, "packageName = " + packageName);
            if ("com.huawei.ohos.suggestion".equals(packageName)) {
                count++;
                LogHelper.debugInt("equals count = ", count, TAG);
            }
        }
        FaLog.info(TAG, "all count = " + count);
        return count == detailsList.size();
    }

    /**
     * Only forwards the context to QuickCenterDataChangedReceiver.sendHotLaunchBroadcast.
     */
    public void sendHotLaunchBroadcast(Context context) {
        QuickCenterDataChangedReceiver.sendHotLaunchBroadcast(context);
    }

    /**
     * The current list is read before removeAllViews and clear; after clear the view can no longer
     * be reached. mCompositeDisposable.clear() runs whether or not a view was still held.
     */
    public void detachView() {
        if (mViewWeak.get() != null) {
            mViewWeak.get().dismissBubbleView();
            // The clear task runs later on the priority pool, so it is given the list itself, read
            // now while the view is still reachable.
            PriorityThreadPoolUtil.executor(getClearRunnable(mViewWeak.get().getCurrentDataList()));
            mViewWeak.get().removeAllViews();
            mViewWeak.clear();
        }
        mCompositeDisposable.clear();
    }

    /**
     * handle data report: reportEnterTorriFenEdit and report to HiView
     *
     * @param intent intent
     */
    public void handleReportEnterTorriFenEdit(Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "reportEnterTorriFenEdit: intent is null, return");
            return;
        }

        // Reading string extras can unparcel the intent's extras, which may throw
        // BadParcelableException; it is caught and logged, and then neither report is sent.
        try {
            String enterType = intent.getStringExtra("INTENT_ENTER_TYPE");
            String source = intent.getStringExtra("enter_source");
            String contentId = intent.getStringExtra("contentid");
            // if entrance is Deskpaper
            if (TextUtils.isEmpty(enterType)) {
                enterType = "deskpaper";
                FaLog.info(TAG, "enter ability center is desk paper");
            }
            // With enterType never empty here, the launch report below is sent only for
            // "deskpaper" and "0".
            reportEnterTorriFenEdit(enterType, source, contentId);
            reportLaunchTypeToHiView(enterType);
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "reportEnterTorriFenEdit throw BadParcelableException");
        }
    }

    /**
     * Builds the entry event on the priority pool. Source is kept only for enter types "2" and "3"
     * and becomes "NA" otherwise, and an empty content id also becomes "NA". Example: type "2",
     * source "x" and an empty id give enter_type=2, source=x, contentid=NA.
     */
    private void reportEnterTorriFenEdit(String enterType, String source, String contentId) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageStayId = ReportUtil.getPageUuid();
                String finalSource = "NA";
                String finalEnterType = enterType;
                String finalContentId = contentId;
                if ("2".equals(enterType)
                    || "3".equals(enterType)) {
                    finalSource = source;
                }
                if (TextUtils.isEmpty(contentId)) {
                    finalContentId = "NA";
                }
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // LinkedHashMap keeps insertion order: session_id, page_stay_id, enter_type,
                // source, then contentid added by putAndBuildMessage.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageStayId);
                map.put("enter_type", finalEnterType);
                map.put("source", finalSource);
                LogHelper.appendAndLog(map,
                        LogHelper.putAndBuildMessage(map, "contentid",
                                !TextUtils.isEmpty(finalContentId) ? finalContentId : "NA",
                                "reportEnterTorriFenEdit mapValue: "), "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680077, map);
            }
        });
    }

    /**
     * Only the "deskpaper" and "0" enter types produce a launch report; any other type is just
     * logged.
     */
    private void reportLaunchTypeToHiView(String enterType) {
        FaLog.info(TAG, "report enterType = " + enterType);
        if ("deskpaper".equals(enterType)
                || "0".equals(enterType)) {
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
                    IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                    // Entrance is DESKTOP_WALLPAPER for "deskpaper" and QUICK_CENTER_MAIN for "0",
                    // the only other value that reaches here.
                    builder.entrance = "deskpaper".equals(enterType) ? DESKTOP_WALLPAPER
                            : QUICK_CENTER_MAIN;
                    builder.launchTime = String.valueOf(System.currentTimeMillis());
                    builder.launchResult = "1";
                    builder.reportBehaviorId = 991680024;
                    builder.sessionId = ReportUtil.getSessionId();
                    // Two separate LaunchReportEvent objects are built from the same builder with
                    // the same fields, one for the report interface and one for the analytics
                    // strategy.
                    hiViewReport.onSearchStart(new LaunchReportEvent(builder));
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                            991680024, new LaunchReportEvent(builder));
                }
            });
        }
    }

    /**
     * On the priority pool, builds a page record with feature name "quick center edit" and page
     * time "locking mode", then sends it through the report interface's onPageEnd and through the
     * analytics strategy.
     */
    public void reportNoNetworkDataToHiView() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.featureName = "quick center edit";
                builder.uuid = ReportUtil.getPageUuid();
                builder.pageTime = "locking mode";
                builder.eventId = 991680006;
                builder.sessionId = ReportUtil.getSessionId();
                hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(
                        991680006, new ServiceCenterRecord(builder));
            }
        });
    }
}
