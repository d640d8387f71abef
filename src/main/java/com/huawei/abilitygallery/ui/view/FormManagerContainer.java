/*
 * Runs the card manager page from opening to leaving. The constructor parses the bundle into
 * formManagerData, builds the views and posts FormViewInitTask, which calls onViewInitialized.
 * That builds the card list on the pool and returns to requestForms on the UI thread, which makes
 * one page per card with a snapshot placeholder and acquires each card through FormAcquireCallback
 * on a shared latch. After FormWaitTask, onRequestFinished swaps the acquired views in, fills the
 * adapter, selects the default page and shows the pager, at once or after the fly-in. Page changes
 * rebind the action buttons and start pool queries whose results return on the UI thread; collapse
 * releases the acquired cards.
 */
package com.huawei.abilitygallery.ui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import ability.gallery.adapter.listener.FormPagerAdapter;
import ability.gallery.formanim.CardEnterAnim;
import ability.gallery.formanim.FormManagerScaleTransformer;
import ability.myadded.FormManagerViewController;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.common.data.FaTableHelper;
import app.gallery.ui.callbacks.AddFavoritesFailedRunnable;
import app.gallery.ui.callbacks.FormAddToLockClickListener;
import app.gallery.ui.callbacks.AddToLockReportRunnable;
import app.gallery.ui.callbacks.ButtonClickBinder;
import app.gallery.ui.callbacks.ButtonStateConsumer;
import app.gallery.ui.callbacks.CalendarAddToastTask;
import app.gallery.ui.callbacks.CardEnterAnimListener;
import app.gallery.ui.callbacks.ClickListenerBinder;
import app.gallery.ui.callbacks.DisabledAlphaSetter;
import app.gallery.ui.callbacks.FavoriteFeedbackTask;
import app.gallery.ui.callbacks.FormAddResultRunnable;
import app.gallery.ui.callbacks.FormAddedFavoritesTask;
import app.gallery.ui.callbacks.FormButtonBindConsumer;
import app.gallery.ui.callbacks.FormButtonBinder;
import app.gallery.ui.callbacks.ExternalScreenClickBinder;
import app.gallery.ui.callbacks.FormCalendarClickListener;
import app.gallery.ui.callbacks.FormCancelCallback;
import app.gallery.ui.callbacks.FormCheckClickListener;
import app.gallery.ui.callbacks.FormContainerLayoutListener;
import app.gallery.ui.callbacks.FormDismissListener;
import app.gallery.ui.callbacks.FormExternalScreenToggleTask;
import app.gallery.ui.callbacks.FormFocusClearTask;
import app.gallery.ui.callbacks.FormManagerCheckedChangeListener;
import app.gallery.ui.callbacks.FormManagerDialogCancelListener;
import app.gallery.ui.callbacks.FormManagerDialogOkListener;
import app.gallery.ui.callbacks.FormManagerEnterFaClickListener;
import app.gallery.ui.callbacks.FormManagerHapCheckCallback;
import app.gallery.ui.callbacks.FormManagerPageChangeListener;
import app.gallery.ui.callbacks.FormManagerReportRunnable;
import app.gallery.ui.callbacks.FaSubscribeResultCallback;
import app.gallery.ui.callbacks.FormManagerResultCallback;
import app.gallery.ui.callbacks.FormManagerViewHolder;
import app.gallery.ui.callbacks.FormPageChangeListener;
import app.gallery.ui.callbacks.FormPageSetupConsumer;
import app.gallery.ui.callbacks.FormRadiusRunnable;
import app.gallery.ui.callbacks.FormScrollMotionListener;
import app.gallery.ui.callbacks.FormStatusController;
import app.gallery.ui.callbacks.FormViewInitTask;
import app.gallery.ui.callbacks.LockingFormReportRunnable;
import app.gallery.ui.callbacks.LogoColorCallback;
import app.gallery.ui.callbacks.NetSettingClickListener;
import app.gallery.ui.callbacks.SecondaryButtonMotionFilter;
import app.gallery.ui.callbacks.SettingsClickListener;
import app.gallery.ui.callbacks.SimpleModeFilter;
import app.gallery.ui.callbacks.SnapshotColorCallback;
import app.gallery.ui.callbacks.SubscribeButtonClickListener;
import app.gallery.ui.callbacks.SubscribeDialogClickListener;
import app.presenter.AddedFaPresenter;
import app.presenter.BlacklistManager;
import app.presenter.CardManagerReportTask;
import app.presenter.EnterFormManagerReportTask;
import app.presenter.FaSubscribeTable;
import app.presenter.FormManagerPresenter;
import app.presenter.FormPresenter;
import app.presenter.FormWaitTask;
import app.presenter.FreeInstallPresenter;
import app.presenter.LauncherFormPresenter;
import app.report.event.ReportEventData;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;
import com.huawei.ohos.melnenix.support.IFreeInstallCallback;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * The card manager: one service's cards on a stacked pager, with the actions that take the chosen card to my
 * services, the home screen, the lock screen (quick center), the calendar or the cover screen, and the entry
 * that opens the service. It is either laid over the page whose card was tapped (the card flies into the
 * pager, see CardEnterAnim) or it is the whole content of FormManagerActivity. The listeners, tasks and
 * callbacks of app.gallery.ui.callbacks do the single steps; this class builds the page, holds the state they
 * read and runs the requests.
 */
