/*
 * Shows one recommended child ability as a card that can host a live form view, a privacy mask
 * over it, or a placeholder. renderAbilityView builds the shared mFaDetails, sets up the mask,
 * then starts an install check. The install result goes to handleHapInstalled, which either shows
 * the placeholder or acquires the form; form data then goes to handleFormData. Those async
 * requests, and the icon request whose bitmap handleMaskingBitmap accepts, are handed callback
 * objects built around this view. Touch interception separately detects taps and long presses and
 * plays press animations, and the view listens for night-mode changes on EventBus while it is
 * attached.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.presenter.FreeInstallPresenter;
import app.presenter.BlacklistManager;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import app.recommend.binding.ActionDownConsumer;
import app.recommend.binding.ActionUpConsumer;
import app.recommend.binding.ItemToggleCallback;
import app.recommend.binding.ItemBitmapCallback;
import app.recommend.binding.ItemFormDataCallback;
import ability.form.repository.store.FormOperationRecordManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.abilitygallery.ui.view.FrameInterceptLayout;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.localability.Form;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;
import com.huawei.quickabilitycenter.ui.graphic.Stereographic;
import com.huawei.quickabilitycenter.ui.graphic.StereographicFactory;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Objects;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ability item view of xiaoyi child ability item
 *
 */
public class XiaoyiChildAbilityItemView extends LinearLayout {
    /**
     * Font-scale cap passed to setMaskingTextContent whenever the mask's text is filled in.
     */
    private static final float SPLIT_MAX_FONT_SCALE = 0.6f;

    /**
     * Font-scale cap applied to both labels of the placeholder view.
     */
    private static final float MAX_FONT_SCALE = 2.0f;

    /**
     * System long-press timeout in ms. It is the delay for the long-press runnable and the cutoff
     * between a tap and a hold on release.
     */
    private static final int LONG_DURATION = ViewConfiguration.getLongPressTimeout();

    /**
     * Once the stored error count reaches this value, handleFormWithError overwrites the stored
     * code with -4.
     */
    private static final int MAX_CARD_ERROR_TIME = 3;

    private static final int CARD_VIEW_RADIUS_0 = 0;

    private static final String TAG = "XiaoyiChildAbilityItemView";

    private static final int OFFSET = 1;

    /**
     * Touch slop in pixels, read from the theme context. Moving past it on either axis ends
     * long-press and tap detection for the gesture.
     */
    private static final int SLOP_DISTANCE = ViewConfiguration.get(EnvironmentUtil.getThemeContext())
            .getScaledTouchSlop();

    /**
     * Alpha byte 0x4D, which is 77 of 255. It is spliced into a hex colour string in
     * setMaskingBackgroundFromIcon and applied with setAlphaComponent for snapshot backgrounds.
     */
    private static final int OPACITY = 0x4D;

    /**
     * A release that comes less than this many ms after the previous one is swallowed instead of
     * clicking.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Delay before the mask host is set to GONE, so the fade-out started just before it can play.
     */
    private static final int GONE_DELAY_TIME = 200;

    private Context mContext;

    private FaDetails mFaDetails;

    private FrameInterceptLayout mRootLayout;

    private RelativeLayout mRootFrameLayout;

    private FrameLayout mFormHostLayout;

    private CardView mCardView;

    private RelativeLayout mMaskingHostLayout;

    private RelativeLayout mDefaultHostLayout;

    /**
     * Id of the Form from the last hosted form data, or 0 when that data carried no Form.
     */
    private long mFormId;

    /**
     * Set by longPress and returned from onInterceptTouchEvent. After a long press fires, the rest
     * of the gesture is intercepted from child views.
     */
    private boolean isLongAble = false;

    /**
     * True once the pointer has passed the slop during the current gesture.
     */
    private boolean isMove = false;

    /**
     * Raw screen coordinates of the down event. Raw values keep the slop test independent of this
     * view's scroll or translation.
     */
    private int mDownX;

    private int mDownY;

    /**
     * Wall-clock time of the down event, compared with the current time on move and up.
     */
    private long mDownTime;

