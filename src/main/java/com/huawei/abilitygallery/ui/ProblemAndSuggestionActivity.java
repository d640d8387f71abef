/*
 * Collects either a problem report or a suggestion, keeps an unsent draft for each account, and
 * sends the feedback to the cloud in stages. A submit click validates the form, may zip recent log
 * files on a worker thread, then calls feedBackDataSubmit, which builds a SubmitFeedBackQueryBean
 * and passes it to FeedBackPresenter. prepareLogFileUpload and preparePicFileUpload PUT the log
 * zip and the pictures to the URLs in the submit response. Each upload result returns through
 * mFileUploadCallback to setFileUploadResult, which decides success or failure from counters kept
 * on the presenter. Drafts live in mUnSubmitFeedback and the per-tab maps, are saved on pause,
 * configuration change and every failure, and are cleared after success. Progress, success and
 * failure notifications use ids 2000, 2001 and 2002 and appear only while the activity is in the
 * background.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.data.FaTableHelper;
import app.cloud.callback.UploadCallback;
import app.net.HeaderHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.ReportEventData;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;
import app.listener.ProblemAccessSettingsListener;
import app.listener.FeedbackSubmitRunnable;
import app.listener.FeedbackTextSubmitRunnable;
import app.listener.ProblemCancelClickListener;
import ability.myadded.FeedBackNotificationHelper;
import ability.awareness.CommonUtil;
import ability.awareness.FeedBackPresenter;
import ability.awareness.LogUploadCallback;
import ability.awareness.PicUploadCallback;
import ability.awareness.RecentFileFilter;
import ability.awareness.ZipFileTask;
import app.popup.ProblemTypeDialog;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.util.LogHelper;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.service.NotificationService;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackEndPoint;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ProblemTypeDialogBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackRespBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.UnSubmitFeedback;
import com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter;
import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.CenterImageSpanUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FeedbackSpUtil;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.HttpUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PermissionUtils;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Sha256Util;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.StringUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.UserCacheUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VerifyUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All submit state is held in instance fields, and a submit runs across several asynchronous
 * callbacks. Public fields and final methods give the static nested callback classes, which hold
 * only an activity reference, a way to drive the flow.
 */
public class ProblemAndSuggestionActivity extends BaseActivity {
    private static final String TAG = "ProblemAndSuggestionActivity";

    /**
     * Tab index of the problem form; the suggestion form is index 1, and mSelectedTabPosition
     * switches between these two values everywhere in this class.
     */
    public static final int PROBLEM_TAB = 0;

    /**
     * "1" and "0" are the flag values that reportFeedbackSubmit writes into the analytics map for
     * the type row, pictures, contact and log-sharing states.
     */
    private static final String SELECTED = "1";

    private static final String UNSELECTED = "0";

    /**
     * Values for the "result" entry of the submit report. The failure toasts send
     * NETWORK_DISCONNECT instead of SUBMIT_FAIL when the last network event said the device was
     * offline.
     */
    private static final String SUBMIT_FAIL = "fail";

    private static final String SUBMIT_SUCCESS = "succ";

    private static final String NETWORK_DISCONNECT = "networkDisconnect";

    /**
     * Drawable.setAlpha takes a value from 0 to 255, so 13 makes the background of the unselected
     * tab button about 5 percent opaque (13 / 255 ≈ 0.051).
     */
    private static final int SWITCH_BUTTON_ALPHA = 13;

    /**
     * onRequestPermissionsResult compares against this code, so only the storage request made by
     * checkReadExternalPermission leads on to the picture picker.
     */
    private static final int RUNNING_PERMISSION_REQUEST_CODE = 101;

    /**
     * Static, so every instance shares it. networkStatusBanner updates it, and it starts as true,
     * so a failure reported before any network event counts as a plain failure.
     */
    private static boolean isNetworkConnect = true;

    /**
     * Cloud FeedBackPresenter
     */
    private FeedBackPresenter mFeedBackPresenter = new FeedBackPresenter();

    /**
     * uploadImages
     */
    public List<File> mUploadPicFile = new ArrayList<>();

    /**
     * Picked image URIs as strings, in display order: index 0 fills the first box and index 1 the
     * second. mUploadPicFile receives only the URIs that FileUtil.getFileByUri resolves, so it can
     * be shorter than this list.
     */
    private List<String> mImageUriList = new ArrayList<>();

    /**
     * Select feedBack category
     */
    public List<FeedBackInitQueryBean.FeedBackCategory> mFeedBackCatetoryList = new ArrayList<>();

    /**
     * Description text keyed by tab position (0 or 1), written by the description watcher.
     * Switching tabs then restores what was typed during this session before falling back to the
     * stored draft.
     */
    private Map<Integer, String> mDescRecordHashMap = new HashMap<>();

    /**
     * Contact text keyed by tab position, filled by the contact watcher and read back by
     * setProblemOrSuggestionContactInfoText when the user switches tabs.
     */
    private Map<Integer, String> mContactInfoRecordHashMap = new HashMap<>();

    /**
     * Draft of the form that FeedbackSpUtil saves under the user id. initUserLastUnSubmitData
     * replaces this fresh instance with the stored one when a draft exists.
     */
    private UnSubmitFeedback mUnSubmitFeedback = new UnSubmitFeedback();

    /**
     * One flag per picture. fetchFeedBackProblemSubmit appends a false for each file,
     * mFileUploadCallback sets index i to true on an OK upload, and resetCloudResponseVariables
     * clears the list before each submit.
     */
    private List<Boolean> mUploadPicRequestResponses = new ArrayList<>();

    /**
     * user hwid
     */
    public String mUserId;

    /**
     * Set once the feedback has been accepted. saveFeedBackToCache then clears the cached contact
     * data and stored entry instead of saving a draft; onDestroy resets it.
     */
    public boolean isSubmitFeedbackSuccess;

    /**
     * True from onResume to onStop. Result handlers show toasts when it is true and post
     * notifications only when it is false.
     */
    public boolean isForeground;

    /**
     * Path of the zipped logs for the current submit, or null when no log is sent. Whether it is
     * empty is one of the two inputs setFileUploadResult uses to choose its rule.
     */
    public String mZipLogPath;//上传日志路径

    /**
     * mSelect Tab
     */
    public int mSelectedTabPosition;

    public LinearLayout mProblemTypeLayout;

    public String mProblemOneLevelValue;

    private ImageView mCornerMarkOne;

    private ImageView mCornerMarkTwo;

    private HwButton mFeedBackUploadBtn;

    private EditText mEditText;//问题描述

    private EditText mContactInputText;//联系方式

    private TextView mProblemTypeTextView;

    private TextView mFeedBackText;

    private FeedBackInitQueryBean mFeedBackInitQueryBean;

    private String mProblemSecondLevelValue;

    private TextView mDescWordCountTextView;

    private TextView mDescWordCountAllTextView;

    private View mUploadImage;

    private View mImageUploadBoxTwo;

    private View mImageUploadContainerTwo;

    private View mSwitch;

    private View mProblemType;

    private View mProblemDiscription;

    private View mContact;

    private View mUploadLog;

    private View mPrivacyView;

    private CheckBox mShareBox;

    private CheckBox mPrivacyBox;

    private TextView mPrivacyCheckBoxTextView;

    private View mShareBoxText;

    /**
     * Value of the "showQSprivacy" preference: "false" hides the privacy card.
     * sendFeedBackSuccessNotification stores "false" after the first successful submit.
     */
    private String mSelectShowPrivacy = "";

    /**
     * Length of the untrimmed description, shown as the live counter beside the fixed 500 total.
     */
    private int mDescriptionWordCount = 0;

    private Context mContext;

    /**
     * Both flags track which thumbnail of the two-image layout has been removed, so the
     * corner-mark handlers know where the remaining URI sits. updateAttachmentImageTwoUI resets
     * both flags.
     */
    private boolean isImageOneDelete;

    private boolean isImageTwoDelete;

    /**
     * Makes onResume query the feedback categories only once. resetVariables clears it after a
     * successful submit.
     */
    private boolean isInit;

    /**
     * Guard against double submits. The submit click sets it to false, and every failure path sets
     * it back to true so the user can retry.
     */
    public boolean isSubmitButtonClickable = true;

    /**
     * Limits sendFeedBackFailedNotification to one failure notification per submit, even when the
     * log and several pictures all fail. feedBackDataSubmit resets it.
     */
    private boolean isFeedBackFailedNotificationLaunched;

    /**
     * Snapshot of the log-sharing checkbox taken at submit time, so the report describes what was
     * actually sent.
     */
    private boolean isShareLogChecked;

    /**
     * Once-per-submit guards for the timeout, failure and illegal-content toasts, since several
     * uploads can report the same outcome; resetCloudResponseVariables clears them.
     */
    private boolean isCloudSubMitTimeOutToastShow;

    private boolean isCloudSubMitFailToastShow;

    private boolean isCloudSubmitIllegalContentToastShow;

    /**
     * Becomes true once a submit starts. From then on onPause stops saving the draft, because the
     * result handlers save or clear it themselves.
     */
    private boolean isSubmitButtonClicked;

    private FeedBackNotificationHelper mNotificationHelper;

    /**
     * The category dialog currently open, at either level. dismissProblemTypeSelectDialog needs
     * this reference before the second-level dialog can replace the first.
     */
    private ProblemTypeDialog mProblemStyleLevelOneDialog;

    private AlertDialog mAccessSettingsDialog;

    /**
     * Reads the picker result's "select-item-list" array. Each item is handled through its string
     * form, items already in mImageUriList are skipped, and a file is added only when the URI
     * resolves to one. The caller clears both lists first, so this only drops duplicates within
     * one result.
     */
    private void addAttachmentListData(Intent intent) {
        ArrayList<Parcelable> parcelableArrayListExtra = intent.getParcelableArrayListExtra("select-item-list");
        if (CollectionUtil.isEmpty(parcelableArrayListExtra)) {
            FaLog.error(TAG, "addAttachmentListData parcelableArrayListExtra is null or size = 0");
            return;
        }

        for (Parcelable parcelable : parcelableArrayListExtra) {
            if (!mImageUriList.contains(parcelable.toString())) {
                mImageUriList.add(parcelable.toString());
                FileUtil.getFileByUri(Uri.parse(parcelable.toString()), mContext).ifPresent(file -> mUploadPicFile.add(file));
            }
        }
    }

    /**
     * Decides how to get storage permission before picking images. It opens the picker right away
     * when nothing is missing, asks for the permissions otherwise, and offers a settings dialog
     * when asking is no longer possible. A key-value flag remembers that the request was already
     * made once.
     */
    private void checkReadExternalPermission() {
        FaLog.info(TAG, "requestPermissions");
        boolean isNotFirstPop = Objects.equals(FaTableHelper.queryKvValue(mContext,
                "storage_dialog_is_not_first_pop"), "true");
        if (isNotFirstPop) {
            FaLog.info(TAG, "dialog had shown before");
        }
        String[] allPermissions = AbilityCenterConstants.REQUIRED_UPLOAD_IMAGE_PERMISSION;
        String[] needGrantedPermissions = PermissionUtils.getNeedGrantedPermissions(this, allPermissions)
                .orElse(null);
        // getNeedGrantedPermissions returns an Optional array; a missing or empty array means
        // every permission is already granted.
        if (needGrantedPermissions == null || needGrantedPermissions.length <= 0) {
            FaLog.error(TAG, "upload images needGrantedPermissions is granted");
            selectPictures();
            return;
        }

        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again. The stored flag separates these: never asked means
        // request; already asked and no rationale means the settings dialog. Only the first
        // required permission is checked.
        if (shouldShowRequestPermissionRationale(allPermissions[0]) || !isNotFirstPop) {
            FaTableHelper.insertKvValue(mContext, "storage_dialog_is_not_first_pop", "true");
            PermissionUtils.requestPermissions(this, needGrantedPermissions, RUNNING_PERMISSION_REQUEST_CODE);
        } else {
            FaLog.info(TAG, "user chose 'Don't ask again'");
            createAccessSettingsDialog();
            NotchUtil.adaptDialogLayout(mContext, mAccessSettingsDialog);
            mAccessSettingsDialog.show();
        }
    }