public class FormManagerContainer extends FrameLayout {
    /**
     * Corner radius of a card in the pager, in pixels (16 dp).
     */
    public static final float CARD_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F,
            Resources.getSystem().getDisplayMetrics());

    /**
     * Scale of a card shown at its own size.
     */
    public static final float DEFAULT_SCALE = 1.0F;

    /**
     * Alpha of a button that cannot be used now.
     */
    public static final float DISABLED_ALPHA = 0.4F;

    /**
     * Alpha the page content starts from before it fades in.
     */
    public static final float INITIAL_VALUE = 0.0F;

    /**
     * Scale the page shrinks to while it closes.
     */
    public static final float SCALE_RATIO = 0.9F;

    /**
     * Alpha of a button that can be used.
     */
    public static float buttonAlpha = 1.0F;

    /**
     * Cards of the last request that did not all arrive in time. A page opened again for the same service
     * takes the ones that did arrive instead of acquiring them again; a request that completes clears it.
     */
    public static AbilityFormData[] cachedData;

    /**
     * Dialog index of no dialog.
     */
    public static final int DIALOG_NONE = -1;

    /**
     * Click type of the add-to-my-services button (the update dialog continues with a subscription).
     */
    public static final int CLICK_TYPE_SUBSCRIBE = 0;

    /**
     * Click type of the add-to-home button (the update dialog continues with adding to the home screen).
     */
    public static final int CLICK_TYPE_ADD_TO_HOME = 1;

    /**
     * State of the open-service entries: usable.
     */
    public static final int BUTTON_STATE_NORMAL = 0;

    /**
     * State of the open-service entries: the service is being installed and started.
     */
    public static final int BUTTON_STATE_OPENING = 1;

    private static final String TAG = "FormManagerContainer";

    /**
     * Button indices: FormButtonBinder passes them to bindFormButton, where each one picks the
     * button to bind and the state query to run.
     */
    private static final int BUTTON_SUBSCRIBE = 0;

    private static final int BUTTON_ADD_TO_HOME = 1;

    private static final int BUTTON_CALENDAR = 2;

    private static final int BUTTON_EXTERNAL_SCREEN = 3;

    private static final int BUTTON_LOCK = 4;

    private static final int BUTTON_ENTER_FA = 5;

    /**
     * Bounds both the wait for the acquired cards and the wait for the two colour loads in
     * addToLock, in milliseconds.
     */
    private static final long ACQUIRE_TIMEOUT = 3000L;

    /**
     * Window, in milliseconds from resetState, during which isToastShowing answers true.
     */
    private static final long TOAST_DURATION = 2000L;

    /**
     * Result codes of LauncherFormPresenter.addToHome; any other code shows the generic failure
     * toast.
     */
    private static final int ADD_RESULT_SUCCESS = 0;

    private static final int ADD_RESULT_NO_SPACE = 3;

    private static final float PAGER_ROTATION = 180.0F;

    /**
     * Pages kept alive on each side of the current one: with 3, up to 7 pages stay attached to the
     * pager.
     */
    private static final int OFF_SCREEN_PAGE_LIMIT = 3;

    /**
     * Milliseconds of the fade and shrink in collapse.
     */
    private static final int EXIT_DURATION = 250;

    public final Context context;

    /**
     * Null when the context is not an Activity; FormPagerAdapter then receives null.
     */
    public final Activity activity;

    public final FormManagerPresenter presenter = new FormManagerPresenter();

    public final FormManagerData formManagerData = new FormManagerData();

    /**
     * Holds the views of both orientations; applyOrientation points it at the current set.
     */
    public final FormManagerViewHolder binding;

    /**
     * Rebuilt by every applyOrientation call, together with the button fields read from it.
     */
    public FormManagerViewController viewController;

    public FormStatusController statusController;

    public HwViewPager viewPager;

    public RelativeLayout formLayout;

    /**
     * Set once in the constructor from the binding's root layout; applyOrientation does not change
     * it.
     */
    public RelativeInterceptLayout interceptLayout;

    public FormPagerAdapter pagerAdapter;

    public FormManagerScaleTransformer pageTransformer;

    /**
     * Not assigned in this class. While it is null, onRequestFinished shows the pager at once and
     * collapse skips releasing the source view.
     */
    public CardEnterAnim cardEnterAnim;

    /**
     * One page per card, in the order of faDetailsList.
     */
    public ArrayList<FormManagerAbilityItemView> viewList = new ArrayList<>();

    /**
     * The cards of the page: the forms of the service, or its snapshots when the forms cannot be had.
     */
    public ArrayList<FaDetails> faDetailsList = new ArrayList<>();

    /**
     * The card of each page: its details, and its view once the card runtime gave one.
     */
    public AbilityFormData[] formDataArray = new AbilityFormData[0];

    /**
     * The card on the current page.
     */
    public FaDetails currentFaDetails;

    public String contentId;

    public String clickMonitorLink;

    public String exposureMonitorLink;

    public String monitorType;

    /**
     * Snapshot of the card that was tapped; every page the user turns to shows it in reports.
     */
    public String snapshotImages;

    /**
     * Ability of each module under the module name, its deep link under module name + "deeplink".
     */
    public HashMap<String, String> moduleAbilityMap = new HashMap<>();

    /**
     * Set to -1 in onRequestFinished before the default page is selected.
     */
    public int firstPageIndex;

    /**
     * Zero-based; updateIndicator adds 1 for the spoken text.
     */
    public int selectedIndex;

    /**
     * Sent in the exit event that collapse posts.
     */
    public int mColumnName;

    /**
     * True whenever the service discovery home page is not the current home page.
     */
    public boolean mHideTitleSnapshot;

    /**
     * Once true, onRequestFinished skips the fly-in and shows the pager at once.
     */
    public boolean layoutFinished;

    public boolean isExitMode;

    public boolean hasSettingsEntry;

    /**
     * Copied from isExitMode in parseBundle.
     */
    public boolean needFinishActivity;

    /**
     * Set by onViewInitialized; in this class it is cleared only on the empty-list path.
     * FormAcquireCallback shows late cards only while it is false.
     */
    public boolean isRequesting;

    /**
     * Whether the request for the cards has answered (the list may be empty).
     */
    public boolean formsLoaded;

    public boolean isNeedFreeInstall;

    /**
     * Chooses between adding and removing in subscribe. updateFavoritesStatus and handleFormResult
     * keep it current.
     */
    public boolean isSubscribed;

    /**
     * Chooses the lock button's text in updateLockButton. Page switches reset it, and
     * TorriFenQueryTask and addToLock set it.
     */
    public boolean isAddedToTorriFen;

    /**
     * Copied into dialogIndex when the update dialog shows, so its buttons know which action
     * continues.
     */
    public int clickType = CLICK_TYPE_SUBSCRIBE;

    public int dialogIndex = DIALOG_NONE;

    /**
     * 1 means the user checked the box; addToLock turns it into the card's privacy switch.
     */
    public int checkedFlag;

    /**
     * Title of the update dialog last shown; the reports of its buttons carry it.
     */
    public String reportSource;

    /**
     * The same update source, as the page-start report of the update dialog reads it.
     */
    public String formName;

    /**
     * The dialog shown last, update prompt or tip; onDetachedFromWindow dismisses it if still
     * showing.
     */
    public AlertDialog dialog;

    public AlertDialog tipDialog;

    public CheckBox tipCheckBox;

    public CheckBox addToLockCheckBox;

    public HwButton favoritesButton;

    public HwButton calendarButton;

    /**
     * The open-service button under the pager.
     */
    public HwButton bottomButton;

    /**
     * The open-service text under the card's title.
     */
    public TextView titleView;

    public long lastWheelTime;

    /**
     * Time of the last resetState call, read by isToastShowing.
     */
    private long toastTime;

    /**
     * Filled once in parseBundle with the source, or "NA" when there is none, and given to the
     * lock-screen click listener.
     */
    private final StringBuilder enterSource = new StringBuilder();

    /**
     * Builds the page as an overlay; FormManagerLayer moves the tapped card into it.
     *
     * @param context the context of the page below
     * @param bundle what the opener tells about the service
     */
    public FormManagerContainer(Context context, Bundle bundle) {
        // noAnim false: the card flies in, and leaving does not finish an activity.
        this(context, false, bundle);
    }

    /**
     * Builds the page.
     *
     * @param context the context
     * @param noAnim true when the page is the whole content of an activity (no card flies in; leaving the
     *     page finishes the activity)
     * @param bundle what the opener tells about the service
     */
    public FormManagerContainer(Context context, boolean noAnim, Bundle bundle) {
        super(context);
        this.context = context;
        // The cast is taken only when the context really is an Activity; otherwise the field is
        // null.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.isExitMode = noAnim;
        setId(ViewIds.formManagerContainer);
        setClickable(true);
        // A null bundle is read as an empty one, so every value gets its default and parseBundle
        // needs no null checks.
        parseBundle(bundle == null ? new Bundle() : bundle);
        mHideTitleSnapshot = !Utils.isServiceDiscoveryHomePage();

        // The views are built after parseBundle because applyOrientation gives the filled
        // formManagerData to the new FormManagerViewController.
        binding = new FormManagerViewHolder(context, this);
        addView(binding.containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        interceptLayout = binding.rootLayout;
        statusController = new FormStatusController(this);
        // Needs the binding and the status controller made above; it also sets up the pager.
        applyOrientation();
        setOnGenericMotionListener(new FormScrollMotionListener(this));
        // The entry report runs on the pool with the details just parsed.
        PriorityThreadPoolUtil.executor(new EnterFormManagerReportTask(presenter, formManagerData, currentFaDetails));
        // The views start from their initial state; the request for the cards follows.
        ViewUtils.runOnUiThread(new FormViewInitTask(this));
    }

    /**
     * Reads what the opener put into the bundle: the tapped card (or the names of a deep link), the list it
     * came from, where it was opened and which entries the page offers.
     */
    private void parseBundle(Bundle bundle) {
        Parcelable parcelable = bundle.getParcelable("form_manager_fa_details");
        // Anything other than FaDetails is ignored, and the deep-link keys below are read instead.
        FaDetails details = parcelable instanceof FaDetails ? (FaDetails) parcelable : null;
        if (details == null) {
            // A deep link names the service only.
            details = new FaDetails();
            // Each name is read under two keys, the first winning: without "package_name", the
            // value under "bundle" is used.
            details.setPackageName(bundle.getString("package_name", bundle.getString("bundle")));
            details.setModuleName(bundle.getString("module_name", bundle.getString("module")));
            details.setAbilityName(bundle.getString("ability_name", bundle.getString("ability")));
            details.setAppType(bundle.getString("apptype"));
            details.setFormName(bundle.getString("defaultform"));
        }
        currentFaDetails = details;
        contentId = details.getContentId();
        clickMonitorLink = details.getClickMonitorLink();
        exposureMonitorLink = details.getExposureMonitorLink();
        monitorType = details.getMonitorType();
        snapshotImages = details.getFaSnapshotImages();

        formManagerData.setCurrentFaDetails(details);
        formManagerData.setFaBundle(details.getPackageName());
        formManagerData.setFaModule(details.getModuleName());
        formManagerData.setFaAbility(details.getAbilityName());
        formManagerData.setSource(bundle.getString("source"));
        // The same source fills both fields.
        formManagerData.setHaSource(bundle.getString("source"));
        // Page and column fall back to "NA" when the opener gives none.
        formManagerData.setPageName(bundle.getString("page_name", "NA"));
        formManagerData.setColumnName(bundle.getString("column_name", "NA"));
        formManagerData.setCallingPackageName(bundle.getString("calling_package_name"));
        // Defaults to "1"; buildFormList uses the app's whole list only for "0".
        formManagerData.setFormManagerType(bundle.getString("form_manager_type", "1"));
        // -1 when the opener names no index.
        formManagerData.setFormIndex(bundle.getInt("form_index", -1));
        formManagerData.setDefaultCardSize(bundle.getInt("form_manager_card_size_default"));
        formManagerData.setEnterCalendarType(bundle.getInt("enter_calendar_type"));
        formManagerData.setEnterBaliType(bundle.getInt("enter_bali_type"));
        formManagerData.setEnterBaliSourceType(bundle.getInt("enter_bali_source_type"));
        formManagerData.setEnterTorriFenType(bundle.getBoolean("enter_quick_center_type"));
        formManagerData.setUriPath(bundle.getString("uri_path"));
        // True only when a deep-link start activity is named with a non-empty value.
        formManagerData.setOpenDeepLink(!TextUtils.isEmpty(bundle.getString("deepLinkStartActivity")));
        formManagerData.setFormType(bundle.getString("form_dimension"));
        String favoritesFlag = bundle.getString("favoritesFlag");
        // Null becomes the empty string, so later readers get no null.
        formManagerData.setFavoritesFlag(favoritesFlag == null ? "" : favoritesFlag);
        ArrayList<FaDetails> fromAppList = bundle.getParcelableArrayList("faDetails_list");
        formManagerData.setServiceFromAppFaList(fromAppList);
        hasSettingsEntry = bundle.getBoolean("from_settings_flag", false);
        // Only a page that is the whole content of an activity finishes the activity when it
        // leaves.
        needFinishActivity = isExitMode;
        enterSource.append(TextUtils.isEmpty(formManagerData.getSource()) ? "NA" : formManagerData.getSource());
        // The tapped card goes first, so its ability is kept for its module when the app list
        // repeats the module.
        putModuleAbilities(details);
        if (fromAppList != null) {
            for (FaDetails item : fromAppList) {
                putModuleAbilities(item);
            }
        }
    }

    private void putModuleAbilities(FaDetails details) {
        if (details == null || TextUtils.isEmpty(details.getModuleName())) {
            return;
        }
        // The first ability per module wins; later entries for the same module are ignored.
        if (!moduleAbilityMap.containsKey(details.getModuleName())) {
            moduleAbilityMap.put(details.getModuleName(), details.getAbilityName());
        }
        if (!TextUtils.isEmpty(details.getDeepLink())) {
            // A deep link is overwritten by every later entry of the same module, so the last one
            // wins.
            moduleAbilityMap.put(details.getModuleName() + "deeplink", details.getDeepLink());
        }
    }

    /**
     * Points the views at the set of the current orientation and binds them again.
     */
    private void applyOrientation() {
        // The binding switches to the current orientation's views first; the controller and button
        // fields below are read from them.
        binding.applyOrientationViews();
        // A new controller each time; the listeners set below go to the views of the new set.
        viewController = new FormManagerViewController(context, binding, formManagerData);
        favoritesButton = viewController.favoritesButton;
        calendarButton = viewController.calendarButton;
        addToLockCheckBox = viewController.checkBox;
        bottomButton = binding.mEnterFaButton;
        titleView = binding.enterFaView;
        formLayout = binding.pagerContainer;
        // An adapter left on a pager no longer in use is detached, which destroys the pages it
        // added there before onRequestFinished sets the adapter on the new pager.
        HwViewPager oldPager = viewPager;
        viewPager = binding.viewPager;
        if (oldPager != null && oldPager != viewPager) {
            oldPager.setAdapter(null);
        }
        // One orientation set may have no toolbar, so it is bound only when present.
        Optional.ofNullable(binding.mToolbar).ifPresent(toolbar -> {
            toolbar.setTitle(StringResources.form_manager_title);
            toolbar.setNavigationOnClickListener(new SettingsClickListener(this));
        });
        Optional.ofNullable(viewController.actionButton).ifPresent(new ClickListenerBinder(
                new NetSettingClickListener(this)));
        Optional.ofNullable(viewController.toServiceCenterButton).ifPresent(new ButtonClickBinder(this));
        Optional.ofNullable(addToLockCheckBox).ifPresent(
                box -> box.setOnCheckedChangeListener(new FormManagerCheckedChangeListener(this)));
        // Last, because the pager field was only just updated above.
        initPager();
    }

    private void initPager() {
        if (viewPager == null) {
            FaLog.error(TAG, "initPager viewPager is null");
            return;
        }
        viewPager.setPageScrollDirection(1);
        viewPager.setRotation(PAGER_ROTATION);
        viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        // applyOrientation can run again on the same pager, so old listeners are removed before
        // adding, and none is added twice.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new FormManagerPageChangeListener(this));
        viewPager.addOnPageChangeListener(new FormPageChangeListener(this));
        viewPager.setOnGenericMotionListener(new FormScrollMotionListener(this));
        pageTransformer = new FormManagerScaleTransformer(context, this, false);
        // The scales are computed first; FormPageSetupConsumer then sets up the pager with them.
        pageTransformer.computeScales(new FormPageSetupConsumer(this));
    }

    /**
     * Called by FormViewInitTask once the views are in their initial state: asks for the cards.
     */
    public void onViewInitialized() {
        // A second call while a request runs does nothing, so no card is acquired twice.
        if (isRequesting) {
            FaLog.info(TAG, "request is running");
            return;
        }
        isRequesting = true;
        viewController.showContent();
        // Read on the UI thread, so the pool thread works with the card as it was at this moment.
        FaDetails source = currentFaDetails;
        // Reading the packages' forms happens off the UI thread; the pages are then built on the
        // UI thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                ArrayList<FaDetails> forms = buildFormList(source);
                ViewUtils.runOnUiThread(() -> requestForms(forms));
            }
        });
    }

    /**
     * The cards of the page: for each service the forms its package declares, else the snapshots the cloud
     * gave for it, else the tapped card alone.
     */
    private ArrayList<FaDetails> buildFormList(FaDetails source) {
        ArrayList<FaDetails> services = new ArrayList<>();
        List<FaDetails> fromApp = formManagerData.getServiceFromAppFaList();
        // Form manager type "0" with a non-empty app list shows the cards of every service in the
        // list; otherwise only the tapped service.
        if ("0".equals(formManagerData.getFormManagerType()) && !CollectionUtil.isEmpty(fromApp)) {
            services.addAll(fromApp);
        } else {
            services.add(source);
        }
        // Enter type 1 asks for the cover-screen forms of the package.
        boolean isBali = formManagerData.getEnterBaliType() == 1;
        ArrayList<FaDetails> forms = new ArrayList<>();
        for (FaDetails service : services) {
            if (service == null) {
                continue;
            }
            ArrayList<FaDetails> hapForms = FormPresenter.getInstance()
                    .constructDetailsOfFormsByHap(context, service, isBali).orElse(null);
            if (!CollectionUtil.isEmpty(hapForms)) {
                for (FaDetails form : hapForms) {
                    // Each form gets the service's content id, deep link, version code and logo.
                    copyServiceInfo(service, form);
                }
                forms.addAll(hapForms);
            } else {
                forms.addAll(snapshotForms(service));
            }
        }
        FaLog.info(TAG, "buildFormList size: " + forms.size());
        return forms;
    }

    private static void copyServiceInfo(FaDetails service, FaDetails form) {
        form.setContentId(service.getContentId());
        form.setDeepLink(service.getDeepLink());
        form.setVersionCode(service.getVersionCode());
        form.setLogoUrl(service.getLogoUrl());
        // An app name the form already has is kept.
        if (TextUtils.isEmpty(form.getAppName())) {
            form.setAppName(service.getAppName());
        }
    }

    /**
     * One card per snapshot that the service brought (name, dimension and picture), or the service itself.
     */
    private static ArrayList<FaDetails> snapshotForms(FaDetails service) {
        ArrayList<FaDetails> forms = new ArrayList<>();
        ArrayList<SnapshotData> snapshots = service.getSnapshotDataArrayList();
        if (!CollectionUtil.isEmpty(snapshots)) {
            for (SnapshotData snapshot : snapshots) {
                // Snapshots without a name are skipped; they add no card.
                if (snapshot == null || TextUtils.isEmpty(snapshot.getName())) {
                    continue;
                }
                FaDetails form = new FaDetails();
                form.setPackageName(service.getPackageName());
                form.setModuleName(service.getModuleName());
                form.setAbilityName(service.getAbilityName());
                form.setAbilityId(service.getAbilityId());
                form.setFaLabel(service.getFaLabel());
                form.setAppName(service.getAppName());
                form.setAppType(service.getAppType());
                form.setFaIconUrl(service.getFaIconUrl());
                form.setFaParams(service.getFaParams());
                form.setDataSource(service.getDataSource());
                form.setFormName(snapshot.getName());
                // The snapshot's dimension is converted to a form type code.
                form.setFormType(DataConvertUtil.dimensionCodeOf(snapshot.getDimension()));
                // The snapshot's own description wins, then the service's.
                form.setFormDesc(TextUtils.isEmpty(snapshot.getDescription()) ? service.getFormDesc()
                        : snapshot.getDescription());
                form.setFaSnapshotImages(snapshot.getSnapshotUrl());
                copyServiceInfo(service, form);
                forms.add(form);
            }
        }
        // Used only when no named snapshot made a card; a service without a package name then adds
        // no card at all.
        if (forms.isEmpty() && !TextUtils.isEmpty(service.getPackageName())) {
            // The tapped card itself; a service that names no card dimension shows its snapshot size.
            if (service.getFormType() < 1 || service.getFormType() > 4) {
                service.setFormType(DataConvertUtil.dimensionCodeOf(service.getSnapshotFormDimension()));
            }
            if (TextUtils.isEmpty(service.getFormName())) {
                service.setFormName(service.getSnapshotFormName());
            }
            // The service object itself becomes the card, changed in place by the two setters
            // above.
            forms.add(service);
        }
        return forms;
    }

    /**
     * Builds a page for each card and acquires the cards; FormWaitTask waits for all of them (at most
     * ACQUIRE_TIMEOUT) and FormManagerResultCallback then shows the page.
     */
    private void requestForms(ArrayList<FaDetails> forms) {
        faDetailsList = forms;
        viewList.clear();
        // With no cards the request ends here. FormViewInitTask runs again with formsLoaded set,
        // so isFormsEmpty answers true for it.
        if (forms.isEmpty()) {
            formsLoaded = true;
            isRequesting = false;
            ViewUtils.runOnUiThread(new FormViewInitTask(this));
            return;
        }
        // Read before cachedData is overwritten two lines below; otherwise this request would find
        // only its own empty array.
        AbilityFormData[] cached = takeCachedData(forms);
        formDataArray = new AbilityFormData[forms.size()];
        // One count per card; a cached card counts down at once, so it never makes FormWaitTask
        // wait.
        CountDownLatch latch = new CountDownLatch(forms.size());
        // The new array is published as the cache before any card arrives, so a page opened again
        // soon takes whatever this request got.
        cachedData = formDataArray;
        for (int i = 0; i < forms.size(); i++) {
            FaDetails form = forms.get(i);
            FormManagerAbilityItemView itemView = createPage(form);
            viewList.add(itemView);
            // Until its card arrives a page is described by its details alone (and shows the snapshot).
            formDataArray[i] = new AbilityFormData();
            formDataArray[i].setFaDetails(form);
            // A cached slot is reused only when it already holds a card view.
            if (cached != null && cached[i] != null && cached[i].getFormView() != null) {
                formDataArray[i] = cached[i];
                latch.countDown();
                continue;
            }
            FormAcquireArguments arguments = new FormAcquireArguments(TAG, FormAcquireArguments.PAGE_FORM_MANAGER);
            // The card is acquired as a temporary form for this page.
            arguments.setTemporaryForm(true);
            arguments.setFromBali(formManagerData.getEnterBaliType() == 1);
            arguments.setFromTorriFen(formManagerData.isEnterTorriFenType());
            // Each callback carries its own index and this request's array, so answers land in
            // their slots even when they arrive out of order.
            FormPresenter.getInstance().acquireAbilityForm(arguments, context, form,
                    new FormAcquireCallback(this, formDataArray, i, latch));
        }
        // FormManagerResultCallback runs once every card answered or ACQUIRE_TIMEOUT ran out,
        // whichever comes first.
        PriorityThreadPoolUtil.executor(new FormWaitTask(presenter, 2, latch, ACQUIRE_TIMEOUT,
                new FormManagerResultCallback(this)));
    }

    private static AbilityFormData[] takeCachedData(ArrayList<FaDetails> forms) {
        AbilityFormData[] cached = cachedData;
        // A cache of another length belongs to another list and is not used.
        if (cached == null || cached.length != forms.size()) {
            return null;
        }
        // Every filled slot must name the same resource as the card at its index; empty slots
        // pass. Any mismatch discards the whole cache.
        for (int i = 0; i < cached.length; i++) {
            if (cached[i] != null && cached[i].getFaDetails() != null
                    && !TextUtils.equals(cached[i].getFaDetails().getResourceName(""),
                    forms.get(i).getResourceName(""))) {
                return null;
            }
        }
        return cached;
    }

    /**
     * A page: the card (FormManagerCardView) with the snapshot of the card until the card itself arrives.
     */
    private FormManagerAbilityItemView createPage(FaDetails form) {
        FormManagerAbilityItemView itemView = new FormManagerAbilityItemView(context);
        // The page's first child is expected to be the card view; any other page gets only its
        // content description.
        View child = itemView.getChildAt(0);
        if (child instanceof FormManagerCardView) {
            FormManagerCardView cardView = (FormManagerCardView) child;
            // The tag carries the card's details with the view.
            cardView.setTag(form);
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            // Width and height come from cardSize for the card's form type.
            int[] size = cardSize(form.getFormType());
            params.width = size[0];
            params.height = size[1];
            cardView.setLayoutParams(params);
            FrameLayout defaultLayout = cardView.findViewById(ViewIds.ability_form_host_view_content_default);
            // Posted, so the radius is applied after the card view has its size.
            cardView.post(new FormRadiusRunnable(this, cardView, defaultLayout));
            showSnapshot(cardView, form);
            itemView.contentView = cardView;
        }
        // The spoken description is the label followed by the name of the card's dimension.
        itemView.setContentDescription(form.getFaLabel() + TalkBackUtil.getCardNameByDimension(context,
                form.getFormType()));
        return itemView;
    }

    private int[] cardSize(int formType) {
        // At least 1 px, so no size below comes from a zero unit. E.g. unit 600 gives type 1 300 x
        // 150, type 3 600 x 300, type 4 600 x 600, and any other type 300 x 300.
        int unit = Math.max(ResourceUtil.getColumnSize(context, 3, 4), 1);
        switch (formType) {
            case 1:
                return new int[] {unit / 2, unit / 4};
            case 3:
                return new int[] {unit, unit / 2};
            case 4:
                return new int[] {unit, unit};
            default:
                return new int[] {unit / 2, unit / 2};
        }
    }

    /**
     * The placeholder of a card: its snapshot picture when one can be loaded, else its label.
     */
    private void showSnapshot(FormManagerCardView cardView, FaDetails form) {
        FrameLayout formLayer = cardView.findViewById(ViewIds.form_manager_item_form_view);
        if (formLayer == null) {
            return;
        }
        // The placeholder starts as a text: label, else app name, else form name.
        formLayer.removeAllViews();
        TextView label = new TextView(context);
        String name = TextUtils.isEmpty(form.getFaLabel()) ? form.getAppName() : form.getFaLabel();
        label.setText(TextUtils.isEmpty(name) ? form.getFormName() : name);
        label.setGravity(Gravity.CENTER);
        formLayer.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without a snapshot address the text stays the placeholder.
        if (TextUtils.isEmpty(form.getFaSnapshotImages())) {
            return;
        }
        // The result can arrive off the UI thread, so the view change is posted.
        BlacklistManager.getInstance().loadSnapshot(form, (ResultCallback<Bitmap>) (bitmap, code) -> {
            if (bitmap == null) {
                FaLog.warn(TAG, "snapshot of " + form.getFormName() + " is not loaded: " + code);
                return;
            }
            ViewUtils.runOnUiThread(() -> {
                // The picture replaces only the text placeholder; when showForm has already put
                // the card in, a late snapshot leaves it alone.
                if (formLayer.getChildCount() == 1 && formLayer.getChildAt(0) instanceof TextView) {
                    ImageView snapshot = new ImageView(context);
                    snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    snapshot.setImageBitmap(bitmap);
                    formLayer.removeAllViews();
                    formLayer.addView(snapshot, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            });
        });
    }

    /**
     * Puts an acquired card in place of its snapshot.
     */
    private void showForm(int index) {
        // Indices outside the pages are ignored; formDataArray and viewList have the same length
        // after requestForms.
        if (index < 0 || index >= viewList.size() || formDataArray[index] == null) {
            return;
        }
        View formView = formDataArray[index].getFormView();
        View child = viewList.get(index).getChildAt(0);
        if (formView == null || !(child instanceof FormManagerCardView)) {
            return;
        }
        FrameLayout formLayer = child.findViewById(ViewIds.form_manager_item_form_view);
        // A card already in this page is left as it is.
        if (formLayer == null || formView.getParent() == formLayer) {
            return;
        }
        // A view can have one parent only, and addView fails otherwise, so a cached card still in
        // an old page is detached first.
        if (formView.getParent() instanceof ViewGroup) {
            ((ViewGroup) formView.getParent()).removeView(formView);
        }
        // The snapshot or label goes away, and the card fills the layer.
        formLayer.removeAllViews();
        formLayer.addView(formView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * FormManagerResultCallback: the wait for the cards is over (all arrived or the time ran out).
     *
     * @param container the page
     */
    public static void onRequestFinished(FormManagerContainer container) {
        // Static entry, so the callback class calls in with the page as its argument.
        container.onRequestFinished();
    }

    private void onRequestFinished() {
        FaLog.info(TAG, "onRequestFinished pages: " + viewList.size());
        formsLoaded = true;
        // Acquired cards replace their placeholders; pages whose card did not come keep the
        // snapshot.
        for (int i = 0; i < viewList.size(); i++) {
            showForm(i);
        }
        // No cards: FormViewInitTask shows the empty state instead of the pager.
        if (isFormsEmpty()) {
            new FormViewInitTask(this).run();
            return;
        }
        viewController.state = 2;
        viewController.contentLayout.setVisibility(View.GONE);
        viewController.errorLayout.setVisibility(View.GONE);
        Optional.ofNullable(binding.defaultLayout).ifPresent(view -> view.setVisibility(View.VISIBLE));
        viewController.updateActions(false);
        viewController.updateMoreButton();
        viewController.updateTorriFen(false);
        viewController.updateFavoritesVisibility();
        // The adapter is kept across orientation changes; its own lists are refilled in place.
        if (pagerAdapter == null) {
            pagerAdapter = new FormPagerAdapter(faDetailsList, viewList, activity);
        } else {
            pagerAdapter.faDetailsList.clear();
            pagerAdapter.faDetailsList.addAll(faDetailsList);
            pagerAdapter.formViews.clear();
            pagerAdapter.formViews.addAll(viewList);
        }
        // The pager's height is taken only while no value is set; updateLayoutHeight changes it
        // later.
        if (pagerAdapter.paddingRatio == 0 && viewPager.getHeight() > 0) {
            pagerAdapter.paddingRatio = viewPager.getHeight();
        }
        // The adapter is set before the current item, so the index refers to its pages.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        int defaultIndex = defaultPageIndex();
        firstPageIndex = -1;
        // False: the page is set without a scroll animation.
        viewPager.setCurrentItem(defaultIndex, false);
        // setCurrentItem reports no selection when the index equals the current one, e.g. the
        // default 0, so the first page's buttons are bound here directly.
        handlePageSelection(defaultIndex);
        formLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FormContainerLayoutListener(this));
        // The fly-in is awaited only with an animation, its intercept layout, and the page not yet
        // laid out; otherwise the pager shows at once.
        if (cardEnterAnim != null && cardEnterAnim.interceptLayout != null && !layoutFinished) {
            // The tapped card flies to the card of this page once the page is laid out; the pager
            // shows when it lands (ExpandEndListener).
            watchCardEnter(defaultIndex);
        } else {
            refreshContainer();
        }
    }

    private void watchCardEnter(int index) {
        FormManagerAbilityItemView page = viewList.get(index);
        View child = page.getChildAt(0);
        // A page without a card view cannot be the landing target, so the pager shows at once.
        if (!(child instanceof FormManagerCardView)) {
            refreshContainer();
            return;
        }
        FormManagerCardView cardView = (FormManagerCardView) child;
        ViewGroup formLayer = cardView.findViewById(ViewIds.form_manager_item_form_view);
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(
                new CardEnterAnimListener(this, cardView, formLayer, page));
    }

    private void handlePageSelection(int index) {
        // A new listener instance runs the same code a swipe to this page runs.
        new FormManagerPageChangeListener(this).onPageSelected(index);
    }

    /**
     * The page to open on: the form the deep link names, else the form of the tapped card, else the first.
     * A card that names no type (-1 or 0, as a deep link's) matches a form of that name of any type.
     */
    private int defaultPageIndex() {
        FaDetails tapped = formManagerData.getCurrentFaDetails();
        String wanted = tapped == null ? null : tapped.getFormName();
        for (int i = 0; i < faDetailsList.size(); i++) {
            FaDetails form = faDetailsList.get(i);
            // E.g. a tapped card named "clock" with type 0 matches the first "clock" of any type,
            // with type 3 only a "clock" of type 3; no match opens the first page.
            if (!TextUtils.isEmpty(wanted) && TextUtils.equals(wanted, form.getFormName())
                    && (tapped.getFormType() < 1 || tapped.getFormType() == form.getFormType())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the pager once the card has flown in (or at once when no card flies in).
     */
    public void refreshContainer() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        // Notified again so the pages are laid out for their current state before showing.
        pagerAdapter.notifyDataSetChanged();
        // Fades from the current alpha to 1 in 250 ms, so a pager already at 1 does not flash.
        ObjectAnimator.ofFloat(viewPager, "alpha", viewPager.getAlpha(), 1.0F).setDuration(250).start();
        TalkBackUtil.announceFormManagerTitle(context, this, null);
    }

    /**
     * FormContainerLayoutListener: the pager area was laid out with this height.
     *
     * @param container the page
     * @param height the height of the pager area
     */
    public static void updateLayoutHeight(FormManagerContainer container, int height) {
        // No adapter, a zero height or an unchanged height end here; otherwise every layout pass
        // would redraw all pages.
        if (container.pagerAdapter == null || height <= 0 || container.pagerAdapter.paddingRatio == height) {
            return;
        }
        container.pagerAdapter.paddingRatio = height;
        container.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * FormManagerPageChangeListener: binds the actions of the page to its card.
     *
     * @param container the page
     * @param position the page
     */
    public static void handlePageSelected(FormManagerContainer container, int position) {
        // formManagerData follows currentFaDetails, which reports and listeners read.
        container.formManagerData.setCurrentFaDetails(container.currentFaDetails);
        // Each button present in this orientation set is bound with its index; the calendar and
        // cover-screen buttons are bound by their own page handlers.
        Optional.ofNullable(container.favoritesButton).ifPresent(new FormButtonBinder(container, BUTTON_SUBSCRIBE));
        Optional.ofNullable(container.viewController.addToHomeButton)
                .ifPresent(new FormButtonBinder(container, BUTTON_ADD_TO_HOME));
        Optional.ofNullable(container.viewController.torriFenButton)
                .ifPresent(new FormButtonBinder(container, BUTTON_LOCK));
        Optional.ofNullable(container.bottomButton).ifPresent(new FormButtonBinder(container, BUTTON_ENTER_FA));
        Optional.ofNullable(container.titleView).ifPresent(view -> view.setOnClickListener(
                new FormManagerEnterFaClickListener(container)));
        LogHelper.logValue("handlePageSelected ", position, TAG);
    }

    /**
     * Binds one action button to the card on the current page.
     *
     * @param index which button (BUTTON_*)
     * @param details the card
     */
    public void bindFormButton(int index, FaDetails details) {
        if (details == null) {
            FaLog.error(TAG, "bindFormButton details is null");
            return;
        }
        switch (index) {
            case BUTTON_SUBSCRIBE:
                // The click listener is set first, then the my-services state is read on the pool
                // to set the button.
                Optional.ofNullable(favoritesButton).ifPresent(new ClickListenerBinder(
                        new SubscribeButtonClickListener(this)));
                PriorityThreadPoolUtil.executor(new FavoriteTask(this, details));
                break;
            case BUTTON_ADD_TO_HOME:
                Optional.ofNullable(viewController.addToHomeButton).ifPresent(button -> {
                    // When SimpleModeFilter accepts the button, it is only dimmed and gets no
                    // listener.
                    if (new SimpleModeFilter(this).test(button)) {
                        DisabledAlphaSetter.INSTANCE.accept(button);
                    } else {
                        new FormButtonBindConsumer(this).accept(button);
                        // The button gets the shared motion filter.
                        button.setOnGenericMotionListener(SecondaryButtonMotionFilter.INSTANCE);
                    }
                });
                break;
            case BUTTON_CALENDAR:
                Optional.ofNullable(calendarButton).ifPresent(new ClickListenerBinder(
                        new FormCalendarClickListener(this)));
                PriorityThreadPoolUtil.executor(new CalendarQueryTask(this, details));
                break;
            case BUTTON_EXTERNAL_SCREEN:
                Optional.ofNullable(viewController.externalScreenButton).ifPresent(new ExternalScreenClickBinder(this));
                PriorityThreadPoolUtil.executor(new ExternalDeviceTask(this, details));
                break;
            case BUTTON_LOCK:
                Optional.ofNullable(viewController.torriFenButton).ifPresent(new ClickListenerBinder(
                        new FormAddToLockClickListener(this, enterSource)));
                PriorityThreadPoolUtil.executor(new TorriFenQueryTask(this, details));
                break;
            case BUTTON_ENTER_FA:
                Optional.ofNullable(bottomButton).ifPresent(new ClickListenerBinder(view -> openFa(view)));
                break;
            // Unknown indices are only logged.
            default:
                FaLog.warn(TAG, "bindFormButton unknown index " + index);
        }
    }

    /**
     * FormManagerPageChangeListener, calendar entries: whether the card is on the calendar already.
     */
    public void onCalendarPageSelected() {
        bindFormButton(BUTTON_CALENDAR, currentFaDetails);
    }

    /**
     * FormManagerPageChangeListener, other entries: the title and description of the card.
     */
    public void onDefaultPageSelected() {
        // An empty app name falls back to the label, an empty description likewise.
        Optional.ofNullable(binding.appNameText).ifPresent(view -> view.setText(
                TextUtils.isEmpty(currentFaDetails.getAppName()) ? currentFaDetails.getFaLabel()
                        : currentFaDetails.getAppName()));
        Optional.ofNullable(binding.descriptionText).ifPresent(view -> view.setText(
                TextUtils.isEmpty(currentFaDetails.getFormDesc()) ? currentFaDetails.getFaLabel()
                        : currentFaDetails.getFormDesc()));
    }

    /**
     * FormManagerPageChangeListener, cover-screen entries: whether the card is on the cover screen already.
     */
    public void onBaliPageSelected() {
        bindFormButton(BUTTON_EXTERNAL_SCREEN, currentFaDetails);
    }

    /**
     * FormManagerPageChangeListener, quick-center entries: the page turned to another card.
     */
    public void onTorriFenPageSwitched() {
        // Until a query sets it again, the button offers adding.
        isAddedToTorriFen = false;
        updateLockButton();
    }

    /**
     * The lock-screen button adds the card, or opens the quick-center editor once the card is there.
     */
    private void updateLockButton() {
        // The controller updates first; the text then follows isAddedToTorriFen.
        viewController.updateTorriFen(false);
        Optional.ofNullable(viewController.torriFenButton).ifPresent(button -> button.setText(
                isAddedToTorriFen ? StringResources.quick_center_edit_cards : StringResources.quick_center_add_to_button));
    }

    /**
     * Tells which page of how many is shown.
     */
    public void updateIndicator() {
        if (viewPager == null) {
            return;
        }
        // E.g. selectedIndex 1 with 4 pages puts "2" and "4" into the text. Locale.ROOT keeps the
        // formatting the same in every locale.
        viewPager.setContentDescription(String.format(Locale.ROOT,
                context.getString(StringResources.enter_form_manager_desc), String.valueOf(selectedIndex + 1),
                String.valueOf(getPageCount())));
    }

    /**
     * Sets the text of a button and whether it can be used.
     *
     * @param view the button
     * @param textId the text
     * @param isEnabled whether it can be used
     */
    public void updateButtonState(View view, int textId, boolean isEnabled) {
        // Views other than TextView are ignored.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView button = (TextView) view;
        button.setText(textId);
        button.setEnabled(isEnabled);
        // Usable buttons take buttonAlpha, unusable ones 0.4.
        button.setAlpha(isEnabled ? buttonAlpha : DISABLED_ALPHA);
    }

    /**
     * Sets the state of an open-service entry (BUTTON_STATE_*).
     *
     * @param buttonType the state
     * @param view the entry
     */
    public void updateButtonState(int buttonType, TextView view) {
        if (view == null) {
            return;
        }
        // Every state other than BUTTON_STATE_NORMAL disables the entry.
        boolean isNormal = buttonType == BUTTON_STATE_NORMAL;
        view.setEnabled(isNormal);
        view.setAlpha(isNormal ? buttonAlpha : DISABLED_ALPHA);
    }

    /**
     * Sets the text of the add-to-my-services button; it stays usable, a tap on an added card removes it.
     *
     * @param view the button
     * @param textId the text
     * @param isAddState true when the card is not in my services
     */
    public void updateFavoritesStatus(View view, int textId, boolean isAddState) {
        // The flag changes even when the view is no TextView.
        isSubscribed = !isAddState;
        if (!(view instanceof TextView)) {
            return;
        }
        TextView button = (TextView) view;
        button.setText(textId);
        button.setEnabled(true);
        button.setAlpha(buttonAlpha);
    }

    /**
     * Whether a result toast of this page is still on screen.
     *
     * @return true while the last result toast shows
     */
    public boolean isToastShowing() {
        // E.g. resetState at t: a check at t + 1500 answers true, one at t + 2000 false.
        return System.currentTimeMillis() - toastTime < TOAST_DURATION;
    }

    /**
     * Called before a result toast shows: notes the toast and reads the cover-screen state again.
     */
    public void resetState() {
        toastTime = System.currentTimeMillis();
        // Only cover-screen entries (enter type 1) read the cover-screen state again.
        if (currentFaDetails != null && formManagerData.getEnterBaliType() == 1) {
            PriorityThreadPoolUtil.executor(new ExternalDeviceTask(this, currentFaDetails));
        }
    }

    /**
     * Whether the update prompt has not been answered yet.
     *
     * @return true when the prompt must show before adding to the home screen
     */
    public boolean isFirstTime() {
        // The prompt shows while its flag is still 0 and the auto-update setting is not 1; -1
        // means the setting is absent. showUpdateDialog stores 1, so the prompt shows once.
        return SharedPrefsUtil.getPreferenceInt(context, "subscribe_add_to_home_flag", 0) == 0
                && Settings.Secure.getInt(context.getContentResolver(), "service_auto_update", -1) != 1;
    }

    /**
     * Whether the update prompt has not been answered yet.
     *
     * @return true when the prompt must show before adding to my services
     */
    public boolean isFirstSubscribe() {
        // A card already in my services is removed on a tap, so it never gets the prompt.
        return !isSubscribed && isFirstTime();
    }

    /**
     * The update prompt before the first subscription.
     */
    public void showSubscribeDialog() {
        // Same dialog as for adding to the home screen; clickType chooses what follows.
        showUpdateDialog();
    }

    /**
     * The update prompt before the first card goes to the home screen.
     */
    public void showAddToHomeDialog() {
        showUpdateDialog();
    }

    private void showUpdateDialog() {
        int state = Settings.Secure.getInt(context.getContentResolver(), "service_auto_update", -1);
        // An absent setting (-1) reports old_version_FA_update, any other value
        // new_version_FA_update.
        reportSource = state == -1 ? "old_version_FA_update" : "new_version_FA_update";
        formName = reportSource;
        // The flag is stored before the dialog shows, so the prompt shows once even if it is
        // dismissed.
        SharedPrefsUtil.storePreferenceInt(context, "subscribe_add_to_home_flag", 1);
        PriorityThreadPoolUtil.executor(new FormManagerReportRunnable(this));
        // The theme is looked up by name; when it is not found, the id is 0 and
        // AlertDialog.Builder uses its default theme.
        int theme = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        dialog = new AlertDialog.Builder(context, theme)
                .setTitle(StringResources.first_remind_dialog_title)
                .setMessage(StringResources.first_remind_dialog_content)
                .setPositiveButton(StringResources.agree, new FormManagerDialogOkListener(this))
                .setNegativeButton(StringResources.cancel, new SubscribeDialogClickListener(this))
                .create();
        dialog.setOnDismissListener(new FormDismissListener(this));
        // Records which action opened the dialog.
        dialogIndex = clickType;
        dialog.show();
    }

    /**
     * A tap on the add-to-my-services button: adds the card, or removes it when it is in my services.
     */
    public void subscribe() {
        // An added card is removed, a card not yet added is added.
        if (isSubscribed) {
            cancelSubscribe();
        } else {
            subscribeForm();
        }
    }

    /**
     * Adds the card on the current page to my services (SubscribeFaTask; at most 50 cards and 16 per service).
     */
    public void subscribeForm() {
        FaDetails details = currentFaDetails;
        if (details == null) {
            FaLog.error(TAG, "subscribeForm currentFaDetails is null");
            return;
        }
        // The button stays disabled while adding; FaSubscribeResultCallback ends it through
        // handleFormResult.
        updateButtonState(favoritesButton, StringResources.form_manager_view_adding, false);
        // The content id from the bundle goes with the subscription.
        details.setContentId(contentId);
        FaSubscribeTable.getInstance().subscribeFa(context, details, formManagerData.getFormManagerType(),
                new FaSubscribeResultCallback(this));
    }

    private void cancelSubscribe() {
        FaDetails details = currentFaDetails;
        // The details are taken on the UI thread; the removal runs on the pool.
        updateButtonState(favoritesButton, StringResources.form_manager_view_canceling_adding, false);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                boolean isRemoved = AddedFaPresenter.getInstance().removeFa(details);
                // The callback runs on the pool thread: 1 when removed, -2 when not.
                new FormCancelCallback(FormManagerContainer.this).onResult(details, isRemoved ? 1 : -2);
            }
        });
    }

    /**
     * FaSubscribeResultCallback: the subscription ended.
     *
     * @param isSuccess whether the card is in my services now
     * @param faDetails the subscribed card
     */
    public void handleFormResult(boolean isSuccess, FaDetails faDetails) {
        if (isSuccess) {
            // May be called off the UI thread, so the button state is changed through a posted
            // task; the event is posted from the calling thread.
            ViewUtils.runOnUiThread(() -> {
                isSubscribed = true;
                new FormAddedFavoritesTask(this).run();
            });
            if (faDetails != null) {
                EventBus.getDefault().post(new FaCardOperationEvent(1, faDetails));
            }
        } else {
            ViewUtils.runOnUiThread(new AddFavoritesFailedRunnable(this));
        }
        // Without the subscribed card, the current card is reported.
        FaDetails reported = faDetails == null ? currentFaDetails : faDetails;
        presenter.reportAddToMyExpose("addToMy", reported, isSuccess, formManagerData);
    }

    /**
     * A tap on the add-to-home button after the prompt question.
     */
    public void addToHome() {
        addFormToHome();
    }

    /**
     * Asks the launcher to put the card on the current page on the home screen (LauncherFormPresenter).
     */
    public void addFormToHome() {
        FaDetails details = currentFaDetails;
        if (details == null) {
            FaLog.error(TAG, "addFormToHome currentFaDetails is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Runs on the pool; the launcher's answer selects the toast below.
                int result = LauncherFormPresenter.getInstance().addToHome(context, details);
                FaLog.info(TAG, "addFormToHome result: " + result);
                ViewUtils.runOnUiThread(() -> {
                    // resetState comes first, so isToastShowing covers the toast that follows.
                    resetState();
                    if (result == ADD_RESULT_SUCCESS) {
                        ToastUtil.toastShortMsg(context,
                                StringResources.add_successfully);
                    } else if (result == ADD_RESULT_NO_SPACE) {
                        ToastUtil.toastShortMsg(context,
                                StringResources.no_more_space_for_card);
                    } else {
                        ToastUtil.toastShortMsg(context,
                                StringResources.add_card_failed);
                    }
                });
                // Reported with the result code whatever it was.
                PriorityThreadPoolUtil.executor(new CardManagerReportTask(presenter, formManagerData, result));
            }
        });
    }

    /**
     * FormAddResultRunnable via AddToCalendarTask: the calendar answered.
     *
     * @param resultCode the calendar's result (0 added, -1 failed)
     */
    public void handleAddToCalendarResult(int resultCode) {
        // resetState comes first, so isToastShowing covers the result toast.
        resetState();
        new FormAddResultRunnable(this, resultCode).run();
    }

    /**
     * The first time a card goes to the lock screen: tells what the quick center is.
     */
    public void showFirstTipDialog() {
        // A new box for each dialog; its state feeds checkedFlag through FormCheckClickListener.
        tipCheckBox = new CheckBox(context);
        tipCheckBox.setText(StringResources.quick_center_checkbox_text);
        int theme = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        tipDialog = new AlertDialog.Builder(context, theme)
                .setTitle(StringResources.quick_center_dialog_title)
                .setMessage(StringResources.lock_screen_card_content_display)
                .setView(tipCheckBox)
                .setPositiveButton(StringResources.quick_center_dialog_know, null)
                .setNegativeButton(StringResources.cancel, null)
                .create();
        // Also kept in dialog, so detaching dismisses the tip.
        dialog = tipDialog;
        tipDialog.setOnDismissListener(new FormDismissListener(this));
        tipDialog.show();
        // The buttons exist only after show(); listeners set on them replace the built-in ones, so
        // the dialog closes only when those listeners close it.
        tipDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new FormCheckClickListener(this));
        tipDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new FormManagerDialogCancelListener(this));
        // The tip's exposure is reported on the pool.
        PriorityThreadPoolUtil.executor(new AddToLockReportRunnable(this));
    }

    /**
     * FormCheckClickListener: the tip was read; the card goes to the lock screen.
     */
    public void onTipDialogClosed() {
        // The tip is forgotten before the card goes to the lock screen.
        tipDialog = null;
        addToLock();
    }

    /**
     * Puts the card on the current page into the quick center of the lock screen, with the colours of its
     * icon and snapshot that the quick center paints its mask with.
     */
    public void addToLock() {
        FaDetails details = currentFaDetails;
        if (details == null) {
            FaLog.error(TAG, "addToLock currentFaDetails is null");
            return;
        }
        // The box's state is reported on the pool with the card.
        PriorityThreadPoolUtil.executor(new LockingFormReportRunnable(this, checkedFlag));
        // Content shows on the lock screen only when the box was checked; otherwise the card is masked.
        details.setPrivacySwitch(checkedFlag == 1);
        // Two counts, one for the icon colour and one for the snapshot colour.
        CountDownLatch latch = new CountDownLatch(2);
        // A missing bitmap gives colour 0.
        BlacklistManager.getInstance().requestIcon(details, (ResultCallback<Bitmap>) (icon, code) ->
                new LogoColorCallback(this, latch).onResult(mainColor(icon), code));
        BlacklistManager.getInstance().loadSnapshot(details, (ResultCallback<Bitmap>) (snapshot, code) ->
                new SnapshotColorCallback(this, latch).onResult(mainColor(snapshot), code));
        // The insert runs once both colours arrived or the wait ran out; it runs on the wait's
        // thread, and only the result goes to the UI thread.
        PriorityThreadPoolUtil.executor(new FormWaitTask(presenter, 2, latch, ACQUIRE_TIMEOUT,
                (ResultCallback<Boolean>) (isDone, code) -> {
                    boolean isAdded = insertTorriFen(details);
                    ViewUtils.runOnUiThread(() -> {
                        resetState();
                        isAddedToTorriFen = isAdded;
                        ToastUtil.toastShortMsg(context,
                                isAdded ? StringResources.add_successfully
                                        : StringResources.form_manager_view_add_failed);
                        updateLockButton();
                    });
                }));
    }

    private static int mainColor(Bitmap bitmap) {
        // No bitmap gives 0, so the callbacks always get a value.
        if (bitmap == null) {
            return 0;
        }
        return new AccentColorClient(bitmap).getMainColor();
    }

    private boolean insertTorriFen(FaDetails details) {
        // The provider is reached through the application context.
        Context providerContext = context.getApplicationContext();
        TorriFenFaData faData = FaTableHelper.toTorriFenFaData(details).orElse(null);
        TorriFenFormDetail formDetail = FaTableHelper.toTorriFenFormDetail(details).orElse(null);
        // With an invalid key nothing is inserted, and the add counts as failed.
        if (!FaTableHelper.isTorriFenFaKeyValid(providerContext, faData)
                || !FaTableHelper.isTorriFenFormKeyValid(providerContext, formDetail)) {
            FaLog.error(TAG, "insertTorriFen key is invalid");
            return false;
        }
        try {
            // The service row is written only when none exists for package, module, ability and
            // user; a form row is always written.
            if (countRows(providerContext, TorriFenProvider.torriFenFaUri,
                    "packageName = ? and moduleName = ? and abilityName = ? and userId = ?",
                    new String[] {faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                        faData.getUserId()}) <= 0) {
                Optional<ContentValues> faValues = FaTableHelper.toTorriFenFaValues(faData);
                if (faValues.isPresent()) {
                    providerContext.getContentResolver().insert(TorriFenProvider.torriFenFaUri, faValues.get());
                }
            }
            // The new form's sort value is the number of form rows so far, so it goes after them:
            // with 4 rows it gets 4.
            formDetail.setSortedFlag(Math.max(countRows(providerContext, TorriFenProvider.formDetailUri, null, null),
                    0));
            Optional<ContentValues> formValues = FaTableHelper.toTorriFenFormValues(formDetail);
            // Success means the provider returned a row URI for the form.
            return formValues.isPresent()
                    && providerContext.getContentResolver().insert(TorriFenProvider.formDetailUri, formValues.get())
                    != null;
        } catch (SQLiteException e) {
            // A database error ends the add as failed; nothing is retried.
            FaLog.error(TAG, "insertTorriFen SQLiteException");
            return false;
        }
    }

    private static int countRows(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor, and a null cursor is allowed there.
        try (Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null)) {
            return FaTableHelper.getCursorCount(cursor);
        }
    }

    /**
     * Whether the page has no card to show.
     *
     * @return true without cards
     */
    public boolean isFormsEmpty() {
        // False before the cards were requested, so the empty state never shows while loading.
        return formsLoaded && (CollectionUtil.isEmpty(faDetailsList) || CollectionUtil.isEmpty(viewList));
    }

    /**
     * A tap on an open-service entry: a service of the cloud that is not installed is installed and started
     * first (FormManagerHapCheckCallback), an installed one is opened at once.
     */
    private void openFa(View view) {
        if (currentFaDetails == null) {
            return;
        }
        // Only the button shows the opening state; the title text does not change.
        if (view instanceof HwButton) {
            new ButtonStateConsumer(this, BUTTON_STATE_OPENING).accept(view);
        }
        // FormManagerHapCheckCallback chooses between opening at once and installing first.
        FreeInstallPresenter.getInstance().isHapInstalled(currentFaDetails.getPackageName(),
                currentFaDetails.getModuleName(), new FormManagerHapCheckCallback(this));
    }

    /**
     * FormManagerFreeInstallRunnable: before the service opens (or installs first).
     */
    public void prepareOpen() {
        Optional.ofNullable(bottomButton).ifPresent(new ButtonStateConsumer(this, BUTTON_STATE_OPENING));
    }

    /**
     * Opens the service of the card on the current page.
     */
    public void startAbility() {
        // The button is usable again first, even when no card is current.
        Optional.ofNullable(bottomButton).ifPresent(new ButtonStateConsumer(this, BUTTON_STATE_NORMAL));
        if (currentFaDetails == null) {
            return;
        }
        // Only package, module, ability and parameters go with the start.
        FaDetails details = new FaDetails();
        details.setPackageName(currentFaDetails.getPackageName());
        details.setModuleName(currentFaDetails.getModuleName());
        // The ability stored for the module from the bundle wins over the card's own.
        String ability = moduleAbilityMap.get(currentFaDetails.getModuleName());
        details.setAbilityName(TextUtils.isEmpty(ability) ? currentFaDetails.getAbilityName() : ability);
        details.setFaParams(currentFaDetails.getFaParams());
        FaAbilityUtil.startAbilityByNewTask(details, context);
        // The open is reported on the pool.
        PriorityThreadPoolUtil.executor(new CardManagerReportTask(presenter, formManagerData));
    }

    /**
     * PreloadResultRunnable: the preload could not install the service; the free install takes over.
     */
    public void prepareFreeInstall() {
        Optional.ofNullable(bottomButton).ifPresent(new ButtonStateConsumer(this, BUTTON_STATE_OPENING));
    }

    /**
     * PreloadResultRunnable: the preload installed and started the service; nothing is left to wait for.
     */
    public void cancelFreeInstall() {
        // The button is usable again.
        isNeedFreeInstall = false;
        Optional.ofNullable(bottomButton).ifPresent(new ButtonStateConsumer(this, BUTTON_STATE_NORMAL));
    }

    /**
     * Whether the card is flying in.
     *
     * @return true while the enter animation runs
     */
    public boolean isAnimatorRunning() {
        return cardEnterAnim != null && cardEnterAnim.isAnimating();
    }

    /**
     * Closes the overlay: the card goes back to the page below and the overlay leaves.
     */
    public void collapse() {
        FaLog.info(TAG, "collapse");
        if (cardEnterAnim != null) {
            // The tapped card goes back to the page below first.
            cardEnterAnim.releaseSourceView();
        }
        ResourceUtil.setHadOpenFormManager(false);
        ViewExposeUtil.setIsCardManagerShow(false);
        EventBus.getDefault().post(new FormManagerViewEvent(mColumnName, FormManagerViewEvent.EXIT_FORM_MANAGER_VIEW));
        // The cards are released before the animation, so none stays acquired after the page is
        // gone.
        releaseForms();
        // Fades to 0 and shrinks to 0.9 in 250 ms, then removes itself from its parent.
        animate().alpha(INITIAL_VALUE).scaleX(SCALE_RATIO).scaleY(SCALE_RATIO).setDuration(EXIT_DURATION)
                .withEndAction(() -> {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                }).start();
        ViewUtils.runOnUiThread(new FormFocusClearTask(this));
    }

    /**
     * The layer holds the focus (FormManagerLayer.show), so the back key comes here: it closes the layer as
     * the back arrow does, not the screen below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back arrow's listener runs, so both ways of leaving do the same.
            new SettingsClickListener(this).onClick(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FormFocusClearTask: the page below can be reached by accessibility again.
     */
    public void onFocusCleared() {
        // Only a parent that is a ViewGroup gets its accessibility back.
        if (cardEnterAnim != null && cardEnterAnim.targetParent instanceof ViewGroup) {
            TalkBackUtil.setViewAccessibility(context, cardEnterAnim.targetParent);
        }
    }

    private void releaseForms() {
        for (AbilityFormData data : formDataArray) {
            // Only cards with an id above 0 are released.
            if (data != null && data.getFaDetails() != null && data.getFaDetails().getFormId() > 0) {
                FormPresenter.getInstance().releaseForm(data.getFaDetails().getFormId());
            }
        }
    }

    /**
     * AlphaUpdateListener: the overlay's own views fade in while the card flies.
     *
     * @param alpha from 0 to 1
     */
    public void setContainerViewAlpha(float alpha) {
        binding.containerView.setAlpha(alpha);
    }

    /**
     * The orientation or the window changed: the views of the other orientation take over.
     */
    public void adaptDeviceType() {
        applyOrientation();
        // Pages are rebuilt into the new pager only when loaded cards exist.
        if (formsLoaded && !isFormsEmpty()) {
            onRequestFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent event) {
        FaLog.info(TAG, "onNightModeChangeEvent " + (event == null ? -1 : event.getNightMode()));
        // The blur follows the new mode, and the pages are drawn again.
        binding.updateBlurVisibility();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws on a second registration, so the page registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered first, so the page gets no events while leaving.
        EventBus.getDefault().unregister(this);
        // the cards added here join my services as the card manager leaves
        EventBus.getDefault().post(new FaCardOperationEvent(6, currentFaDetails));
        // A dialog still showing is dismissed, so it does not outlive the page.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public HwViewPager getViewpage() {
        return viewPager;
    }

    public int getPageCount() {
        return viewList.size();
    }

    public int getFaDetailsArrayListSize() {
        return faDetailsList.size();
    }

    public FormManagerData getFormManagerData() {
        return formManagerData;
    }

    /**
     * Answers the acquisition of one card: keeps it in its slot and counts down.
     */
    private static final class FormAcquireCallback implements ResultCallback<AbilityFormData> {
        private final FormManagerContainer owner;

        /**
         * The array of the request that made this callback; compared with the page's array to tell
         * whether a later request replaced it.
         */
        private final AbilityFormData[] slots;

        private final int index;

        private final CountDownLatch latch;

        FormAcquireCallback(FormManagerContainer owner, AbilityFormData[] slots, int index, CountDownLatch latch) {
            this.owner = owner;
            this.slots = slots;
            this.index = index;
            this.latch = latch;
        }

        @Override
        public void onResult(AbilityFormData data, int code) {
            // Only a card with a view replaces the placeholder.
            if (data != null && data.getFormView() != null) {
                if (data.getFaDetails() == null) {
                    // A card without details keeps the placeholder's details.
                    data.setFaDetails(slots[index].getFaDetails());
                }
                slots[index] = data;
            } else {
                FaLog.info(TAG, "card " + index + " not acquired, the snapshot stays");
            }
            // Counted down for failures too, so the wait ends without running into the timeout.
            latch.countDown();
            // A card that arrives after the wait is shown where its page is.
            if (!owner.isRequesting && slots == owner.formDataArray) {
                ViewUtils.runOnUiThread(() -> owner.showForm(index));
            }
        }
    }

    /**
     * Reads whether the card is in my services and sets the button (FavoriteFeedbackTask).
     */
    public static final class FavoriteTask extends PriorityRunnable {
        public final FormManagerContainer owner;

        public final FaDetails details;

        public FavoriteTask(FormManagerContainer owner, FaDetails details) {
            super(2);
            this.owner = owner;
            this.details = details;
        }

        @Override
        public void run() {
            // Read on the pool; FavoriteFeedbackTask sets the button on the UI thread.
            boolean isAdded = FaSubscribeTable.getInstance().isSubscribed(owner.context, details);
            ViewUtils.runOnUiThread(new FavoriteFeedbackTask(this, isAdded));
        }
    }

    /**
     * Asks the calendar which of the service's cards it holds (CalendarAddToastTask sets the button).
     */
    public static final class CalendarQueryTask extends PriorityRunnable {
        public final FormManagerContainer owner;

        public final FaDetails details;

        public CalendarQueryTask(FormManagerContainer owner, FaDetails details) {
            super(2);
            this.owner = owner;
            this.details = details;
        }

        @Override
        public void run() {
            // Read on the pool; the result goes to the UI thread.
            List<?> added = FaTableHelper.queryFormCalendars(owner.context, details);
            ViewUtils.runOnUiThread(new CalendarAddToastTask(this, added));
        }
    }

    /**
     * Asks the cover screen whether it shows the card (FormExternalScreenToggleTask sets the button).
     */
    public static final class ExternalDeviceTask extends PriorityRunnable {
        public final FormManagerContainer formManagerContainer;

        public final FaDetails details;

        public ExternalDeviceTask(FormManagerContainer formManagerContainer, FaDetails details) {
            super(2);
            this.formManagerContainer = formManagerContainer;
            this.details = details;
        }

        @Override
        public void run() {
            boolean isAdded = false;
            // The provider is called only after CheckUtils.isValid accepts it for the given
            // package; otherwise isAdded stays false.
            Uri uri = Uri.parse("content://com.huawei.watch.home.ActivityLauncher.FaMangerProvider");
            Bundle bundle = new Bundle();
            bundle.putString("bundleName", details.getPackageName());
            bundle.putString("abilityName", details.getAbilityName());
            bundle.putString("ohos.extra.param.key.module_name", details.getModuleName());
            bundle.putString("ohos.extra.param.key.form_name", details.getFormName());
            bundle.putInt("ohos.extra.param.key.form_dimension", details.getFormType());
            try {
                if (CheckUtils.isValid(uri, "com.huawei.watch.home")) {
                    Bundle result = formManagerContainer.context.getContentResolver()
                            .call(uri, "queryAbilityForm", null, bundle);
                    // Only a result of 1 counts as shown on the cover screen.
                    isAdded = result != null && result.getInt("result") == 1;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                FaLog.error(TAG, "ExternalDeviceTask query failed");
            }
            // Posted in every case, so a failed query still sets the button.
            ViewUtils.runOnUiThread(new FormExternalScreenToggleTask(this, isAdded));
        }
    }

    /**
     * Reads whether the quick center holds the card already.
     */
    private static final class TorriFenQueryTask extends PriorityRunnable {
        private final FormManagerContainer owner;

        private final FaDetails details;

        TorriFenQueryTask(FormManagerContainer owner, FaDetails details) {
            super(2);
            this.owner = owner;
            this.details = details;
        }

        @Override
        public void run() {
            // A card that gives no detail, or an invalid key, counts as not added.
            TorriFenFormDetail detail = FaTableHelper.toTorriFenFormDetail(details).orElse(null);
            Context providerContext = owner.context.getApplicationContext();
            boolean isAdded = false;
            if (FaTableHelper.isTorriFenFormKeyValid(providerContext, detail)) {
                try {
                    // Added means a form row matches all six columns.
                    isAdded = countRows(providerContext, TorriFenProvider.formDetailUri,
                            "packageName = ? and moduleName = ? and abilityName = ? and formName = ? "
                                    + "and formDimension = ? and userId = ?",
                            new String[] {detail.getPackageName(), detail.getModuleName(), detail.getAbilityName(),
                                detail.getFormName(), detail.getFormDimension(), detail.getUserId()}) > 0;
                } catch (SQLiteException e) {
                    FaLog.error(TAG, "TorriFenQueryTask SQLiteException");
                }
            }
            // isAdded is assigned more than once, so the lambda needs an effectively final copy.
            boolean isAddedToLock = isAdded;
            ViewUtils.runOnUiThread(() -> {
                owner.isAddedToTorriFen = isAddedToLock;
                owner.updateLockButton();
            });
        }
    }

    /**
     * Free install of the service after the preload failed: opens it when it is installed.
     */
    public static final class FreeInstallCallback extends IFreeInstallCallback.Stub {
        public final ReportEventData.FileDownloadInfo eventData;

        public final FormManagerContainer container;

        public FreeInstallCallback(ReportEventData.FileDownloadInfo eventData, FormManagerContainer container) {
            this.eventData = eventData;
            this.container = container;
        }

        @Override
        public void onDownloadProgress(int totalSize, int downloadedSize) {
            // Keeps the downloaded size of the last progress call; the total size is not used.
            eventData.fileSize = String.valueOf(downloadedSize);
        }

        @Override
        public void onResult(int resultCode) {
            FaLog.info(TAG, "freeInstall result: " + resultCode);
            // Every result is reported before the page reacts.
            FreeInstallPresenter.reportFreeInstall(FreeInstallPresenter.getInstance(), resultCode, eventData);
            ViewUtils.runOnUiThread(() -> {
                // The button is usable again first; result 0 opens the service, any other code
                // shows the error state.
                container.cancelFreeInstall();
                if (resultCode == 0) {
                    container.startAbility();
                } else {
                    container.viewController.showErrorState(3, resultCode);
                }
            });
        }
    }
}