    /**
     * Time of the last release handled by the throttle, whether it clicked or not.
     */
    private long mLastClickTime = 0;

    /**
     * Held in a field so that removeCallbacks can cancel the exact instance that postDelayed
     * queued.
     */
    private final Runnable mLongPressRunnable = this::longPress;

    private final ActionAnimationManager mActionAnimationManager = ActionAnimationManager.getInstance();

    public XiaoyiChildAbilityItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates and binds the child views right away, so every field set in initView is ready
     * before any render call.
     */
    public XiaoyiChildAbilityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the card layout into this view and caches the host layouts. The root starts with
     * its intercept flag off; addFormItemView sets it later from the privacy switch.
     */
    private void initView() {
        inflate(mContext, LayoutResources.quick_center_xiaoyi_card_item_layout, this);
        mRootFrameLayout = findViewById(ViewIds.xiaoyi_root_frame_layout);
        mRootLayout = findViewById(ViewIds.root_layout);
        mRootLayout.setIsIntercept(false);
        mCardView = findViewById(ViewIds.cardView);
        mCardView.setRadius(ImageUtil.getCardViewRadius(mContext));
        mFormHostLayout = this.findViewById(ViewIds.form_host_layout);
        mMaskingHostLayout = this.findViewById(ViewIds.root_masking_layout);
        mDefaultHostLayout = this.findViewById(ViewIds.root_default_layout);
    }

    /**
     * Runs only if no up, cancel or slop-exceeding move removed it within LONG_DURATION. It stops
     * the parent from intercepting, fires the long-click listener and sets isLongAble, so later
     * intercept calls return true.
     */
    private void longPress() {
        FaLog.info(TAG, "long press");
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        performLongClick();
        isLongAble = true;
        startUpAnim();
    }

    /**
     * Registration is guarded because EventBus rejects a second register of the same subscriber,
     * which would happen on a repeated attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(TAG, "onAttachedToWindow");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering on detach stops the bus from holding and notifying a view that is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Watches the gesture without consuming it by default. Down arms the long press, move checks
     * slop and hold time, and up or cancel disarms it. For example, with a slop of 24 px, a down
     * at (100, 200) and a move to (130, 200) gives 30 > 24, which marks a move and cancels the
     * long press.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchDown(event);
                isMove = false;
                startDownAnim();
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                onInterceptTouchUp();
                isMove = false;
                startUpAnim();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                FaLog.info(TAG, "out side ");
                break;
            case MotionEvent.ACTION_MOVE:
                // After the slop is exceeded, only the pending long press is cancelled on each
                // later move.
                if (isMove) {
                    removeCallbacks(mLongPressRunnable);
                } else {
                    if (Math.abs(mDownX - x) > SLOP_DISTANCE || Math.abs(mDownY - y) > SLOP_DISTANCE) {
                        isLongAble = false;
                        FaLog.info(TAG, "over SLOP_DISTANCE");
                        isMove = true;
                        removeCallbacks(mLongPressRunnable);
                        return super.onInterceptTouchEvent(event);
                    }
                    // Still inside the slop but held for the full timeout, so the stream is taken
                    // from the children even if the runnable has not run yet.
                    if ((System.currentTimeMillis() - mDownTime) >= (LONG_DURATION)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                FaLog.info(TAG, "ACTION_CANCEL");
                removeCallbacks(mLongPressRunnable);
                isMove = false;
                startUpAnim();
                break;
            default:
                break;
        }
        // False for ordinary gestures, so children keep receiving events until a long press fires.
        return isLongAble;
    }

    /**
     * Clears the previous gesture's long-press state, then arms the runnable for this gesture.
     */
    private void onInterceptTouchDown(MotionEvent event) {
        mDownX = (int) event.getRawX();
        mDownY = (int) event.getRawY();
        isLongAble = false;
        mDownTime = System.currentTimeMillis();
        postDelayed(mLongPressRunnable, LONG_DURATION);
        FaLog.info(TAG, "ACTION_DOWN");
    }

