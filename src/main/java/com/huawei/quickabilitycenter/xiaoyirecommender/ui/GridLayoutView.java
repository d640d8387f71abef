/*
 * Hosts a grid of recommendation cards and app icons built from a composed input record, keeps the
 * grid in step with newer records, and reports clicks and exposure. setData builds a fresh
 * GridLayout sized from the record's row and column counts. It adds ability cards, then app icons,
 * places each by its position fields and caches it by position string. updateData compares old and
 * new records per position and swaps only the views whose service id changed, or rebuilds
 * everything when the layout id differs. Ability cards carry expose details whose counts grow as
 * scrolling brings them back into view; on detach the elapsed time is stamped and a pipe-joined
 * analytics event is stashed on a background pool. Clicks launch through a keyguard helper that is
 * obtained on attach and released on detach.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import lib.shared.resource.ui.R;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ProcessUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.quickabilitycenter.component.IQuickKeyguardCallback;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * grid layout view
 *
 */
public class GridLayoutView extends FrameLayout {
    private static final String TAG = "GridLayoutView";

    /**
     * Ratio returned by getRogModeScale whenever the display sizes cannot be read, which leaves
     * the configured icon size unscaled.
     */
    private static final double DEFAULT_SCALE = 1.0;

    /**
     * Display state passed when querying the display size
     */
    public static final int DEFAULT_STATE = 0;

    private static final String CONFIG_APP_BIG_ICON_SIZE = "ro.config.app_big_icon_size";

    private static final String CONFIG_ICON_SIZE_FOLD_INWARD = "hw_mc.launcher.fold_inside_icon_size";

    /**
     * Fallback for both system properties below when they are unset; a value of zero or less lifts
     * the icon-size cap in addChildAppView.
     */
    private static final int INVALID_LAYOUT_CONFIG = -1;

    /**
     * Read once when the class loads, so a changed property takes effect only in a new process;
     * also added to each app icon's bitmap size in drawableToBitmap.
     */
    private static final int VALUE_CONFIG_APP_BIG_ICON_SIZE =
        SystemPropertiesEx.getInt(CONFIG_APP_BIG_ICON_SIZE, INVALID_LAYOUT_CONFIG);

    /**
     * Used only when positive, and then as a tighter bound than the big-icon size.
     */
    private static final int VALUE_CONFIG_ICON_SIZE_FOLD_INWARD =
        SystemPropertiesEx.getInt(CONFIG_ICON_SIZE_FOLD_INWARD, INVALID_LAYOUT_CONFIG);

    // Number of elements contained in the alternating list.
    private static final int COUNT_MATCH = 2;
    /**
     * Within each per-position group the old record comes first, because the old list is streamed
     * before the new one.
     */
    private static final int INDEX_RAW = 0;
    private static final int INDEX_NEW = 1;

    /**
     * Divisor that turns the 8 dp dimension into the margin for each side, so two neighbouring
     * cells, each with this margin, end up 8 dp apart.
     */
    private static final int HALF = 2;

    /**
     * Maps each child's position string to the view now shown there, so updateAppView and
     * updateAbilityView can find the view to remove; when a position is rebuilt its entry is
     * overwritten, not removed.
     */
    private final Map<String, View> mCacheChildView = new ConcurrentHashMap<>();

    private Context mContext;

    private GridLayout mGridLayout;

    /**
     * Last record rendered; updateData compares against it and replaces it only after both
     * comparisons run, and the click handlers read it for listener payloads and report positions.
     */
    private RecommendComposedInputInfo mData;

    private OnChildViewClickListener mClickListener;

    private OnChildViewLongClickListener mLongClickListener;

    /**
     * Margin applied on every side of each child; set in setData before any child params are
     * built.
     */
    private int mInnerMargin;

    /**
     * Upper bound in pixels for app icon width and height, computed in addChildAppView before any
     * icon is built.
     */
    private int mMaxIconSize;

    /**
     * Expose details of the ability cards in the order they were added, replaced in place by
     * updateAbilityView; the report lists are built from it, so its order decides the order of the
     * card entries in every list.
     */
    private List<FaDetails> mFaDetailsList = new ArrayList<>();

    /**
     * Obtained in onAttachedToWindow or setKeyguardCallback and destroyed on detach; the click
     * handlers skip launching while it is null.
     */
    private TorriFenKeyguardHelper mKeyguardHelper;

    /**
     * Kept so onAttachedToWindow can obtain a new helper with the same callback after a detach has
     * cleared it.
     */
    private IQuickKeyguardCallback mKeyguardCallback;

    /**
     * Child indices, as strings, of ability cards last seen fully scrolled out of view; a later
     * visible check on the same index counts a new exposure.
     */
    private List<String> mInVisibleXiaoyiChildList = new ArrayList<>();

    /**
     * Milliseconds for the grid's appear and disappear animations when views are swapped.
     */
    private static final int ANIM_DURATION = 500;