    /**
     * Toggles the privacy checkbox when its label is tapped. Unchecking disables submit with a
     * toast; checking re-applies the normal enable rule to the trimmed description. setChecked
     * also fires mOnCheckChangeListener, which applies the same rule.
     */
    private void checkSecret() {
        if (mPrivacyBox.isChecked()) {
            mPrivacyBox.setChecked(false);
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.suggestion_submit_button_privacy_content));
            mFeedBackUploadBtn.setEnabled(false);
        } else {
            mPrivacyBox.setChecked(true);
            setFeedBackUploadBtnState(mEditText.getText().toString().trim());
        }
    }

    /**
     * Builds a new dialog on every call and stores it in mAccessSettingsDialog, which
     * checkReadExternalPermission then adapts and shows. The positive button receives the
     * activity; the negative button uses a shared listener instance.
     */
    private void createAccessSettingsDialog() {
        FaLog.info(TAG, "createAccessSettingsDialog");
        String appName = getString(StringResources.app_name);
        String dialogTitle = getString(StringResources.access_settings_dialog_title, appName);
        String dialogContent = getString(StringResources.access_settings_dialog_content);
        mAccessSettingsDialog = new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setMessage(dialogContent)
                .setPositiveButton(StringResources.access_settings_dialog_positive_click,
                        new ProblemAccessSettingsListener(this))
                .setNegativeButton(StringResources.cancel, ProblemCancelClickListener.instance)
                .create();
    }

    /**
     * Dismisses and forgets the category dialog only when it is currently showing. Both references
     * are nulled so the next onCreateProblemTypeSelectDialog starts with a new dialog.
     */
    public final void dismissProblemTypeSelectDialog() {
        if (mProblemStyleLevelOneDialog != null && mProblemStyleLevelOneDialog.alertDialog != null
                && mProblemStyleLevelOneDialog.alertDialog.isShowing()) {
            mProblemStyleLevelOneDialog.alertDialog.dismiss();
            mProblemStyleLevelOneDialog.alertDialog = null;
            mProblemStyleLevelOneDialog = null;
        }
    }

    /**
     * Single entry point for sending feedback on either tab, reached after validation and after
     * any log zipping. It first zeroes the presenter's log flag and picture counters, because
     * setFileUploadResult later compares those counters with the number of files. zipLogPath is
     * null when no log is shared.
     */
    public final void feedBackDataSubmit(String zipLogPath) {
        resetCloudResponseVariables();
        mFeedBackPresenter.logUploaded = false;
        mFeedBackPresenter.picSuccessCount = 0;//重置
        mFeedBackPresenter.picFailCount = 0;
        mZipLogPath = zipLogPath;
        isSubmitButtonClicked = true;
        if (mSelectedTabPosition == 0) {

            // The displayed type is "one-two" or "one". For example, "Network-Slow" gives
            // "Network" and "Slow", and "Network" gives "Network" and an empty second level.
            String text = mProblemTypeTextView.getText().toString().trim();
            mProblemOneLevelValue = splitProblemTypeString(text, "ONELEVEL");
            mProblemSecondLevelValue = splitProblemTypeString(text, "SECONDLEVEL");

            // The service start cancels the earlier progress, success and failure notifications
            // before the new progress notification is posted, so the order of these two calls
            // matters.
            startFeedBackNotificationService();
            sendFeedBackProgressNotification();
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.feedback_progress_notification_content);
            String content = mEditText.getText().toString().trim();
            // Cleared here so this submit can raise its own failure notification exactly once.
            isFeedBackFailedNotificationLaunched = false;
            fetchFeedBackProblemSubmit(mProblemOneLevelValue, mProblemSecondLevelValue, content, zipLogPath);
        } else if (mSelectedTabPosition == 1) {

            // The suggestion path checks the trimmed text again and stops with a toast if it is
            // empty; no service, notification or request is started in that case.
            String feedBackText = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(feedBackText)) {
                ToastUtil.toastLongMsg(EnvironmentUtil.getThemeContext(),
                        getResources().getString(StringResources.feedback_description_empty_select));
                return;
            }

            startFeedBackNotificationService();
            sendFeedBackProgressNotification();
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.feedback_progress_notification_content);
            String contactInfo = mContactInputText.getText().toString().trim();
            isFeedBackFailedNotificationLaunched = false;
            fetchFeedBackSuggestionSubmit(feedBackText, contactInfo);
        } else {
            FaLog.info(TAG, "invalid tab position");
        }
    }

    /**
     * Builds the problem request: the device endpoint, both category levels, the description, a
     * timestamp, the log zip's size and SHA-256, the contact, and one size-and-hash entry per
     * picture. The request goes to the presenter with mFeedBackSubmitCallback.
     */
    private void fetchFeedBackProblemSubmit(String firstLevel, String secondLevel, String content, String zipLogPath) {
        SubmitFeedBackQueryBean submitBean = new SubmitFeedBackQueryBean();
        SubmitFeedBackQueryBean.FeedBackQueryBean feedBackQueryBean = new SubmitFeedBackQueryBean.FeedBackQueryBean();
        submitBean.setFeedback(feedBackQueryBean);
        FeedBackEndPoint endPoint = new FeedBackEndPoint();
        submitBean.setEndpoint(endPoint);
        // The endpoint language is the fixed value "zh_CN" whatever the device locale is.
        endPoint.setLanguage("zh_CN");
        FeedBackEndPoint.FeedBackDevice device = new FeedBackEndPoint.FeedBackDevice();
        device.setDeviceId(TerminalUtil.getUdId());
        String terminalType = "";
        // Device type is "PHONE" if either phone check passes, otherwise "PAD" for a tablet, and
        // otherwise an empty string.
        boolean isPhone = DeviceManagerUtil.isCellPhone() || DeviceManagerUtil.isTahiti();
        if (isPhone) {
            terminalType = "PHONE";
        } else if (DeviceManagerUtil.isTablet()) {
            terminalType = "PAD";
        }
        device.setDeviceType(terminalType);
        device.setPrdVer(TerminalUtil.getVersion());
        device.setSysVer(TerminalUtil.getOsVersion());
        device.setBrand(TerminalUtil.getBrand());
        endPoint.setDevice(device);

        feedBackQueryBean.setType("PROBLEM");
        feedBackQueryBean.setProblemOneLevel(firstLevel);
        feedBackQueryBean.setProblemSecondLevel(secondLevel);
        feedBackQueryBean.setContent(content);
        feedBackQueryBean.setTimestamp(StringUtil.getSpecifiedFormatTime("yyyy-MM-dd HH:mm:ss"));

        // Without a log path the length and hash fields stay unset, so the request announces no
        // log.
        if (!TextUtils.isEmpty(zipLogPath)) {
            File zipLogFile = new File(zipLogPath);
            feedBackQueryBean.setLogsLength(FileUtil.getFileSize(zipLogFile));
            feedBackQueryBean.setFileSha256(Sha256Util.getFileSha256(zipLogFile));
        }
        String contactInfo = mContactInputText.getText().toString().trim();
        // An empty contact is sent as "" rather than left unset.
        feedBackQueryBean.setContactInfo(!TextUtils.isEmpty(contactInfo) ? contactInfo : "");

        List<SubmitFeedBackQueryBean.RequireFileInfo> imgInfoList = new ArrayList<>();
        // The picture entries follow the order of mUploadPicFile. preparePicFileUpload pairs
        // response entry i with mUploadPicFile.get(i), so this list must not be reordered between
        // the request and the uploads.
        if (!CollectionUtil.isEmpty(mUploadPicFile)) {
            for (File picture : mUploadPicFile) {
                SubmitFeedBackQueryBean.RequireFileInfo pictureInfo = new SubmitFeedBackQueryBean.RequireFileInfo();
                pictureInfo.setFileLength(FileUtil.getFileSize(picture));
                pictureInfo.setFileSha256(Sha256Util.getFileSha256(picture));
                imgInfoList.add(pictureInfo);
                mUploadPicRequestResponses.add(false);
            }
        }
        feedBackQueryBean.setAttachmentRequireList(imgInfoList);
        mFeedBackPresenter.submitFeedBack(mFeedBackSubmitCallback, submitBean);
    }

    /**
     * Builds the suggestion request with the same endpoint and device block as the problem
     * request, but type "SUGGESTION": no categories, no log fields and no attachment list.
     */
    private void fetchFeedBackSuggestionSubmit(String feedBackText, String contactInfo) {
        SubmitFeedBackQueryBean submitBean = new SubmitFeedBackQueryBean();
        SubmitFeedBackQueryBean.FeedBackQueryBean feedBackQueryBean = new SubmitFeedBackQueryBean.FeedBackQueryBean();
        submitBean.setFeedback(feedBackQueryBean);
        FeedBackEndPoint endPoint = new FeedBackEndPoint();
        submitBean.setEndpoint(endPoint);
        endPoint.setLanguage("zh_CN");

        FeedBackEndPoint.FeedBackDevice device = new FeedBackEndPoint.FeedBackDevice();
        device.setDeviceId(TerminalUtil.getUdId());
        String terminalType = "";
        boolean isPhone = DeviceManagerUtil.isCellPhone() || DeviceManagerUtil.isTahiti();
        if (isPhone) {
            terminalType = "PHONE";
        } else if (DeviceManagerUtil.isTablet()) {
            terminalType = "PAD";
        }
        device.setDeviceType(terminalType);

        device.setPrdVer(TerminalUtil.getVersion());
        device.setSysVer(TerminalUtil.getOsVersion());
        device.setBrand(TerminalUtil.getBrand());
        endPoint.setDevice(device);

        feedBackQueryBean.setType("SUGGESTION");
        feedBackQueryBean.setContent(feedBackText);
        feedBackQueryBean.setTimestamp(StringUtil.getSpecifiedFormatTime("yyyy-MM-dd HH:mm:ss"));
        FaLog.info(TAG, "the format time = " + feedBackQueryBean.getTimestamp());

        feedBackQueryBean.setContactInfo(!TextUtils.isEmpty(contactInfo) ? contactInfo : "");
        mFeedBackPresenter.submitFeedBack(mFeedBackSubmitCallback, submitBean);
    }

    /**
     * Opens the first-level category dialog from the category JSON cached in preferences. A fast
     * repeated tap is ignored, entries with an empty first-level name are skipped, and no dialog
     * opens when the parsed list is empty.
     */
    private void showProblemTypeDialog(View view) {
        FaLog.info(TAG, "onClick");
        // 防止频繁点击
        if (Utils.isFastClick()) {
            FaLog.info(TAG, "click too often");
            return;
        }

        mProblemTypeLayout.setContentDescription(
                getResources().getString(StringResources.feedback_empty_select));
        String feedBackCategory = SharedPrefsUtil.getPreferenceStr(view.getContext(),
                "FEEDBACK_CATEGORY_DATA_LIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<FeedBackInitQueryBean.FeedBackCategory>>() {
        }.getType();
        List<FeedBackInitQueryBean.FeedBackCategory> feedBackCategoryList = gson.fromJson(feedBackCategory, type);
        // mFeedBackCatetoryList is refreshed here because mProblemCategoryDialogCallback searches
        // it for the second-level list of the chosen category.
        mFeedBackCatetoryList.clear();
        mFeedBackCatetoryList.addAll(feedBackCategoryList);

        List<ProblemTypeDialogBean> dialogBeans = new ArrayList<>();
        if (!CollectionUtil.isEmpty(feedBackCategoryList)) {
            for (FeedBackInitQueryBean.FeedBackCategory problemOneLevelTypeList : feedBackCategoryList) {

                String problemOneLevelType = problemOneLevelTypeList.getOneLevelCatetory();
                if (!TextUtils.isEmpty(problemOneLevelType)) {
                    ProblemTypeDialogBean selectedItem = new ProblemTypeDialogBean();
                    selectedItem.setCategoryLevel(problemOneLevelType);
                    selectedItem.setSelected(false);
                    dialogBeans.add(selectedItem);
                }
            }
            // The "ONELEVEL" tag makes the adapter report picks with that level, which the
            // selection callback treats as first-level picks.
            onCreateProblemTypeSelectDialog(dialogBeans,
                    getResources().getString(StringResources.feedback_problem_type),
                    "ONELEVEL", mProblemCategoryDialogCallback);
        }
    }

    /**
     * Reads the account key from the launch intent. If unparcelling the extras throws, mUserId
     * stays null, and drafts are then neither loaded nor saved, because both paths check for an
     * empty user id.
     */
    private void initUserId() {
        try {
            mUserId = getIntent().getStringExtra("hw_user_account_key");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    /**
     * Restores draft images: both lists are rebuilt from the stored URIs and the one- or two-image
     * layout is applied. A draft with more than two URIs only logs. The accessibility text is
     * always updated, also when there are no images.
     */
    private void initAttachmentImageData() {
        List<String> imageUri = mUnSubmitFeedback.getImageUriList();
        if (!CollectionUtil.isEmpty(imageUri)) {
            setAttachmentListData(imageUri);
            WeakReference<Context> context = new WeakReference<>(mContext);

            ImageView imageButtonOne = mUploadImage.findViewById(ViewIds.upload_image1);
            ImageView imageButtonTwo = mUploadImage.findViewById(ViewIds.upload_image2);

            // Width and height both come from the 48dp resource, so every thumbnail is loaded as a
            // square of that size.
            int width = (int) getResources().getDimension(DimenRes.ui_48_dp);
            int height = (int) getResources().getDimension(DimenRes.ui_48_dp);
            RequestOptions requestOptions = new RequestOptions().placeholder(DrawableIds.upload_image_background)
                    .error(DrawableIds.upload_image_background)
                    .override(width, height);
            if (imageUri.size() != 0) {
                switch (imageUri.size()) {
                    case 1:
                        updateAttachmentImageOneUI(context, imageButtonOne, requestOptions, imageButtonTwo);
                        break;

                    case 2:
                        updateAttachmentImageTwoUI(context, imageButtonOne, requestOptions, imageButtonTwo);
                        break;

                    default:
                        FaLog.info(TAG, "the default case invoked");
                        break;
                }
            }
        }
        updateFeedBackAttachmentVoice(imageUri);
    }

    /**
     * Both checkboxes share one change listener that tells them apart by view id. Tapping the
     * log-sharing label flips that box, which in turn fires the listener.
     */
    private void initCheckBox() {
        mShareBox.setOnCheckedChangeListener(mOnCheckChangeListener);
        mPrivacyBox.setOnCheckedChangeListener(mOnCheckChangeListener);
        mShareBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareBox.isChecked()) {
                    mShareBox.setChecked(false);
                } else {
                    mShareBox.setChecked(true);
                }
            }
        });
    }

    /**
     * After each edit the trimmed contact is stored in the user cache for the current tab and in
     * the per-tab map. setText during a restore fires this watcher too, which writes the same
     * value back.
     */
    private void initContactInput() {
        mContactInputText = mContact.findViewById(ViewIds.contanct_edit_content);
        mContactInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (mSelectedTabPosition == 0) {
                    UserCacheUtil.setProblemContactInfo(text);
                } else {
                    UserCacheUtil.setSuggestContactInfo(text);
                }
                mContactInfoRecordHashMap.put(mSelectedTabPosition, text);
            }
        });
    }

    /**
     * Handles the delete marks of the two-image layout. For example, with images A and B, deleting
     * A moves B's thumbnail into box one, resets box two and removes index 0, so B becomes index
     * 0. Deleting B first removes index 1. After either step the remaining URI is at index 0.
     */
    private void initCornerMarkClickListener(WeakReference<Context> context, ImageView imageButtonOne,
                                             RequestOptions requestOptions, ImageView imageButtonTwo,
                                             String uriTwo) {
        mCornerMarkOne.setOnClickListener(v -> {
            isImageOneDelete = true;
            // Image two still present: its URI, passed in as uriTwo, moves into box one, and box
            // two goes back to the add icon with its mark hidden.
            if (!isImageTwoDelete) {
                isImageTwoDelete = true;
                updateUploadImageBoxUI(context.get(), uriTwo, requestOptions, imageButtonOne);
                imageButtonTwo.setImageBitmap(null);
                imageButtonTwo.setImageResource(DrawableIds.ic_public_add);
                mCornerMarkTwo.setVisibility(View.INVISIBLE);
                imageButtonTwo.setClickable(false);
            } else {
                imageButtonOne.setImageBitmap(null);
                imageButtonOne.setImageResource(DrawableIds.ic_public_add);
                mCornerMarkOne.setVisibility(View.INVISIBLE);
                imageButtonOne.setClickable(false);
                mImageUploadBoxTwo.setVisibility(View.INVISIBLE);
                mImageUploadContainerTwo.setVisibility(View.GONE);
            }

            String removedUri = mImageUriList.remove(0);
            mUnSubmitFeedback.setImageUriList(mImageUriList);

            FileUtil.getFileByUri(Uri.parse(removedUri), mContext).ifPresent(mUploadPicFile::remove);
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_problem_pics_delete_done));
            updateFeedBackAttachmentVoice(mUnSubmitFeedback.getImageUriList());
        });

        // When image one is still present, the image being removed is at index 1. Otherwise only
        // the second box's image remains, and it sits at index 0.
        mCornerMarkTwo.setOnClickListener(v -> {
            isImageTwoDelete = true;
            if (!isImageOneDelete) {
                mImageUploadBoxTwo.setVisibility(View.VISIBLE);
                mImageUploadContainerTwo.setVisibility(View.VISIBLE);
                imageButtonTwo.setImageResource(DrawableIds.ic_public_add);
                imageButtonTwo.setClickable(false);
                mCornerMarkTwo.setVisibility(View.INVISIBLE);
                String removedUri = mImageUriList.remove(1);
                FileUtil.getFileByUri(Uri.parse(removedUri), mContext).ifPresent(mUploadPicFile::remove);
            } else {
                mImageUploadBoxTwo.setVisibility(View.INVISIBLE);
                mImageUploadContainerTwo.setVisibility(View.GONE);
                String removedUri = mImageUriList.remove(0);
                FileUtil.getFileByUri(Uri.parse(removedUri), mContext).ifPresent(mUploadPicFile::remove);
            }
            mUnSubmitFeedback.setImageUriList(mImageUriList);
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_problem_pics_delete_done));
            updateFeedBackAttachmentVoice(mUnSubmitFeedback.getImageUriList());
        });
    }

    /**
     * Shows the privacy card with its box checked unless the stored preference is "false", in
     * which case the card is hidden. The label gets the star marker, and tapping it goes through
     * mOnClickListener to checkSecret.
     */
    private void initPrivacyView() {
        mSelectShowPrivacy = SharedPrefsUtil.getPreferenceStr(mContext, "showQSprivacy", "");
        FaLog.debug(TAG, LogHelper.newBuilder("iniSecrect").append(mSelectShowPrivacy).toString());
        initTextViewDraw(mPrivacyCheckBoxTextView, getString(StringResources.secret_checkbox_description));
        mPrivacyCheckBoxTextView.setOnClickListener(mOnClickListener);
        if ("false".equals(mSelectShowPrivacy)) {
            mPrivacyView.setVisibility(View.GONE);
        } else {
            mPrivacyBox.setChecked(true);
            mPrivacyView.setVisibility(View.VISIBLE);
        }
    }

    private void initProblemDescriptionInput() {
        mEditText = mProblemDiscription.findViewById(ViewIds.edit_content);
        // While the editor has focus it asks its parent not to intercept touches, so a drag
        // scrolls the description rather than the page. ACTION_SCROLL hands interception back, and
        // returning false leaves normal editing to the EditText.
        mEditText.setOnTouchListener((view, motionEvent) -> {
            if (mEditText.hasFocus()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    default:
                        return false;
                }
            }
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (mSelectedTabPosition == 0) {
                    mUnSubmitFeedback.setProblemDescription(string);
                } else {
                    mUnSubmitFeedback.setSuggestDescription(string);
                }
                mDescRecordHashMap.put(mSelectedTabPosition, string);
                mDescriptionWordCount = string.length();
                mDescWordCountTextView.setText(tranNumbers(mDescriptionWordCount));
                mDescWordCountAllTextView.setText(String.format(Locale.ROOT,
                        getResources().getString(StringResources.feedback_description_count),
                        tranNumbers(500)));
                setFeedBackUploadBtnState(string);
            }
        });
    }

    /**
     * Picks the starting tab from the draft's type, else from the stored default type, else
     * "PROBLEM". The match ignores case, and any other value selects the suggestion tab.
     */
    private void initProblemOrSuggestionSwitch() {
        String feedbackType;
        if (mUnSubmitFeedback != null && !TextUtils.isEmpty(mUnSubmitFeedback.getType())) {
            feedbackType = mUnSubmitFeedback.getType();
        } else {
            feedbackType = FaTableHelper.queryKvValue(this, "FEEDBACK_DEFAULT_TYPE");
            if (TextUtils.isEmpty(feedbackType)) {
                feedbackType = "PROBLEM";
            }
        }
        if ("PROBLEM".equalsIgnoreCase(feedbackType)) {
            mSelectedTabPosition = 0;
            setViewVisiableType("PROBLEM");
        } else {
            mSelectedTabPosition = 1;
            setViewVisiableType("SUGGESTION");
        }

        HwButton problemAbnormalButton = mSwitch.findViewById(ViewIds.btn_function_abnormal);
        // The tab index must change before the texts are restored, because setText fires the
        // watchers, which file the text under mSelectedTabPosition. setViewVisiableType runs last,
        // so it sees the restored description.
        problemAbnormalButton.setOnClickListener(v -> {
            mSelectedTabPosition = 0;
            setProblemOrSuggestionDescText(mSelectedTabPosition);
            setProblemOrSuggestionContactInfoText(mSelectedTabPosition);
            setViewVisiableType("PROBLEM");
        });

        HwButton problemSuggestButton = mSwitch.findViewById(ViewIds.btn_suggest);
        problemSuggestButton.setOnClickListener(v -> {
            mSelectedTabPosition = 1;
            setProblemOrSuggestionDescText(mSelectedTabPosition);
            setProblemOrSuggestionContactInfoText(mSelectedTabPosition);
            setViewVisiableType("SUGGESTION");
        });
    }

    private void initProblemType() {
        FaLog.info(TAG, "initProblemType");
        // The category dialog opens on every tap of the type row; the fast-click guard is inside
        // showProblemTypeDialog.
        mProblemTypeLayout.setOnClickListener(v -> showProblemTypeDialog(v));
    }

    /**
     * Appends a space to the label and replaces it with a centered star image. For example, an
     * 11-character label becomes 12 characters and the span covers index 11 to 12. The drawable's
     * bounds use its intrinsic height for both sides, which makes the star square.
     */
    private void initTextViewDraw(TextView title, String itemName) {
        String descriptionName = " ";
        SpannableString spannableString = new SpannableString(LogHelper.concat(itemName, descriptionName));
        int tempLength = spannableString.length();
        Drawable drawable = getDrawable(DrawableIds.ic_problem_suggestion_star);
        drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new CenterImageSpanUtil(drawable), tempLength - 1, tempLength, 1);
        title.setText(spannableString);
    }

    private void initUploadImage() {
        FaLog.info(TAG, "initUpploadImage");
        // A fast repeated tap is only logged; otherwise the permission check decides between the
        // picker, a permission request and the settings dialog.
        mUploadImage.setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
            } else {
                FaLog.info(TAG, "upload image click");
                checkReadExternalPermission();
            }
        });
    }

    /**
     * Loads the stored draft for the user. Without a user id, or without a stored draft, the
     * current object stays: a fresh one on first creation, or the existing one after a
     * configuration change.
     */
    private void initUserLastUnSubmitData() {
        if (TextUtils.isEmpty(mUserId)) {
            FaLog.info(TAG, "hw user id is null");
            return;
        }
        Optional<UnSubmitFeedback> feedbackOptional = FeedbackSpUtil.getUserUnSubmitData(mContext, mUserId);
        if (feedbackOptional.isPresent() && feedbackOptional.get() != null) {
            mUnSubmitFeedback = feedbackOptional.get();
        }
    }

    /**
     * Fills the form from the draft: the submit button width is one grid column, followed by the
     * category text, the description and contact of the current tab, the images and the
     * log-sharing box. Restoring the description fires its watcher, which already sets the button
     * state for the suggestion tab.
     */
    private void initViewData() {
        if (mUnSubmitFeedback == null) {
            return;
        }
        int columnNumber = getResources().getInteger(GridConfigIds.button_column_size_count);
        mFeedBackUploadBtn.setWidth(ResourceUtil.getColumnSize(this, 1, columnNumber));

        // Builds the shown type. For example, levels "Network" and "Slow" give "Network-Slow";
        // only a first level gives "Network"; only a second level gives "-Slow".
        StringBuffer stringBuffer = new StringBuffer();
        String firstProblem = mUnSubmitFeedback.getProblemOneLevel();
        String secondProblem = mUnSubmitFeedback.getProblemSecondLevel();
        String symbol = "-";
        if (!TextUtils.isEmpty(firstProblem)) {
            mProblemOneLevelValue = firstProblem;
            stringBuffer.append(firstProblem);
        }
        if (!TextUtils.isEmpty(secondProblem)) {
            mProblemSecondLevelValue = secondProblem;
            stringBuffer.append(symbol).append(secondProblem);
        }
        String showProblemContent = stringBuffer.toString();
        if (!TextUtils.isEmpty(showProblemContent)) {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_problem_type_selected)
                            + showProblemContent);
            mProblemTypeTextView.setText(showProblemContent);
        } else {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_empty_select));
        }
        setDescriptionWordWithType(mSelectedTabPosition);
        setContactInfoWithType(mSelectedTabPosition);

        initAttachmentImageData();
        // setChecked fires the shared change listener, which writes the same choice back into the
        // draft.
        mShareBox.setChecked(mUnSubmitFeedback.isChoose());
        // On the problem tab the button is enabled only when a category is shown, the draft holds
        // a problem description and the privacy box is checked.
        if (mSelectedTabPosition == 0) {
            if (!TextUtils.isEmpty(showProblemContent)
                    && !TextUtils.isEmpty(mUnSubmitFeedback.getProblemDescription())
                    && mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(true);
            } else {
                mFeedBackUploadBtn.setEnabled(false);
            }
        }
    }

    /**
     * Rejects the picture set if any file is larger than 10.0 or exactly 0.0, in the unit
     * FileUtil.toFileSize returns, so a file that reports no size also blocks the submit. An empty
     * list always passes.
     */
    private boolean isImageTooBig() {
        if (CollectionUtil.isEmpty(mUploadPicFile)) {
            return false;
        }
        for (File imageFile : mUploadPicFile) {
            double imageFileSize = FileUtil.toFileSize(FileUtil.getFileSize(imageFile));
            if (imageFileSize > 10.0 || imageFileSize == 0.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the form before submit. On tab 0 the type text must be neither empty nor the
     * placeholder (compared ignoring case). The trimmed description must be non-empty, and a
     * non-empty contact must pass the phone or the email check. The first failing check shows its
     * toast and returns false.
     */
    private boolean isRequestParamEmptyValid(int id) {
        String problemTypeSelectText = mProblemTypeTextView.getText().toString().trim();
        if ((id == 0) && (TextUtils.isEmpty(problemTypeSelectText)
                || getResources().getString(StringResources.feedback_select).equalsIgnoreCase(problemTypeSelectText))) {
            ToastUtil.toastLongMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_empty_select));
            return false;
        }

        String descriptionText = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(descriptionText)) {
            ToastUtil.toastLongMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_description_empty_select));
            return false;
        }

        String contactInfoText = mContactInputText.getText().toString().trim();
        if (!TextUtils.isEmpty(contactInfoText) && !(VerifyUtil.verifyTelephoneNumber(contactInfoText) ||
                VerifyUtil.verifyEmail(contactInfoText))) {
            ToastUtil.toastLongMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_contactInfo_illegal_content));
            return false;
        }
        return true;
    }

    /**
     * Stamps the current tab on the draft before saving it, so initProblemOrSuggestionSwitch
     * reopens the form on the same tab.
     */
    private void localCacheUserUnSubmitFeedback(Context context, String userId) {
        String type = mSelectedTabPosition == 0
                ? "PROBLEM"
                : "SUGGESTION";
        mUnSubmitFeedback.setType(type);
        FeedbackSpUtil.saveUserUnSubmitData(context, userId, mUnSubmitFeedback);
    }

    /**
     * Select create dialog
     *
     * @param problemTypes final dialog content
     * @param title title
     * @param selectType type
     * @param onSelectionListener callback
     */
    public final void onCreateProblemTypeSelectDialog(List<ProblemTypeDialogBean> problemTypes, String title,
            String selectType, ProblemCategoryAdapter.OnSelectionListener onSelectionListener) {
        // Builds and shows the category dialog for either level and stores it in
        // mProblemStyleLevelOneDialog so it can be dismissed later. The Emui alert theme is looked
        // up by name; if it is missing, getIdentifier returns 0 and the builder uses the context's
        // default alert theme.
        ProblemTypeDialog dialog = new ProblemTypeDialog(
                mContext, problemTypes, mOnButtonListener, onSelectionListener);
        mProblemStyleLevelOneDialog = dialog;
        dialog.mSelectedType = title;
        int style = mContext.getResources().getIdentifier(
                "androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        String dialogTitle = dialog.mSelectedType;
        FaLog.info("ProblemStyleLevelOneDialog", "onCreateView");
        View view = LayoutInflater.from(dialog.context).inflate(LayoutResources.problem_category_layout, null);
        HwRecyclerView recyclerView = view.findViewById(ViewIds.content_rv);
        // In landscape the list gets a fixed 200dp height plus start and end margins, so a long
        // category list scrolls inside the dialog.
        if (PhoneScreenUiUtil.isLandScape()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    dialog.context.getResources().getDimensionPixelOffset(DimenRes.ui_200_dp));
            int margin = dialog.context.getResources().getDimensionPixelOffset(DimenRes.fa_main_layout_margin_start);
            params.setMarginStart(margin);
            params.setMarginEnd(dialog.context.getResources()
                    .getDimensionPixelOffset(DimenRes.fa_main_layout_margin_start));
            recyclerView.setLayoutParams(params);
        }
        recyclerView.enableOverScroll(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.context));
        dialog.titleView = (HwTextView) view.findViewById(ViewIds.title_tv);
        dialog.cancelButton = (com.huawei.uikit.phone.hwbutton.widget.HwButton) view.findViewById(ViewIds.btn_cancel);
        dialog.titleView.setText(dialogTitle);
        ProblemCategoryAdapter adapter = new ProblemCategoryAdapter(dialog.context, dialog.problemTypes);
        dialog.adapter = adapter;
        adapter.selectionListener = dialog.selectionListener;
        // The adapter hands its title to the listener as the level: ONELEVEL, or the one-level name that a
        // second-level pick belongs to.
        adapter.title = "ONELEVEL".equals(selectType) ? selectType : title;
        recyclerView.setAdapter(adapter);
        dialog.cancelButton.setOnClickListener(dialog.cancelClickListener);
        dialog.alertDialog = new AlertDialog.Builder(dialog.context, style).setView(view).create();
        // Touching outside does not close the dialog; only the cancel button or a selection does.
        dialog.alertDialog.setCanceledOnTouchOutside(false);
        dialog.alertDialog.show();
    }

    /**
     * PUTs the log zip to the URL and headers from the submit response. A missing URL, an empty
     * header list or a missing file takes the failure path without a toast: the button is
     * re-enabled, a failure notification is posted and the draft is saved. The request tag is the
     * string the log result rules compare with.
     */
    public final void prepareLogFileUpload(SubmitFeedBackRespBean submitFeedBackRespBean, String zipLogPath) {
        String logUploadUrl = submitFeedBackRespBean.getUploadUrl();
        List<SubmitFeedBackRespBean.Headers> logHeaderList = submitFeedBackRespBean.getUploadHeaders();
        if (TextUtils.isEmpty(logUploadUrl) || CollectionUtil.isEmpty(logHeaderList)) {
            FaLog.info(TAG, "the headers or url is null");
            isSubmitButtonClickable = true;
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }

        File file = new File(zipLogPath);
        if (!file.exists()) {
            FaLog.info(TAG, "the file is not exists");
            isSubmitButtonClickable = true;
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }

        Headers headers = HeaderHelper.toHeaders(logHeaderList);
        FaLog.info("FeedBackPresenter", "putFeedBackCloudLogStream start");
        OkHttpClient okHttpClient = HttpUtil.getSecureOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The event data carries the start time, URL, trace id and environment into
        // LogUploadCallback for reporting.
        ReportEventData.ServiceTypeInfo eventData = new ReportEventData.ServiceTypeInfo();
        String requestId = mFeedBackPresenter.generateFeedBackId();
        eventData.startTime = System.currentTimeMillis();
        eventData.serviceType = logUploadUrl;
        eventData.traceId = requestId;
        eventData.askTimes = "problemAndSuggestionUploadLogUrlAsk";
        eventData.internetType = LogHelper.collectEnvironmentInfo();
        LogUploadCallback logUploadCallback = new LogUploadCallback(mFeedBackPresenter, mFileUploadCallback, eventData);
        // Without a client the callback's onFailure runs at once on this thread, so the result
        // still goes through the normal failure handling.
        if (okHttpClient == null) {
            FaLog.info(TAG, "the okHttpClient is null");
            logUploadCallback.onFailure(null, new IOException("okHttpClient is null"));
            return;
        }
        Call call = okHttpClient.newCall(new Request.Builder().url(logUploadUrl).headers(headers)
                .tag("FEEDBACK_UPLOAD_LOG").put(requestBody).build());
        call.enqueue(logUploadCallback);
    }

    /**
     * Starts one PUT per attachment entry in the response. Entry i is paired with
     * mUploadPicFile.get(i), and i is passed to PicUploadCallback so the result can set
     * mUploadPicRequestResponses at that index. An empty attachment list takes the failure path.
     */
    public final void preparePicFileUpload(SubmitFeedBackRespBean submitFeedBackRespBean) {
        List<SubmitFeedBackRespBean.AttachmentUploadData> attachmentUploadList =
                submitFeedBackRespBean.getAttachmentUploadList();

        if (CollectionUtil.isEmpty(attachmentUploadList)) {
            FaLog.info(TAG, "the attachmentUploadDataList has no elements");
            isSubmitButtonClickable = true;
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }

        for (int i = 0; i < attachmentUploadList.size(); i++) {
            SubmitFeedBackRespBean.AttachmentUploadData attachmentUploadData = attachmentUploadList.get(i);
            String picUploadUrl = attachmentUploadData.getUploadUrl();
            List<SubmitFeedBackRespBean.Headers> picHeaderList = attachmentUploadData.getUploadHeaders();
            File picture = mUploadPicFile.get(i);
            Headers headers = HeaderHelper.toHeaders(picHeaderList);
            FaLog.info("FeedBackPresenter", "putFeedBackCloudPicStream start");
            OkHttpClient okHttpClient = HttpUtil.getSecureOkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), picture);
            ReportEventData.ServiceTypeInfo eventData = new ReportEventData.ServiceTypeInfo();
            String requestId = mFeedBackPresenter.generateFeedBackId();
            eventData.startTime = System.currentTimeMillis();
            eventData.traceId = requestId;
            eventData.serviceType = picUploadUrl;
            eventData.askTimes = "problemAndSuggestionUploadPictureUrlAsk";
            eventData.internetType = LogHelper.collectEnvironmentInfo();
            PicUploadCallback picUploadCallback = new PicUploadCallback(mFeedBackPresenter, mFileUploadCallback, i, eventData);
            // A missing client fails only this picture through its callback; the loop goes on with
            // the remaining pictures.
            if (okHttpClient == null) {
                FaLog.info(TAG, "the okHttpClient is null");
                picUploadCallback.onFailure(null, new IOException("okHttpClient is null"));
                continue;
            }
            Call call = okHttpClient.newCall(new Request.Builder().url(picUploadUrl).headers(headers)
                    .tag("FEEDBACK_UPLOAD_PIC").put(requestBody).build());
            call.enqueue(picUploadCallback);
        }
    }

    /**
     * Fetches the categories only when none are cached. The result arrives through
     * mFeedBackCallback in storeFeedBackCategoryDataInSp. With a cache, the type row is shown on
     * the problem tab only.
     */
    private void queryProblemSuggestionDataWithUI() {
        String feedBackCategoryType = FaTableHelper.queryKvValue(this, "FEEDBACK_DEFAULT_TYPE");
        String feedBackCategory = SharedPrefsUtil.getPreferenceStr(this, "FEEDBACK_CATEGORY_DATA_LIST", "");

        FaLog.info(TAG, "the feedBackDefaultType is = " + feedBackCategoryType);
        FaLog.info(TAG, "the feedBackCategoryList is = " + feedBackCategory);
        if (TextUtils.isEmpty(feedBackCategory)) {
            mFeedBackPresenter.fetchFeedBackInitialData(mFeedBackCallback);
        } else {
            if (mSelectedTabPosition == 0) {
                mProblemType.setVisibility(View.VISIBLE);
            } else {
                mProblemType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the submit-result analytics event from the priority thread pool. The map keeps
     * insertion order. For example, a successful problem submit with a visible type row, one
     * picture, no contact and a shared log gives tab "0", "1", "1", "0", then "1" and "succ".
     */
    public final void reportFeedbackSubmit(String result) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                String pageName = ReportUtil.lookupActivityDisplayName(TAG);
                String tab = String.valueOf(mSelectedTabPosition);
                String showTypeSelect = mProblemType.getVisibility() == View.VISIBLE
                        ? SELECTED
                        : UNSELECTED;
                String uploadImage = mUploadPicFile.isEmpty()
                        ? UNSELECTED
                        : SELECTED;
                String uploadLog = isShareLogChecked
                        ? SELECTED
                        : UNSELECTED;
                String inputTel = String.valueOf(mContactInputText.getText()).trim().isEmpty()
                        ? UNSELECTED
                        : SELECTED;
                String resultValue = result;
                String sessionId = ReportUtil.getSessionId();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportFeedbackSubmitEvent");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_name", pageName);
                map.put("feedback_type", tab);
                map.put("question_state", showTypeSelect);
                map.put("pic_state", uploadImage);
                map.put("tel_state", inputTel);
                LogHelper.logWithPrefix(LogHelper.putEntries(map, "share_state", uploadLog, "result", resultValue),
                        "mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680072, map);
            }
        });
    }

    /**
     * On the thread pool, builds a record with the page name, page id and session, ends the page
     * report and sends the no-network event. Each call gets its own ServiceCenterRecord built from
     * the same builder.
     */
    private void reportNoNetworkDataToHiView() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.subPageName = "problem and suggestion";
                builder.subPageId = ReportUtil.getPageUuid();
                builder.eventId = 991680006;
                builder.sessionId = ReportUtil.getSessionId();
                hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(
                        991680006, new ServiceCenterRecord(builder));
            }
        });
    }

    /**
     * Clears the once-per-submit toast guards and the per-picture flags so a retry starts clean.
     */
    private void resetCloudResponseVariables() {
        isCloudSubMitTimeOutToastShow = false;
        isCloudSubMitFailToastShow = false;
        isCloudSubmitIllegalContentToastShow = false;
        mUploadPicRequestResponses.clear();
    }

    /**
     * Run after a successful submit: clears counters, maps, category and attachment lists, and
     * isInit, so the next resume queries the categories again.
     */
    public final void resetVariables() {
        resetCloudResponseVariables();
        mDescriptionWordCount = 0;
        mFeedBackCatetoryList.clear();
        mDescRecordHashMap.clear();
        mContactInfoRecordHashMap.clear();
        mUploadPicFile.clear();
        mImageUriList.clear();
        isInit = false;
    }

    /**
     * After success it clears the cached contacts for both tabs and removes the preference stored
     * under the user id; otherwise it saves the draft when a user id exists. It is called on
     * pause, on configuration change and on every failure path.
     */
    public final void saveFeedBackToCache(Context context, String userId) {
        if (isSubmitFeedbackSuccess) {
            UserCacheUtil.setProblemContactInfo("");
            UserCacheUtil.setSuggestContactInfo("");
            SharedPrefsUtil.removePreferenceStr(context, userId);
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            localCacheUserUnSubmitFeedback(context, userId);
        }
    }

    /**
     * Opens the preview activity with the tapped image's URI in the "IMAGE_URI" extra.
     */
    private void scaleImageClick(String uri) {
        FaLog.info(TAG, "scaleImageClick");
        Intent intent = new Intent();
        intent.putExtra("IMAGE_URI", uri);
        intent.setClass(mContext, ScaleImagePopActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the image picker with multi-select and a maximum of 2 through the picker's extras.
     * Request code 1 is the one onActivityResult handles.
     */
    private void selectPictures() {
        FaLog.info(TAG, "select pictures");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.putExtra("is_support_distribute", true);
        intent.putExtra("max-select-count", 2);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs at most once per submit, and only when the helper exists. In the background it posts
     * the failure notification and removes the progress one; the service stop is scheduled whether
     * or not the activity is in the foreground.
     */
    public final void sendFeedBackFailedNotification() {
        if (mNotificationHelper != null && !isFeedBackFailedNotificationLaunched) {
            isFeedBackFailedNotificationLaunched = true;
            if (!isForeground) {
                mNotificationHelper.showFeedBackNotification(
                        getResources().getString(StringResources.feedback_failed_notification_content), 2002);
                mNotificationHelper.cancelNotification(2000);
            }
            stopFeedBackNotificationService();
        }
    }

    /**
     * The progress notification appears only while the activity is in the background; in the
     * foreground feedBackDataSubmit shows a toast instead.
     */
    private void sendFeedBackProgressNotification() {
        if (mNotificationHelper != null && !isForeground) {
            mNotificationHelper.showFeedBackNotification(
                    getResources().getString(StringResources.feedback_progress_notification_content), 2000);
        }
    }

    /**
     * Stores "false" for the privacy preference so the privacy card is hidden on later visits. In
     * the background it posts the success notification and removes the progress one, then always
     * schedules the service stop.
     */
    public final void sendFeedBackSuccessNotification() {
        if (!"false".equals(mSelectShowPrivacy)) {
            SharedPrefsUtil.storePreferenceStr(mContext, "showQSprivacy", "false");
        }

        if (mNotificationHelper != null && !isForeground) {
            mNotificationHelper.showFeedBackNotification(
                    getResources().getString(StringResources.feedback_success_notification_content), 2001);
            mNotificationHelper.cancelNotification(2000);
        }
        stopFeedBackNotificationService();
    }

    /**
     * Applies a new picker result: the URIs go into the draft, both thumbnails are cleared, and
     * the one- or two-image layout is chosen. With no images the boxes are only cleared.
     */
    private void setAttachmentImageData(WeakReference<Context> context, ImageView imageButtonOne,
                                        RequestOptions requestOptions) {
        mUnSubmitFeedback.setImageUriList(mImageUriList);
        ImageView imageTwo = mUploadImage.findViewById(ViewIds.upload_image2);
        imageButtonOne.setImageBitmap(null);
        imageTwo.setImageBitmap(null);
        if (mImageUriList.size() != 0) {
            switch (mImageUriList.size()) {
                case 1:
                    FaLog.info(TAG, "select 1 image");
                    updateAttachmentImageOneUI(context, imageButtonOne, requestOptions, imageTwo);
                    break;

                case 2:
                    FaLog.info(TAG, "select 2 images");
                    updateAttachmentImageTwoUI(context, imageButtonOne, requestOptions, imageTwo);
                    break;

                default:
                    FaLog.info(TAG, "the default case invoked");
                    break;
            }
        }
    }

    private void setAttachmentListData(List<String> uriList) {
        // Copying first keeps the loop valid even when uriList is the same object as
        // mImageUriList, which clear() would otherwise empty before it is read.
        List<String> uris = new ArrayList<>(uriList);
        mImageUriList.clear();
        mUploadPicFile.clear();
        mImageUriList.addAll(uris);
        for (String uri : uris) {
            Optional<File> file = FileUtil.getFileByUri(Uri.parse(uri), mContext);
            if (file.isPresent()) {
                mUploadPicFile.add(file.get());
            }
        }
    }

    /**
     * Restores the contact for a tab, preferring the draft value (copied into the user cache),
     * then the user cache, then an empty field. The draft value is cleared afterwards so it is
     * used only once. The cursor goes to the end of the trimmed length.
     */
    private void setContactInfoWithType(int type) {
        if (type == 0) {
            if (!TextUtils.isEmpty(mUnSubmitFeedback.getProblemContactInfo())) {
                UserCacheUtil.setProblemContactInfo(mUnSubmitFeedback.getProblemContactInfo());
                mContactInputText.setText(UserCacheUtil.getProblemContactInfo());
                int len = mContactInputText.getText().toString().trim().length();
                mContactInputText.setSelection(len);
            } else {
                if (!TextUtils.isEmpty(UserCacheUtil.getProblemContactInfo())) {
                    mContactInputText.setText(UserCacheUtil.getProblemContactInfo());
                    int len = mContactInputText.getText().toString().trim().length();
                    mContactInputText.setSelection(len);
                } else {
                    mContactInputText.setText("");
                    mContactInputText.setSelection(0);
                }
            }
            mUnSubmitFeedback.setProblemContactInfo("");
        } else {
            if (!TextUtils.isEmpty(mUnSubmitFeedback.getSuggestionContactInfo())) {
                UserCacheUtil.setSuggestContactInfo(mUnSubmitFeedback.getSuggestionContactInfo());
                mContactInputText.setText(UserCacheUtil.getSuggestContactInfo());
                int len = mContactInputText.getText().toString().trim().length();
                mContactInputText.setSelection(len);
            } else {
                if (!TextUtils.isEmpty(UserCacheUtil.getSuggestContactInfo())) {
                    mContactInputText.setText(UserCacheUtil.getSuggestContactInfo());
                    int len = mContactInputText.getText().toString().trim().length();
                    mContactInputText.setSelection(len);
                } else {
                    mContactInputText.setText("");
                    mContactInputText.setSelection(0);
                }
            }
            mUnSubmitFeedback.setSuggestionContactInfo("");
        }
    }

    /**
     * Restores the description for a tab from the draft, or empties it, and sets the counter.
     * setText fires the description watcher, which also updates the draft, the map and the submit
     * button.
     */
    private void setDescriptionWordWithType(int tabPosition) {
        if (tabPosition == 0) {
            if (!TextUtils.isEmpty(mUnSubmitFeedback.getProblemDescription())) {
                mEditText.setText(mUnSubmitFeedback.getProblemDescription());
                mDescriptionWordCount = mEditText.getText().toString().length();
            } else {
                mEditText.setText("");
                mDescriptionWordCount = 0;
            }

            mEditText.setSelection(mDescriptionWordCount);
            mDescWordCountTextView.setText(tranNumbers(mDescriptionWordCount));

            mDescWordCountAllTextView.setText(String.format(Locale.ROOT,
                    getResources().getString(StringResources.feedback_description_count),
                    tranNumbers(500)));
            return;
        }
        if (!TextUtils.isEmpty(mUnSubmitFeedback.getSuggestDescription())) {
            mEditText.setText(mUnSubmitFeedback.getSuggestDescription());
            mDescriptionWordCount = mEditText.getText().toString().length();
        } else {
            mEditText.setText("");
            mDescriptionWordCount = 0;
        }

        mDescWordCountTextView.setText(tranNumbers(mDescriptionWordCount));

        mDescWordCountAllTextView.setText(String.format(Locale.ROOT,
                getResources().getString(StringResources.feedback_description_count),
                tranNumbers(500)));
    }

    /**
     * Enable rule for submit. The suggestion tab needs a non-empty description and a checked
     * privacy box. The problem tab also needs a category text that is neither empty nor equal to
     * the placeholder.
     */
    private void setFeedBackUploadBtnState(String contentString) {
        if (mSelectedTabPosition == 1) {
            if (TextUtils.isEmpty(contentString) || !mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(false);
            } else {
                mFeedBackUploadBtn.setEnabled(true);
            }
        } else {
            String problemText = mProblemTypeTextView.getText().toString();
            if (TextUtils.isEmpty(contentString) || !mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(false);
            } else if (!TextUtils.isEmpty(problemText)
                    && !getResources().getString(StringResources.feedback_select).equals(problemText)
                    && mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(true);
            } else {
                mFeedBackUploadBtn.setEnabled(false);
            }
        }
    }

    /**
     * Chooses the outcome rule from what this submit uploads: log and pictures, log only, or
     * pictures only. With neither, only a log line is written. The counters are the presenter's,
     * zeroed in feedBackDataSubmit and updated by the upload callbacks.
     */
    private void setFileUploadResult(String tag, Context context) {
        int mUploadPicSuccessCount = mFeedBackPresenter.picSuccessCount;
        int mUploadPicFailCount = mFeedBackPresenter.picFailCount;
        boolean mUploadLogState = mFeedBackPresenter.logUploaded;
        if (!TextUtils.isEmpty(mZipLogPath) && !CollectionUtil.isEmpty(mUploadPicFile)) {
            uploadLogPicResult(tag, context, mUploadPicSuccessCount, mUploadPicFailCount, mUploadLogState);
        } else if (!TextUtils.isEmpty(mZipLogPath) && CollectionUtil.isEmpty(mUploadPicFile)) {
            uploadLogResult(tag, context, mUploadLogState);
        } else if (TextUtils.isEmpty(mZipLogPath) && !CollectionUtil.isEmpty(mUploadPicFile)) {
            uploadPicResult(tag, context, mUploadPicFailCount, mUploadPicSuccessCount);
        } else {
            FaLog.info(TAG, "the other branch");
        }
    }

    /**
     * Prefers the contact typed earlier in this session for the tab, and falls back to the draft
     * and the user cache when there is none.
     */
    private void setProblemOrSuggestionContactInfoText(int selectTab) {
        String contactInfoText = mContactInfoRecordHashMap.get(selectTab);
        if (!TextUtils.isEmpty(contactInfoText)) {
            mContactInputText.setText(contactInfoText);
            mContactInputText.setSelection(contactInfoText.length());
        } else {
            setContactInfoWithType(selectTab);
        }
    }

    /**
     * Prefers the description from this session's map for the tab. Otherwise
     * setDescriptionWordWithType restores it from the draft or empties it.
     */
    private void setProblemOrSuggestionDescText(int selectTab) {
        String descText = mDescRecordHashMap.get(selectTab);
        if (!TextUtils.isEmpty(descText)) {
            mEditText.setText(descText);
            mEditText.setSelection(descText.length());

            mDescriptionWordCount = descText.length();
            mDescWordCountTextView.setText(tranNumbers(mDescriptionWordCount));

            mDescWordCountAllTextView.setText(String.format(Locale.ROOT,
                    getResources().getString(StringResources.feedback_description_count),
                    tranNumbers(500)));
        } else {
            setDescriptionWordWithType(selectTab);
        }
    }

    /**
     * Applies the look of a tab. The problem tab shows the type row only when cached categories
     * exist, and shows the image and log rows. The selected button gets the pressed background and
     * white text, the other the plain background at low alpha. The button state then follows the
     * same rule as setFeedBackUploadBtnState.
     */
    private void setViewVisiableType(String type) {
        HwButton functionAbnormal = mSwitch.findViewById(ViewIds.btn_function_abnormal);
        HwButton functionAbnormalSuffest = mSwitch.findViewById(ViewIds.btn_suggest);
        if ("PROBLEM".equals(type)) {
            String feedBackCategory = SharedPrefsUtil.getPreferenceStr(this, "FEEDBACK_CATEGORY_DATA_LIST", "");
            if (TextUtils.isEmpty(feedBackCategory)) {
                mProblemType.setVisibility(View.GONE);
            } else {
                mProblemType.setVisibility(View.VISIBLE);
            }
            mUploadImage.setVisibility(View.VISIBLE);
            mUploadLog.setVisibility(View.VISIBLE);
            functionAbnormal.setBackgroundResource(DrawableIds.shape_problem_selector_button_pressed);
            functionAbnormal.setTextColor(getResources().getColor(android.R.color.white));
            functionAbnormalSuffest.setBackgroundResource(DrawableIds.shape_problem_selector_button);
            functionAbnormalSuffest.setTextColor(getResources().getColor(ColorIds.text_color_primary));
            functionAbnormalSuffest.getBackground().setAlpha(SWITCH_BUTTON_ALPHA);

            String showProblemText = mProblemTypeTextView.getText().toString();
            String content = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(showProblemText)
                    && !getResources().getString(StringResources.feedback_select).equals(showProblemText)
                    && !TextUtils.isEmpty(content) && mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(true);
            } else {
                mFeedBackUploadBtn.setEnabled(false);
            }
        } else {
            mProblemType.setVisibility(View.GONE);
            mUploadImage.setVisibility(View.GONE);
            mUploadLog.setVisibility(View.GONE);
            functionAbnormal.setBackgroundResource(DrawableIds.shape_problem_selector_button);
            functionAbnormal.setTextColor(getResources().getColor(ColorIds.text_color_primary));
            functionAbnormal.getBackground().setAlpha(SWITCH_BUTTON_ALPHA);
            functionAbnormalSuffest.setBackgroundResource(DrawableIds.shape_problem_selector_button_pressed);
            functionAbnormalSuffest.setTextColor(getResources().getColor(android.R.color.white));
            String content = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && mPrivacyBox.isChecked()) {
                mFeedBackUploadBtn.setEnabled(true);
            } else {
                mFeedBackUploadBtn.setEnabled(false);
            }
        }
    }

    /**
     * Shows the failure toast and sends one report per submit, however many uploads fail. The
     * toast appears only in the foreground, and the report result depends on the last known
     * network state.
     */
    public final void showCloudSubMitFailToast(Context packageContext) {
        if (!isCloudSubMitFailToastShow) {
            isCloudSubMitFailToastShow = true;
            if (isForeground) {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                        getResources().getString(StringResources.feedback_failed_notification_content));
            }
            if (isNetworkConnect) {
                reportFeedbackSubmit(SUBMIT_FAIL);
            } else {
                reportFeedbackSubmit(NETWORK_DISCONNECT);
            }
        }
    }

    /**
     * Same pattern as the failure toast, but with the illegal-content message, once per submit.
     */
    public final void showCloudSubMitIllegalContentToast(Context packageContext) {
        if (!isCloudSubmitIllegalContentToastShow) {
            isCloudSubmitIllegalContentToastShow = true;
            if (isForeground) {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                        getResources().getString(StringResources.suggestion_submit_illegal_content));
            }
            if (isNetworkConnect) {
                reportFeedbackSubmit(SUBMIT_FAIL);
            } else {
                reportFeedbackSubmit(NETWORK_DISCONNECT);
            }
        }
    }

    /**
     * Once per submit, and unlike the other failure toasts it always reports SUBMIT_FAIL, whatever
     * the network state is.
     */
    private void showCloudTimeOutToast(Context packageContext) {
        if (!isCloudSubMitTimeOutToastShow) {
            isCloudSubMitTimeOutToastShow = true;
            reportFeedbackSubmit(SUBMIT_FAIL);
            if (isForeground) {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                        getResources().getString(StringResources.network_error_toast_content));
            }
        }
    }

    /**
     * Splits the shown type at "-". For example, "Network-Slow" gives "Network" or "Slow";
     * "Network" gives "Network" or ""; "-Slow" gives "" or "Slow". split never returns null, and
     * "" splits to one empty element, giving "" for both levels.
     */
    private String splitProblemTypeString(String displayText, String type) {
        String symbol = "-";
        String[] split = displayText.split(symbol);
        if (split == null || split.length == 0) {
            return "";
        }
        return "ONELEVEL".equals(type)
                ? split[0]
                : (split.length == 1) ? "" : split[1];
    }

    /**
     * Starts the foreground service through the helper's context and removes the progress, success
     * and failure notifications of any earlier submit.
     */
    private void startFeedBackNotificationService() {
        if (mNotificationHelper != null) {
            Intent intent = new Intent(mNotificationHelper.context, NotificationService.class);
            FaLog.info("FeedBackNotificationHelper", "startForegroundService");
            mNotificationHelper.context.startForegroundService(intent);
            mNotificationHelper.cancelNotification(2000);
            mNotificationHelper.cancelNotification(2001);
            mNotificationHelper.cancelNotification(2002);
        }
    }

    private void stopFeedBackNotificationService() {
        // The service stop runs on the UI thread 60 ms later, so that the result notification is
        // posted first.
        ViewUtils.runOnUiThreadDelay(this::stopNotificationService, 60L);
    }

    /**
     * Handles the category fetch, which may arrive off the UI thread, so view changes are posted.
     * A null bean hides the type row; an empty list stores "" and hides it; otherwise the list is
     * stored as JSON, the form showProblemTypeDialog and setViewVisiableType read, and the row is
     * shown.
     */
    private void storeFeedBackCategoryDataInSp(FeedBackInitQueryBean feedBackInitQueryBean) {
        if (feedBackInitQueryBean == null) {
            FaLog.info(TAG, "the ProblemSuggestion FeedBackInitQueryBean data is null");
            ViewUtils.runOnUiThread(() -> mProblemType.setVisibility(View.GONE));
            return;
        }
        mFeedBackInitQueryBean = feedBackInitQueryBean;
        List<FeedBackInitQueryBean.FeedBackCategory> feedBackCategoryList
                = mFeedBackInitQueryBean.getFeedbackCatetoryList();
        if (CollectionUtil.isEmpty(feedBackCategoryList)) {
            FaLog.info(TAG, "the ProblemSuggestion feedBackCategoryList has no elements");
            SharedPrefsUtil.storePreferenceStr(this, "FEEDBACK_CATEGORY_DATA_LIST", "");
            ViewUtils.runOnUiThread(() -> mProblemType.setVisibility(View.GONE));
            return;
        }
        SharedPrefsUtil.storePreferenceStr(this, "FEEDBACK_CATEGORY_DATA_LIST",
                new Gson().toJson(feedBackCategoryList));
        String categoryData = SharedPrefsUtil.getPreferenceStr(this, "FEEDBACK_CATEGORY_DATA_LIST", "");
        FaLog.info(TAG, "the ProblemSuggestion feedBackCategory SP = " + categoryData);
        ViewUtils.runOnUiThread(() -> mProblemType.setVisibility(View.VISIBLE));
    }

    private void submitFeedbackSuccess() {
        // The success flag is set first so saveFeedBackToCache clears the stored data instead of
        // saving a draft. The variables are reset before the activity finishes.
        isSubmitFeedbackSuccess = true;
        reportFeedbackSubmit(SUBMIT_SUCCESS);
        if (isForeground) {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.suggestion_submit_success_content));
        }
        sendFeedBackSuccessNotification();
        saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
        resetVariables();
        finish();
    }

    /**
     * Formats with the default locale's NumberFormat, so the counter uses local digits and
     * grouping, e.g. 1234 becomes "1,234" in an English locale.
     */
    private String tranNumbers(int num) {
        return NumberFormat.getInstance().format(num);
    }

    /**
     * Records a first-level pick that has no second level: the second level is cleared, the type
     * text and its spoken description are updated, and the submit rule is run again.
     */
    public final void updateAndShowOneLevelData(String value) {
        mProblemSecondLevelValue = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(value)) {
            mProblemOneLevelValue = value;
            stringBuffer.append(value);
            mUnSubmitFeedback.setProblemOneLevel(mProblemOneLevelValue);
        }
        String showProblemContent = stringBuffer.toString();
        if (!TextUtils.isEmpty(showProblemContent)) {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_problem_type_selected)
                            + showProblemContent);
            mProblemTypeTextView.setText(showProblemContent);
        } else {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_problem_type_unselected));
        }
        setFeedBackUploadBtnState(mEditText.getText().toString().trim());
    }

    /**
     * Records a second-level pick. one is the first-level name, which the adapter passes as its
     * level, and two is the chosen entry. The shown text becomes "one-two".
     */
    public final void updateAndShowOneSecondLevelData(String one, String two) {
        FaLog.info(TAG, "the second level block");
        mProblemSecondLevelValue = two;
        StringBuffer stringBuffer = new StringBuffer();
        String symbol = "-";
        if (!TextUtils.isEmpty(one)) {
            stringBuffer.append(one);
            mUnSubmitFeedback.setProblemOneLevel(one);
        }

        if (!TextUtils.isEmpty(mProblemSecondLevelValue)) {
            stringBuffer.append(symbol).append(mProblemSecondLevelValue);
            mUnSubmitFeedback.setProblemSecondLevel(mProblemSecondLevelValue);
        }
        String showProblemContent = stringBuffer.toString();
        if (!TextUtils.isEmpty(showProblemContent)) {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_problem_type_selected)
                            + showProblemContent);
            mProblemTypeTextView.setText(showProblemContent);
        } else {
            mProblemTypeLayout.setContentDescription(
                    getResources().getString(StringResources.feedback_problem_type_unselected));
        }
        setFeedBackUploadBtnState(mEditText.getText().toString().trim());
    }

    /**
     * Layout for one image: the first box shows it, and the second box shows a non-clickable add
     * icon with no mark. This delete mark replaces any earlier listener and removes the single
     * picture from both lists.
     */
    private void updateAttachmentImageOneUI(WeakReference<Context> context, ImageView imageButtonOne,
                                            RequestOptions requestOptions, ImageView imageButtonTwo) {
        mCornerMarkOne.setVisibility(View.VISIBLE);
        mCornerMarkTwo.setVisibility(View.INVISIBLE);
        mImageUploadBoxTwo.setVisibility(View.VISIBLE);
        mImageUploadContainerTwo.setVisibility(View.VISIBLE);
        imageButtonTwo.setVisibility(View.VISIBLE);
        imageButtonTwo.setImageResource(DrawableIds.ic_public_add);
        imageButtonTwo.setClickable(false);

        String url = mImageUriList.get(0);
        updateUploadImageBoxUI(context.get(), url, requestOptions, imageButtonOne);

        mCornerMarkOne.setOnClickListener(v -> {
            mImageUploadBoxTwo.setVisibility(View.INVISIBLE);
            mImageUploadContainerTwo.setVisibility(View.GONE);
            imageButtonOne.setImageBitmap(null);
            imageButtonOne.setImageResource(DrawableIds.ic_public_add);
            mCornerMarkOne.setVisibility(View.INVISIBLE);

            mImageUriList.clear();
            mUnSubmitFeedback.setImageUriList(mImageUriList);
            mUploadPicFile.clear();
            imageButtonOne.setClickable(false);
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.feedback_problem_pics_delete_done));
        });
    }

    /**
     * Layout for two images: both delete flags are reset, because initCornerMarkClickListener
     * reads them to know which URI is still at which index.
     */
    private void updateAttachmentImageTwoUI(WeakReference<Context> context, ImageView imageButtonOne,
                                            RequestOptions requestOptions, ImageView imageButtonTwo) {
        isImageOneDelete = false;
        isImageTwoDelete = false;
        mCornerMarkOne.setVisibility(View.VISIBLE);
        mCornerMarkTwo.setVisibility(View.VISIBLE);
        mImageUploadBoxTwo.setVisibility(View.VISIBLE);
        mImageUploadContainerTwo.setVisibility(View.VISIBLE);

        String urlOne = mImageUriList.get(0);
        String urlTwo = mImageUriList.get(1);

        updateUploadImageBoxUI(context.get(), urlOne, requestOptions, imageButtonOne);
        updateUploadImageBoxUI(context.get(), urlTwo, requestOptions, imageButtonTwo);
        initCornerMarkClickListener(context, imageButtonOne, requestOptions, imageButtonTwo, urlTwo);
    }

    /**
     * Updates the upload area's spoken text: a pick prompt when there are no images, otherwise a
     * plural count string such as one or two images, with a reselect hint.
     */
    private void updateFeedBackAttachmentVoice(List<String> imageUriList) {
        if (CollectionUtil.isEmpty(imageUriList)) {
            mUploadImage.setContentDescription(
                    getResources().getString(StringResources.upload_image_description));
            mUploadImage.setAccessibilityDelegate(TalkBackUtil.populateForClick(
                    mContext.getResources().getString(StringResources.feedback_problem_pics_select)));
        } else {
            mUploadImage.setContentDescription(
                    String.format(Locale.ROOT,
                            getResources().getQuantityString(StringIds.feedback_problem_pics_update,
                                    imageUriList.size(), imageUriList.size())));
            mUploadImage.setAccessibilityDelegate(TalkBackUtil.populateForClick(
                    mContext.getResources().getString(StringResources.feedback_problem_pics_reselect)));
        }
    }

    private void updateUploadImageBoxUI(Context context, String uri, RequestOptions requestOptions,
                                        ImageView imageButton) {
        // Loads the thumbnail with the shared square options; tapping it opens the preview for
        // that URI.
        GlideUtil.loadImageByUrl(context, uri, requestOptions, imageButton, true, null);
        imageButton.setOnClickListener(v -> scaleImageClick(uri));
    }

    /**
     * Runs after each log or picture result. A failed log result, or any failed picture with the
     * picture tag, fails the submit. For example, with a log and 2 pictures: the log done gives 0
     * of 2, then 1 of 2 does nothing, and the second OK picture gives 2 of 2, which triggers
     * success.
     */
    private void uploadLogPicResult(String tag, Context context, int picSuccessCount, int picFailCount,
                                    boolean logUploadFlag) {
        if (!logUploadFlag && "FEEDBACK_UPLOAD_LOG".equals(tag)) {
            isSubmitButtonClickable = true;
            showCloudSubMitFailToast(context);
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }
        if (picFailCount >= 1 && "FEEDBACK_UPLOAD_PIC".equals(tag)) {
            isSubmitButtonClickable = true;
            showCloudSubMitFailToast(context);
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }
        if (logUploadFlag && (picSuccessCount == mUploadPicFile.size())) {
            submitFeedbackSuccess();
        }
    }

    /**
     * Any log result that is not a failure counts as success here, and the success steps mirror
     * submitFeedbackSuccess.
     */
    private void uploadLogResult(String tag, Context context, boolean logUploadFlag) {
        if (!logUploadFlag && "FEEDBACK_UPLOAD_LOG".equals(tag)) {
            isSubmitButtonClickable = true;
            showCloudSubMitFailToast(context);
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }
        isSubmitFeedbackSuccess = true;
        reportFeedbackSubmit(SUBMIT_SUCCESS);
        if (isForeground) {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    getResources().getString(StringResources.suggestion_submit_success_content));
        }
        sendFeedBackSuccessNotification();
        saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
        resetVariables();
        finish();
    }

    /**
     * Pictures-only rule: any failure fails the submit, and success waits until the success count
     * equals the number of files.
     */
    private void uploadPicResult(String tag, Context context, int picFailCount, int picSuccessCount) {
        if (picFailCount >= 1 && "FEEDBACK_UPLOAD_PIC".equals(tag)) {
            isSubmitButtonClickable = true;
            showCloudSubMitFailToast(context);
            sendFeedBackFailedNotification();
            saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            return;
        }
        if (picSuccessCount == mUploadPicFile.size()) {
            submitFeedbackSuccess();
        }
    }

    /**
     * Handles the submit button and the privacy label. Validation runs before the double-submit
     * guard, so invalid input leaves the guard open. Tab 1 submits without logs; tab 0 checks
     * picture sizes, then either zips logs or submits directly.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == ViewIds.text_feedback_upload) {
                if (!isRequestParamEmptyValid(mSelectedTabPosition)) {
                    FaLog.info(TAG, "the param is inValid");
                    return;
                } else if (!isSubmitButtonClickable) {
                    FaLog.info(TAG, "the submit button cannot click");
                    return;
                }
                isSubmitButtonClickable = false;
                switch (mSelectedTabPosition) {
                    case 1:
                        feedBackDataSubmit(null);
                        break;

                    case 0:
                        if (isImageTooBig()) {
                            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                                    getResources().getString(StringResources.upload_image_size));
                            // The size check fails before any network work, so the guard is
                            // reopened right away.
                            isSubmitButtonClickable = true;
                            return;
                        }
                        isShareLogChecked = mShareBox.isChecked();
                        if (isShareLogChecked) {
                            Context context = view.getContext();
                            CommonUtil.Marker zipCallback = logZipCallback;
                            // Every early exit below calls onZipFailed: the double-submit guard is
                            // already set, and the callback is the only route from here onward.
                            FaLog.info("ZipLogPresenter", "ZipSharedLogToCloud start");
                            // CommonUtil.logFile is static and shared: ZipFileTask writes the zip
                            // into it and the log upload result handler later deletes it, so it
                            // must point at the folder created below.
                            String dataDir = context.getApplicationInfo().dataDir;
                            File logDir = new File(dataDir, "logs");
                            if (!logDir.exists()) {
                                FaLog.info("ZipLogPresenter", "ZipSharedLogToCloud mLogFilePath is not exist");
                                zipCallback.onZipFailed();
                                return;
                            }
                            File[] logFiles = logDir.listFiles(new RecentFileFilter());
                            if (logFiles == null || logFiles.length <= 0) {
                                FaLog.info("ZipLogPresenter", "ZipSharedLogToCloud log is empty");
                                zipCallback.onZipFailed();
                                return;
                            }
                            FaLog.info("ZipLogPresenter", "removeOldestFileIfNeed start");
                            // Drops the oldest logs until at most 5242880 bytes (5 × 1024 × 1024)
                            // remain. For example, 3, 2 and 1 MB files, oldest first, total 6 MB;
                            // dropping the 3 MB file leaves 3 MB, so two files are zipped. A
                            // single 6 MB file is dropped entirely, leaving nothing to zip.
                            long totalSize = 0L;
                            for (File logFile : logFiles) {
                                totalSize += logFile.length();
                            }
                            // drop the oldest logs until the rest fits into 5 MB
                            Arrays.sort(logFiles, Comparator.comparing(File::lastModified));
                            int firstKept = 0;
                            boolean isWithinLimit = true;
                            while (totalSize > 5242880L) {
                                totalSize -= logFiles[firstKept].length();
                                firstKept++;
                                if (firstKept >= logFiles.length) {
                                    isWithinLimit = false;
                                    break;
                                }
                            }
                            File[] filesToZip = isWithinLimit
                                    ? Arrays.copyOfRange(logFiles, firstKept, logFiles.length)
                                    : new File[0];
                            FaLog.info("ZipLogPresenter", "zipFileToTempFolder start");
                            if (filesToZip.length <= 0) {
                                FaLog.info("ZipLogPresenter", "no file should be zip");
                                if (zipCallback != null) {
                                    zipCallback.onZipFailed();
                                }
                                return;
                            }
                            // The temp folder is deleted and created again so the zip starts from
                            // an empty folder, and its path is published in CommonUtil.logFile for
                            // the later delete.
                            File tempDir = new File(dataDir, "templogs");
                            CommonUtil.logFile = tempDir;
                            if (tempDir.exists()) {
                                CommonUtil.deleteFileRecursively(tempDir);
                            }
                            if (!tempDir.mkdirs()) {
                                FaLog.error("ZipLogPresenter", "createDir : create temp dir of zip failed");
                                if (zipCallback != null) {
                                    zipCallback.onZipFailed();
                                }
                                FaLog.info("ZipLogPresenter", "create temp dir of zip_log fail");
                                return;
                            }
                            // The zip runs on the thread pool, and its callback posts the submit
                            // back to the UI thread.
                            PriorityThreadPoolUtil.executor(new ZipFileTask(2, filesToZip, zipCallback));
                        } else {
                            feedBackDataSubmit(null);
                        }
                        break;

                    default:
                        break;
                }
            } else if (view.getId() == ViewIds.secret_check_box_text) {
                checkSecret();
            } else {
                FaLog.error(TAG, "error view");
            }
        }
    };

    /**
     * The log box only records the choice in the draft. The privacy box enables submit through the
     * normal rule when checked, and disables it with a toast when unchecked.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = (buttonView, isChecked) -> {
        if (buttonView.getId() == ViewIds.log_check_box) {
            if (mUnSubmitFeedback != null) {
                mUnSubmitFeedback.setChoose(isChecked);
            }
        } else if (buttonView.getId() == ViewIds.privacy_check_box) {
            if (isChecked) {
                setFeedBackUploadBtnState(mEditText.getText().toString().trim());
            } else {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                        getResources().getString(
                                StringResources.suggestion_submit_button_privacy_content));
                mFeedBackUploadBtn.setEnabled(false);
            }
        } else {
            FaLog.error(TAG, "err buttonView");
        }
    };

    private ProblemTypeDialog.ProblemTypeListener mOnButtonListener = new ProblemTypeDialogListener(this);

    /**
     * The category fetch result goes straight to storeFeedBackCategoryDataInSp, which caches it
     * and toggles the type row.
     */
    private FeedBackPresenter.InitialDataCallback mFeedBackCallback =
            (bean) -> storeFeedBackCategoryDataInSp(bean);

    /**
     * FeedBackPresenter.submitFeedBack takes this holder back and settles the submit on the activity
     * it holds: uploads of the log and pictures, or success, or the failure toasts.
     */
    private FeedBackPresenter.SubmitCallback mFeedBackSubmitCallback = new FeedBackSubmitHandler(this);

    private UploadCallback<String> mFileUploadCallback = new UploadCallback<String>() {
        @Override
        public void onLogUploadResult(String msg, int retCode, String tag) {
            FaLog.info(TAG, "the log response msg = " + msg + "|| retCode = "
                    + retCode + "|| tag = " + tag);
            if ("timeout".equalsIgnoreCase(msg)) {
                isSubmitButtonClickable = true;
                showCloudTimeOutToast(ProblemAndSuggestionActivity.this);
                sendFeedBackFailedNotification();
                saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            } else {
                setFileUploadResult(tag, ProblemAndSuggestionActivity.this);
                CommonUtil.deleteFileRecursively(CommonUtil.logFile);
            }
        }

        @Override
        public void onPicUploadResult(String msg, int retCode, String tag, int index) {
            FaLog.info(TAG, "the pic response msg = " + msg + "|| retCode = "
                    + retCode + "|| tag = " + tag);
            if ("timeout".equalsIgnoreCase(msg)) {
                isSubmitButtonClickable = true;
                showCloudTimeOutToast(ProblemAndSuggestionActivity.this);
                sendFeedBackFailedNotification();
                saveFeedBackToCache(EnvironmentUtil.getPackageContext(), mUserId);
            } else {
                if ("OK".equalsIgnoreCase(msg)
                        && "FEEDBACK_UPLOAD_PIC".equals(tag)
                        && !CollectionUtil.isEmpty(mUploadPicFile)) {
                    mUploadPicRequestResponses.set(index, true);
                }
                setFileUploadResult(tag, ProblemAndSuggestionActivity.this);
            }
        }
    };

    /**
     * Receives category picks. leve is the adapter title: "ONELEVEL" in the first-level dialog, or
     * the first-level name in the second-level dialog.
     */
    private ProblemCategoryAdapter.OnSelectionListener mProblemCategoryDialogCallback = new ProblemCategoryAdapter.OnSelectionListener() {
        @Override
        public void callback(final String leve, final String title) {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "one level select click too quick");
                return;
            }

            if ("ONELEVEL".equals(leve)) {

                FaLog.info(TAG, "the one level block");
                List<FeedBackInitQueryBean.FeedBackCategory> feedBackCategories = mFeedBackCatetoryList;
                List<String> stringList = null;
                boolean nextLevelFlag = false;
                for (FeedBackInitQueryBean.FeedBackCategory feedBackCategory : feedBackCategories) {
                    if (title.equals(feedBackCategory.getOneLevelCatetory())) {
                        stringList = feedBackCategory.getSecondLevelCatetoryList();
                        nextLevelFlag = feedBackCategory.getNextLevelFlag();
                        break;
                    }
                }
                // The second dialog opens only when the category has a non-empty second-level list
                // and its next-level flag is set; otherwise the first-level pick is final.
                if (!CollectionUtil.isEmpty(stringList) && nextLevelFlag) {
                    List<ProblemTypeDialogBean> selectedItems = new ArrayList<>();

                    for (String problemSecondLevelType : stringList) {
                        ProblemTypeDialogBean selectedItem = new ProblemTypeDialogBean();
                        selectedItem.setCategoryLevel(problemSecondLevelType);
                        selectedItem.setSelected(false);
                        selectedItems.add(selectedItem);
                    }
                    dismissProblemTypeSelectDialog();
                    // Passing title as both the dialog title and the adapter title is what makes
                    // the later second-level pick arrive with the first-level name in leve.
                    onCreateProblemTypeSelectDialog(selectedItems, title, "SECONDLEVEL",
                            mProblemCategoryDialogCallback);
                } else {
                    dismissProblemTypeSelectDialog();
                    updateAndShowOneLevelData(title);
                }
            } else {
                dismissProblemTypeSelectDialog();
                updateAndShowOneSecondLevelData(leve, title);
            }
        }
    };

    private CommonUtil.Marker logZipCallback = new LogCollectCallback(this);

    /**
     * Hears the zip task of the shared logs: the feedback goes out with the zip, or without logs
     * when zipping failed.
     */
    public static final class LogCollectCallback implements CommonUtil.Marker {
        /**
         * The activity that the runnables created below work on.
         */
        public final ProblemAndSuggestionActivity activity;

        public LogCollectCallback(ProblemAndSuggestionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onZipFailed() {
            // The zip task reports from a pool thread, so both outcomes are posted to the UI
            // thread before the submit runs.
            ViewUtils.runOnUiThread(new FeedbackSubmitRunnable(this));
        }

        @Override
        public void onZipSuccess(String zipPath) {
            ViewUtils.runOnUiThread(new FeedbackTextSubmitRunnable(this, zipPath));
        }
    }

    /**
     * The category dialog's listener: its cancel button reaches the activity through it.
     */
    public static final class ProblemTypeDialogListener implements ProblemTypeDialog.ProblemTypeListener {
        public final ProblemAndSuggestionActivity activity;

        public ProblemTypeDialogListener(ProblemAndSuggestionActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Handles picker request 1. A new pick replaces all earlier images, and both lists are cleared
     * first. If reading the result throws, the lists stay empty and the boxes are cleared. The
     * spoken text then reports the new count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FaLog.info(TAG, "onActivityResult");
        WeakReference<Context> context = new WeakReference<>(mContext);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mImageUriList.clear();
            mUploadPicFile.clear();
            int width = (int) getResources().getDimension(DimenRes.ui_48_dp);
            int height = (int) getResources().getDimension(DimenRes.ui_48_dp);
            try {
                addAttachmentListData(data);
            } catch (BadParcelableException ex) {
                FaLog.error(TAG, "intent BadParcelableException");
            }
            ImageView imageButtonOne = mUploadImage.findViewById(ViewIds.upload_image1);
            RequestOptions requestOptions = new RequestOptions().placeholder(DrawableIds.upload_image_background)
                    .error(DrawableIds.upload_image_background)
                    .override(width, height);
            setAttachmentImageData(context, imageButtonOne, requestOptions);
            mUploadImage.setContentDescription(
                    String.format(Locale.ROOT,
                            getResources().getQuantityString(StringIds.feedback_problem_pics_update,
                                    mImageUriList.size(), mImageUriList.size())));
            mUploadImage.setAccessibilityDelegate(TalkBackUtil.populateForClick(
                    mContext.getResources().getString(StringResources.feedback_problem_pics_reselect)));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Saves the draft, then reloads it and re-runs the init steps that fill the views. The check
     * boxes and privacy card are not set up again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveFeedBackToCache(this, mUserId);
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.problem_suggestion_title));
        initUserLastUnSubmitData();
        initProblemType();
        initProblemDescriptionInput();
        initProblemOrSuggestionSwitch();
        initContactInput();
        initViewData();
        initUploadImage();
    }

    /**
     * Order matters here: the user id is read before the draft is loaded, and the draft before the
     * tab switch reads its type. The description editor must exist before setViewVisiableType
     * reads it, and the contact editor before initViewData fills it. A null intent stops before
     * the layout is set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "onCreate");
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.problem_suggestion_title));

        Intent intent = getIntent();
        if (intent == null) {
            FaLog.info(TAG, " intent is null ");
            return;
        }
        initUserId();

        mContext = this;
        mNotificationHelper = new FeedBackNotificationHelper(EnvironmentUtil.getPackageContext());
        setContentView(LayoutResources.activity_problem_and_suggestion);
        mContact = findViewById(ViewIds.contact_input_container);
        mDescWordCountTextView = findViewById(ViewIds.desc_word_count);
        mDescWordCountAllTextView = findViewById(ViewIds.desc_word_count_all);
        mProblemTypeTextView = findViewById(ViewIds.text_select);
        mUploadImage = findViewById(ViewIds.upload_image_view);
        mSwitch = findViewById(ViewIds.function_suggest_linear);
        mProblemType = findViewById(ViewIds.function_abnormal_layout);
        mProblemTypeLayout = mProblemType.findViewById(ViewIds.layout_problem_type);
        mProblemDiscription = findViewById(ViewIds.feedback_input_container);
        mUploadLog = findViewById(ViewIds.log_check_box_card_view);
        mPrivacyView = findViewById(ViewIds.privacy_check_box_card_view);
        mShareBoxText = findViewById(ViewIds.log_check_box_text);
        mShareBox = findViewById(ViewIds.log_check_box);
        mPrivacyBox = findViewById(ViewIds.privacy_check_box);
        mPrivacyCheckBoxTextView = findViewById(ViewIds.secret_check_box_text);
        mFeedBackText = findViewById(ViewIds.feedback_text);
        mFeedBackUploadBtn = findViewById(ViewIds.text_feedback_upload);

        mCornerMarkOne = findViewById(ViewIds.cornerMark1);
        mCornerMarkTwo = findViewById(ViewIds.cornerMark2);
        mImageUploadBoxTwo = findViewById(ViewIds.upload_image2_layout);
        mImageUploadContainerTwo = findViewById(ViewIds.upload_image2_container);
        mFeedBackUploadBtn.setAccessibilityDelegate(TalkBackUtil.populateForClick(
                mContext.getResources().getString(StringResources.feedback_problem_submit_data)));
        mFeedBackUploadBtn.setOnClickListener(mOnClickListener);

        initCheckBox();
        initUserLastUnSubmitData();
        initProblemType();
        initProblemDescriptionInput();
        initProblemOrSuggestionSwitch();
        initContactInput();
        initViewData();
        initUploadImage();
        initPrivacyView();
        initTextViewDraw(mFeedBackText, mFeedBackText.getText().toString());
    }

    @Override
    public void onDestroy() {
        // Clears the success and submit flags so a later instance starts without them.
        isSubmitFeedbackSuccess = false;
        isSubmitButtonClicked = false;
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item behaves like the back key; the superclass still receives the
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The draft is saved on pause only while no submit is running; the result handlers save or
        // clear it themselves.
        if (!isSubmitButtonClicked) {
            saveFeedBackToCache(this, mUserId);
        }
        super.onPause();
        FaLog.info(TAG, "onPause");
        overridePendingTransition(34209803, 34209805);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        FaLog.info(TAG, "onRequestPermissionsResult");
        // Only the first grant result is checked; a denial just logs, and the user can tap again
        // to retry.
        if (RUNNING_PERMISSION_REQUEST_CODE == requestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                FaLog.info(TAG, "upload image permission is denied");
                return;
            }
            FaLog.info(TAG, "upload image permission granted");
            selectPictures();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // The category query runs on the first resume and again only after resetVariables clears
        // isInit.
        if (!isInit) {
            isInit = true;
            queryProblemSuggestionDataWithUI();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on, results post notifications instead of toasts.
        isForeground = false;
    }

    /**
     * Stops the notification service through the helper's context and intent;
     * stopFeedBackNotificationService calls it after a delay.
     */
    public void stopNotificationService() {
        if (mNotificationHelper != null) {
            mNotificationHelper.context.stopService(mNotificationHelper.serviceIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent networkStatusBannerEvent) {
        // Delivered on the main thread. "disconnected_network" marks the shared flag as offline
        // and reports the no-network event; any other status counts as connected.
        String netWorkStatus = networkStatusBannerEvent.getNetWorkStatus();
        FaLog.info(TAG, "getNetWorkStatus " + netWorkStatus);
        if ("disconnected_network".equals(netWorkStatus)) {
            isNetworkConnect = false;
            reportNoNetworkDataToHiView();
        } else {
            isNetworkConnect = true;
        }
    }
}