    /**
     * The throttle counts from the previous release, not the previous click. A swallowed release
     * also moves the window. With releases at 1000, 1300 and 1700 ms, the second gives 300 < 500
     * and the third gives 400 < 500, so both are swallowed. A difference of exactly 0 is not
     * throttled.
     */
    private void onInterceptTouchUp() {
        long currentTimeLong = System.currentTimeMillis();
        if ((currentTimeLong - mLastClickTime) > 0
            && (currentTimeLong - mLastClickTime) < MIN_CLICK_DELAY_TIME) {
            FaLog.debug(TAG, "click too often");
            mLastClickTime = currentTimeLong;
            return;
        }
        mLastClickTime = currentTimeLong;
        FaLog.info(TAG, "ACTION_UP");
        // A click needs a short press that never left the slop. If the timeout is 500 ms, a 300 ms
        // press clicks, while a 600 ms press only logs.
        if ((System.currentTimeMillis() - mDownTime) < (LONG_DURATION) && !isMove) {
            performClick();
        } else {
            FaLog.info(TAG, "action up is not clicked");
        }
    }

    private void startDownAnim() {
        // The Optional guards against a null singleton. The consumer is built around this view,
        // which it gets for the press animation.
        Optional.ofNullable(mActionAnimationManager).ifPresent(new ActionDownConsumer(this));
    }

    private void startUpAnim() {
        Optional.ofNullable(mActionAnimationManager).ifPresent(new ActionUpConsumer(this));
    }