    /**
     * Constructor
     *
     * @param context context
     */
    public GridLayoutView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public GridLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr attr style
     */
    public GridLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr attr style
     * @param defStyleRes defStyle res
     */
    public GridLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Stored before initView, which reads it for the dark-mode background colour.
        mContext = context;
        initView();
    }

    /**
     * Installs a listener on the grid's view tree that rechecks every child's visibility, keyed by
     * child index, whenever anything in that tree scrolls.
     */
    private void addScrollListenerForExpose() {
        ViewTreeObserver.OnScrollChangedListener listener = () -> {
            for (int index = 0; index < mGridLayout.getChildCount(); index++) {
                View view = mGridLayout.getChildAt(index);
                updateXiaoyiChildExposeCount(view, String.valueOf(index));
            }
        };
        // setData calls this after each rebuild, so each new grid gets its own listener.
        mGridLayout.getViewTreeObserver().addOnScrollChangedListener(listener);
    }

    /**
     * Adds one card per non-null ability record in list order, caches it by position and starts
     * its exposure record at count 1, with the current time as the start.
     */
    private void addChildAbilityView(List<RecommendChildAbilityInputInfo> abilityList) {
        FaLog.info(TAG, "addChildAbilityView -> start");
        if (CollectionUtil.isEmpty(abilityList)) {
            FaLog.info(TAG, "addChildAbilityView -> abilityList is empty");
            return;
        }

        for (RecommendChildAbilityInputInfo info : abilityList) {
            if (Objects.isNull(info)) {
                FaLog.error(TAG, "addChildAbilityView -> ability info is null");
                continue;
            }
            XiaoyiChildAbilityItemView view = generateAbilityViewByInfo(info);
            GridLayout.LayoutParams params = getAbilityViewParamsByInfo(info);
            mGridLayout.addView(view, params);
            // Duplicate positions overwrite the earlier cache entry, so later updates can reach
            // only the last card added there.
            mCacheChildView.put(info.getPosition(), view);
            ExposeReportItem faDetails = view.getFaDetails();
            // Being added counts as the first exposure; updateXiaoyiChildExposeCount adds more
            // each time scrolling brings the card back.
            faDetails.setExposeCount(1);
            faDetails.setExposeStartTime(System.currentTimeMillis());
            // Requires the card's details to be a FaDetails; any other type makes this cast throw
            // ClassCastException.
            mFaDetailsList.add((FaDetails) faDetails);
        }
    }

    /**
     * Derives the icon-size cap once per call, then adds one icon per non-null app record; app
     * icons get no exposure record.
     */
    private void addChildAppView(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "addChildAppView -> start");
        if (CollectionUtil.isEmpty(appList)) {
            FaLog.info(TAG, "addChildAppView -> appList is empty");
            return;
        }

        // Example: a big-icon property of 200 and a fold property of 160 give 160, which a scale
        // of 0.75 turns into a 120 px cap; if the big-icon property is unset, the min keeps -1 and
        // the cap stays Integer.MAX_VALUE.
        int configIconSize = VALUE_CONFIG_APP_BIG_ICON_SIZE;
        if (VALUE_CONFIG_ICON_SIZE_FOLD_INWARD > 0) {
            configIconSize = Math.min(VALUE_CONFIG_ICON_SIZE_FOLD_INWARD, configIconSize);
        }

        // Truncates toward zero after scaling; the scale compares the current display resolution
        // with the physical one.
        mMaxIconSize = configIconSize > 0 ? (int) (configIconSize * getRogModeScale()) : Integer.MAX_VALUE;
        FaLog.info(TAG, "getAppImageView config icon size:" + configIconSize
                + ", Adapted icon size:" + mMaxIconSize);
        for (RecommendAppInputInfo info : appList) {
            if (Objects.isNull(info)) {
                FaLog.error(TAG, "addChildAppView -> app info is null");
                continue;
            }
            AppIconView view = generateAppViewByInfo(info);
            GridLayout.LayoutParams params = getAppViewParamsByInfo(info);
            mGridLayout.addView(view, params);
            mCacheChildView.put(info.getPosition(), view);
        }
    }

    /**
     * Builds a centred container holding the app's icon. A click launches the package through the
     * keyguard helper when one exists, then notifies the click listener and reports the click; a
     * long click is forwarded and consumed.
     */
    private AppIconView generateAppViewByInfo(RecommendAppInputInfo info) {
        AppIconView view = new AppIconView(mContext);
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "generateAppViewByInfo -> app info is null");
            return view;
        }
        view.setTag("app");
        view.setGravity(Gravity.CENTER);
        view.addView(getAppImageView(info));
        // The lambda captures this info record, so each icon keeps acting on the record it was
        // built from.
        view.setOnClickListener((clickView) -> {
            if (Objects.nonNull(mKeyguardHelper)) {
                mKeyguardHelper.startAppSafely(info.getPackageName());
            }
            clickEvent(clickView, info.getServiceId());
            reportXiaoyiChildAppClick(clickView, info);
        });
        view.setOnLongClickListener((longClickView) -> onAppLongClick(info, longClickView));
        return view;
    }

    /**
     * Renders the card against the parent form id of mData, so mData must be set before this runs;
     * during updateData that id still comes from the previous record, since mData is replaced only
     * after the comparison.
     */
    private XiaoyiChildAbilityItemView generateAbilityViewByInfo(RecommendChildAbilityInputInfo info) {
        XiaoyiChildAbilityItemView view = new XiaoyiChildAbilityItemView(mContext);
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "generateAbilityViewByInfo -> ability info is null");
            return view;
        }
        view.renderAbilityView(info, mData.getParentAbilityFormId());
        // Order on click: launch the card, notify the listener, then report.
        view.setOnClickListener((clickView) -> {
            cardClick(clickView, info);
            clickEvent(clickView, info.getServiceId());
            reportXiaoyiChildAbilityClick(clickView, info.getServiceId());
        });
        view.setOnLongClickListener((longClickView) -> onChildAbilityLongClick(info, longClickView));
        return view;
    }

    /**
     * handle child view ability item card click
     *
     * @param view click view
     * @param info the info that record child card
     */
    private void cardClick(View view, RecommendChildAbilityInputInfo info) {
        // Chooses a launch path. The direct-service form ability name launches a direct service
        // whatever the tag; otherwise only the tags defaultOptions and masking launch anything,
        // either as a direct service for the JS direct-service ability or as an activity built
        // from the record.
        if (Objects.isNull(view) || Objects.isNull(info)) {
            FaLog.error(TAG, "cardClick -> params is invalid");
            return;
        }

        // Checked before the tag, so this ability launches on any tap of the card.
        if (TextUtils.equals(info.getAbilityName(),
            "com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility")) {
            FaLog.info(TAG, "cardClick -> direct service java form click action");
            if (Objects.nonNull(mKeyguardHelper)) {
                mKeyguardHelper.startDirectService(info.getDeepLinkPackageName(),
                    info.getDirectServiceShortcutId(), info.getDirectServiceDeepLink());
            }
            return;
        }

        // A missing or non-string tag leaves type empty, so nothing launches and only the listener
        // and report steps of the click handler run.
        Object tag = view.getTag();
        String type = "";
        if (tag instanceof String) {
            type = String.valueOf(tag);
        }
        FaLog.info(TAG, "cardClick -> type = " + type);
        if (TextUtils.equals("defaultOptions", type) || TextUtils.equals("masking", type)) {
            if (TextUtils.equals(info.getAbilityName(),
                "com.huawei.ohos.suggestion.xiaoyirecommender.cardmanagement.directservicejscard.DirectServiceJsAbility")) {
                FaLog.info(TAG, "cardClick -> direct service js default form click action");
                if (Objects.nonNull(mKeyguardHelper)) {
                    mKeyguardHelper.startDirectService(info.getDeepLinkPackageName(),
                        info.getDirectServiceShortcutId(), info.getDirectServiceDeepLink());
                }
                return;
            }

            // Converts using the current record's parent form id.
            FaDetails faDetails = RecommendFormHelper
                .transferAbilityInfoToFaDetails(info, mData.getParentAbilityFormId());

            if (Objects.nonNull(mKeyguardHelper)) {
                mKeyguardHelper.startAbilityWithActivity(faDetails);
            }
        }
    }

    /**
     * Sends the listener the clicked view, the service id and the current record. The form id is
     * the card's own form id for ability cards and 0 for app icons; nothing is sent when no
     * listener is set.
     */
    private void clickEvent(View view, String serviceId) {
        Optional.ofNullable(mClickListener)
            .ifPresent(listener -> listener.onChildViewClick(new ChildViewInfo.Builder()
                .setView(view)
                .setServiceId(serviceId)
                .setComposeData(mData)
                .setFormId(view instanceof XiaoyiChildAbilityItemView
                        ? ((XiaoyiChildAbilityItemView) view).getChildAbilityFormId() : 0L)
                .build()));
    }

    /**
     * Places an app in a single cell at row positionX and column positionY, with weight 1 on both
     * axes.
     */
    private GridLayout.LayoutParams getAppViewParamsByInfo(RecommendAppInputInfo info) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "getAppViewParamsByInfo -> app info is null");
            return params;
        }

        // Zero size together with weights lets the grid share free space among cells instead of
        // sizing them by content.
        params.width = 0;
        params.height = 0;

        int posX = info.getPositionX();
        int posY = info.getPositionY();
        params.rowSpec = GridLayout.spec(posX, 1.0f);
        params.columnSpec = GridLayout.spec(posY, 1.0f);

        params.setMargins(mInnerMargin, mInnerMargin, mInnerMargin, mInnerMargin);

        return params;
    }

    /**
     * Places a card at row positionX and column positionY, spanning spanX rows and spanY columns;
     * the weight equals the span, so a two-cell span gets twice the share of free space of a
     * single cell.
     */
    private GridLayout.LayoutParams getAbilityViewParamsByInfo(RecommendChildAbilityInputInfo info) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "getAbilityViewParamsByInfo -> ability info is null");
            return params;
        }

        params.width = 0;
        params.height = 0;

        int rowSpan = info.getSpanX();
        int colSpan = info.getSpanY();
        int posX = info.getPositionX();
        int posY = info.getPositionY();
        // Example: position (0,1) with spans 2 and 1 covers rows 0 to 1 in column 1, with row
        // weight 2 and column weight 1.
        params.rowSpec = GridLayout.spec(posX, rowSpan, rowSpan);
        params.columnSpec = GridLayout.spec(posY, colSpan, colSpan);

        params.setMargins(mInnerMargin, mInnerMargin, mInnerMargin, mInnerMargin);

        return params;
    }

    /**
     * Returns an ImageView capped at mMaxIconSize on both axes, showing the app's icon, or a dark
     * or light blank fallback when the icon or its bitmap cannot be produced.
     */
    private ImageView getAppImageView(RecommendAppInputInfo info) {
        ImageView icon = new ImageView(mContext);
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "getAppImageView -> app info is null");
            return icon;
        }
        // ImageView honours max width and height only when adjustViewBounds is enabled, which also
        // keeps the aspect ratio.
        icon.setAdjustViewBounds(true);
        icon.setMaxHeight(mMaxIconSize);
        icon.setMaxWidth(mMaxIconSize);

        // Rasterising first means the view shows a fixed snapshot of the drawable at the size
        // chosen in drawableToBitmap.
        Drawable drawable = PackageUtil.getDrawable(mContext, info.getPackageName()).orElse(null);
        Bitmap bitmap = drawableToBitmap(drawable).orElse(null);
        if ((Objects.isNull(drawable)) || (Objects.isNull(bitmap))) {
            FaLog.error(TAG, "getAppImageView -> get app icon error, use default icon");
            icon.setImageResource(Utils.isDarkMode(mContext) ? R.drawable.ic_blank_dark : R.drawable.ic_blank_light);
            return icon;
        }
        icon.setImageBitmap(bitmap);
        return icon;
    }

    /**
     * Draws the drawable into a new bitmap enlarged by the big-icon property on each axis; opaque
     * drawables use RGB_565, others ARGB_8888 to keep their transparency.
     */
    private static Optional<Bitmap> drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            FaLog.error(TAG, "Bitmap drawable null");
            return Optional.empty();
        }

        // Example: a 100 by 100 icon with the property at 20 gives a 120 by 120 bitmap; with the
        // property unset it is 99 by 99.
        int width = drawable.getIntrinsicWidth() + VALUE_CONFIG_APP_BIG_ICON_SIZE;
        int height = drawable.getIntrinsicHeight() + VALUE_CONFIG_APP_BIG_ICON_SIZE;
        // Bounds must be set before draw, since a drawable paints into its bounds.
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return Optional.of(bitmap);
    }

    /**
     * Returns the current display width divided by the physical width, both taken as the shorter
     * side. It returns 1.0 when the context, window manager, display or physical size is
     * unavailable, or when the remote call fails.
     */
    private double getRogModeScale() {
        if (Objects.isNull(mContext)) {
            return DEFAULT_SCALE;
        }
        try {
            Point size = new Point();
            Object windowObj = mContext.getSystemService(Context.WINDOW_SERVICE);
            if (!(windowObj instanceof  WindowManager)) {
                return DEFAULT_SCALE;
            }
            WindowManager windowManager = (WindowManager) windowObj;
            Display display = windowManager.getDefaultDisplay();
            if (Objects.isNull(display)) {
                return DEFAULT_SCALE;
            }
            // Fills size with the display's unreduced dimensions for the default state; this call
            // can throw RemoteException.
            WindowManagerEx.getDisplaySize(DEFAULT_STATE, display.getDisplayId(), size);

            // DisplayWidth without reduction
            int originDisWidth = Math.min(size.x, size.y);
            // Guards the division below against a zero physical width.
            if (originDisWidth == 0) {
                return DEFAULT_SCALE;
            }

            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);

            // Region DisplayWidth after reduction
            int disWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            FaLog.info(TAG, "getRogModeScale disWidth:" + disWidth + ", originDisWidth:" + originDisWidth);
            // Example: real metrics of 1080 by 2340 and a physical size of 1440 by 3120 give 1080
            // / 1440 = 0.75.
            return disWidth / (double) originDisWidth;
        } catch (RemoteException remoteException) {
            FaLog.error(TAG, "getRogModeScale throw remote exception");
            return DEFAULT_SCALE;
        }
    }

    /**
     * Fills the parent and picks the background colour from the dark-mode setting once, at
     * construction; this class does not recolour it later.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(mContext,
                Utils.isDarkMode(mContext)
                        ? R.color.color_xiaoyi_dark : R.color.color_xiaoyi_light));
    }

    /**
     * set card click listener
     *
     * @param listener listener
     */
    public void setClickListener(OnChildViewClickListener listener) {
        mClickListener = listener;
    }

    /**
     * set card long click listener
     *
     * @param listener listener
     */
    public void setLongClickListener(OnChildViewLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Like clickEvent but without a form id; skipped when no long-click listener is set.
     */
    private void longClickEvent(View view, String serviceId) {
        Optional.ofNullable(mLongClickListener)
                .ifPresent(listener -> listener.onChildViewLongClick(new ChildViewInfo.Builder()
                        .setView(view)
                        .setServiceId(serviceId)
                        .setComposeData(mData)
                        .build()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtains the helper only when none exists, reusing the callback stored by
        // setKeyguardCallback, which is null if none was set yet.
        if (mKeyguardHelper == null) {
            mKeyguardHelper = TorriFenKeyguardHelper.getInstance(mKeyguardCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the helper so the next attach obtains a fresh one, then closes the exposure
        // session and reports it.
        if (mKeyguardHelper != null) {
            mKeyguardHelper.destroy();
            mKeyguardHelper = null;
        }

        // Must run before the report so that each expose time entry holds the elapsed time up to
        // this detach.
        setFaExposeTime();
        boolean isScreenUnlock = TorriFenUtils.isScreenUnlock(mContext);
        String pageName = "quick center edit";
        // In the TorriFen process the static startScreenUnLock flag replaces the live unlock state
        // and the page is named as the main page; elsewhere it is the edit page.
        if (ProcessUtil.isTorriFenProcess()) {
            isScreenUnlock = TorriFenUtils.startScreenUnLock;
            pageName = "quick center main";
        }
        // Nothing is reported when setData has never succeeded.
        if (Objects.nonNull(mData)) {
            exposeXiaoyiChildAbility(pageName, mData, isScreenUnlock);
        }
    }

    /**
     * set keyguard callback
     * @param keyguardCallback keyguard callback
     */
    public void setKeyguardCallback(IQuickKeyguardCallback keyguardCallback) {
        // Stores the callback for later attaches, then either obtains a helper with it or hands it
        // to the existing helper.
        this.mKeyguardCallback = keyguardCallback;
        if (mKeyguardHelper == null) {
            mKeyguardHelper = TorriFenKeyguardHelper.getInstance(keyguardCallback);
        } else {
            mKeyguardHelper.setKeyguardCallback(keyguardCallback);
        }
    }

    /**
     * Set data
     *
     * @param info compose view data
     */
    public void setData(RecommendComposedInputInfo info) {
        // Rebuilds the whole view: clears children and exposure records, resets margins and
        // padding, creates a new grid with the record's column and row counts, adds cards then
        // icons, and registers the scroll listener. A null record leaves the current content
        // untouched.
        if (Objects.isNull(info)) {
            FaLog.error(TAG, "setData info is null");
            return;
        }
        removeAllViews();
        mFaDetailsList = new ArrayList<>();
        mData = info;
        List<RecommendAppInputInfo> appList = info.getAppInputInfoList();
        List<RecommendChildAbilityInputInfo> abilityList = info.getChildAbilityInputInfoList();
        // Example: if the 8 dp dimension is 24 px the margin is 12 px on every side, but a record
        // with exactly one card and no apps gets 0, so that card fills the view.
        int margin = dealFormMargin(appList, abilityList, ResourceUtil.getDimensionPixelSize(R.dimen.ui_8_dp)
            / HALF);
        mInnerMargin = margin;
        setPaddingRelative(margin, margin, margin, margin);
        mGridLayout = new GridLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        mGridLayout.setLayoutParams(params);
        mGridLayout.setOrientation(GridLayout.HORIZONTAL);
        LayoutTransition gridLayoutTransition = new LayoutTransition();
        gridLayoutTransition.setDuration(ANIM_DURATION);
        // Setting the default animators again on this transition keeps both appear and disappear
        // animated at the 500 ms duration used when an update swaps views.
        gridLayoutTransition.setAnimator(LayoutTransition.APPEARING,
            gridLayoutTransition.getAnimator(LayoutTransition.APPEARING));
        gridLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING,
            gridLayoutTransition.getAnimator(LayoutTransition.DISAPPEARING));
        mGridLayout.setLayoutTransition(gridLayoutTransition);
        // Children are placed inside these counts, so each record's position plus its span is
        // expected to fit within them.
        mGridLayout.setColumnCount(info.getColumnCount());
        mGridLayout.setRowCount(info.getRowCount());
        // Cards are added before icons, so the first child indices, which the scroll listener uses
        // as expose keys, belong to cards.
        addChildAbilityView(abilityList);
        addChildAppView(appList);
        // The grid is attached only after all its children have been added.
        addView(mGridLayout);
        addScrollListenerForExpose();
    }

    /**
     * Returns 0 only when there is exactly one ability card and no apps; otherwise returns the
     * given margin unchanged.
     */
    private int dealFormMargin(List<RecommendAppInputInfo> appList,
        List<RecommendChildAbilityInputInfo> abilityList, int margin) {
        if (CollectionUtil.isNotEmpty(abilityList)
            && CollectionUtil.isEmpty(appList) && abilityList.size() == 1) {
            return 0;
        }
        return margin;
    }

    /**
     * Update data
     *
     * @param newData newData
     */
    public void updateData(RecommendComposedInputInfo newData) {
        // Falls back to a full rebuild when nothing is shown yet or the layout id has changed;
        // otherwise it replaces only positions whose service id differs, abilities first, then
        // apps.
        if (Objects.isNull(newData)) {
            FaLog.error(TAG, "updateData info is null");
            return;
        }

        if (Objects.isNull(mData)) {
            FaLog.warn(TAG, "updateData mData is null");
            setData(newData);
            return;
        }

        if (!TextUtils.equals(mData.getLayoutId(), newData.getLayoutId())) {
            FaLog.info(TAG, "updateData layoutId is changed");
            setData(newData);
            return;
        }

        List<RecommendAppInputInfo> appList = newData.getAppInputInfoList();
        List<RecommendChildAbilityInputInfo> abilityList = newData.getChildAbilityInputInfoList();

        // Both comparisons read the old lists from mData, which is why it is replaced only
        // afterwards.
        diffDataAndUpdateChildAbilityView(mData.getChildAbilityInputInfoList(), abilityList);
        diffDataAndUpdateChildAppView(mData.getAppInputInfoList(), appList);

        mData = newData;
    }

    private void diffDataAndUpdateChildAbilityView(List<RecommendChildAbilityInputInfo> oldAbilityList,
            List<RecommendChildAbilityInputInfo> newAbilityList) {
        // groupingBy keeps stream order, so a position present in both lists maps to [old, new];
        // an empty new list leaves every card as it is.
        if (CollectionUtil.isEmpty(newAbilityList)) {
            FaLog.info(TAG, "diffDataAndUpdateChildAbilityView newAbilityList is empty");
            return;
        }
        // Example: old cards at "0" and "1" and new cards at "0" and "2" give group "0" of size 2
        // and groups "1" and "2" of size 1; only "0" can be updated, and the other two are logged
        // and skipped.
        Stream.concat(oldAbilityList.stream(), newAbilityList.stream())
                .collect(Collectors.groupingBy(RecommendChildAbilityInputInfo::getPosition))
                .forEach(this::diffAbilityData);
    }

    private void diffDataAndUpdateChildAppView(List<RecommendAppInputInfo> oldAppList,
            List<RecommendAppInputInfo> newAppList) {
        // Same grouping as the ability comparison, applied to app icons.
        if (CollectionUtil.isEmpty(newAppList)) {
            FaLog.info(TAG, "diffDataAndUpdateChildAppView newAppList is empty");
            return;
        }
        Stream.concat(oldAppList.stream(), newAppList.stream())
                .collect(Collectors.groupingBy(RecommendAppInputInfo::getPosition))
                .forEach(this::diffAppData);
    }

    /**
     * Replaces the icon at a position only when exactly one old and one new record share that
     * position and their service ids differ; duplicate or one-sided positions are logged and left
     * alone.
     */
    private void diffAppData(String pos, List<RecommendAppInputInfo> appList) {
        int size = appList.size();
        if (size != COUNT_MATCH) {
            FaLog.error(TAG, "diffAppData [" + size + "] is invalid");
            return;
        }

        RecommendAppInputInfo appInfoOld = appList.get(INDEX_RAW);
        RecommendAppInputInfo appInfoNew =  appList.get(INDEX_NEW);
        if (Objects.isNull(appInfoOld) || Objects.isNull(appInfoNew)) {
            FaLog.error(TAG, "diffAppData appInfo is invalid");
            return;
        }

        String oldServiceId = appInfoOld.getServiceId();
        String newServiceId =  appInfoNew.getServiceId();
        // TextUtils.equals treats two nulls as equal, so a position where both ids are null is not
        // rebuilt.
        if (!TextUtils.equals(oldServiceId, newServiceId)) {
            updateAppView(pos, appInfoNew);
        } else {
            FaLog.info(TAG, "diffAppData serviceId is identical");
        }
    }

    /**
     * Card counterpart of diffAppData, with the same rules for group size and service id.
     */
    private void diffAbilityData(String pos, List<RecommendChildAbilityInputInfo> abilityList) {
        int size = abilityList.size();
        if (size != COUNT_MATCH) {
            FaLog.error(TAG, "diffAbilityData [" + size + "] is invalid");
            return;
        }

        RecommendChildAbilityInputInfo abilityInfoOld = abilityList.get(INDEX_RAW);
        RecommendChildAbilityInputInfo abilityInfoNew =  abilityList.get(INDEX_NEW);
        if (Objects.isNull(abilityInfoOld) || Objects.isNull(abilityInfoNew)) {
            FaLog.error(TAG, "diffAbilityData abilityInfo is invalid");
            return;
        }

        String oldServiceId = abilityInfoOld.getServiceId();
        String newServiceId =  abilityInfoNew.getServiceId();
        if (!TextUtils.equals(oldServiceId, newServiceId)) {
            updateAbilityView(pos, abilityInfoNew);
        } else {
            FaLog.info(TAG, "diffAbilityData serviceId is identical");
        }
    }

    /**
     * Builds the replacement first, then removes the cached view if there is one and adds the new
     * view at the record's cell, after which the cache points at the new view. App icons carry no
     * exposure record, so mFaDetailsList is left untouched.
     */
    private void updateAppView(String pos, RecommendAppInputInfo appInfo) {
        if (Objects.isNull(appInfo)) {
            FaLog.error(TAG, "updateAppView appInfo is invalid");
            return;
        }

        FaLog.info(TAG, "updateAppView pos = " + pos + ", appInfo = " + appInfo.toString());
        AppIconView newView = generateAppViewByInfo(appInfo);
        GridLayout.LayoutParams newParams = getAppViewParamsByInfo(appInfo);

        View oldView = mCacheChildView.getOrDefault(pos, null);
        if (Objects.nonNull(oldView)) {
            mGridLayout.removeView(oldView);
        } else {
            FaLog.error(TAG, "updateAppView cache view is null");
        }

        mGridLayout.addView(newView, newParams);
        mCacheChildView.put(pos, newView);
    }

    /**
     * Like updateAppView, but also gives the new card a fresh exposure record and puts that record
     * where the old card's record was, so the report lists keep their order.
     */
    private void updateAbilityView(String pos, RecommendChildAbilityInputInfo abilityInfo) {
        if (Objects.isNull(abilityInfo)) {
            FaLog.error(TAG, "updateAbilityView abilityInfo is invalid");
            return;
        }

        FaLog.info(TAG, "updateAbilityView pos = " + pos + ", abilityInfo = " + abilityInfo.toString());
        XiaoyiChildAbilityItemView newView = generateAbilityViewByInfo(abilityInfo);
        GridLayout.LayoutParams newParams = getAbilityViewParamsByInfo(abilityInfo);

        View oldView = mCacheChildView.getOrDefault(pos, null);
        if (Objects.nonNull(oldView)) {
            mGridLayout.removeView(oldView);
        } else {
            FaLog.error(TAG, "updateAbilityView cache view is null");
        }

        // The replacement counts as newly exposed, starting at count 1 with the current time.
        ExposeReportItem newDetails = newView.getFaDetails();
        newDetails.setExposeCount(1);
        newDetails.setExposeStartTime(System.currentTimeMillis());
        // FaDetails.equals compares field values, so two cards of the same form would match; the
        // old view's own entry is found by identity.
        FaDetails oldDetails = oldView instanceof XiaoyiChildAbilityItemView
            ? ((XiaoyiChildAbilityItemView) oldView).getFaDetails() : null;
        // The loop does not stop at a match, so the last identical entry wins; -1 remains when
        // there is no old card or the old view is not a card.
        int index = -1;
        for (int i = 0; i < mFaDetailsList.size(); i++) {
            if (oldDetails != null && mFaDetailsList.get(i) == oldDetails) {
                index = i;
            }
        }
        if (index >= 0) {
            mFaDetailsList.set(index, (FaDetails) newDetails);
        } else {
            mFaDetailsList.add((FaDetails) newDetails);
        }

        mGridLayout.addView(newView, newParams);
        mCacheChildView.put(pos, newView);
    }

    /**
     * handle card long click
     *
     * @param info info that save card data
     * @param view card view
     * @return true
     */
    public boolean onChildAbilityLongClick(RecommendChildAbilityInputInfo info, View view) {
        // Returning true consumes the long click, so no click follows when the finger lifts.
        longClickEvent(view, info.getServiceId());
        return true;
    }

    /**
     * handle icon long click
     *
     * @param info info that save icon data
     * @param view icon view
     * @return true
     */
    public boolean onAppLongClick(RecommendAppInputInfo info, View view) {
        longClickEvent(view, info.getServiceId());
        return true;
    }

    private void reportXiaoyiChildAbilityClick(View view, String serviceId) {
        // Reports a card click with a 1-based position: the index of the first record in the
        // current list with the clicked service id, plus one, or "NA" if none matches.
        if (!(view instanceof XiaoyiChildAbilityItemView)) {
            return;
        }

        List<RecommendChildAbilityInputInfo> abilityList =
            mData.getChildAbilityInputInfoList();
        String position = "NA";
        for (int index = 0; index < abilityList.size(); index++) {
            if (serviceId.equals(abilityList.get(index).getServiceId())) {
                position = String.valueOf(index + 1);
                break;
            }
        }
        XiaoyiChildAbilityItemView itemView = (XiaoyiChildAbilityItemView) view;
        // The page name is fixed to the main page and the lock state is read live, unlike in the
        // detach report.
        TorriFenUtils.reportXiaoyiChildAbilityItemClick(mContext,
            "quick center main", position, itemView.getFaDetails(),
                TorriFenUtils.isScreenUnlock(mContext));
    }

    private void reportXiaoyiChildAppClick(View view, RecommendAppInputInfo info) {
        if (!(view instanceof AppIconView)) {
            return;
        }

        List<RecommendAppInputInfo> appList =
            mData.getAppInputInfoList();
        String position = "NA";
        for (int index = 0; index < appList.size(); index++) {
            RecommendAppInputInfo appInfo = appList.get(index);
            if (!info.getServiceId().equals(appInfo.getServiceId())) {
                continue;
            }
            // App positions continue after the cards: with three cards, the app at index 0 reports
            // "4".
            position = String.valueOf(
                index + mData.getChildAbilityInputInfoList().size() + 1);
            break;
        }
        TorriFenUtils.reportXiaoyiChildAppItemClick("quick center main",
            position, info, TorriFenUtils.isScreenUnlock(mContext));
    }

    /**
     * Collects every report field on a worker thread and stashes one event; each list field joins
     * card entries, then app entries, with "|", so entries line up by position across fields.
     */
    private void exposeXiaoyiChildAbility(String pageName, RecommendComposedInputInfo info, boolean isScreenUnlock) {
        // Runnable with priority 0; mFaDetailsList is read when the runnable runs, not when it is
        // queued.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                // Lock status is encoded as "1" for unlocked and "0" otherwise.
                String screenLockStatus = isScreenUnlock ? "1" : "0";
                String serviceTypeList = ReportUtil.getServiceTypeList(info);
                String packageList = getPackageNameList(info);
                String moduleNameList = getModuleNameList(info.getAppInputInfoList());
                String abilityNameList = getAbilityNameList(info.getAppInputInfoList());
                String abilityTitleList = getAbilityTitleList(info.getAppInputInfoList());
                String abilityPositionList = ReportUtil.getXiaoyiChildExposePositionList(info);
                String abilityNeedDownloadList = getAbilityNeedDownloadList(info.getAppInputInfoList());
                String formTypeList = getAbilityFormTypeList(info.getAppInputInfoList());
                String formNameList = getAbilityFormNameList(info.getAppInputInfoList());
                String versionCodeList = getAbilityVersionCodeList(info.getAppInputInfoList());
                String exposeCountList = getAbilityExposeCountList(info.getAppInputInfoList());
                String exposeTimeList = getAbilityExposeTimeList(info.getAppInputInfoList());

                HiAnalyticsSyncOperationsStrategy strategy  = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "exposeXiaoyiChildAbility");
                // LinkedHashMap keeps the keys in insertion order for both the stashed event and
                // the log line.
                LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                mapValue.put("session_id", ReportUtil.getSessionId());
                mapValue.put("page_stay_id", ReportUtil.getPageUuid());
                mapValue.put("page_name", pageName);
                mapValue.put("lock", screenLockStatus);
                mapValue.put("service_type", serviceTypeList);
                mapValue.put("package_name_list", packageList);
                mapValue.put("module_name_list", moduleNameList);
                mapValue.put("ability_name_list", abilityNameList);
                mapValue.put("title_list", abilityTitleList);
                mapValue.put("position_list", abilityPositionList);
                mapValue.put("needDownload_list", abilityNeedDownloadList);
                mapValue.put("form_type_list", formTypeList);
                mapValue.put("form_name_list", formNameList);
                mapValue.put("version_code_list", versionCodeList);
                mapValue.put("expose_count_list", exposeCountList);
                mapValue.put("expose_time_list", exposeTimeList);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "exposeXiaoyiChildAbility mapValue: " + mapValue);
                strategy.stashEvent(0, 991680118, mapValue);
            }
        });
    }

    /**
     * Version codes of the cards joined by "|", then one "NA" per non-null app record. Example:
     * two cards with versions 3 and 5 and one app give "3|5|NA"; no cards and two apps give
     * "|NA|NA".
     */
    private String getAbilityVersionCodeList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityVersionCodeList");

        StringBuilder formVersionCodeList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            formVersionCodeList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.getVersionCode()))
                .collect(Collectors.joining("|")));

        }

        if (CollectionUtil.isNotEmpty(appList)) {
            formVersionCodeList.append("|");
            formVersionCodeList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "NA")
                .collect(Collectors.joining("|")));
        }
        return formVersionCodeList.toString();
    }

    /**
     * Same layout as the version-code list, carrying each card's exposure count.
     */
    private String getAbilityExposeCountList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityVersionCodeList");

        StringBuilder exposeCountList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            exposeCountList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.getExposeCount()))
                .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            exposeCountList.append("|");
            exposeCountList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "NA")
                .collect(Collectors.joining("|")));
        }
        return exposeCountList.toString();
    }

    /**
     * Elapsed exposure per card as stamped by setFaExposeTime, followed by one "NA" per app.
     */
    private String getAbilityExposeTimeList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityVersionCodeList");

        StringBuilder exposeTimeList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            exposeTimeList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.getExposeTotalTime()))
                .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            exposeTimeList.append("|");
            exposeTimeList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "NA")
                .collect(Collectors.joining("|")));
        }
        return exposeTimeList.toString();
    }

    /**
     * Form name per card, then one "NA" per app.
     */
    private String getAbilityFormNameList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityFormNameList");

        StringBuilder formNameList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            formNameList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.getFormName()))
                .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            formNameList.append("|");
            formNameList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "NA")
                .collect(Collectors.joining("|")));
        }
        return formNameList.toString();
    }

    /**
     * Form type per card, then one "NA" per app.
     */
    private String getAbilityFormTypeList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityFormTypeList");

        StringBuilder formTypeList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            formTypeList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.getFormType()))
                .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            formTypeList.append("|");
            formTypeList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "NA")
                .collect(Collectors.joining("|")));
        }
        return formTypeList.toString();
    }

    /**
     * Loading flag per card as "true" or "false", then one "0" per app, so the two halves use
     * different encodings.
     */
    private String getAbilityNeedDownloadList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityNeedDownloadList");

        StringBuilder needDownloadList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            needDownloadList.append(mFaDetailsList
                .stream()
                .filter(Objects::nonNull)
                .map(faDetails -> String.valueOf(faDetails.isNeedLoading()))
                .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            needDownloadList.append("|");
            needDownloadList.append(appList
                .stream()
                .filter(Objects::nonNull)
                .map(appInfo -> "0")
                .collect(Collectors.joining("|")));
        }
        return needDownloadList.toString();
    }

    /**
     * Card titles come from TorriFenUtils.getFaDesc with this context; apps get "NA".
     */
    private String getAbilityTitleList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityTitleList");

        StringBuilder abilityTitleList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            abilityTitleList.append(mFaDetailsList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(faDetails -> TorriFenUtils.getFaDesc(faDetails, mContext))
                    .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            abilityTitleList.append("|");
            abilityTitleList.append(appList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(appInfo -> "NA")
                    .collect(Collectors.joining("|")));
        }
        return abilityTitleList.toString();
    }

    /**
     * Ability name per card, then one "NA" per app.
     */
    private String getAbilityNameList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getAbilityNameList");

        StringBuilder abilityNameList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            abilityNameList.append(mFaDetailsList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(faDetails -> String.valueOf(faDetails.getAbilityName()))
                    .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            abilityNameList.append("|");
            abilityNameList.append(appList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(appInfo -> "NA")
                    .collect(Collectors.joining("|")));
        }
        return abilityNameList.toString();
    }

    /**
     * Module name per card, then one "NA" per app.
     */
    private String getModuleNameList(List<RecommendAppInputInfo> appList) {
        FaLog.info(TAG, "enter getModuleNameList");

        StringBuilder moduleNameList = new StringBuilder();
        if (CollectionUtil.isNotEmpty(mFaDetailsList)) {
            moduleNameList.append(mFaDetailsList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(faDetails -> String.valueOf(faDetails.getModuleName()))
                    .collect(Collectors.joining("|")));
        }

        if (CollectionUtil.isNotEmpty(appList)) {
            moduleNameList.append("|");
            moduleNameList.append(appList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(appInfo -> "NA")
                    .collect(Collectors.joining("|")));
        }
        return moduleNameList.toString();
    }

    /**
     * Unlike the other lists, the card entries come from the record's ability list rather than
     * mFaDetailsList, as bundle names, followed by app package names; a null record yields "NA".
     */
    private String getPackageNameList(RecommendComposedInputInfo info) {
        if (info == null) {
            FaLog.error(TAG, "getPackageNameList info is null");
            return "NA";
        }

        FaLog.info(TAG, "enter getPackageNameList");

        StringBuilder packageList = new StringBuilder();
        List<RecommendChildAbilityInputInfo> abilityList = info.getChildAbilityInputInfoList();
        if (CollectionUtil.isNotEmpty(abilityList)) {
            packageList.append(abilityList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(abilityInfo -> String.valueOf(abilityInfo.getBundleName()))
                    .collect(Collectors.joining("|")));
        }

        List<RecommendAppInputInfo> appList =info.getAppInputInfoList();
        if (CollectionUtil.isNotEmpty(appList)) {
            packageList.append("|");
            packageList.append(appList
                    .stream()
                    .filter(Objects::nonNull)
                    .map(appInfo -> String.valueOf(appInfo.getPackageName()))
                    .collect(Collectors.joining("|")));
        }
        return packageList.toString();
    }

    /**
     * Counts a new exposure each time a card goes from fully clipped to at least partly visible;
     * position is the child index as a string.
     */
    private void updateXiaoyiChildExposeCount(View view, String position) {
        if (!(view instanceof XiaoyiChildAbilityItemView)) {
            return;
        }
        XiaoyiChildAbilityItemView childView = (XiaoyiChildAbilityItemView) view;
        ExposeReportItem faDetails = childView.getFaDetails();
        if (faDetails == null) {
            FaLog.error(TAG, "updateXiaoyiChildExposeCount faDetails is null");
            return;
        }
        Rect wholeRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible within its
        // parents.
        if (!childView.getLocalVisibleRect(wholeRect)) {
            // The contains check keeps one entry per index while the card stays hidden across many
            // scroll events.
            if (!mInVisibleXiaoyiChildList.contains(position)) {
                mInVisibleXiaoyiChildList.add(position);
            }
        } else if (mInVisibleXiaoyiChildList.contains(position)) {
            // Example: starting at 1, scrolling out and back gives 2, and a second out-and-back
            // gives 3.
            faDetails.setExposeCount(faDetails.getExposeCount() + 1);
            mInVisibleXiaoyiChildList.remove(position);
        }
    }

    /**
     * Stamps each card's total exposure as one shared end time minus the card's own start time; an
     * empty list is logged and skipped.
     */
    private void setFaExposeTime() {
        if (CollectionUtil.isEmpty(mFaDetailsList)) {
            FaLog.error(TAG, "mFaDetailsList mFaDetailsList is null or empty");
            return;
        }
        // One timestamp serves all cards, so their durations share the same end point.
        long exposeEnd = System.currentTimeMillis();
        for (FaDetails faDetails : mFaDetailsList) {
            faDetails.setExposeTotalTime(exposeEnd - faDetails.getExposeStartTime());
        }
    }
}
