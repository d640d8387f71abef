/*
 * Shows a bottom-sheet dialog that previews ability form cards in a vertical pager and lets the
 * user add the card on screen to the home screen. After show() builds the views and raises the
 * static update flag, the caller hands in JSON through updatePageUi, which runs handleNetData on
 * the UI thread to parse it, pick the default page and check for errors. The module is then
 * free-installed if it is missing, and every form is requested at once with a CountDownLatch; when
 * that settles, onAcquireResult builds one pager page per card. The add button calls the launcher
 * presenter and sends a result code back over IAddHomeResult. Dismissal reports exposure and exit
 * events, deletes the forms, sends a cancel code unless a card was added, and finishes the host
 * Activity.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.report.strategy.OperationReportStrategy;
import app.report.strategy.ReportStrategyBase;
import app.report.strategy.ServiceReportStrategy;
import ability.form.callback.ResultCallback;
import app.presenter.BlacklistManager;
import app.presenter.FormAbilityCallback;
import app.presenter.FreeInstallPresenter;
import app.presenter.PlaceholderHolder;
import app.presenter.LatchWaitTask;
import app.presenter.LauncherFormPresenter;
import app.cache.service.AddToHomeResultServiceManager;
import app.cache.service.BaseServiceManager;
import app.cache.service.FreeInstallServiceManager;
import ability.gallery.adapter.listener.AddHomeViewPagerAdapter;
import app.popup.AddHomeResultListener;
import app.popup.AddHomeLandTouchListener;
import app.popup.AddHomePortTouchListener;
import app.popup.FreeInstallErrorRunnable;
import app.popup.LoadingIconTarget;
import ability.gallery.formanim.ScaleTransformer;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityDetail;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityReportDetail;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AddDesktopInfo;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AddHomeInfo;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AddToHomeReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.CallerInfo;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.CardExposureReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.DownloadInstallReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.ExitDialogReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.FavoriteFormInfo;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.FreeInstallReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.HaAddHomePageReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.HaFreeInstallReportBean;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.SlideReportBean;
import com.huawei.abilitygallery.ui.view.AbilityKitAddHomeItemView;
import com.huawei.abilitygallery.ui.view.FormManagerCardView;
import com.huawei.abilitygallery.ui.view.LottieLoadingView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.DisplayResultUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.UrlUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitykit.presenter.KitAbilityFormPresenter;
import com.google.gson.reflect.TypeToken;
import com.huawei.hag.abilitykit.support.IAddHomeResult;
import com.huawei.ohos.melnenix.support.IFreeInstallCallback;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * Implements the pager's page-change listener so the dialog can register itself on whichever pager
 * matches the orientation; only onPageSelected does any work, and the other two callbacks are left
 * empty.
 */
public class AbilityKitAddHomeDialog implements HwViewPager.OnPageChangeListener {
    private static final String TAG = "AbilityKitAddHomeDialog";

    /**
     * Share of (device height minus status bar) used for the dialog in phone portrait; with a
     * 2400px screen and a 100px status bar the height is (2400 - 100) * 0.9 = 2070px.
     */
    private static final float VERTICAL_FLOAT = 0.9F;

    private static final int VIEW_PAGE_MARGIN_LEFT = 12;

    /**
     * showError code that selects the system-busy text with the no-result image and no
     * network-settings button.
     */
    private static final int SYSTEM_BUSY = 4;

    /**
     * showError code used by dealNetData when the parsed detail list is empty; it shows the
     * unable-to-get-data text.
     */
    private static final int DATA_IS_EMPTY = 3;

    private static final int VIEW_PAGE_MARGIN_RIGHT = 12;

    /**
     * Passed as the flag argument of FreeInstallServiceManager.freeInstall and copied into the
     * Flag field of the free-install report, so both always carry the same value.
     */
    private static final int FLAG_CUSTOMIZED_UI = 4;

    /**
     * Grid column span handed to getCustomColumnSize in adapterDevices; the resulting width, plus
     * 24dp, becomes the dialog width on every layout except phone portrait.
     */
    private static final int COLUMN_COUNT = 6;

    // (0.8 * screenHeight)
    private static final float LANDSCAPE_FLOAT = 0.8F;

    // (0.7 * screenHeight)
    private static final float TABLET_PORTRAIT_FLOAT = 0.7F;

    /**
     * Upper bound on font scaling for the description and app-name texts, so large system font
     * settings cannot push them past this factor.
     */
    private static final float MAX_FONT_SCALE = 1.75f;

    /**
     * Upper bound on font scaling for both add-to-home buttons, kept lower than the text cap so
     * the button label stays inside its fixed width.
     */
    private static final float MAX_BUTTON_SCALE = 1.3f;

    /**
     * Blur radius handed to ResourceUtil.blurEffect when the background bitmap for mBlurView is
     * built.
     */
    private static final int FORM_MASK_RADIUS = 15;

    // 等待所有卡片获取完成的超时时长
    private static final long TWO_SECOND_BY_MILLISECONDS = 2000;

    /**
     * showError code for a failed network request; it is the only branch that shows the
     * network-settings button and the network error image.
     */
    private static final int NO_NETWORK_ERROR_CODE = 1;

    /**
     * showError code used when forms cannot be acquired or a form has no view; it shows the
     * no-result image and the text chosen by DisplayResultUtil.
     */
    private static final int FREE_INSTALL_FAIL_ERROR_CODE = 2;

    // viewPager最多缓存个数
    private static final int OFF_SCREEN_PAGE_LIMIT = 3;

    // viewPager切换相对画面旋转角度
    private static final float ROTATION_RATE = 180f;

    /**
     * Column spans fed to getCustomColumnSize in setFormParams; a form type maps to a width and a
     * height built from these spans.
     */
    private static final int FORM_VIEW_COLUMN_ONE = 1;

    private static final int FORM_VIEW_COLUMN_TWO = 2;

    private static final int FORM_VIEW_COLUMN_FOUR = 4;

    /**
     * Gap between neighbouring pages, set on the active pager in initPagerAdapter after the
     * adapter is attached.
     */
    private static final int DEFAULT_PAGE_MARGIN = 60;

    /**
     * Process-wide flag, raised at the end of show() and cleared in onDialogDismiss; other code
     * reads it through canUpdateUi to know whether a dialog is ready for page data.
     */
    private static volatile boolean sIsCanUpdateUi;

    /**
     * Process-wide callback fired once by updateUiState when a dialog finishes showing; the last
     * value set with setCanUpdateUiCallBack is the one used.
     */
    private static volatile ResultCallback sCanUpdateUiCallBack;

    /**
     * Parsed card details; their order fixes the page index used by mAbilityFormDataArray, the
     * pager and the exposure flags. handleNetData replaces the whole list rather than merging into
     * it.
     */
    private ArrayList<AbilityDetail> mFaDetailsArrayList = new ArrayList<>();

    // 异步获取ability任务的倒数计数器
    private CountDownLatch sCountDownLatch;

    /**
     * Pages already built from acquired forms; when it is non-empty acquireAllForms only rebuilds
     * the pager from existing data instead of requesting the forms again.
     */
    private final List<AbilityKitAddHomeItemView> abilityKitAddHomeItemViewList = new ArrayList<>();

    private View mRootView;

    private LinearLayout mContentViewPort;

    private LinearLayout mContentViewLand;

    private View mBlurView;

    /**
     * Host Activity; it stays null when the constructor gets a Context that is not an Activity,
     * and every view and resource call in this class goes through it.
     */
    private Activity mContext;

    /**
     * Result code passed to updatePageUi; any non-zero value makes dealNetData show the network
     * error and forward this same code to the result service.
     */
    private int mNetRetCode;

    private String mNetRetMsg;

    private ScaleTransformer mScaleTransformer;

    private HwViewPager mViewPagerPort;

    private HwViewPager mViewPagerLand;

    private TextView mFormDescTextPort;

    private TextView mFormDescTextLand;

    private TextView mAppNameTextPort;

    private TextView mAppNameTextLand;

    private HwButton mAddHomeButtonPort;

    private HwButton mAddHomeButtonLand;

    private LinearLayout mLoadingLayout;

    private RelativeLayout mErrorLayout;

    private LinearLayout mErrorLayoutTop;

    private ImageView mErrorImage;

    private HwTextView mErrorTextView;

    private HwButton mSetNetButton;

    /**
     * Width of a COLUMN_COUNT-column grid span, recomputed on every adapterDevices call and used
     * for the dialog width outside phone portrait.
     */
    private int mColumnWidth;

    public LottieLoadingView mLottieLoadingView;

    private BottomSheetDialog mAbilityKitAddHomeDialog;

    /**
     * Behaviour taken from the sheet container in show(); it carries the peek height and reports
     * the hidden state that dismisses the dialog.
     */
    private BottomSheetBehavior mDialogBehavior;

    /**
     * Dialog size in pixels computed by adapterDevices and applied three times: to the root view,
     * to the dialog window in setDialogWidth and to the sheet peek height.
     */
    private int dialogWidth;

    private int dialogHeight;

    private AddHomeViewPagerAdapter mAddHomeViewPagerAdapter;

    /**
     * Slot i is filled asynchronously by the FormAbilityCallback for mFaDetailsArrayList[i]; a
     * slot stays null if that form was never delivered, so every reader skips null entries.
     */
    private AbilityFormData[] mAbilityFormDataArray;

    /**
     * Index of the page selected last; viewPageSelected reads it as the page being left before
     * overwriting it, and reportExitDialog uses it as the page still on screen.
     */
    private int mSelectPage = 0;

    /**
     * One entry per page built by initViewPage, in page order; each entry accumulates how long its
     * card was on screen, read back by reportExitDialog.
     */
    private List<AbilityReportDetail> mAbilityReportDetailList = new ArrayList<>();

    /**
     * Start of the current exposure interval; reset when the pager loads and on every page
     * selection, so now minus this value is the time spent on the current card.
     */
    private long mStartTime;

    /**
     * 弹窗显示的时长
     */
    private long mStartShowTime;

    /**
     * Taken when a free install starts; both free-install reports subtract it from the callback
     * time to get the install duration.
     */
    private long mStartFreeInstallHapTime;

    /**
     * Number of parsed details; sizes the latch and the form-data array in acquireAllForms.
     */
    private int mFormSize;

    // 是否已成功添加到桌面
    private boolean isAddLauncherSuccess;

    /**
     * Never null; handed to LatchWaitTask in acquireAllForms.
     */
    private final PlaceholderHolder mFormManagerPresenter;

    private AbilityDetail mCurrentFaDetails;

    /**
     * Detail of the default page; it drives the free install, the button text, the initial
     * description and most report events.
     */
    private AbilityDetail mAbilityDetail;

    private CallerInfo mCallerInfo;

    /**
     * Page shown when the adapter is attached; viewPageSelected keeps it in step with the user's
     * choice, so a rebuild after rotation reopens the same card.
     */
    private int mDefaultPageIndex = 0;

    // 滑动次数
    private int mSlideCount = 0;

    /**
     * Last value received by onDownloadProgress, reported as FileSize in the download event.
     */
    private int mFileSize = 0;

    /**
     * Business package from the caller info, with "NA" when none is given; every report event
     * carries it.
     */
    private String mBusinessPkgName = "NA";

    /**
     * Set by showError and cleared by initViewPage; while true onConfigurationChanged only resizes
     * the dialog and does not rebuild the pager over the error view.
     */
    private boolean isErrorPage = false;

    /**
     * Only stores the Activity and creates the presenter holder; no views exist until show()
     * inflates them.
     */
    public AbilityKitAddHomeDialog(Context context) {
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }

        // 将presenter与AddHomeDialog的生命周期绑定
        mFormManagerPresenter = new PlaceholderHolder();
    }

    /**
     * 弹窗消失，上报并删除所有卡片
     */
    private void onDialogDismiss() {
        // Runs from the dialog's dismiss listener whatever closed the sheet: back press, outside
        // touch, the sheet being hidden or an explicit dismiss.
        FaLog.info(TAG, "onDialogDismiss start");
        // Exit and exposure reporting runs on the priority pool at priority 2, so it can still be
        // running after the Activity is finished below.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                reportExitDialog();
            }
        });

        // 删除所有fa卡片
        if (mFormManagerPresenter != null) {
            // Read the field once into a local so the checks and the loop work on the same array.
            AbilityFormData[] abilityFormDataArray = mAbilityFormDataArray;
            if (abilityFormDataArray != null && abilityFormDataArray.length > 0) {
                ArrayList<AbilityDetail> abilityDetailList = new ArrayList<>();
                for (AbilityFormData abilityFormData : abilityFormDataArray) {
                    if (abilityFormData == null) {
                        FaLog.error("KitFormManagerPresenter", "deleteAllForms, abilityFormData is null");
                        continue;
                    }
                    AbilityDetail faDetails = abilityFormData.getAbilityDetail();
                    if (faDetails == null) {
                        FaLog.error("KitFormManagerPresenter", "deleteAllForms, faDetails is null");
                        continue;
                    }
                    abilityDetailList.add(faDetails);
                }
                FaLog.info("KitFormManagerPresenter", "deleteAllForms, deleteForms");
                // Releases, in one call, every form acquired for this dialog; slots that were
                // never filled or have no detail are left out of the list.
                KitAbilityFormPresenter.getInstance().deleteForms(abilityDetailList);
            } else {
                FaLog.error("KitFormManagerPresenter", "deleteAllForms, abilityFormDataArray is null or invalid");
            }
        }

        // A cancel code goes back only if no add succeeded; a successful add has already sent code
        // 0 from clickAddToHomeButton, so the caller never gets both.
        if (!isAddLauncherSuccess) {
            FaLog.info(TAG, "user cancel");
            // 上报用户取消事件
            generateResponseToKitServer(
                    -405, "User canceled", getAddHomeData());
        }

        // Lowered before finishing, so code that checks canUpdateUi stops pushing data to this
        // dialog.
        sIsCanUpdateUi = false;
        FaLog.info(TAG, "onDialogDismiss end");
        // The dialog lives only as long as its host Activity, so closing the sheet also closes the
        // Activity.
        mContext.finish();
    }

    /**
     * 生成添加回调
     */
    private String getAddHomeData() {
        // Returns an empty string when there are no details. Each loop pass appends one
        // FavoriteFormInfo to the shared list and re-serializes a fresh AddHomeInfo holding it, so
        // only the last pass counts; with three details the result is JSON for all three, in list
        // order.
        String addHomeData = "";
        ArrayList<FavoriteFormInfo> list = new ArrayList<>();
        if (mFaDetailsArrayList == null || mFaDetailsArrayList.size() <= 0) {
            FaLog.error(TAG, "mFaDetailsArrayList is null or invalid");
            return addHomeData;
        }

        for (AbilityDetail info : mFaDetailsArrayList) {
            FavoriteFormInfo favoriteFormInfo = new FavoriteFormInfo();
            favoriteFormInfo.setAbilityName(info.getAbilityName());
            favoriteFormInfo.setBundleName(info.getBundleName());
            favoriteFormInfo.setModuleName(info.getModuleName());
            favoriteFormInfo.setFormName(info.getFormName());
            favoriteFormInfo.setFormDimension(info.getFormDimension());
            favoriteFormInfo.setIsDefaultDisplayForm(info.getIsDefaultDisplayForm());
            favoriteFormInfo.setTraceId(info.getTraceId());
            // Reflects the setAddedToFavorite(1) done on a successful add, so a later result for
            // the same details shows that card as added.
            favoriteFormInfo.setAddedToFavorite(info.getAddedToFavorite());
            favoriteFormInfo.setFormDimension(info.getFormDimension());
            // Exposure is set by setExpose for each page that was shown or selected, so the JSON
            // tells the caller which cards the user saw.
            favoriteFormInfo.setExposure(info.isExposure());

            AddHomeInfo addHomeInfo = new AddHomeInfo();
            list.add(favoriteFormInfo);
            addHomeInfo.setFavoriteFormInfo(list);

            Gson gson = new Gson();
            addHomeData = gson.toJson(addHomeInfo);
        }
        return addHomeData;
    }

    /**
     * 计算出默认选中的下标
     *
     * @return 页面索引
     */
    private int getDefaultPageIndex() {
        // Returns 0 for a null or empty list.
        if (mFaDetailsArrayList == null || mFaDetailsArrayList.size() <= 0) {
            FaLog.error(TAG, "mFaDetailsArrayList is null or mFaDetailsArrayList size <0");
            return 0;
        }

        int index = 0;
        // Picks the first detail flagged as default display; null entries are skipped. With flags
        // [false, true, true] the result is 1, and with no flag set it stays 0.
        for (int i = 0; i < mFaDetailsArrayList.size(); i++) {
            AbilityDetail info = mFaDetailsArrayList.get(i);
            if (info == null) {
                FaLog.error(TAG, "abilityDetail is null");
                continue;
            }

            // 设置默认页面
            if (info.getIsDefaultDisplayForm()) {
                index = i;
                break;
            }
        }
        // The default page also becomes the index that turns on exposure-time accounting in
        // viewPageSelected.
        shieldIndex = index;
        return index;
    }

    private void getAbilityDetail() {
        // Falls back to an empty detail when there is no list, so later null checks on
        // mAbilityDetail pass; otherwise it is the default page's detail, so mDefaultPageIndex
        // must be set first.
        mAbilityDetail = new AbilityDetail();
        if (!CollectionUtil.isEmpty(mFaDetailsArrayList)) {
            mAbilityDetail = mFaDetailsArrayList.get(mDefaultPageIndex);
        }
        mFormSize = mFaDetailsArrayList.size();
        FaLog.info(TAG, "formSize: " + mFormSize);
    }

    /**
     * Page index that ends the exposure shield; set from the default page in getDefaultPageIndex.
     */
    private int shieldIndex;

    /**
     * While true, viewPageSelected does not credit time to the page being left; it turns false for
     * good on the first selection made while the recorded previous page equals shieldIndex. With
     * shieldIndex 0, the first swipe from page 0 to 1 turns it off and credits page 0.
     */
    private boolean isShieldExposure = true;

    /**
     * Runs on the UI thread through updatePageUi; the order matters because the default index must
     * exist before getAbilityDetail reads it, and mAbilityDetail must exist before the report, the
     * button text and the free install use it.
     */
    private void handleNetData(int resultCode, String resultMsg, String callInfo,
            String detailsArray) {
        mNetRetCode = resultCode;
        mNetRetMsg = resultMsg;
        Gson gson = new Gson();
        // Gson returns null for a null or empty JSON string, hence the null check before reading
        // the business package.
        mCallerInfo = gson.fromJson(callInfo, CallerInfo.class);
        if (mCallerInfo != null) {
            mBusinessPkgName = mCallerInfo.getBusinessPkgName() == null
                    ? "NA" : mCallerInfo.getBusinessPkgName();
        }

        // A TypeToken subclass is needed because the generic List<AbilityDetail> type is erased at
        // runtime and Gson would otherwise not know the element type.
        mFaDetailsArrayList = gson.fromJson(detailsArray, new TypeToken<List<AbilityDetail>>() {
        }.getType());

        // On a network error or empty data, dealNetData has already shown the error page and sent
        // the result code, so the rest of the setup is skipped.
        if (dealNetData()) {
            return;
        }
        mDefaultPageIndex = getDefaultPageIndex();
        getAbilityDetail();

        // 上报添加到桌面页面拉起事件
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityDetail abilityDetail = mAbilityDetail;
                HaAddHomePageReportBean addHomePageReportBean = new HaAddHomePageReportBean();
                addHomePageReportBean.setEventId("K0001");
                if (abilityDetail == null) {
                    FaLog.error("ReportDataHelper", "buildReportData abilityDetail is null");
                } else {
                    addHomePageReportBean.setCallerAbilityName(abilityDetail.getCallerAbilityName() == null
                            ? "NA" : abilityDetail.getCallerAbilityName());
                    addHomePageReportBean.setCallerModuleName(abilityDetail.getCallerMuduleName() == null
                            ? "NA" : abilityDetail.getCallerMuduleName());
                    addHomePageReportBean.setCallerPackageName(abilityDetail.getCallerPkg() == null
                            ? "NA" : abilityDetail.getCallerPkg());
                    addHomePageReportBean.setCallerAppVer("NA");
                    addHomePageReportBean.setAbilityId(abilityDetail.getAbilityId() == null
                            ? "NA" : abilityDetail.getAbilityId());
                    addHomePageReportBean.setDeviceId(TerminalUtil.getUdId() == null
                            ? "NA" : TerminalUtil.getUdId());
                    addHomePageReportBean.setRomVer(TerminalUtil.getOhosVersion() == null
                            ? "NA" : TerminalUtil.getOhosVersion());
                    addHomePageReportBean.setKitServerVer(TerminalUtil.getVersion() == null
                            ? "NA" : TerminalUtil.getVersion());
                    addHomePageReportBean.setKitSdkVer("NA");
                    addHomePageReportBean.setDeviceName(TerminalUtil.getPhoneType() != null
                            ? TerminalUtil.getPhoneType() : "NA");
                }
                addHomePageReportBean.setBusinessPkgName(mBusinessPkgName);
                ReportStrategyBase reportStrategy = ServiceReportStrategy.getInstance();
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("CallerAbilityName", addHomePageReportBean.getCallerAbilityName());
                reportMap.put("CallerModuleName", addHomePageReportBean.getCallerModuleName());
                reportMap.put("CallerPackageName", addHomePageReportBean.getCallerPackageName());
                reportMap.put("BusinessPkgName", addHomePageReportBean.getBusinessPkgName());
                reportMap.put("CallerAppVer", addHomePageReportBean.getCallerAppVer());
                reportMap.put("abilityId", addHomePageReportBean.getAbilityId());
                reportMap.put("DeviceId", addHomePageReportBean.getDeviceId());
                reportMap.put("RomVer", addHomePageReportBean.getRomVer());
                reportMap.put("KitServerVer", addHomePageReportBean.getKitServerVer());
                reportMap.put("KitSdkVer", addHomePageReportBean.getKitSdkVer());
                reportMap.put("DeviceName", addHomePageReportBean.getDeviceName());
                reportStrategy.reportEvent(0, addHomePageReportBean.getEventId(), reportMap);
            }
        });

        // Button text is set before the install starts, so the buttons already show the caller's
        // label when the pages appear.
        setAddHomeButtonText();

        // Continues asynchronously: installs the module if needed and then acquires the forms.
        performFreeInstall();
    }

    private boolean dealNetData() {
        // 处理网络异常、页面数据为空情况
        if (mNetRetCode != 0) {
            FaLog.error(TAG, "result Code is not success");
            showError(NO_NETWORK_ERROR_CODE);

            // 网络异常回调
            generateResponseToKitServer(mNetRetCode,
                    mNetRetMsg, "");
            return true;
        }

        if (CollectionUtil.isEmpty(mFaDetailsArrayList)) {
            FaLog.error(TAG, "mFaDetailsArrayList is null or empty");
            showError(DATA_IS_EMPTY);

            // 页面数据为空回调
            generateResponseToKitServer(-1,
                    "network no data", "");
            return true;
        }
        return false;
    }

    /**
     * 生成拉起回调
     *
     * @param result int类型 回调结果数字
     * @param msg 回调结果文字描述
     * @param addHomeData 添加的fa数据
     */
    public final void generateResponseToKitServer(int result, String msg, String addHomeData) {
        // Sends the result on the priority pool. The codes used here are 0 on success, -403 for no
        // space, -404 for other add failures, -405 on cancel, -402 when forms fail, -1 for no
        // data, or the server's code. If the service cannot be obtained, nothing is sent.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Double-checked lazy creation of the shared service manager, so threads racing
                // here end up using one instance.
                if (AddToHomeResultServiceManager.sInstance == null) {
                    synchronized (AddToHomeResultServiceManager.class) {
                        if (AddToHomeResultServiceManager.sInstance == null) {
                            AddToHomeResultServiceManager.sInstance = new AddToHomeResultServiceManager();
                        }
                    }
                }
                BaseServiceManager serviceManager = AddToHomeResultServiceManager.sInstance;
                FaLog.info("AddToHomeResultServiceManager", "insert addToHomeResult");
                // The bound interface comes back as a plain object, so it is cast to the result
                // interface.
                IAddHomeResult addHomeResult = (IAddHomeResult) serviceManager.getService();
                if (addHomeResult != null) {
                    // Remote and security failures are only logged; the dialog flow goes on either
                    // way.
                    try {
                        addHomeResult.addToHomeResult(result, msg, addHomeData);
                    } catch (RemoteException e) {
                        FaLog.error("AddToHomeResultServiceManager",
                                "insert recent usage record remote exception");
                    } catch (SecurityException e) {
                        FaLog.error("AddToHomeResultServiceManager",
                                "insert recent usage record security exception");
                    }
                }
            }
        });
    }

    private void adapterDevices() {
        FaLog.info(TAG, "adapterDevices start");
        // Grid width of COLUMN_COUNT columns on the current screen; it is only used for the dialog
        // width outside phone portrait.
        mColumnWidth = ResourceUtil.getCustomColumnSize(mContext, 3, COLUMN_COUNT);
        int deviceWidth;
        // Phone portrait uses the full device width; other layouts use the column width plus 24dp,
        // for example 600px + 72px at density 3 = 672px.
        if (PhoneScreenUiUtil.isPhonePortScape()) {
            deviceWidth = ResourceUtil.getDeviceWidth(mContext);
        } else {
            deviceWidth = (new BigDecimal(mColumnWidth
                    + ResourceUtil.dpToPx(mContext, 24.0F))).intValue();
        }
        dialogWidth = deviceWidth;

        int deviceHeight = ResourceUtil.getDeviceHeight(mContext);
        int statusBarHeight = ScreenUiUtil.getStatusBarHeight(mContext);
        float dialogHeightRate;
        // Phone portrait uses 0.9 of the usable height, tablet portrait 0.7 and every other layout
        // 0.8.
        if (PhoneScreenUiUtil.isPhonePortScape()) {
            // 0.9: dialog宽高比例
            dialogHeightRate = VERTICAL_FLOAT;
        } else {
            dialogHeightRate = PhoneScreenUiUtil.isTabletPortrait()
                    ? TABLET_PORTRAIT_FLOAT : LANDSCAPE_FLOAT;
        }
        // Usable height excludes the status bar; a 2000px landscape screen with a 100px status bar
        // gives (2000 - 100) * 0.8 = 1520px.
        dialogHeight = (int) ((deviceHeight - statusBarHeight) * (dialogHeightRate));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                dialogWidth, dialogHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The root view is sized directly as well as the window, and centred horizontally inside
        // its parent.
        mRootView.setLayoutParams(layoutParams);
        mRootView.invalidate();
        // 设置弹窗高度
        if (mDialogBehavior != null) {
            mDialogBehavior.setPeekHeight(dialogHeight);
        }
        setBackground();
    }

    private void setBackground() {
        FaLog.info(TAG, "adapterDevices setBackground");
        // Decodes and blurs the background bitmap again on every call, including each
        // configuration change.
        if (mBlurView == null || mContext == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                DrawableIds.ability_kit_add_home_background);
        mBlurView.setBackground(new BitmapDrawable(mContext.getResources(),
                ResourceUtil.blurEffect(bitmap, FORM_MASK_RADIUS)));
        FaLog.info(TAG, "adapterDevices setBackground end");
    }

    /**
     * 请求页面数据
     *
     * @param resultCode 回调结果数字
     * @param resultMsg 回调结果文字描述
     * @param abilityDetailListString 拉起框默认所需数据
     * @param callerInfoString 调用者信息
     */
    public void updatePageUi(int resultCode, String resultMsg,
                             String abilityDetailListString, String callerInfoString) {
        // May be called from any thread; the work hops to the UI thread. The last two arguments
        // are passed to handleNetData in the opposite order from this method's parameters.
        ViewUtils.runOnUiThread(() -> handleNetData(
                resultCode, resultMsg, callerInfoString, abilityDetailListString));
    }

    private void freeInstall() {
        // Start time is taken before the loading view appears, so the reported install time
        // includes the UI switch.
        mStartFreeInstallHapTime = System.currentTimeMillis();
        showLoading();
        String bundleName = mAbilityDetail.getBundleName();
        String moduleName = mAbilityDetail.getModuleName();
        String abilityName = mAbilityDetail.getAbilityName();
        FaLog.info(TAG, "freeInstall bundleName: " + bundleName
                + ", moduleName: " + moduleName + ", abilityName: " + abilityName);
        // Results come back through this binder stub, on a thread that is not the UI thread, into
        // FreeInstallListener.
        IFreeInstallCallback.Stub freeInstallCallback = new FreeInstallListener();
        // The service call runs off the UI thread at priority 2 so the loading view can draw while
        // the install runs.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FreeInstallServiceManager.getInstance().freeInstall(FLAG_CUSTOMIZED_UI,
                        bundleName, moduleName, abilityName, freeInstallCallback);
            }
        });
    }

    private void showLoading() {
        // Posted to the UI thread because freeInstall may be reached from other threads; the error
        // views are hidden first so loading and error never show together.
        ViewUtils.runOnUiThread(() -> {
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.GONE);
            }
            if (mErrorLayoutTop != null) {
                mErrorLayoutTop.setVisibility(View.GONE);
            }
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
            // 加载原始尺寸的应用图标
            Glide.with(mContext).asBitmap().load(mAbilityDetail.getLogoUrl())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new LoadingIconTarget(this));
        });
    }

    private void initView() {
        // Each part exists in a portrait and a landscape variant; the code later picks one set by
        // orientation and hides the other.
        mContentViewPort = mRootView.findViewById(
                ViewIds.form_manager_content_port);
        mContentViewLand = mRootView.findViewById(
                ViewIds.form_manager_content_land);
        mBlurView = mRootView.findViewById(ViewIds.blurView);

        mViewPagerPort = mRootView.findViewById(ViewIds.form_manager_page_slider_port);
        mViewPagerLand = mRootView.findViewById(ViewIds.form_manager_page_slider_land);
        mAddHomeButtonPort = mRootView.findViewById(ViewIds.form_manager_add_to_home_port);
        mAddHomeButtonLand = mRootView.findViewById(ViewIds.form_manager_add_to_home_land);
        mLoadingLayout = mRootView.findViewById(ViewIds.kit_form_manager_ll_loading);
        mLottieLoadingView = mRootView.findViewById(ViewIds.kit_form_manager_loading_view);

        mErrorLayout = mRootView.findViewById(ViewIds.form_manager_view_error_layout_port);
        mErrorLayoutTop = mRootView.findViewById(ViewIds.form_manager_view_error_top_port);
        mErrorImage = mRootView.findViewById(ViewIds.form_manager_view_error_image_port);
        mErrorTextView = mRootView.findViewById(ViewIds.form_manager_view_error_hint_port);
        mSetNetButton = mRootView.findViewById(ViewIds.form_manager_view_set_net_button_port);

        mFormDescTextPort = mRootView.findViewById(
                ViewIds.form_manager_item_form_description_port);
        mFormDescTextLand = mRootView.findViewById(
                ViewIds.form_manager_item_form_description_land);
        mAppNameTextPort = mRootView.findViewById(
                ViewIds.form_manager_item_form_app_name_port);
        mAppNameTextLand = mRootView.findViewById(
                ViewIds.form_manager_item_form_app_name_land);

        // Caps text scaling on all four labels and both buttons, so large font settings do not
        // overflow the fixed card layout.
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mFormDescTextPort);
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mFormDescTextLand);
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mAppNameTextPort);
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mAppNameTextLand);
        ResourceUtil.setMaxFontSizeButton(mContext,
                MAX_BUTTON_SCALE, mAddHomeButtonPort);
        ResourceUtil.setMaxFontSizeButton(mContext,
                MAX_BUTTON_SCALE, mAddHomeButtonLand);
        // Must follow the pager lookups above, since clipping is set on the pager chosen for the
        // current orientation.
        setViewPageClipChildren();
    }

    private void setAddHomeButtonText() {
        // 获取按钮文字描述
        if (mAbilityDetail == null) {
            return;
        }
        AddDesktopInfo addDesktopInfo = mAbilityDetail.getAddDesktopInfo();
        if (addDesktopInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(addDesktopInfo.getButtonText())) {
            mAddHomeButtonPort.setText(addDesktopInfo.getButtonText());
            mAddHomeButtonLand.setText(addDesktopInfo.getButtonText());
        }
        mAddHomeButtonPort.setVisibility(View.VISIBLE);
        mAddHomeButtonLand.setVisibility(View.VISIBLE);
    }

    /**
     * 将当前卡片添加到桌面并上报结果
     *
     */
    private void clickAddToHomeButton() {
        // Uses the card on the active pager, not mAbilityDetail, so the card the user is looking
        // at is the one added.
        Optional<AbilityDetail> abilityDetailOptional = getCurrentFormAbilityDetails();
        AbilityDetail currentFormAbilityDetail = abilityDetailOptional.orElse(null);
        if (currentFormAbilityDetail == null) {
            FaLog.error(TAG, "currentFormAbilityDetail is null");
            return;
        }
        // 调用launcher接口保存到前台desk
        FaDetails faDetails = new FaDetails();
        faDetails.setPackageName(currentFormAbilityDetail.getBundleName());
        faDetails.setModuleName(currentFormAbilityDetail.getModuleName());
        faDetails.setAbilityName(currentFormAbilityDetail.getAbilityName());
        faDetails.setFormName(currentFormAbilityDetail.getFormName());
        faDetails.setFormType(currentFormAbilityDetail.getFormType());

        // Synchronous call on the click thread; 0 means added, 3 means the home screen has no
        // room, and any other value is a general failure.
        int resultCode = LauncherFormPresenter.getInstance().addToHome(
                EnvironmentUtil.getPackageContext(), faDetails);
        FaLog.info(TAG, "addAbilityFormToHome resultCode" + resultCode);

        // Event id used for the add-to-home report below.
        String customType = "K0004";

        // 上报添加卡片事件
        AddToHomeReportBean addToHomeReportBean = new AddToHomeReportBean();
        addToHomeReportBean.setCallerPackageName(currentFormAbilityDetail.getCallerPkg() == null
                ? "NA" : currentFormAbilityDetail.getCallerPkg());
        addToHomeReportBean.setCallerModuleName(currentFormAbilityDetail.getCallerMuduleName() == null
                ? "NA" : currentFormAbilityDetail.getCallerMuduleName());
        addToHomeReportBean.setCallerAbilityName(currentFormAbilityDetail.getCallerAbilityName() == null
                ? "NA" : currentFormAbilityDetail.getCallerAbilityName());
        addToHomeReportBean.setCallerAppVer("NA");
        addToHomeReportBean.setDisplayPackageName(currentFormAbilityDetail.getBundleName() == null
                ? "NA" : currentFormAbilityDetail.getBundleName());
        addToHomeReportBean.setDisplayModuleName(currentFormAbilityDetail.getModuleName() == null
                ? "NA" : currentFormAbilityDetail.getModuleName());
        addToHomeReportBean.setDisplayAbilityName(currentFormAbilityDetail.getAbilityName() == null
                ? "NA" : currentFormAbilityDetail.getAbilityName());
        addToHomeReportBean.setDisplayVersionCode("NA");
        addToHomeReportBean.setFormName(currentFormAbilityDetail.getFormName() == null
                ? "NA" : currentFormAbilityDetail.getFormName());
        addToHomeReportBean.setFormDimension(currentFormAbilityDetail.getFormDimension() == null
                ? "NA" : currentFormAbilityDetail.getFormDimension());
        // 是否默认展示form
        addToHomeReportBean.setIsDefaultDisplayForm(
                currentFormAbilityDetail.getIsDefaultDisplayForm() ? "Ture" : "False");
        addToHomeReportBean.setDeviceId(TerminalUtil.getUdId() == null
                ? "NA" : TerminalUtil.getUdId());
        addToHomeReportBean.setRomVer(TerminalUtil.getOhosVersion() == null
                ? "NA" : TerminalUtil.getOhosVersion());
        addToHomeReportBean.setKitServerVer(TerminalUtil.getVersion() == null
                ? "NA" : TerminalUtil.getVersion());
        addToHomeReportBean.setKitSdkVer("NA");
        addToHomeReportBean.setDeviceName(TerminalUtil.getPhoneType() == null
                ? "NA" : TerminalUtil.getPhoneType());
        addToHomeReportBean.setEventId(customType);
        addToHomeReportBean.setTraceId(currentFormAbilityDetail.getTraceId() == null
                ? "NA" : currentFormAbilityDetail.getTraceId());
        addToHomeReportBean.setBusinessPkgName(mBusinessPkgName);
        if (resultCode == 0) {
            addToHomeReportBean.setResult("success");

            // 表示已经存在收藏
            currentFormAbilityDetail.setAddedToFavorite(1);
            isAddLauncherSuccess = true;
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    StringResources.add_successfully);

            // 返回成功
            generateResponseToKitServer(0,
                    "add to home success", getAddHomeData());
        } else if (resultCode == 3) {
            addToHomeReportBean.setResult("fail");
            addToHomeReportBean.setReason(String.valueOf(resultCode));

            // 桌面无安装空间
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    StringResources.no_more_space_for_card);

            // 桌面无空余空间
            generateResponseToKitServer(-403,
                    "Unable to add. Not enough space on home screen",
                    getAddHomeData());
        } else {
            addToHomeReportBean.setResult("fail");
            addToHomeReportBean.setReason(String.valueOf(resultCode));
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                    StringResources.add_card_failed);

            // 其他原因
            generateResponseToKitServer(-404,
                    "Other reason", getAddHomeData());
        }
        // The add report is sent on the priority pool after the result code has been queued; both
        // use priority 2.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                ReportStrategyBase reportStrategy = ServiceReportStrategy.getInstance();
                AddToHomeReportBean reportBean = addToHomeReportBean;
                if (reportBean == null) {
                    FaLog.error("AbilityKitOperationStrategy", "onEvent addToHomeReportBean is null");
                    return;
                }
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("CallerPackageName", reportBean.getCallerPackageName());
                reportMap.put("CallerModuleName", reportBean.getCallerModuleName());
                reportMap.put("CallerAbilityName", reportBean.getCallerAbilityName());
                reportMap.put("CallerAppVer", reportBean.getCallerAppVer());
                reportMap.put("DisplayPackageName", reportBean.getDisplayPackageName());
                reportMap.put("DisplayModuleName", reportBean.getDisplayModuleName());
                reportMap.put("DisplayAbilityName", reportBean.getDisplayAbilityName());
                reportMap.put("DisplayVersionCode", reportBean.getDisplayVersionCode());
                reportMap.put("FormName", reportBean.getFormName());
                reportMap.put("FormDimension", reportBean.getFormDimension());
                reportMap.put("IsDefaultDisplayForm", reportBean.getIsDefaultDisplayForm());
                reportMap.put("Result", reportBean.getResult());
                reportMap.put("Reason", reportBean.getReason());
                reportMap.put("DeviceId", reportBean.getDeviceId());
                reportMap.put("RomVer", reportBean.getRomVer());
                reportMap.put("KitServerVer", reportBean.getKitServerVer());
                reportMap.put("KitSdkVer", reportBean.getKitSdkVer());
                reportMap.put("DeviceName", reportBean.getDeviceName());
                reportMap.put("TraceId", reportBean.getTraceId());
                reportMap.put("BusinessPkgName", reportBean.getBusinessPkgName());
                reportStrategy.reportEvent(0, reportBean.getEventId(), reportMap);
            }
        });
    }

    private void setComponentParams(int columnWidth, HwButton button) {
        // Phone or pad landscape keeps the layout's own button width unless isTahitiExpand is
        // true; elsewhere the button gets the column width and is centred.
        if (PhoneScreenUiUtil.isCellPhoneAndPadLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            return;
        }
        ViewGroup.LayoutParams param = button.getLayoutParams();
        // Only LinearLayout parameters are changed; a button in any other parent keeps its size.
        if (param instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) param).width = columnWidth;
            ((LinearLayout.LayoutParams) param).gravity = Gravity.CENTER;
            button.setLayoutParams(param);
        }
    }

    private Optional<AbilityKitAddHomeItemView> getFormView(
            AbilityFormData formData, AbilityDetail faDetails,
            AbilityKitAddHomeItemView itemView) {
        // Styles the host card with no background, shadow or click animation, so only the form's
        // own view shows through it.
        FormManagerCardView formHostCardView = itemView.findViewById(
                ViewIds.form_manager_item_form_view);
        formHostCardView.setCardBackgroundColor(mContext.getResources().getColor(
                ColorIds.color_transparent));
        formHostCardView.setShadowEnabled(false);
        formHostCardView.setShadowSize(0);
        formHostCardView.setClickAnimationEnable(false);

        View formView = formData.getFormView();
        // No form view means no page; the caller shows the form error for that slot but keeps
        // building the other pages.
        if (formView == null) {
            FaLog.error(TAG, "formView is null");
            return Optional.empty();
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The host card gets a fixed size from the form type; unknown types keep WRAP_CONTENT.
        setFormParams(faDetails, formView, layoutParams);
        formHostCardView.setLayoutParams(layoutParams);

        // 将卡片视图放入条目视图
        View abilityFormView = formData.getFormView();
        if (abilityFormView == null) {
            FaLog.error("AbilityKitAddHomeView", "abilityFormView is null");
        } else {
            // A view may have only one parent, and addView throws if it already has one; rebuilds
            // after rotation reuse the same form view, so it is detached first.
            ViewParent parent = abilityFormView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(abilityFormView);
            }
            // Removes the view added by an earlier build, so repeated rebuilds do not stack form
            // views inside the same host card.
            View oldFormView = itemView.innerView;
            if (oldFormView != null) {
                itemView.formHostCard.removeView(oldFormView);
            }
            itemView.innerView = formData.getFormView();
            // The border drawable is optional and is laid over the form as a foreground only when
            // ImageUtil provides one.
            if (ImageUtil.getCardViewBorder(itemView.context).isPresent()) {
                itemView.innerView.setForeground(ImageUtil.getCardViewBorder(itemView.context).get());
            }
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.formHostCard.addView(itemView.innerView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.formHostCard.setRadius(16.0F);
        }
        return Optional.of(itemView);
    }

    private void setFormParams(AbilityDetail faDetails, View formView,
            RelativeLayout.LayoutParams layoutParams) {
        // Form type maps to a column span: 1 gives 2 wide by 1 high, 2 gives 2 by 2, 3 gives 4 by
        // 2, and 4 gives 4 by 4. Other types leave the size unchanged and are only logged.
        formView.setClipToOutline(true);
        if (faDetails.getFormType() == 1) {
            layoutParams.width = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_TWO);
            layoutParams.height = ResourceUtil.getCustomColumnSize(mContext, 3, FORM_VIEW_COLUMN_ONE);
        } else if (faDetails.getFormType() == 2) {
            layoutParams.width = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_TWO);
            layoutParams.height = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_TWO);
        } else if (faDetails.getFormType() == 3) {
            layoutParams.width = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_FOUR);
            layoutParams.height = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_TWO);
        } else if (faDetails.getFormType() == 4) {
            layoutParams.width = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_FOUR);
            layoutParams.height = ResourceUtil.getCustomColumnSize(mContext,
                    3, FORM_VIEW_COLUMN_FOUR);
        } else {
            FaLog.info(TAG, "form type invalid");
        }
    }

    private void adaptComponentWidth() {
        // Button width comes from a grid column count stored in resources, so it follows the
        // device's grid config, not the dialog width.
        FaLog.info(TAG, "adaptComponentWidth");
        Resources resource = mContext.getResources();
        if (resource == null) {
            FaLog.error(TAG, "resources is null");
            return;
        }
        int gridParam = resource.getInteger(GridConfigIds.button_column_count);
        int columnWidth = ResourceUtil.getColumnSize(mContext,
                1, gridParam);
        // Each button is sized only if its view was found.
        Optional.ofNullable(mAddHomeButtonPort).ifPresent(button -> {
            setComponentParams(columnWidth, mAddHomeButtonPort);
        });
        Optional.ofNullable(mAddHomeButtonLand).ifPresent(button -> {
            setComponentParams(columnWidth, mAddHomeButtonLand);
        });
    }

    /**
     * 设置viewPage样式，为每个卡片生成页面视图
     */
    private void initViewPage() {
        // Rebuilds the pages from mAbilityFormDataArray. It runs when forms were first acquired
        // and again on every rebuild after a configuration change.
        FaLog.info(TAG, "acquireAllForms initViewPage");
        // 页面重刷，将该标志位置为false
        isErrorPage = false;

        mErrorLayout.setVisibility(View.GONE);
        mErrorLayoutTop.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        // Only the layout for the current orientation is shown; the other is GONE, so it takes no
        // space.
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            mContentViewLand.setVisibility(View.VISIBLE);
            mContentViewPort.setVisibility(View.GONE);
        } else {
            mContentViewPort.setVisibility(View.VISIBLE);
            mContentViewLand.setVisibility(View.GONE);
        }

        if (mAbilityFormDataArray == null || mAbilityFormDataArray.length <= 0) {
            FaLog.error(TAG, "initPageSlider failed, abilityFormDataList is null");
            return;
        }

        // The page list is rebuilt from scratch each time, while the report list below keeps
        // growing with every rebuild.
        abilityKitAddHomeItemViewList.clear();
        for (AbilityFormData abilityFormData : mAbilityFormDataArray) {
            if (abilityFormData == null) {
                FaLog.error(TAG, "initPageSlider abilityFormData is null");
                continue;
            }
            AbilityDetail faDetails = abilityFormData.getAbilityDetail();
            if (faDetails == null) {
                FaLog.error(TAG, "initPageSlider faDetails is null");
                continue;
            }
            AbilityReportDetail abilityReportDetail = new AbilityReportDetail();
            AbilityDetail abilityDetail = abilityFormData.getAbilityDetail();
            abilityReportDetail.setAbilityDetail(abilityDetail);
            // One report entry is added per page built, so a rebuild appends a new set of entries
            // after the old ones.
            mAbilityReportDetailList.add(abilityReportDetail);

            AbilityKitAddHomeItemView view = getPageItemView(faDetails);
            Optional<AbilityKitAddHomeItemView> formView = getFormView(abilityFormData, faDetails, view);
            if (formView.isPresent()) {
                abilityKitAddHomeItemViewList.add(formView.get());
            } else {
                // A missing form view shows the error page, but the loop goes on, and loadViewPage
                // still runs for the pages that were built.
                showError(FREE_INSTALL_FAIL_ERROR_CODE);
            }
        }
        // Shows the default card's texts; later selections change them through viewPageSelected.
        setFormText(mAbilityDetail);
        loadViewPage();
    }

    /**
     * 加载页面数据
     *
     */
    private void loadViewPage() {
        // Reuses the adapter after the first build by swapping its view list and notifying it, so
        // the pager keeps its adapter.
        FaLog.info(TAG, "acquireAllForms loadViewPage");
        // 上报页面停留时间
        mStartTime = System.currentTimeMillis();

        if (mAddHomeViewPagerAdapter == null) {
            mAddHomeViewPagerAdapter = new AddHomeViewPagerAdapter(abilityKitAddHomeItemViewList);
        } else {
            mAddHomeViewPagerAdapter.views.clear();
            mAddHomeViewPagerAdapter.views.addAll(abilityKitAddHomeItemViewList);
            mAddHomeViewPagerAdapter.notifyDataSetChanged();
        }

        int pageWidth = 0;
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            mViewPagerLand.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
            // viewPager切换相对画面旋转角度
            mViewPagerLand.setRotation(ROTATION_RATE);
            // The pager's height is what setPagerAdapter stores as the adapter's base padding.
            pageWidth = mViewPagerLand.getHeight();
        } else {
            mViewPagerPort.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
            // viewPager切换相对画面旋转角度
            mViewPagerPort.setRotation(ROTATION_RATE);
            pageWidth = mViewPagerPort.getHeight();
        }
        // 适配ui代码与device adaptor代码异步, 可能导致viewPage的adapter没有渲染完成时，就进行加载
        // 这里临时添加监听，布局完成后再设置adapter
        if (pageWidth == 0 && mAddHomeViewPagerAdapter.basePadding == 0) {
            if (PhoneScreenUiUtil.isPhoneLandScape()) {
                mViewPagerLand.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself at once, so setPagerAdapter runs
                                // only once per build even though global layout fires often.
                                mViewPagerLand.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int expectedHeight = mViewPagerLand.getHeight();
                                setPagerAdapter(expectedHeight);
                            }
                        });
            } else {
                mViewPagerPort.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mViewPagerPort.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int expectedHeight = mViewPagerPort.getHeight();
                                setPagerAdapter(expectedHeight);
                            }
                        });
            }
        } else {
            setPagerAdapter(pageWidth);
        }
        // The page-change listener is registered on every build, even while the adapter waits for
        // layout.
        addPageChangeListener();
    }

    private void setPagerAdapter(int expectedHeight) {
        // Stores the measured height as the adapter's padding, then lets the transformer update
        // its layout; initPagerAdapter only attaches the adapter after that step.
        FaLog.info(TAG, "acquireAllForms setPagerAdapter");
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            mViewPagerLand.setPageScrollDirection(1);
            mAddHomeViewPagerAdapter.basePadding = expectedHeight;
            mViewPagerLand.setOnTouchListener(new AddHomeLandTouchListener(this));
        } else {
            mViewPagerPort.setPageScrollDirection(1);
            mAddHomeViewPagerAdapter.basePadding = expectedHeight;
            mViewPagerPort.setOnTouchListener(new AddHomePortTouchListener(this));
        }

        // The default page counts as exposed as soon as the pager is set up, even if the user
        // never swipes.
        setExpose(mDefaultPageIndex);

        // 设置翻页动画
        if (mScaleTransformer == null) {
            // The transformer is created once and reused by later rebuilds.
            mScaleTransformer = new ScaleTransformer(mContext, this, false);
        }
        mScaleTransformer.updateLayout(this::initPagerAdapter);
    }

    /**
     * 设置form二级页面描述文案
     */
    private void setFormText(AbilityDetail abilityDetail) {
        // Shows the form description when present; otherwise it shows the ability label, and if
        // that is empty too it looks the label up from the blacklist manager by bundle and ability
        // name.
        if (abilityDetail == null) {
            FaLog.info(TAG, "setFormText faDetails is null");
            return;
        }
        String formDesc = abilityDetail.getFormDescription();
        String appName = abilityDetail.getAppName();
        String faLabel = abilityDetail.getAbilityLabel();
        if (TextUtils.isEmpty(faLabel)) {
            faLabel = BlacklistManager.getInstance().getFaLabelName(mContext, abilityDetail.getBundleName(),
                    abilityDetail.getAbilityName());
        }
        FaLog.info(TAG, "formDesc = " + formDesc + " appName = " + appName + " faLabel = " + faLabel);
        if (TextUtils.isEmpty(formDesc)) {
            mFormDescTextPort.setText(faLabel);
            mFormDescTextLand.setText(faLabel);
        } else {
            mFormDescTextPort.setText(formDesc);
            mFormDescTextLand.setText(formDesc);
        }
        mAppNameTextPort.setText(appName);
        mAppNameTextLand.setText(appName);
    }

    private void addPageChangeListener() {
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            // Removing before adding makes sure each rebuild leaves exactly one registration of
            // this listener.
            mViewPagerLand.removeOnPageChangeListener(this);
            mViewPagerLand.addOnPageChangeListener(this);
        } else {
            mViewPagerPort.removeOnPageChangeListener(this);
            mViewPagerPort.addOnPageChangeListener(this);
        }
    }

    private void setExpose(int selectPage) {
        // Marks a card as shown; the flag goes back to the caller through the exposure field of
        // getAddHomeData.
        if (mFaDetailsArrayList == null || mFaDetailsArrayList.isEmpty()
                || mFaDetailsArrayList.size() < selectPage) {
            FaLog.error(TAG, "onPageChosen mFaDetailsArrayList is null or Empty or size<itemPos");
            return;
        }
        if (mFaDetailsArrayList.get(selectPage) == null) {
            FaLog.error(TAG, "mFaDetailsArrayList.get(itemPos) is null");
            return;
        }
        mFaDetailsArrayList.get(selectPage).setExposure(true);
    }

    private AbilityKitAddHomeItemView getPageItemView(AbilityDetail faDetails) {
        // The detail is stored as the host card's tag, so other code can find which card a page
        // shows.
        AbilityKitAddHomeItemView itemView = new AbilityKitAddHomeItemView(mContext);
        FormManagerCardView formHostCardView = itemView.findViewById(
                ViewIds.form_manager_item_form_view);
        formHostCardView.setTag(faDetails);

        return itemView;
    }

    private Optional<AbilityDetail> getCurrentFormAbilityDetails() {
        // The index comes from the pager for the current orientation; it returns empty on any
        // index outside mAbilityFormDataArray or a missing slot or detail.
        int curIndex;
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            curIndex = mViewPagerLand.getCurrentItem();
        } else {
            curIndex = mViewPagerPort.getCurrentItem();
        }

        FaLog.info(TAG, "curIndex: " + curIndex);
        if (mAbilityFormDataArray == null || mAbilityFormDataArray.length <= 0
                || curIndex < 0 || curIndex >= mAbilityFormDataArray.length) {
            FaLog.error(TAG, "abilityFormDataArray is invalid or curIndex is invalid");
            return Optional.empty();
        }
        AbilityFormData curAbilityFormData = mAbilityFormDataArray[curIndex];
        if (curAbilityFormData == null) {
            FaLog.error(TAG, "curAbilityFormData is invalid");
            return Optional.empty();
        }
        AbilityDetail curFaDetails = curAbilityFormData.getAbilityDetail();
        if (curFaDetails == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return Optional.empty();
        }
        return Optional.of(curFaDetails);
    }

    private void reportExitDialog() {
        // Runs on the priority pool after dismissal. It first closes the interval of the page
        // still on screen, then reports every page with credited time, then sends the exit event.
        if (mAbilityReportDetailList != null && mAbilityReportDetailList.size() > 0) {
            if (mSelectPage >= 0 && mSelectPage < mAbilityReportDetailList.size()) {
                AbilityReportDetail abilityReportDetail =
                        mAbilityReportDetailList.get(mSelectPage);
                if (abilityReportDetail == null) {
                    FaLog.error(TAG, "selectPage Detail is null");
                    return;
                }
                // 保存当前展示的卡片的曝光时长
                long expTime = abilityReportDetail.getExpTime();
                // Adds the open interval to what the page already had: 1500ms stored plus 2500ms
                // since mStartTime gives 4000ms.
                abilityReportDetail.setExpTime(System.currentTimeMillis() - mStartTime + expTime);

                // 上报全量卡片
                for (AbilityReportDetail info : mAbilityReportDetailList) {
                    // Pages never credited, such as those only passed over while exposure was
                    // shielded, are skipped.
                    if (info.getExpTime() == 0) {
                        FaLog.error(TAG, "ability exposure time is 0");
                        continue;
                    }

                    // 上报卡片曝光
                    CardExposureReportBean cardExposureReportBean = new CardExposureReportBean();
                    AbilityDetail abilityDetail = info.getAbilityDetail();
                    if (abilityDetail == null) {
                        FaLog.error("ReportDataHelper", "buildCardExposureData abilityDetail is null");
                    } else {
                        cardExposureReportBean.setCallerPackageName(abilityDetail.getCallerPkg() == null
                                ? "NA" : abilityDetail.getCallerPkg());
                        cardExposureReportBean.setCallerModuleName(abilityDetail.getCallerMuduleName() == null
                                ? "NA" : abilityDetail.getCallerMuduleName());
                        cardExposureReportBean.setCallerAbilityName(abilityDetail.getCallerAbilityName() == null
                                ? "NA" : abilityDetail.getCallerAbilityName());
                        cardExposureReportBean.setCallerAppVer("NA");
                        cardExposureReportBean.setDisplayPackageName(abilityDetail.getBundleName() == null
                                ? "NA" : abilityDetail.getBundleName());
                        cardExposureReportBean.setDisplayModuleName(abilityDetail.getModuleName() == null
                                ? "NA" : abilityDetail.getModuleName());
                        cardExposureReportBean.setDisplayAbilityName(abilityDetail.getAbilityName() == null
                                ? "NA" : abilityDetail.getAbilityName());
                        cardExposureReportBean.setDisplayVersionCode("NA");
                        cardExposureReportBean.setFormName(abilityDetail.getFormName() == null
                                ? "NA" : abilityDetail.getFormName());
                        cardExposureReportBean.setFormDimension(abilityDetail.getFormDimension() == null
                                ? "NA" : abilityDetail.getFormDimension());
                        // 是否默认展示form
                        cardExposureReportBean.setIsDefaultDisplayForm(
                                abilityDetail.getIsDefaultDisplayForm() ? "Ture" : "False");
                        cardExposureReportBean.setExpTime(String.valueOf(info.getExpTime()));
                        cardExposureReportBean.setTraceId(abilityDetail.getTraceId() == null
                                ? "NA" : abilityDetail.getTraceId());
                        cardExposureReportBean.setDeviceId(TerminalUtil.getUdId() == null
                                ? "NA" : TerminalUtil.getUdId());
                        cardExposureReportBean.setRomVer(TerminalUtil.getOhosVersion() == null
                                ? "NA" : TerminalUtil.getOhosVersion());
                        cardExposureReportBean.setKitServerVer(TerminalUtil.getVersion() == null
                                ? "NA" : TerminalUtil.getVersion());
                        cardExposureReportBean.setKitSdkVer("NA");
                        cardExposureReportBean.setDeviceName(TerminalUtil.getPhoneType() == null
                                ? "NA" : TerminalUtil.getPhoneType());
                        cardExposureReportBean.setEventId("K0003");
                    }
                    cardExposureReportBean.setBusinessPkgName(mBusinessPkgName);
                    ReportStrategyBase exposureReportStrategy = ServiceReportStrategy.getInstance();
                    LinkedHashMap<String, String> exposureReportMap = new LinkedHashMap<>();
                    exposureReportMap.put("CallerPackageName", cardExposureReportBean.getCallerPackageName());
                    exposureReportMap.put("CallerModuleName", cardExposureReportBean.getCallerModuleName());
                    exposureReportMap.put("CallerAbilityName", cardExposureReportBean.getCallerAbilityName());
                    exposureReportMap.put("CallerAppVer", cardExposureReportBean.getCallerAppVer());
                    exposureReportMap.put("DisplayPackageName", cardExposureReportBean.getDisplayPackageName());
                    exposureReportMap.put("DisplayModuleName", cardExposureReportBean.getDisplayModuleName());
                    exposureReportMap.put("DisplayAbilityName", cardExposureReportBean.getDisplayAbilityName());
                    exposureReportMap.put("DisplayVersionCode", cardExposureReportBean.getDisplayVersionCode());
                    exposureReportMap.put("FormName", cardExposureReportBean.getFormName());
                    exposureReportMap.put("FormDimension", cardExposureReportBean.getFormDimension());
                    exposureReportMap.put("IsDefaultDisplayForm", cardExposureReportBean.getIsDefaultDisplayForm());
                    exposureReportMap.put("ExpTime", cardExposureReportBean.getExpTime());
                    exposureReportMap.put("TraceId", cardExposureReportBean.getTraceId());
                    exposureReportMap.put("DeviceId", cardExposureReportBean.getDeviceId());
                    exposureReportMap.put("RomVer", cardExposureReportBean.getRomVer());
                    exposureReportMap.put("KitServerVer", cardExposureReportBean.getKitServerVer());
                    exposureReportMap.put("KitSdkVer", cardExposureReportBean.getKitSdkVer());
                    exposureReportMap.put("DeviceName", cardExposureReportBean.getDeviceName());
                    exposureReportMap.put("BusinessPkgName", cardExposureReportBean.getBusinessPkgName());
                    exposureReportStrategy.reportEvent(0, cardExposureReportBean.getEventId(), exposureReportMap);
                }
            }
        }

        // The exit event needs the default detail; without it the exposure reports above have
        // still been sent.
        if (mAbilityDetail == null) {
            FaLog.error(TAG, "reportExitDialog mAbilityDetail is null");
            return;
        }
        FaLog.info(TAG, "reportExitDialog is called");
        AbilityDetail exitAbilityDetail = mAbilityDetail;
        ExitDialogReportBean exitDialogReportBean = new ExitDialogReportBean();
        if (exitAbilityDetail == null) {
            FaLog.error("ReportDataHelper", "buildExitDialogReportData abilityDetail is null");
        } else {
            exitDialogReportBean.setCallerPackageName(exitAbilityDetail.getCallerPkg() == null
                    ? "NA" : exitAbilityDetail.getCallerPkg());
            exitDialogReportBean.setCallerModuleName(exitAbilityDetail.getCallerMuduleName() == null
                    ? "NA" : exitAbilityDetail.getCallerMuduleName());
            exitDialogReportBean.setCallerAbilityName(exitAbilityDetail.getCallerAbilityName() == null
                    ? "NA" : exitAbilityDetail.getCallerAbilityName());
            exitDialogReportBean.setCallerAppVer("NA");
            exitDialogReportBean.setDisplayPackageName(exitAbilityDetail.getBundleName() == null
                    ? "NA" : exitAbilityDetail.getBundleName());
            exitDialogReportBean.setDisplayModuleName(exitAbilityDetail.getModuleName() == null
                    ? "NA" : exitAbilityDetail.getModuleName());
            exitDialogReportBean.setDisplayAbilityName(exitAbilityDetail.getAbilityName() == null
                    ? "NA" : exitAbilityDetail.getAbilityName());
            exitDialogReportBean.setDisplayVersionCode("NA");
            exitDialogReportBean.setTraceId(exitAbilityDetail.getTraceId() == null
                    ? "NA" : exitAbilityDetail.getTraceId());
            exitDialogReportBean.setDeviceId(TerminalUtil.getUdId() == null
                    ? "NA" : TerminalUtil.getUdId());
            exitDialogReportBean.setRomVer(TerminalUtil.getOsVersion() == null
                    ? "NA" : TerminalUtil.getOsVersion());
            exitDialogReportBean.setPackageName("com.huawei.ohos.melnenix");
            exitDialogReportBean.setAppVer(TerminalUtil.getVersion() == null
                    ? "NA" : TerminalUtil.getVersion());
            exitDialogReportBean.setSdkVer("NA");
            exitDialogReportBean.setDeviceName(TerminalUtil.getPhoneType() == null
                    ? "NA" : TerminalUtil.getPhoneType());
            exitDialogReportBean.setEventId("K0006");
        }
        // Time since show() was called, so it covers loading, install and browsing.
        exitDialogReportBean.setTime(String.valueOf(System.currentTimeMillis() - mStartShowTime));
        // 0 when the back key closed the dialog, otherwise whatever was set last, starting from 2.
        exitDialogReportBean.setType(this.mExitDialogType);
        exitDialogReportBean.setBusinessPkgName(mBusinessPkgName);
        ReportStrategyBase reportStrategy = ServiceReportStrategy.getInstance();
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("CallerPackageName", exitDialogReportBean.getCallerPackageName());
        reportMap.put("CallerModuleName", exitDialogReportBean.getCallerModuleName());
        reportMap.put("CallerAbilityName", exitDialogReportBean.getCallerAbilityName());
        reportMap.put("BusinessPkgName", exitDialogReportBean.getBusinessPkgName());
        reportMap.put("CallerAppVer", exitDialogReportBean.getCallerAppVer());
        reportMap.put("DisplayPackageName", exitDialogReportBean.getDisplayPackageName());
        reportMap.put("DisplayModuleName", exitDialogReportBean.getDisplayModuleName());
        reportMap.put("DisplayAbilityName", exitDialogReportBean.getDisplayAbilityName());
        reportMap.put("DisplayVersionCode", exitDialogReportBean.getDisplayVersionCode());
        reportMap.put("Type", String.valueOf(exitDialogReportBean.getType()));
        reportMap.put("RunTime", exitDialogReportBean.getTime());
        reportMap.put("TraceId", exitDialogReportBean.getTraceId());
        reportMap.put("DeviceId", exitDialogReportBean.getDeviceId());
        reportMap.put("RomVer", exitDialogReportBean.getRomVer());
        reportMap.put("PackageName", exitDialogReportBean.getPackageName());
        reportMap.put("AppVer", exitDialogReportBean.getAppVer());
        reportMap.put("KitSdkVer", exitDialogReportBean.getSdkVer());
        reportMap.put("DeviceName", exitDialogReportBean.getDeviceName());
        reportStrategy.reportEvent(0, exitDialogReportBean.getEventId(), reportMap);
    }

    private void reportSlideDialog() {
        // Sent on every page selection; Count is the running total for this dialog, not the number
        // of swipes since the last report.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                if (mAbilityDetail == null) {
                    FaLog.error(TAG, "reportSlideDialog mAbilityDetail is null");
                    return;
                }
                FaLog.info(TAG, "reportSlideDialog is called");
                AbilityDetail abilityDetail = mAbilityDetail;
                SlideReportBean slideReportBean = new SlideReportBean();
                if (abilityDetail == null) {
                    FaLog.error("ReportDataHelper", "buildSlideReportData abilityDetail is null");
                } else {
                    slideReportBean.setCallerPackageName(abilityDetail.getCallerPkg() == null
                            ? "NA" : abilityDetail.getCallerPkg());
                    slideReportBean.setCallerModuleName(abilityDetail.getCallerMuduleName() == null
                            ? "NA" : abilityDetail.getCallerMuduleName());
                    slideReportBean.setCallerAbilityName(abilityDetail.getCallerAbilityName() == null
                            ? "NA" : abilityDetail.getCallerAbilityName());
                    slideReportBean.setCallerAppVer("NA");
                    slideReportBean.setDisplayPackageName(abilityDetail.getBundleName() == null
                            ? "NA" : abilityDetail.getBundleName());
                    slideReportBean.setDisplayAbilityName(abilityDetail.getAbilityName() == null
                            ? "NA" : abilityDetail.getAbilityName());
                    slideReportBean.setDisplayModuleName(abilityDetail.getModuleName() == null
                            ? "NA" : abilityDetail.getModuleName());
                    slideReportBean.setDisplayVersionCode("NA");
                    slideReportBean.setMode("Manual");
                    slideReportBean.setEventId("K0005");
                }
                slideReportBean.setBusinessPkgName(mBusinessPkgName);
                // The count is read when the task runs, so rapid swipes may send the same total
                // more than once.
                slideReportBean.setCount(String.valueOf(mSlideCount));
                ReportStrategyBase reportStrategy = ServiceReportStrategy.getInstance();
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("CallerPackageName", slideReportBean.getCallerPackageName());
                reportMap.put("CallerAbilityName", slideReportBean.getCallerAbilityName());
                reportMap.put("CallerModuleName", slideReportBean.getCallerModuleName());
                reportMap.put("BusinessPkgName", slideReportBean.getBusinessPkgName());
                reportMap.put("CallerAppVer", slideReportBean.getCallerAppVer());
                reportMap.put("DisplayPackageName", slideReportBean.getDisplayPackageName());
                reportMap.put("DisplayModuleName", slideReportBean.getDisplayModuleName());
                reportMap.put("DisplayAbilityName", slideReportBean.getDisplayAbilityName());
                reportMap.put("DisplayVersionCode", slideReportBean.getDisplayVersionCode());
                reportMap.put("Count", slideReportBean.getCount());
                reportMap.put("Mode", slideReportBean.getMode());
                reportStrategy.reportEvent(0, slideReportBean.getEventId(), reportMap);
            }
        });
    }

    private void reportFreeInstallHap(int result) {
        // Sent through the operation strategy with 1 as the first reportEvent argument, unlike the
        // service events, which pass 0.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                if (mAbilityDetail == null) {
                    FaLog.error(TAG, "reportFreeInstallHap mAbilityDetail is null");
                    return;
                }
                FaLog.info(TAG, "reportFreeInstallHap is called");
                AbilityDetail abilityDetail = mAbilityDetail;
                FreeInstallReportBean freeInstallHapReportBean = new FreeInstallReportBean();
                if (abilityDetail == null) {
                    FaLog.error("ReportDataHelper", "buildFreeInstallReportData abilityDetail is null");
                } else {
                    freeInstallHapReportBean.setTransactId(abilityDetail.getTraceId() == null
                            ? "NA" : abilityDetail.getTraceId());
                    freeInstallHapReportBean.setDeviceType(TerminalUtil.getDeviceTypeForRequestHag() == null
                            ? "NA" : TerminalUtil.getDeviceTypeForRequestHag());
                    freeInstallHapReportBean.setSceneType(1);
                    freeInstallHapReportBean.setAppType(abilityDetail.getAppType() == null
                            ? "NA" : abilityDetail.getAppType());
                    freeInstallHapReportBean.setPackageName(abilityDetail.getBundleName() == null
                            ? "NA" : abilityDetail.getBundleName());
                    freeInstallHapReportBean.setModuleName(abilityDetail.getModuleName() == null
                            ? "NA" : abilityDetail.getModuleName());
                    freeInstallHapReportBean.setAbilityName(abilityDetail.getAbilityName() != null
                            ? abilityDetail.getAbilityName() : "NA");
                    freeInstallHapReportBean.setEventId("FA0004");
                }

                // 远登hap耗时
                freeInstallHapReportBean.setRunTime(String.valueOf(System.currentTimeMillis()
                        - mStartFreeInstallHapTime));
                freeInstallHapReportBean.setResult(result);
                freeInstallHapReportBean.setFlag(FLAG_CUSTOMIZED_UI);
                ReportStrategyBase reportStrategy = OperationReportStrategy.getInstance();
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put("TransactId", freeInstallHapReportBean.getTransactId());
                reportMap.put("DeviceType", freeInstallHapReportBean.getDeviceType());
                reportMap.put("SceneType", String.valueOf(freeInstallHapReportBean.getSceneType()));
                reportMap.put("AppType", freeInstallHapReportBean.getAppType());
                reportMap.put("Result", String.valueOf(freeInstallHapReportBean.getResult()));
                reportMap.put("Flag", String.valueOf(freeInstallHapReportBean.getFlag()));
                reportMap.put("PackageName", freeInstallHapReportBean.getPackageName());
                reportMap.put("ModuleName", freeInstallHapReportBean.getModuleName());
                reportMap.put("AbilityName", freeInstallHapReportBean.getAbilityName());
                reportMap.put("RunTime", freeInstallHapReportBean.getRunTime());
                reportStrategy.reportEvent(1, freeInstallHapReportBean.getEventId(), reportMap);
            }
        });
    }

    private void reportDownload(int result) {
        // Sends two events for one install result: an operation event with size and network type,
        // then a service event that reuses the same duration.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                if (mAbilityDetail == null) {
                    FaLog.error(TAG, "reportDownload mAbilityDetail is null");
                    return;
                }
                FaLog.info(TAG, "reportDownload is called");
                AbilityDetail abilityDetail = mAbilityDetail;
                DownloadInstallReportBean downloadInstallReportBean = new DownloadInstallReportBean();
                if (abilityDetail == null) {
                    FaLog.error("ReportDataHelper", "buildDownloadReportData abilityDetail is null");
                } else {
                    downloadInstallReportBean.setTransactId(abilityDetail.getTraceId() == null
                            ? "NA" : abilityDetail.getTraceId());
                    downloadInstallReportBean.setDeviceType(TerminalUtil.getDeviceTypeForRequestHag() == null
                            ? "NA" : TerminalUtil.getDeviceTypeForRequestHag());
                    downloadInstallReportBean.setSceneType(1);
                    downloadInstallReportBean.setPackageName(abilityDetail.getBundleName() == null
                            ? "NA" : abilityDetail.getBundleName());
                    downloadInstallReportBean.setModuleName(abilityDetail.getModuleName() == null
                            ? "NA" : abilityDetail.getModuleName());
                    downloadInstallReportBean.setAbilityName(abilityDetail.getAbilityName() == null
                            ? "NA" : abilityDetail.getAbilityName());
                    downloadInstallReportBean.setEventId("FA0003");
                }
                downloadInstallReportBean.setResult(result);

                // 远登模块下载耗时
                long runTime = System.currentTimeMillis() - mStartFreeInstallHapTime;
                downloadInstallReportBean.setRunTime(runTime);

                downloadInstallReportBean.setFileSize(mFileSize);

                // 网络类型
                downloadInstallReportBean.setNetworkType(UrlUtil.getNetworkClass(mContext));

                ReportStrategyBase operationReportStrategy = OperationReportStrategy.getInstance();
                LinkedHashMap<String, String> downloadReportMap = new LinkedHashMap<>();
                downloadReportMap.put("TransactId", downloadInstallReportBean.getTransactId());
                downloadReportMap.put("DeviceType", downloadInstallReportBean.getDeviceType());
                downloadReportMap.put("SceneType", String.valueOf(downloadInstallReportBean.getSceneType()));
                downloadReportMap.put("Result", String.valueOf(downloadInstallReportBean.getResult()));
                downloadReportMap.put("RunTime", String.valueOf(downloadInstallReportBean.getRunTime()));
                downloadReportMap.put("FileSize", String.valueOf(downloadInstallReportBean.getFileSize()));
                downloadReportMap.put("PackageName", downloadInstallReportBean.getPackageName());
                downloadReportMap.put("ModuleName", downloadInstallReportBean.getModuleName());
                downloadReportMap.put("AbilityName", downloadInstallReportBean.getAbilityName());
                downloadReportMap.put("NetworkType", String.valueOf(downloadInstallReportBean.getNetworkType()));
                operationReportStrategy.reportEvent(1, downloadInstallReportBean.getEventId(), downloadReportMap);

                AbilityDetail freeInstallAbilityDetail = mAbilityDetail;
                HaFreeInstallReportBean haFreeInstallReportBean = new HaFreeInstallReportBean();
                haFreeInstallReportBean.setEventId("K0002");
                if (freeInstallAbilityDetail == null) {
                    FaLog.error("ReportDataHelper", "buildFreeInstallReportData abilityDetail is null");
                } else {
                    haFreeInstallReportBean.setCallerAbilityName(
                            freeInstallAbilityDetail.getCallerAbilityName() == null
                            ? "NA" : freeInstallAbilityDetail.getCallerAbilityName());
                    haFreeInstallReportBean.setCallerPackageName(freeInstallAbilityDetail.getCallerPkg() == null
                            ? "NA" : freeInstallAbilityDetail.getCallerPkg());
                    haFreeInstallReportBean.setCallerAppVer("NA");
                    haFreeInstallReportBean.setCallerModuleName(
                            freeInstallAbilityDetail.getCallerMuduleName() == null
                            ? "NA" : freeInstallAbilityDetail.getCallerMuduleName());
                    haFreeInstallReportBean.setDisplayModuleName(freeInstallAbilityDetail.getModuleName() == null
                            ? "NA" : freeInstallAbilityDetail.getModuleName());
                    haFreeInstallReportBean.setDisplayAbilityName(
                            freeInstallAbilityDetail.getAbilityName() == null
                            ? "NA" : freeInstallAbilityDetail.getAbilityName());
                    haFreeInstallReportBean.setDisplayPackageName(
                            freeInstallAbilityDetail.getBundleName() == null
                            ? "NA" : freeInstallAbilityDetail.getBundleName());
                    haFreeInstallReportBean.setDisplayVersionCode("NA");
                    haFreeInstallReportBean.setTraceId(freeInstallAbilityDetail.getTraceId() == null
                            ? "NA" : freeInstallAbilityDetail.getTraceId());
                    haFreeInstallReportBean.setDeviceId(TerminalUtil.getUdId() == null
                            ? "NA" : TerminalUtil.getUdId());
                    haFreeInstallReportBean.setRomVer(TerminalUtil.getOhosVersion() == null
                            ? "NA" : TerminalUtil.getOhosVersion());
                    haFreeInstallReportBean.setKitServerVer(TerminalUtil.getVersion() == null
                            ? "NA" : TerminalUtil.getVersion());
                    haFreeInstallReportBean.setKitSdkVer("NA");
                    haFreeInstallReportBean.setDeviceName(TerminalUtil.getPhoneType() != null
                            ? TerminalUtil.getPhoneType() : "NA");
                }
                haFreeInstallReportBean.setTime(runTime);
                haFreeInstallReportBean.setReason(result);
                // Reason keeps the raw code, while Result is "success" only when that code is 0.
                haFreeInstallReportBean.setResult(result == 0 ? "success" : "fail");
                // form_num is the number of parsed details, or 0 when no list was parsed.
                haFreeInstallReportBean.setFormNum(mFaDetailsArrayList == null
                        ? 0 : mFaDetailsArrayList.size());
                haFreeInstallReportBean.setBusinessPkgName(mBusinessPkgName);
                ReportStrategyBase serviceReportStrategy = ServiceReportStrategy.getInstance();
                LinkedHashMap<String, String> freeInstallReportMap = new LinkedHashMap<>();
                freeInstallReportMap.put("CallerAbilityName", haFreeInstallReportBean.getCallerAbilityName());
                freeInstallReportMap.put("CallerModuleName", haFreeInstallReportBean.getCallerModuleName());
                freeInstallReportMap.put("CallerPackageName", haFreeInstallReportBean.getCallerPackageName());
                freeInstallReportMap.put("BusinessPkgName", haFreeInstallReportBean.getBusinessPkgName());
                freeInstallReportMap.put("CallerAppVer", haFreeInstallReportBean.getCallerAppVer());
                freeInstallReportMap.put("Result", haFreeInstallReportBean.getResult());
                freeInstallReportMap.put("Reason", "" + haFreeInstallReportBean.getReason());
                freeInstallReportMap.put("time", "" + haFreeInstallReportBean.getTime());
                freeInstallReportMap.put("DisplayAbilityName", haFreeInstallReportBean.getDisplayAbilityName());
                freeInstallReportMap.put("DisplayModuleName", haFreeInstallReportBean.getDisplayModuleName());
                freeInstallReportMap.put("DisplayPackageName", haFreeInstallReportBean.getDisplayPackageName());
                freeInstallReportMap.put("DisplayVersionCode", haFreeInstallReportBean.getDisplayVersionCode());
                freeInstallReportMap.put("form_num", "" + haFreeInstallReportBean.getFormNum());
                freeInstallReportMap.put("TraceId", haFreeInstallReportBean.getTraceId());
                freeInstallReportMap.put("DeviceId", haFreeInstallReportBean.getDeviceId());
                freeInstallReportMap.put("RomVer", haFreeInstallReportBean.getRomVer());
                freeInstallReportMap.put("KitServerVer", haFreeInstallReportBean.getKitServerVer());
                freeInstallReportMap.put("KitSdkVer", haFreeInstallReportBean.getKitSdkVer());
                freeInstallReportMap.put("DeviceName", haFreeInstallReportBean.getDeviceName());
                serviceReportStrategy.reportEvent(0, haFreeInstallReportBean.getEventId(), freeInstallReportMap);
            }
        });
    }

    private void performFreeInstall() {
        // Sizes the buttons before the install check, so they have their width whichever path
        // follows.
        adaptComponentWidth();
        FaLog.info(TAG, "performFreeInstall");
        if (mAbilityDetail == null) {
            FaLog.error(TAG, "mAbilityDetail is null");
            return;
        }
        String bundleName = mAbilityDetail.getBundleName();
        String moduleName = mAbilityDetail.getModuleName();
        FreeInstallPresenter.getInstance().isHapInstalled(bundleName, moduleName,
                (resultCode, status) -> {
                    // Any answer other than Boolean.TRUE, including null, starts a free install;
                    // only a confirmed install goes straight to acquiring forms.
                    FaLog.info(TAG, "onResult isHapInstalled: " + resultCode);
                    if (!Boolean.TRUE.equals(resultCode)) {
                        freeInstall();
                    } else {
                        acquireAllForms();
                    }
                }
        );
    }

    /**
     * 获取所有卡片数据
     */
    private void acquireAllForms() {
        // Two paths: if pages already exist it only rebuilds the pager; otherwise it requests
        // every form and waits for them all.
        FaLog.info(TAG, "acquireAllForms start");
        if (!CollectionUtil.isEmpty(abilityKitAddHomeItemViewList)) {
            initViewPage();
            return;
        }

        // 判空
        if (mFormManagerPresenter == null) {
            FaLog.error(TAG, "mFormManagerPresenter is null");
            return;
        }
        // One count per detail; each FormAbilityCallback fills its slot in the array and counts
        // down, so the wait ends when every form has answered or the two-second timeout passes.
        sCountDownLatch = new CountDownLatch(mFormSize);
        CountDownLatch countDownLatch = sCountDownLatch;
        FaLog.info("KitFormManagerPresenter", "acquireAllForms start");
        AbilityFormData[] abilityFormDataArray = new AbilityFormData[mFormSize];
        for (int i = 0; i < mFormSize; i++) {
            // Guards against mFormSize exceeding the current list, since it was fixed when the
            // details were parsed.
            if (i < mFaDetailsArrayList.size()) {
                AbilityDetail abilityDetail = mFaDetailsArrayList.get(i);
                KitAbilityFormPresenter.getInstance().acquireAbilityForm(mContext, abilityDetail,
                        new FormAbilityCallback(abilityFormDataArray, i, countDownLatch));
            }
        }
        // The array is published before the callbacks finish, so its slots may still be null when
        // other code reads it.
        mAbilityFormDataArray = abilityFormDataArray;

        // 异步轮询判断，请求是否完每个卡片
        AddHomeResultListener resultListener = new AddHomeResultListener(this);
        PriorityThreadPoolUtil.executor(new LatchWaitTask(mFormManagerPresenter, 2, sCountDownLatch,
                TWO_SECOND_BY_MILLISECONDS, resultListener));
    }

    private void setDialogWidth() {
        // Does nothing until show() has created the dialog.
        if (mAbilityKitAddHomeDialog == null) {
            return;
        }

        Window window = mAbilityKitAddHomeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        // The window is pinned to the bottom and centred, matching the root view's own centring.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mAbilityKitAddHomeDialog.onWindowAttributesChanged(layoutParams);
        window.setAttributes(layoutParams);
    }

    /**
     * error page
     *
     * @param errorCode code
     */
    public void showError(int errorCode) {
        // The content is made INVISIBLE, not GONE, so it keeps its space; an unknown code still
        // hides the content but shows no error view.
        isErrorPage = true;
        mContentViewPort.setVisibility(View.INVISIBLE);
        mContentViewLand.setVisibility(View.INVISIBLE);
        if (errorCode == NO_NETWORK_ERROR_CODE) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayoutTop.setVisibility(View.VISIBLE);
            mSetNetButton.setVisibility(View.VISIBLE);
            mErrorImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.ic__eorrornetwork));
            // The message for this branch is chosen by DisplayResultUtil from the code passed to
            // it, not from a string resource here.
            DisplayResultUtil.displayResult(mErrorTextView,
                    -2);
        } else if (errorCode == FREE_INSTALL_FAIL_ERROR_CODE) {
            // 显示远程安装错误异常
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayoutTop.setVisibility(View.VISIBLE);
            mSetNetButton.setVisibility(View.GONE);
            mErrorImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.ic_no_result));
            DisplayResultUtil.displayResult(mErrorTextView, -5);
        } else if (errorCode == DATA_IS_EMPTY) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayoutTop.setVisibility(View.VISIBLE);
            mSetNetButton.setVisibility(View.GONE);
            mErrorImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.ic_no_result));
            mErrorTextView.setText(StringResources.net_unable_get_data);
        } else if (errorCode == SYSTEM_BUSY) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayoutTop.setVisibility(View.VISIBLE);
            mSetNetButton.setVisibility(View.GONE);
            mErrorImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.ic_no_result));
            mErrorTextView.setText(StringResources.toast_system_busy);
        } else {
            FaLog.error(TAG, "show other errors");
        }
    }

    /**
     * 翻页动画布局更新后，设置viewPager的adapter
     *
     * @param v 回调值
     * @param powerId 回调参数
     */
    public void initPagerAdapter(Integer v, int powerId) {
        // 初始化view pager adapter
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            // Runs after the transformer layout update. It re-reads the pager height, attaches the
            // adapter and opens mDefaultPageIndex, which after selections is the last card chosen.
            mAddHomeViewPagerAdapter.basePadding = mViewPagerLand.getHeight();
            mViewPagerLand.setAdapter(mAddHomeViewPagerAdapter);
            mViewPagerLand.setCurrentItem(mDefaultPageIndex);
            // Attached after the adapter so the first page is drawn already transformed.
            mViewPagerLand.setPageTransformer(true, mScaleTransformer);
            mViewPagerLand.setDynamicSpringAnimaitionEnabled(false);
            mViewPagerLand.setPageMargin(DEFAULT_PAGE_MARGIN);
        } else {
            mAddHomeViewPagerAdapter.basePadding = mViewPagerPort.getHeight();
            mViewPagerPort.setAdapter(mAddHomeViewPagerAdapter);
            mViewPagerPort.setCurrentItem(mDefaultPageIndex);
            mViewPagerPort.setPageTransformer(true, mScaleTransformer);
            mViewPagerPort.setDynamicSpringAnimaitionEnabled(false);
            mViewPagerPort.setPageMargin(DEFAULT_PAGE_MARGIN);
        }
        FaLog.info(TAG, "acquireAllForms adapterPagerLayout end");
    }

    public boolean isShowing() {
        // False before show() has created the dialog.
        if (mAbilityKitAddHomeDialog == null) {
            return false;
        }
        return mAbilityKitAddHomeDialog.isShowing();
    }

    public void dismiss() {
        // Dismissing fires the dismiss listener, which runs onDialogDismiss and finishes the
        // Activity.
        if (mAbilityKitAddHomeDialog != null) {
            mAbilityKitAddHomeDialog.dismiss();
        }
    }

    public void onConfigurationChanged() {
        // Recomputes and applies the dialog size. Unless an error page is showing, it then
        // rebuilds the pager for the new orientation, reusing acquired pages when there are any.
        adapterDevices();
        setDialogWidth();
        if (isErrorPage == false) {
            setViewPageClipChildren();
            acquireAllForms();
        }
    }

    public boolean onPortTouch(View view, MotionEvent event) {
        // Stops parents such as the bottom sheet from taking the gesture, so vertical swipes page
        // the cards instead of dragging the sheet; false leaves normal handling to the pager.
        mViewPagerPort.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public boolean onLandTouch(View view, MotionEvent event) {
        mViewPagerLand.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public int getPageCount() {
        // Requires loadViewPage to have created the adapter.
        return mAddHomeViewPagerAdapter.getCount();
    }

    /**
     * Exit type sent in the exit report: 2 by default and 0 when the back key is pressed; other
     * code may set it through the public setter.
     */
    private int mExitDialogType = 2;

    public void setExitDialogType(int exitDialogType) {
        this.mExitDialogType = exitDialogType;
    }

    @Override
    public void onPageSelected(int position) {
        // Every selection goes through viewPageSelected.
        viewPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {
    }

    private void addBottomSheetCallBack() {
        mDialogBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Hiding the sheet by dragging closes the dialog; the state is then set
                        // back to collapsed so it is not left hidden.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            mAbilityKitAddHomeDialog.dismiss();
                            mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                }
        );
    }

    private void viewPageSelected(int mSelectPage) {
        FaLog.info(TAG, "onPageSelected itemPos: " + mSelectPage);
        // The parameter is the new page, while this.mSelectPage is still the page being left; the
        // array is indexed directly by the pager position.
        AbilityFormData abilityFormData = mAbilityFormDataArray[mSelectPage];
        if (abilityFormData == null) {
            FaLog.error(TAG, "onPageSelected abilityFormData is null");
            return;
        }

        AbilityDetail curFaDetails = abilityFormData.getAbilityDetail();
        if (curFaDetails == null) {
            FaLog.error(TAG, "onPageSelected curFaDetails is null");
            return;
        }
        mCurrentFaDetails = curFaDetails;

        // Texts follow the selected card, not the default one.
        setFormText(curFaDetails);

        // 滑动次数
        mSlideCount ++;
        reportSlideDialog();
        setExpose(mSelectPage);
        // Report entry of the page being left, so the time since mStartTime goes to that page.
        AbilityReportDetail abilityReportDetail = mAbilityReportDetailList.get(this.mSelectPage);
        if (this.mSelectPage == shieldIndex) {
            isShieldExposure = false;
            FaLog.info(TAG, "start exposure");
        }

        // 计算上一个卡片曝光时长
        if (abilityReportDetail != null && !isShieldExposure) {
            long expTime = abilityReportDetail.getExpTime();
            abilityReportDetail.setExpTime(System.currentTimeMillis() - mStartTime + expTime);
        }
        // The new page becomes both the next page to credit and the page restored after a rebuild.
        this.mSelectPage = mSelectPage;
        mDefaultPageIndex = mSelectPage;
        // 设置上报时间
        mStartTime = System.currentTimeMillis();
    }

    public void show() {
        FaLog.info(TAG, "on show start");
        // Start of the dialog's lifetime, used for the exit report's run time.
        mStartShowTime = System.currentTimeMillis();
        // The back key sets exit type 0 before the default handling closes the dialog, so the exit
        // report can tell a back press from other ways of closing.
        mAbilityKitAddHomeDialog = new CustomBottomSheetDialog(mContext, StyleRes.BottomSheetDialog) {
            @Override
            public void onBackPressed() {
                FaLog.debug(TAG, "mAbilityKitAddHomeDialog onBackPressed");
                setExitDialogType(0);
                super.onBackPressed();
            }
        };

        // 设置默认弹窗UI
        mRootView = LayoutInflater.from(mContext).inflate(
                LayoutResources.ability_kit_add_home_dialog_content, null, false);
        initView();
        adapterDevices();

        // add to home click
        mAddHomeButtonPort.setOnClickListener(view -> {
            // Fast repeat taps are ignored, so one tap cannot add the same card twice.
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mAddHomeButton click too often");
                return;
            }
            clickAddToHomeButton();
        });
        mAddHomeButtonLand.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mAddHomeButton click too often");
                return;
            }
            clickAddToHomeButton();
        });

        // net unavailable click
        mSetNetButton.setOnClickListener(view -> {
            FaLog.info(TAG, "mSetNetButton onClick");
            Intent intent = new Intent();
            // Opens the system wireless settings from the network error page; the extra flag
            // travels with the intent.
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_emui_ui", true);
            ActivityCollector.startActivity(mContext, intent);
        });

        // 设置为点击outside弹窗消失
        mAbilityKitAddHomeDialog.setCanceledOnTouchOutside(true);
        mAbilityKitAddHomeDialog.setContentView(mRootView);
        // After setContentView the root's parent is the sheet container; BottomSheetBehavior.from
        // needs that view, so the method returns before showing if it is missing.
        Object rootViewParent = mRootView.getParent();
        if (!(rootViewParent instanceof View)) {
            FaLog.error(TAG, "mRootView.getParent() is not instanceof view");
            return;
        }

        mDialogBehavior = BottomSheetBehavior.from((View) rootViewParent);

        // 设置弹窗高度
        mDialogBehavior.setPeekHeight(dialogHeight);
        mAbilityKitAddHomeDialog.setOnDismissListener(dialogInterface -> {
            onDialogDismiss();
        });
        addBottomSheetCallBack();

        // The window is sized after show() creates it, and the update flag is raised only once the
        // dialog is on screen.
        mAbilityKitAddHomeDialog.show();
        setDialogWidth();
        updateUiState();
        FaLog.info(TAG, "on show end");
    }

    private void updateUiState() {
        // Sets the static flag first, then notifies a registered callback with a null value and 0.
        sIsCanUpdateUi = true;
        if (sCanUpdateUiCallBack != null) {
            sCanUpdateUiCallBack.onResult(null, 0);
        }
    }

    /**
     * Static, so it applies to every dialog instance, and a later call replaces the earlier
     * callback.
     */
    public static void setCanUpdateUiCallBack(ResultCallback callBack) {
        sCanUpdateUiCallBack = callBack;
    }

    /**
     * True from the end of show() until dismissal.
     */
    public static boolean canUpdateUi() {
        return sIsCanUpdateUi;
    }

    /**
     * 从FormPresenter异步回调结果
     *
     * @param result 是否所有form都获取成功
     */
    public void onAcquireResult(Boolean result) {
        // True builds the pages from the filled array and drops the latch; false shows the form
        // error and sends -402 to the caller.
        FaLog.info(TAG, "acquireAllForms acquireSuccess: " + result);
        if (result) {
            FaLog.info(TAG, "acquireAllForms success");
            sCountDownLatch = null;
            initViewPage();
        } else {
            FaLog.info(TAG, "acquireAllForms error");
            showError(FREE_INSTALL_FAIL_ERROR_CODE);

            // 查询ability错误回调
            generateResponseToKitServer(-402,
                    "Form init error", getAddHomeData());
        }
    }

    public HwViewPager getViewpager() {
        // Returns the pager for the current orientation, the same choice every other pager method
        // makes.
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            return mViewPagerLand;
        }
        return mViewPagerPort;
    }

    public void setViewPageClipChildren() {
        // Turns off clipping on the pager and its RelativeLayout parent, so scaled neighbouring
        // cards and page transforms can draw outside the pager's bounds.
        if (PhoneScreenUiUtil.isPhoneLandScape()) {
            mViewPagerLand.setClipChildren(false);
            mViewPagerLand.setClipToPadding(false);
            if (mViewPagerLand.getParent() instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) mViewPagerLand.getParent();
                relativeLayout.setClipChildren(false);
                relativeLayout.setClipToPadding(false);
            }
        } else {
            mViewPagerPort.setClipChildren(false);
            mViewPagerPort.setClipToPadding(false);
            if (mViewPagerPort.getParent() instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) mViewPagerPort.getParent();
                relativeLayout.setClipChildren(false);
                relativeLayout.setClipToPadding(false);
            }
        }
    }

    /**
     * Binder callback for the free install; its methods run on a binder thread, not the UI thread.
     */
    public class FreeInstallListener extends IFreeInstallCallback.Stub {
        /**
         * Lets other code reach the dialog from the listener.
         */
        public final AbilityKitAddHomeDialog dialog = AbilityKitAddHomeDialog.this;

        @Override
        public void onDownloadProgress(int progress, int freeInstallErrorCodeFailure)
                throws RemoteException {
            // The progress value is stored as the file size sent in the download report.
            mFileSize = progress;
        }

        @Override
        public void onResult(int freeInstallErrorCodeSuccess) throws RemoteException {
            // Both reports are sent before branching, so failed installs are reported too.
            reportFreeInstallHap(freeInstallErrorCodeSuccess);
            reportDownload(freeInstallErrorCodeSuccess);
            // Success goes on to acquire forms; any non-zero code is handed to
            // FreeInstallErrorRunnable on the UI thread.
            if (freeInstallErrorCodeSuccess == 0) {
                FaLog.info(TAG, "freeInstallHap success:");

                // 远登模块安装成功回调
                acquireAllForms();
            } else {
                ViewUtils.runOnUiThread(new FreeInstallErrorRunnable(this, freeInstallErrorCodeSuccess));
            }
        }
    }
}