    /**
     * Puts a form view into the host. The privacy switch chooses the root's intercept flag and
     * whether the form is exposed to or hidden from accessibility. It returns early if either the
     * details or the view is missing.
     */
    private void addFormItemView(View formView) {
        FaLog.info(TAG, "addFormItemView -> called");
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "addFormItemView -> faDetails is null");
            return;
        }
        if (Objects.isNull(formView)) {
            FaLog.error(TAG, "addFormItemView -> formView is null");
            return;
        }
        if (mFaDetails.isPrivacySwitch()) {
            setTag("richForm");
            mRootLayout.setIsIntercept(false);
        } else {
            mRootLayout.setIsIntercept(true);
        }
        // The form view is detached from any old parent first, because Android refuses to add a
        // view that still has a parent.
        mFormHostLayout.removeAllViews();
        ViewParent viewParent = formView.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(formView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (mFaDetails.isPrivacySwitch()) {
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        mFormHostLayout.addView(formView, params);
        TorriFenAnimationUtils.fadeIn(mFormHostLayout);
    }

    /**
     * Called when handling xiaoyi child ability form data
     *
     * @param formData form data of xiaoyi child card
     */
    public void handleFormData(AbilityFormData formData) {
        // The stored error code takes priority over the data. A negative code goes to error
        // handling even when formData is non-null. This needs mFaDetails to have been set by
        // renderAbilityView.
        if (mFaDetails.getCode() < 0) {
            handleFormWithError();
        } else if (Objects.isNull(formData)) {
            FaLog.warn(TAG, "acquireForm -> formData is null, show default view");
            handleDefaultView();
        } else {
            Form form = formData.getForm();
            mFormId = Objects.nonNull(form) ? form.getId() : 0;
            addFormItemView(formData.getFormView());
        }
    }

    private void handleFormWithError() {
        // Reads the code and error count before any overwrite. The switch uses the local code, so
        // forcing -4 changes only the stored state, not this call's branch. For example, code -2
        // with count 3 stores -4, then still takes the -2 branch and stores count 4.
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "handleFormWithError -> faDetails is null");
            return;
        }
        int code = mFaDetails.getCode();
        int errorTime = mFaDetails.getErrorTime();
        FaLog.info(TAG, "handleFormWithError -> code: " + code + ", " + mFaDetails.getPackageName()
            + ", get error card for " + errorTime + " times, need delete that card");
        if (errorTime >= MAX_CARD_ERROR_TIME) {
            FaLog.info(TAG, "get error card for 5 times, need delete that card");
            mFaDetails.setCode(-4);
        }
        switch (code) {
            case -3:
                FaLog.info(TAG, "need to acquire form again with new form id");
                // Clearing the stored form id and code before re-acquiring means the new request
                // starts without the old id.
                mFaDetails.setFormId(0L);
                mFaDetails.setCode(0);
                acquireForm();
                break;
            case -2:
                FaLog.info(TAG, "need to acquire form again");
                // Pre-increment, so a count of 1 is stored as 2.
                mFaDetails.setErrorTime(++errorTime);
                handleDefaultView();
                break;
            default:
                FaLog.info(TAG, "need to delete this form after pop dialog");
                handleDefaultView();
                break;
        }
    }

    private void acquireForm() {
        // Requests the form with the activity context from the helper. The result goes to a
        // callback built around this view.
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "acquireForm -> faDetails is null");
            return;
        }
        RecommendFormHelper.acquireChildAbilityForm(RecommendFormHelper.getActivityContext(mContext), mFaDetails,
            new ItemFormDataCallback(this));
    }

    /**
     * Called when handling xiaoyi form hap installed
     *
     * @param isInstalled Boolean
     */
    public void handleHapInstalled(Boolean isInstalled) {
        // A null result is treated the same as not installed.
        if (Objects.isNull(isInstalled) || !isInstalled) {
            FaLog.warn(TAG, "handleForm -> hap is not installed, show default view");
            handleDefaultView();
        } else {
            acquireForm();
        }
    }

    private void handleForm() {
        // Starts the async install check for the package and module in mFaDetails. The result goes
        // to a callback built around this view.
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "handleForm -> faDetails is null");
            return;
        }
        FreeInstallPresenter.getInstance().isHapInstalled(mFaDetails.getPackageName(), mFaDetails.getModuleName(),
            new ItemToggleCallback(this));
    }

    /**
     * Checks run in order: direct service card, unlocked main screen, then an already-open privacy
     * switch. The first match hides the mask and returns. The unlocked case also sets the switch
     * to true, which addFormItemView later reads when the form arrives.
     */
    private void handleMasking() {
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "handleMasking -> faDetails is null");
            return;
        }
        if (RecommendFormHelper.isDirectServiceCard(mFaDetails.getAbilityName())) {
            FaLog.info(TAG, "This is Direct Service Card, not privacy");
            TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
            return;
        }
        if (RecommendFormHelper.getActivityContext(mContext) instanceof TorriFenMainActivity
            && TorriFenUtils.isScreenUnlock(mContext)) {
            FaLog.info(TAG, "handleMasking -> main screen is unlock");
            mFaDetails.setPrivacySwitch(true);
            TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
            return;
        }
        if (mFaDetails.isPrivacySwitch()) {
            FaLog.info(TAG, "handleMasking -> privacy switch is true");
            TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
            return;
        }
        setTag("masking");
        XiaoyiPrivacyMaskView maskingView = new XiaoyiPrivacyMaskView(mContext, mFaDetails);
        // Clears any previous mask view so that a re-render does not stack masks.
        mMaskingHostLayout.removeAllViews();
        mMaskingHostLayout.addView(maskingView);
        handleMaskingImage(maskingView);
        TorriFenUtils.setMaskingTextContent(mContext, mFaDetails, maskingView, SPLIT_MAX_FONT_SCALE);
        TorriFenAnimationUtils.fadeIn(mMaskingHostLayout);
    }

    /**
     * Sizes the mask icon, then requests the app icon asynchronously. The request's callback holds
     * the image and mask view so the bitmap can be applied later.
     */
    private void handleMaskingImage(View maskingView) {
        ImageView maskingImage = maskingView.findViewById(ViewIds.masking_icon);
        ResourceUtil.adaptSplit(mContext, maskingImage);
        BlacklistManager.getInstance().requestIconAsync(mFaDetails,
            new ItemBitmapCallback(this, maskingImage, maskingView));
    }

    /**
     * Called when handling xiaoyi child ability item view masking
     *
     * @param maskingBitmap masking bitmap
     * @param maskingImage masking image
     * @param maskingView masking view
     */
    public void handleMaskingBitmap(Bitmap maskingBitmap, ImageView maskingImage, View maskingView) {
        // A missing icon falls back to the blank drawable for the current theme. The bitmap and
        // its extracted colour are stored in mFaDetails; setMaskingBackgroundFromIcon later reads
        // the colour back. Form type 1 uses an icon-tinted background, and any other type uses a
        // snapshot.
        Bitmap bitmap = maskingBitmap;
        if (Objects.isNull(bitmap)) {
            FaLog.debug(TAG, "masking acquire has failed true, show default icon");
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), Utils.isDarkMode(mContext)
                ? DrawableIds.ic_blank_dark
                : DrawableIds.ic_blank_light);
        }
        maskingImage.setImageBitmap(bitmap);
        mFaDetails.setMaskingBitmap(bitmap);
        mFaDetails.setColor(TorriFenUtils.getColorFromBitmap(mContext, bitmap));

        if (mFaDetails.getFormType() == 1) {
            setMaskingBackgroundFromIcon(mFaDetails, bitmap, maskingView);
        } else {
            setMaskingBackgroundFromSnapshot(mFaDetails, maskingView);
        }
    }

    /**
     * Builds the mask background and returns the tint colour. A stored colour of -1 is treated as
     * unset and derived from the bitmap. The copy is filled with the default fill colour, then
     * with the tint at OPACITY.
     */
    private int setMaskingBackgroundFromIcon(FaDetails faDetails, Bitmap maskingBitmap, View maskingView) {
        Bitmap bitmap = maskingBitmap;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), Utils.isDarkMode(mContext)
                ? DrawableIds.ic_blank_dark
                : DrawableIds.ic_blank_light);
        }
        int color;
        if (faDetails.getColor() == -1) {
            color = TorriFenUtils.getColorFromBitmap(mContext, bitmap);
        } else {
            color = faDetails.getColor();
        }
        // The copy is mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap bmOverlay = bitmap.copy(bitmap.getConfig(), true);

        Canvas canvas = new Canvas(bmOverlay);
        // set default color
        canvas.drawColor(mContext.getColor(ColorIds.ic_hag_default_fill_color));
        // set main color
        String color2Str = com.huawei.abilitygallery.util.colorpicker.ColorUtils.int2Hex(color);
        StringBuilder builder = new StringBuilder(color2Str);
        // Integer.toHexString(0x4D) is "4d", inserted at index 1 of the colour string. If int2Hex
        // yields "#RRGGBB", the result is "#4dRRGGBB".
        builder.insert(OFFSET, Integer.toHexString(OPACITY));
        String retStr = builder.toString();
        canvas.drawColor(com.huawei.abilitygallery.util.colorpicker.ColorUtils.hex2Int(retStr));
        BitmapDrawable newBitmap = new BitmapDrawable(mContext.getResources(), bmOverlay);
        maskingView.setBackground(newBitmap);
        return color;
    }

    /**
     * Without a snapshot URL, the card gets square corners and a random shape tinted by the icon
     * colour. Computing that tint also sets the mask background as a side effect. Otherwise the
     * snapshot is loaded asynchronously.
     */
    private void setMaskingBackgroundFromSnapshot(FaDetails faDetails, View maskingView) {
        CardView snapshotCardView = maskingView.findViewById(ViewIds.snapshotCardView);
        if (TextUtils.isEmpty(TorriFenUtils.getSnapshotUrl(faDetails))) {
            snapshotCardView.setRadius(CARD_VIEW_RADIUS_0);
            snapshotCardView.removeAllViews();
            Stereographic randomStereographic = StereographicFactory.getInstance()
                .createRandomStereographic(mContext);
            // The factory can return null, and then the card is left empty.
            if (randomStereographic == null) {
                FaLog.info(TAG, "randomStereographic is null");
                return;
            }
            randomStereographic.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            randomStereographic.setMainColor(
                setMaskingBackgroundFromIcon(faDetails, faDetails.getMaskingBitmap(), maskingView));
            snapshotCardView.addView(randomStereographic);
        } else {
            BlacklistManager.getInstance().loadSnapshot(faDetails,
                (bitmap, retCode) -> handleSnapshotFromCloud(faDetails, maskingView, snapshotCardView, bitmap, retCode));
        }
    }

    /**
     * Can be called off the UI thread, so the colour is extracted first and all view changes are
     * posted with runOnUiThread. With a bitmap, the snapshot is shown with rounded corners.
     * Without one, it falls back to the same tinted random shape used when no URL exists.
     */
    private void handleSnapshotFromCloud(FaDetails faDetails, View maskingView,
        CardView snapshotCardView, Bitmap bmOverlay, int retCode) {
        if (bmOverlay != null) {
            int colorFromBitmap = TorriFenUtils.getColorFromBitmap(mContext, bmOverlay);
            // Replaces only the alpha byte, so 0xFF336699 becomes 0x4D336699.
            int color = ColorUtils.setAlphaComponent(colorFromBitmap, OPACITY);
            ViewUtils.runOnUiThread(() -> {
                snapshotCardView.setRadius(ImageUtil.getCardViewRadius(mContext));
                ImageView shotImageView = maskingView.findViewById(ViewIds.card_shotSnap);
                RequestOptions requestOptions = GlideUtil.createRequestOptions(ColorIds.card_color)
                    .priority(Utils.isServiceDiscoveryHomePage() ? Priority.LOW : Priority.HIGH);
                GlideUtil.loadImageByBitmap(mContext, bmOverlay, requestOptions, shotImageView);

                maskingView.setBackgroundColor(color);
            });
        } else {
            // random background
            FaLog.info(TAG, "handleSnapshotFromCloud bitmap = null, retCode = " + retCode);
            ViewUtils.runOnUiThread(() -> {
                snapshotCardView.setRadius(CARD_VIEW_RADIUS_0);
                snapshotCardView.removeAllViews();
                Stereographic randomStereographic = StereographicFactory.getInstance()
                    .createRandomStereographic(mContext);
                if (randomStereographic == null) {
                    FaLog.info(TAG, "randomStereographic is null");
                    return;
                }
                randomStereographic.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                randomStereographic.setMainColor(
                    setMaskingBackgroundFromIcon(faDetails, faDetails.getMaskingBitmap(), maskingView));
                snapshotCardView.addView(randomStereographic);
            });
        }
    }

    private void handleDefaultView() {
        // Shows the placeholder. It hides the mask, fills the name and description labels with
        // capped font scale, and fades in the default host.
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "handleDefaultView -> faDetails is null");
            return;
        }
        TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
        setTag("defaultOptions");
        View defaultView = getDefaultView();
        TextView invalidText = (HwTextView) defaultView.findViewById(ViewIds.card_invalid);
        TextView faLabel = (HwTextView) defaultView.findViewById(ViewIds.default_fa_label);
        invalidText.setText(TorriFenUtils.getFaName(mFaDetails, mContext));
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, invalidText);
        faLabel.setText(TorriFenUtils.getFaDesc(mFaDetails, mContext));
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, faLabel);
        // GONE is set right after fadeOut is called, so the mask leaves the layout at once.
        mMaskingHostLayout.setVisibility(View.GONE);
        TorriFenAnimationUtils.fadeIn(mDefaultHostLayout);
    }

    private View getDefaultView() {
        View defaultView;
        // Picks the placeholder variant by form type: one_by_two for type 1, normal otherwise. It
        // hides the other variant and sets the blank icon for the current theme, so every call
        // resets that icon.
        if (mFaDetails.getFormType() == 1) {
            defaultView = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_one_by_two_layout);
            View tempView = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_normal_layout);
            tempView.setVisibility(GONE);
        } else {
            defaultView = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_normal_layout);
            View tempView = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_one_by_two_layout);
            tempView.setVisibility(GONE);
        }
        ((ImageView) defaultView.findViewById(ViewIds.default_bg_icon)).setImageResource(Utils.isDarkMode(mContext)
            ? DrawableIds.ic_blank_dark
            : DrawableIds.ic_blank_light);
        return defaultView;
    }

    /**
     * get xiaoyi child ability form id
     *
     * @return long
     */
    public long getChildAbilityFormId() {
        // Returns 0 until a form with a Form object has been handled.
        FaLog.info(TAG, "getChildAbilityFormId -> " + mFormId);
        return mFormId;
    }

    /**
     * get fa details data
     *
     * @return FaDetails
     */
    public FaDetails getFaDetails() {
        return mFaDetails;
    }

    /**
     * Called when handling night mode change event
     *
     * @param nightModeChangeEvent NightModeChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        // Runs on the main thread. It recolours the placeholder text for the current theme.
        // Through getDefaultView it also hides the unused variant and refreshes the blank icon,
        // whether or not the placeholder is showing.
        if (Objects.isNull(nightModeChangeEvent)) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, "night mode is changed to " + nightModeChangeEvent.getNightMode());
        if (Objects.isNull(mFaDetails)) {
            FaLog.error(TAG, "mFaDetails is null, view not care uiMode");
            return;
        }
        // error view
        View defaultView = getDefaultView();
        TextView invalidText = (HwTextView) defaultView.findViewById(ViewIds.card_invalid);
        TextView faLabel = (HwTextView) defaultView.findViewById(ViewIds.default_fa_label);
        invalidText.setTextColor(ContextCompat.getColor(mContext,
            Utils.isDarkMode(mContext) ? ColorIds.emui_color_text_secondary_dark
                : ColorIds.color_text_black_secondary));
        faLabel.setTextColor(ContextCompat.getColor(mContext,
            Utils.isDarkMode(mContext) ? ColorIds.emui_color_text_primary_dark
                : ColorIds.color_text_black_primary));
    }

    /**
     * Render xiaoyi item data info
     *
     * @param data data info of xiaoyi child ability
     * @param position position of xiaoyi child ability
     */
    public void renderAbilityView(RecommendChildAbilityInputInfo data, long position) {
        // Order matters: the details must exist before either handler reads them. handleMasking
        // may set the privacy switch, which addFormItemView later reads when the form result
        // arrives.
        mFaDetails = RecommendFormHelper.transferAbilityInfoToFaDetails(data, position);
        handleMasking();
        handleForm();
    }

    /**
     * Called when report quick center dialog operate
     *
     * @param quickFaCardEvent QuickFaCardEvent
     */
    public void reportTorriFenDialogOperate(QuickFaCardEvent quickFaCardEvent) {
        FaDetails faDetails = CloneUtils.deepCloneFormEditExposure(mFaDetails);
        // Reports the dialog operation with the event's position and a fixed page name.
        TorriFenUtils.reportTorriFenDialogOperate(mContext, faDetails,
            quickFaCardEvent.getPosition(), "quick center main");
    }

    /**
     * Called when show or hide rich content
     *
     * @param position position of xiaoyi child ability
     */
    public void showOrHideRichContent(int position) {
        // Flips the privacy switch. When it becomes false, the mask is shown, and created only if
        // the host is empty. When it becomes true, the mask fades out and becomes GONE after
        // GONE_DELAY_TIME. The operation time is stamped either way.
        mFaDetails.setPrivacySwitch(!mFaDetails.isPrivacySwitch());
        if (!mFaDetails.isPrivacySwitch()) {
            if (mMaskingHostLayout.getChildCount() == 0) {
                XiaoyiPrivacyMaskView maskingView = new XiaoyiPrivacyMaskView(mContext, mFaDetails);
                mMaskingHostLayout.addView(maskingView);
                handleMaskingImage(maskingView);
                TorriFenUtils.setMaskingTextContent(mContext, mFaDetails,
                        maskingView, SPLIT_MAX_FONT_SCALE);
            }
            TorriFenAnimationUtils.fadeIn(mMaskingHostLayout);
        } else {
            TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
            mMaskingHostLayout.postDelayed(() -> mMaskingHostLayout.setVisibility(View.GONE), GONE_DELAY_TIME);
        }
        mFaDetails.setOpts(System.currentTimeMillis());
        // The record write runs on the priority thread pool at priority 2, keeping it off the UI
        // thread. It reads mFaDetails when it runs.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                boolean update = FormOperationRecordManager.getInstance().insertOrUpdate(mFaDetails);
                FaLog.info(TAG, "showOrHideRichContent update = " + update);
            }
        });
    }
}
