/*
 * Drives the in-app problem-and-suggestion feedback flow: opening the feedback screen for a
 * signed-in account, fetching initial form data from the cloud, and submitting a feedback entry.
 * Both cloud calls follow the same shape. Each wraps a result callback in a CloudPresenter-bound
 * callback and short-circuits with -200 when there is no network. Otherwise it records the start
 * of a report event and runs a fetch task on the priority thread pool. The submit result is
 * applied to the ProblemAndSuggestionActivity held by the submit handler. The public upload flag
 * and counters are written by the log and picture upload callbacks.
 */
package ability.awareness;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import ability.form.callback.ResultCallback;
import app.presenter.CloudPresenter;
import app.presenter.FeedBackFetchTask;
import app.presenter.FeedBackInitCallback;
import app.presenter.FeedBackSubmitCallback;
import app.presenter.SubmitFeedBackToCloudTask;
import app.cloud.request.CloudStrategy;
import app.listener.NetworkErrorToastRunnable;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackEndPoint;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitialBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackRespBean;
import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;
import com.huawei.abilitygallery.ui.FeedBackSubmitHandler;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedBackPresenter {
    /**
     * Static, so it is created once when the class loads and shared by every presenter instance.
     */
    public static CloudStrategy sStatsReporter = new CloudStrategy();
    /**
     * Written by LogUploadCallback: set to true only on a 200 response, and to false on failure or
     * any other status.
     */
    public boolean logUploaded;
    /**
     * Incremented by PicUploadCallback for each 200 response; nothing in this class resets it, so
     * it accumulates over the life of the instance.
     */
    public int picSuccessCount;
    /**
     * Incremented by PicUploadCallback on transport failure or any non-200 response.
     */
    public int picFailCount;
    /**
     * Added to the timestamp in generateFeedBackId, so two ids built in the same millisecond still
     * differ.
     */
    public AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * 事件上报处理
     *
     * @param serviceTypeInfo 事件打点Info
     * @param responseCode 响应编码
     * @param responseMsg 响应消息
     * @param errorCode 异常类名
     * @param failureResult 结果：0为成功，1为失败
     */
    public static void reportEvent(FeedBackPresenter feedBackPresenter, ReportEventData.ServiceTypeInfo serviceTypeInfo,
            int responseCode, String responseMsg, String errorCode, String failureResult) {
        // Fills the event's result fields and stamps its end time as now, then hands the event to
        // the maintenance report strategy.
        serviceTypeInfo.detailResult = String.valueOf(responseCode);
        serviceTypeInfo.failureDetails = responseMsg;
        serviceTypeInfo.failureCode = errorCode;
        serviceTypeInfo.result = failureResult;
        serviceTypeInfo.endTime = System.currentTimeMillis();
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, new ReportEventData(serviceTypeInfo));
    }

    public final void startFeedBackActivity(Activity activity, String uid, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ProblemAndSuggestionActivity.class);
        intent.putExtra("hw_user_account_key", uid);
        // Starts the feedback screen in a new task and passes the account uid under
        // "hw_user_account_key".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(activity, intent);
        // When type is 1, the calling activity is also finished, so it is not left beneath the
        // feedback screen.
        if (type == 1) {
            activity.finish();
        }
    }

    public final String generateFeedBackId() {
        String udid = TerminalUtil.getUdId();
        // A udid longer than 32 characters gives its first 32 characters plus millis + counter,
        // which is added as a number before concatenation. For example, at millis 1000 with
        // counter 3 the suffix is "1003", and the counter then becomes 4. A udid of 32 characters
        // or fewer falls back to a random UUID.
        if (udid.length() > 32) {
            return udid.substring(0, 32) + (System.currentTimeMillis() + ((long) this.idCounter.getAndIncrement()));
        } else {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * 从云侧获取手机app反馈信息
     *
     * @param initialDataCallback InitialDataCallback
     */
    public void fetchFeedBackInitialData(InitialDataCallback initialDataCallback) {
        FeedBackInitialBean feedBackInitialBean = new FeedBackInitialBean();
        FeedBackEndPoint feedBackEndPoint = new FeedBackEndPoint();
        feedBackInitialBean.setEndpoint(feedBackEndPoint);
        // The language is fixed to zh_CN, whatever the device locale.
        feedBackEndPoint.setLanguage("zh_CN");
        FeedBackEndPoint.FeedBackDevice device = new FeedBackEndPoint.FeedBackDevice();
        device.setDeviceId(TerminalUtil.getUdId());
        // Checked in order: cell phones and isTahiti devices report PHONE, tablets report PAD, and
        // any other device sends an empty string.
        device.setDeviceType(DeviceManagerUtil.isCellPhone() ? "PHONE"
                : DeviceManagerUtil.isTahiti() ? "PHONE" : DeviceManagerUtil.isTablet() ? "PAD" : "");
        device.setBrand(TerminalUtil.getBrand());
        feedBackEndPoint.setDevice(device);
        CloudPresenter cloudPresenter = CloudPresenter.getInstance();
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object feedBackInitialResult, int retCode) {
                FeedBackInitQueryBean feedBackInitQueryBean = (FeedBackInitQueryBean) feedBackInitialResult;
                FaLog.debug("CloudPresenter", "the setting feedback initial data = " + feedBackInitQueryBean);
                InitialDataCallback callback = initialDataCallback;
                // With a null callback, the result is still fetched but dropped after logging.
                if (callback != null) {
                    callback.onInitialData(feedBackInitQueryBean);
                }
            }
        };
        FeedBackInitCallback feedBackInitCallback = new FeedBackInitCallback(cloudPresenter, resultCallback);
        // With no network, the wrapping callback receives a null result and -200 on the calling
        // thread, and no request or report event is made.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            ((ResultCallback) feedBackInitCallback).onResult(null, -200);
            FaLog.info("CloudPresenter", "fetchFeedBackInitialDataFromCloud no network");
            return;
        }
        // Timing starts here; this info object is handed to the fetch task together with the
        // request.
        ReportEventData.ServiceTypeInfo reportServiceInfo = new ReportEventData.ServiceTypeInfo();
        reportServiceInfo.startTime = System.currentTimeMillis();
        reportServiceInfo.serviceType = "/voc/feedback/initial";
        reportServiceInfo.askTimes = "problemAndSuggestionInitialAsk";
        reportServiceInfo.internetType = LogHelper.getNetworkType();
        PriorityThreadPoolUtil.executor(
                new FeedBackFetchTask(cloudPresenter, 2, feedBackInitialBean,
                        "FEEDBACK_INITIAL", feedBackInitCallback, reportServiceInfo));
    }

    /**
     * 打开问题反馈页面
     *
     * @param activity activity
     * @param authAccount 账号登录结果
     * @param type 当前页面类型
     */
    public void startFeedBackWithAccount(Activity activity, AuthAccount authAccount, int type) {
        // A null account or an empty uid sends the user to sign-in instead of opening the feedback
        // screen.
        if (authAccount == null) {
            FaLog.info("FeedBackPresenter", "account is null");
            FaTableHelper.startSignIn(activity);
            return;
        }

        String uid = authAccount.getUid();
        if (TextUtils.isEmpty(uid)) {
            FaLog.info("FeedBackPresenter", "uid is null");
            FaTableHelper.startSignIn(activity);
            return;
        }

        // Posted to the UI thread, so the activity starts after this method returns rather than
        // within it.
        ViewUtils.runOnUiThread(() -> FeedBackPresenter.this.startFeedBackActivity(activity, uid, type));
    }

    /**
     * 手机app反馈信息提交到云侧
     *
     * @param submitCallback SubmitCallback
     * @param feedBackQueryBean FeedBackQueryBean
     */
    public void submitFeedBack(SubmitCallback submitCallback, SubmitFeedBackQueryBean feedBackQueryBean) {
        CloudPresenter cloudPresenter = CloudPresenter.getInstance();
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object result, int retCode) {
                // Any SubmitCallback that is not the activity's FeedBackSubmitHandler throws
                // ClassCastException below.
                SubmitFeedBackRespBean submitFeedBackRespBean = (SubmitFeedBackRespBean) result;
                FaLog.debug("CloudPresenter", "the submit feedback data = " + submitFeedBackRespBean);
                SubmitCallback callback = submitCallback;
                if (callback != null) {
                    FeedBackSubmitHandler submitHandler = (FeedBackSubmitHandler) callback;
                    ProblemAndSuggestionActivity activity = submitHandler.activity;
                    // Cases are checked in order: -200 (no network), then a null response body,
                    // then pending attachments, then plain success. Each failure path re-enables
                    // the submit button, sends a failure notification and caches the feedback, and
                    // the network toast is shown only while the activity is in the foreground.
                    if (retCode == -200) {
                        activity.isSubmitButtonClickable = true;
                        if (activity.isForeground) {
                            ViewUtils.runOnUiThread(new NetworkErrorToastRunnable(submitHandler));
                        }
                        activity.sendFeedBackFailedNotification();
                        activity.saveFeedBackToCache(EnvironmentUtil.getPackageContext(), activity.mUserId);
                    } else if (submitFeedBackRespBean == null) {
                        activity.isSubmitButtonClickable = true;
                        // Among null-body results, only -400 gets the illegal-content toast; every
                        // other code gets the generic failure toast.
                        if (retCode == -400) {
                            activity.showCloudSubMitIllegalContentToast(activity);
                        } else {
                            activity.showCloudSubMitFailToast(activity);
                        }
                        activity.sendFeedBackFailedNotification();
                        activity.saveFeedBackToCache(EnvironmentUtil.getPackageContext(), activity.mUserId);
                    } else if ((!TextUtils.isEmpty(activity.mZipLogPath)
                            || !CollectionUtil.isEmpty(activity.mUploadPicFile))
                            && activity.mSelectedTabPosition != 1) {
                        // When a zip log or pictures are attached and the selected tab is not
                        // position 1, the uploads are prepared using the response bean. The
                        // success steps in the last branch are not run in this case.
                        if (!TextUtils.isEmpty(activity.mZipLogPath)) {
                            activity.prepareLogFileUpload(submitFeedBackRespBean, activity.mZipLogPath);
                        }
                        if (!CollectionUtil.isEmpty(activity.mUploadPicFile)) {
                            activity.preparePicFileUpload(submitFeedBackRespBean);
                        }
                    } else {
                        // With no attachments, or on tab position 1, the submission is complete.
                        // The activity flags success, reports it, toasts only while in the
                        // foreground, resets its fields, notifies, caches the feedback and closes.
                        activity.isSubmitFeedbackSuccess = true;
                        activity.reportFeedbackSubmit("succ");
                        if (activity.isForeground) {
                            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                                    activity.getResources().getString(StringResources.suggestion_submit_success_content));
                        }
                        activity.resetVariables();
                        activity.sendFeedBackSuccessNotification();
                        activity.saveFeedBackToCache(EnvironmentUtil.getPackageContext(), activity.mUserId);
                        activity.finish();
                    }
                }
            }
        };
        FeedBackSubmitCallback feedBackSubmitCallback = new FeedBackSubmitCallback(cloudPresenter, resultCallback);
        // The same no-network short circuit as the initial fetch. The failure branch above then
        // runs at once on the calling thread, provided the wrapper forwards the result.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            ((ResultCallback) feedBackSubmitCallback).onResult(null, -200);
            FaLog.info("CloudPresenter", "fetchFeedBackInitialDataFromCloud no network");
            return;
        }
        ReportEventData.ServiceTypeInfo reportServiceInfo = new ReportEventData.ServiceTypeInfo();
        reportServiceInfo.startTime = System.currentTimeMillis();
        reportServiceInfo.serviceType = "/voc/feedback/submit";
        reportServiceInfo.askTimes = "problemAndSuggestionSubmitAsk";
        reportServiceInfo.internetType = LogHelper.getNetworkType();
        PriorityThreadPoolUtil.executor(
                new SubmitFeedBackToCloudTask(cloudPresenter, 2, feedBackQueryBean,
                        "FEEDBACK_SUBMIT", feedBackSubmitCallback, reportServiceInfo));
    }

    public interface InitialDataCallback {
        void onInitialData(FeedBackInitQueryBean queryBean);
    }

    /**
     * Declares no methods; submitFeedBack reads all the state it needs through the
     * FeedBackSubmitHandler it casts this to.
     */
    public interface SubmitCallback {}
}
