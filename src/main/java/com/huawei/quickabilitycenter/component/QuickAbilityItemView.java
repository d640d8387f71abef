/*
 * Shows one quick-card cell and keeps its layers in step with the card's state. Binding through
 * handleItemViewHolder tags the view with the card's form details and shows a cached form view if
 * one exists. Otherwise it either requests the form from FormPresenter or shows a snapshot image
 * or default card. The asynchronous result returns to onFormAcquired, which caches a successful
 * form and then shows it, retries with a new id, hands the card to the callback for removal, or
 * falls back to the default layout. The form, snapshot, masking, default and no-network layers all
 * come from QuickAdapterViewAble at construction. Whether the cell intercepts touches is always
 * recomputed from isInterceptForm, the privacy switch and the masking-out state.
 */
package com.huawei.quickabilitycenter.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.torrifen.cache.TorriFenDataCacheManager;
import app.presenter.BlacklistManager;
import app.presenter.FormPresenter;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import ability.gallery.formanim.FormEnterAnimation;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.util.LogHelper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.ui.view.FrameInterceptLayout;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate.ItemViewHolder;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.QuickAdapterViewAble;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 自定义快卡自定义view
 *
 */
public class QuickAbilityItemView extends FrameInterceptLayout {

    /**
     * Limit for the card's error count: once getErrorTime reaches 3 or more, handleFormWithError
     * forces code -4, so the card shows the default layout instead of retrying.
     */
    private static final int MAX_CARD_ERROR_TIME = 3;
    private static final String TAG = "QuickAbilityItemView";
    /**
     * Font-scale cap that ResourceUtil.setMaxFontSize applies to the default card's two text views
     * when the activity is not in split-screen.
     */
    private static final float MAX_MASKING_INVALID_INFO_TEXT = 1.75f;
    private Context mContext;
    /**
     * The layer fields below are assigned once by inflateView from mViewAble and reused across
     * rebinds; resetCardViews clears or hides several of them.
     */
    private View mDefaultHostLayout;
    private RelativeLayout mMaskingHostLayout;
    private QuickAbilityFormView mQuickAbilityFormView;
    private ImageView mShotSnapImage;
    private View mNetDefaultView;
    /**
     * getFormArguments calls this without a null check, so it must be set before any form is
     * acquired; every other use checks for null first.
     */
    private QuickAbilityItemView.QuickAbilityItemCallback mAbilityCallback;
    private QuickAdapterViewAble mViewAble;
    /**
     * Included in every setIsIntercept computation, so while true the cell intercepts no matter
     * what the privacy switch or masking state is.
     */
    private boolean isInterceptForm = false;

    public QuickAbilityItemView(Context context) {
        this(context, null);
    }

    public QuickAbilityItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAbilityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The response lambda ignores the result code and forwards to onFormAcquired with the formId
     * captured when the request was made; handleSuccessData later passes that id to updateFormId.
     */
    private void acquireForm(Activity activity, ItemViewHolder itemViewHolder, FaDetails faDetails,
        long formId) {
        FaLog.info(TAG, "acquire Ability Form start: " + faDetails.getFormDetails());
        FormPresenter.getInstance().acquireAbilityForm(getFormArguments(), activity,
            faDetails, (formData, code) -> onFormAcquired(faDetails, formData, formId, itemViewHolder, activity));
    }

    private void acquireFormWithActivity(ItemViewHolder itemViewHolder,
        FaDetails faDetails, long formId) {
        FaLog.info(TAG, "acquireFormWithActivity ");
        // If the context does not resolve to an Activity, nothing is requested and onFormAcquired
        // never runs, so the card keeps whatever it was showing.
        PhoneViewUtils.getActivityFromContext(mContext)
            .ifPresent(activity -> {
                acquireForm(activity, itemViewHolder, faDetails, formId);
            });
    }

    /**
     * Runs only while the holder has not yet shown a default card; handleDefaultView sets that
     * flag right after calling this, so only the first default display is adjusted.
     */
    private void adaptMaxFontAndSplit(ItemViewHolder itemViewHolder, HwTextView faName, HwTextView labelName) {
        PhoneViewUtils.getActivityFromContext(mContext)
            .ifPresent(activity -> {
                if (!DeviceManagerUtil.isSplit(activity)) { // 正常模式下调整
                    if (!itemViewHolder.hasShownDefault()) {
                        ResourceUtil.setMaxFontSize(mContext,
                            MAX_MASKING_INVALID_INFO_TEXT, labelName);
                        ResourceUtil.setMaxFontSize(mContext,
                            MAX_MASKING_INVALID_INFO_TEXT, faName);
                    }
                } else { // 分屏时适配
                    if (!itemViewHolder.hasShownDefault()) {
                        ResourceUtil.adaptSplit(mContext, labelName);
                        ResourceUtil.adaptSplit(mContext, faName);
                    }
                }
            });
    }

    /**
     * Rounds the card with the shared card radius and fills it dark or white by the current theme;
     * addView calls it after a form view is attached.
     */
    private void adapterContainerBg(QuickAbilityCardView view) {
        view.setRadius(ImageUtil.getCardViewRadius(mContext));
        view.setCardBackgroundColor(ContextCompat.getColor(mContext,
            Utils.isDarkMode(mContext) ? ColorIds.color_xiaoyi_dark : ColorIds.color_white));
    }

    /**
     * The default layer uses the divider colour in light mode or while intercepting, and the
     * stroke colour otherwise; the card itself is made transparent so the layer shows through.
     */
    private void adapterDefaultLayout(ItemViewHolder pHolder) {
        if (TorriFenDataManager.getInstance().isLightMode() || isInterceptForm) {
            mDefaultHostLayout.setBackgroundColor(mContext.getColor(ColorIds.divider_color));
        } else {
            mDefaultHostLayout.setBackgroundColor(mContext.getColor(ColorIds.color_search_bg_stroke));
        }
        setCardViewAlpha(pHolder, ColorIds.transparent);
    }

    /**
     * Attaches the form view so it fills the form layer; the privacy switch decides both its
     * accessibility importance and the interception computed below.
     */
    private void addView(ItemViewHolder itemViewHolder, View formView, FaDetails faDetails) {
        FaLog.info(TAG, "addView called");
        if (formView == null) {
            FaLog.error(TAG, "formView is null");
            return;
        }
        boolean formPrivacy;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        if (faDetails.isPrivacySwitch()) {
            formPrivacy = true;
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            formPrivacy = false;
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mQuickAbilityFormView.addChildView(formView, lp, faDetails);
        // While mViewAble reports a form failure the view is still attached, but the layer is
        // hidden instead of faded in.
        if (mViewAble.isFormFailure()) {
            mQuickAbilityFormView.setVisibility(View.GONE);
        } else {
            TorriFenAnimationUtils.fadeIn(mQuickAbilityFormView);
        }
        // Intercepts when interception is forced, when the privacy switch is off, or when the
        // masking layer asks for it; for example, privacy on and both other terms false lets
        // touches reach the form.
        setIsIntercept(isInterceptForm || !formPrivacy || mViewAble.getInterceptForMaskingOut());
        setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.color_transparent));

        adapterContainerBg(itemViewHolder.cardView);
    }

    /**
     * Only a card whose preset equals "preset" and that is not free-installing skips acquisition
     * and shows a snapshot or default card; every other card is requested. For example, preset
     * "preset" with installing false goes to the snapshot path.
     */
    private void freeInstall(ItemViewHolder itemViewHolder,
        FaDetails faDetails, long formId) {
        if (faDetails.isFreeInstalling()
            || !TextUtils.equals(faDetails.getPreset(), "preset")) {
            FaLog.info(TAG, "isHapInstalled return true, acquire form");
            // The snapshot fades out before the request so its placeholder does not remain over
            // the form that replaces it.
            TorriFenAnimationUtils.fadeOut(mShotSnapImage);
            acquireFormWithActivity(itemViewHolder, faDetails, formId);
        } else {
            FaLog.info(TAG, "isHapInstalled return false and is service, will be showSnapshotCard");
            showSnapshotOrDefaultLayout(itemViewHolder, faDetails);
        }
    }

    private FormAcquireArguments getFormArguments() {
        return mAbilityCallback.getFormArguments();
    }

    /**
     * Form type 1 uses the one-by-two default variant and any other type uses the normal one; the
     * unused variant is hidden so only one shows.
     */
    private void handleDefaultView(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }

        FaLog.debug(TAG, "default acquire has failed");
        View defaultBgLayout;
        // 显示快卡默认卡片，并修改文字显示
        if (faDetails.getFormType() == 1) {
            defaultBgLayout = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_one_by_two_layout);
            mDefaultHostLayout.findViewById(ViewIds.root_default_bg_normal_layout).setVisibility(View.GONE);
        } else {
            defaultBgLayout = mDefaultHostLayout.findViewById(ViewIds.root_default_bg_normal_layout);
            mDefaultHostLayout.findViewById(ViewIds.root_default_bg_one_by_two_layout).setVisibility(View.GONE);
        }

        ImageView faImage = defaultBgLayout.findViewById(ViewIds.default_bg_icon);
        // The icon arrives asynchronously, and setSnapshotBitmap fills it on the UI thread after
        // this method has returned.
        setDefaultIcon(faImage, faDetails);

        if (!itemViewHolder.hasShownDefault()) {
            // Split-screen scaling of the icon is applied only on the first default display for
            // this holder.
            ResourceUtil.adaptSplit(mContext, faImage);
        }
        HwTextView labelName = defaultBgLayout.findViewById(ViewIds.default_fa_label);
        HwTextView faName = defaultBgLayout.findViewById(ViewIds.card_invalid);
        // The label first gets the app name and is then overwritten by a non-empty FaLabel, which
        // also fills faName; code -4 finally replaces faName with the invalid-card string.
        // Example: app name "A", label "B", code -4 gives label "B" and the invalid text.
        if (faDetails.getAppName() != null) {
            FaLog.info(TAG, "app name of current fa : " + faDetails.getAppName());
            labelName.setText(faDetails.getAppName());
        }
        if (!TextUtils.isEmpty(faDetails.getFaLabel())) {
            labelName.setText(faDetails.getFaLabel());
            faName.setText(faDetails.getFaLabel());
        }
        if (faDetails.getCode() == -4) {
            faName.setText(mContext.getResources().getString(StringResources.quick_center_default_bg_card_invalid));
        }

        adaptMaxFontAndSplit(itemViewHolder, labelName, faName);
        // Marks the holder so later default displays skip the font and split-screen adjustments
        // above.
        itemViewHolder.setHasShownDefault(true);

        adapterDefaultLayout(itemViewHolder);
        // The default card replaces the show/hide layout, and the no-network layer is hidden so
        // the two never overlap.
        itemViewHolder.showHideLayout.setVisibility(View.GONE);
        mDefaultHostLayout.setVisibility(View.VISIBLE);
        if (mNetDefaultView.getVisibility() == View.VISIBLE) {
            mNetDefaultView.setVisibility(View.GONE);
        }
    }

    private void handleFormWithError(Activity activity, ItemViewHolder itemViewHolder,
        FaDetails faDetails, long formId) {
        FaLog.info(TAG, "handleFormWithError code: " + faDetails.getCode());
        // A default device card is handed to handleUninstallFa here, and the switch below does
        // not run for it.
        if (faDetails.getIsDefaultDeviceCard() == 1) {
            FaLog.info(TAG, "the error card is default card from device, need to be deleted");
            handleUninstallFa(faDetails);
            return;
        }
        int errorTime = faDetails.getErrorTime();
        FaLog.info(TAG,
            faDetails.getPackageName() + ", get error card for " + errorTime + " times, need delete that card");
        // 取card失败，如果连续三次不成功就删卡
        if (errorTime >= MAX_CARD_ERROR_TIME) {
            FaLog.info(TAG, "get error card for 5 times, need delete that card");
            faDetails.setCode(-4);
        }

        // Codes -3 and -2 retry under a new id, -1 hands the card to the callback for removal, and
        // -4 shows the default card; other negative codes are only logged.
        switch (faDetails.getCode()) {
            case -3:
            case -2:
                FaLog.info(TAG, "need to acquire form again with new form id");
                // 分配一个新id，形成新卡
                long newFormId = 0 - System.currentTimeMillis();
                faDetails.setFormId(newFormId);
                faDetails.setCode(0);
                TorriFenFormDetailPresenter.getInstance().updateFormId(formId, faDetails);
                acquireForm(activity, itemViewHolder, faDetails, newFormId);
                break;
            case -1:
                FaLog.info(TAG, "need to delete this form directly");
                handleUninstallFa(faDetails);
                break;
            case -4:
                FaLog.info(TAG, "need to delete form");
                // The -4 tag on the default layer marks it; resetCardViews sets it back to 0 when
                // the cell is reused.
                mDefaultHostLayout.setTag(-4);
                mViewAble.showForm(0);
                // The host is told the acquisition failed before the default card is drawn.
                if (mAbilityCallback != null) {
                    mAbilityCallback.acquireForResult(true);
                }
                handleDefaultView(itemViewHolder, faDetails);
                break;
            default:
                FaLog.info(TAG, "other situation: faDetails.getCode() is " + faDetails.getCode());
                break;
        }
    }

    /**
     * Caches only when the form data carries a view. The key is the id in formData's own details,
     * while showCacheView looks up faDetails.getFormId(), so a later cache hit needs the two ids
     * to match.
     */
    private void handleSuccessData(FaDetails faDetails, AbilityFormData formData, long formId) {
        if (formData != null && formData.getFormView() != null) {
            TorriFenDataCacheManager cacheManager = TorriFenDataCacheManager.SingletonHolder.INSTANCE;
            String cacheKey = String.valueOf(formData.getFaDetails().getFormId());
            if (!TextUtils.isEmpty(cacheKey)) {
                cacheManager.cacheMap.put(cacheKey, formData);
            } else {
                FaLog.error("TorriFenDataCacheManager", "key or value is null");
            }
            if (formData.getForm() != null) {
                // Gives the form an enter animation built on its own view.
                formData.getForm().setAnimation(new FormEnterAnimation(formData.getFormView()));
            }
            // Runs only on success, recording the id the request was made with against the current
            // details.
            TorriFenFormDetailPresenter.getInstance().updateFormId(formId, faDetails);
        }
    }

    private void handleUninstallFa(FaDetails faDetails) {
        if (mAbilityCallback != null) {
            mAbilityCallback.handleUninstallFa(faDetails);
        }
    }

    /**
     * Must run before any other method, since the layer fields are used later without null checks;
     * each layer is built by the QuickAdapterViewAble factory.
     */
    private void inflateView() {
        mShotSnapImage = mViewAble.crateShotSnapImage();
        mQuickAbilityFormView = mViewAble.createFormLayout();
        mMaskingHostLayout = mViewAble.createMaskingLayout();
        mDefaultHostLayout = mViewAble.createCardDefaultLayout();
        mNetDefaultView = mViewAble.createNetDefaultLayout();
    }

    private void initView(Context context) {
        mContext = context;
        // The factory is given this view as its host, and the layers are created right after.
        mViewAble = new QuickAdapterViewAble(mContext, this);
        inflateView();
    }

    /**
     * Asks the presenter to refresh the card only when needRefresh is set and details exist; the
     * cache path passes true and a fresh acquisition passes false.
     */
    private void notifyAndRefreshForm(AbilityFormData formData, boolean needRefresh) {
        if (formData.getFaDetails() != null && needRefresh) {
            FormPresenter.getInstance().refreshCardForm(formData.getFaDetails().getFormId());
        }
    }

    private void refreshFormInterceptEvent(boolean privacySwitch) {
        if (mQuickAbilityFormView == null) {
            FaLog.error(TAG, "ability form view is invalid");
            return;
        }
        // Uses the same interception formula as addView, with the new privacy value in place of
        // the details' switch.
        setIsIntercept(isInterceptForm || !privacySwitch || mViewAble.getInterceptForMaskingOut());
    }

    /**
     * Expects the mask at child index 0, as handleMasking places it; an empty host or a child of
     * another type is logged and left alone.
     */
    private void refreshMaskingView(boolean isPrivacySwitch) {
        if (mMaskingHostLayout == null || mMaskingHostLayout.getChildCount() == 0) {
            FaLog.error(TAG, "masking host layout is invalid");
            return;
        }
        View maskView = mMaskingHostLayout.getChildAt(0);
        TorriFenMaskView qcMaskView = null;
        if (maskView instanceof TorriFenMaskView) {
            qcMaskView = (TorriFenMaskView) maskView;
        }
        if (qcMaskView == null) {
            FaLog.error(TAG, "masking view is invalid");
            return;
        }
        qcMaskView.refreshPrivacySwitch(isPrivacySwitch);
    }

    /**
     * Each call builds a new rounded drawable in the given colour with the holder's radius and
     * replaces the card's background.
     */
    private void setCardViewAlpha(ItemViewHolder pHolder, int resColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(mContext.getColor(resColor));
        gd.setCornerRadius(pHolder.getCardViewRadius());
        pHolder.cardView.setBackground(gd);
    }

    /**
     * The icon request's code is ignored; the bitmap, which may be null, is passed to
     * setSnapshotBitmap on the UI thread.
     */
    private void setDefaultIcon(ImageView faImage, FaDetails faDetails) {
        BlacklistManager.getInstance().requestIconAsync(faDetails,
            (bitmap, code) -> ViewUtils.runOnUiThread(() -> setSnapshotBitmap(faDetails, bitmap, faImage)));
    }

    /**
     * Hides the no-network layer even on a miss. Returns false with no cached entry, blacklist
     * status 1, or a cached entry without a view; on a hit it resets the code to 0, attaches the
     * cached view and asks for a refresh.
     */
    private boolean showCacheView(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        TorriFenDataCacheManager cacheManager = TorriFenDataCacheManager.SingletonHolder.INSTANCE;
        AbilityFormData cacheFormData = cacheManager.cacheMap.get(String.valueOf(faDetails.getFormId()));
        mNetDefaultView.setVisibility(View.GONE);
        // Blacklist status 1 bypasses the cache even when an entry for this id exists.
        if (cacheFormData == null || faDetails.getBlackListStatus() == 1) {
            return false;
        }

        View formView = cacheFormData.getFormView();
        if (formView == null) {
            FaLog.error(TAG, "getFormView is null");
            return false;
        }

        FaLog.info(TAG, "add cache view");
        faDetails.setCode(0);
        addView(itemViewHolder, formView, faDetails);
        notifyAndRefreshForm(cacheFormData, true);

        // Rebuilds the root's content description from the label, matching what
        // handleItemViewHolder sets at bind time.
        if (mContext != null && mContext.getResources() != null
            && itemViewHolder.getRootFrameLayout() != null) {
            FrameLayout rootView = itemViewHolder.getRootFrameLayout();
            StringBuilder content = new StringBuilder().append(faDetails.getFaLabel());
            LogHelper.updateContentDescription(faDetails, mContext, content, rootView);
        }
        return true;
    }

    private void showSnapshotCard(ItemViewHolder pHolder, String url) {
        FaLog.info(TAG, "show snap shot card");
        if (mShotSnapImage == null || pHolder == null) {
            FaLog.error(TAG, "showSnapshotCard imageView is null");
            return;
        }

        mNetDefaultView.setVisibility(View.GONE);
        // Loads the URL with the card colour as placeholder, at low priority on the
        // service-discovery home page and high priority elsewhere.
        GlideUtil.loadImageByUrl(mContext, url,
                GlideUtil.createRequestOptions(ColorIds.card_color)
                        .priority(Utils.isServiceDiscoveryHomePage() ? Priority.LOW : Priority.HIGH),
                mShotSnapImage, true, null);
        // A form failure keeps the snapshot hidden; otherwise it fades in over the cell.
        if (mViewAble.isFormFailure()) {
            mShotSnapImage.setVisibility(View.GONE);
        } else {
            TorriFenAnimationUtils.fadeIn(mShotSnapImage);
        }
    }

    private void showSnapshotOrDefaultLayout(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        String url = TorriFenUtils.getSnapshotUrl(faDetails);
        // A URL that fails the legality check shows the default card instead of a snapshot.
        if (!Utils.isUrlLegal(url)) {
            handleDefaultView(itemViewHolder, faDetails);
        } else {
            // 链接合法时显示快照图片
            showSnapshotCard(itemViewHolder, url);
        }
    }

    /**
     * 加载卡片时result回调结果
     *
     * @param faDetails    FaDetails
     * @param formData     formData
     * @param formId       formId
     * @param itemHolder   itemHolder
     * @param activity     activity
     */
    public void onFormAcquired(FaDetails faDetails, AbilityFormData formData, long formId,
                               ItemViewHolder itemHolder, Activity activity) {
        FaLog.info(TAG, "acquire Ability Form end: " + faDetails.getFormDetails());
        // Loading is marked done before any branch runs, whether the result succeeded or failed.
        faDetails.setNeedLoading(false);
        // The success data goes into the cache before showCacheView runs. When the form id under
        // which it was stored matches faDetails and the tag still matches these details, the cached
        // branch below is taken and the error checks are skipped.
        handleSuccessData(faDetails, formData, formId);
        // The tag holds the form details set at bind time; if the cell has since been rebound to
        // another card, the comparison fails and the cached view is not shown for stale details.
        if (faDetails.getFormDetails().equals(getTag()) && showCacheView(itemHolder, faDetails)) {
            FaLog.info(TAG, "acquireForm after, show cache view");
        } else if (faDetails.getCode() < 0) {
            handleFormWithError(activity, itemHolder, faDetails, formId);
        } else if (formData == null && mAbilityCallback != null) {
            FaLog.error(TAG, "acquireAbilityForm, formData is null");
            showSnapshotOrDefaultLayout(itemHolder, faDetails);
            mAbilityCallback.acquireForResult(true);
        } else {
            // 取不到AbilityFormView快卡时，显示快卡的默认卡片，并修改文件显示
            View formView = formData.getFormView();
            // A result without a form view shows the default card, reports failure, and returns
            // before the refresh notification.
            if (formView == null && mAbilityCallback != null) {
                FaLog.error(TAG, "formView is null");
                handleDefaultView(itemHolder, faDetails);
                mAbilityCallback.acquireForResult(true);
                return;
            } else {
                // The view is attached only if the cell still shows the same card; a rebound cell
                // skips it but still sends the notification below.
                if (faDetails.getFormDetails().equals(getTag())) {
                    FaLog.info(TAG, "handleItemViewHolder faDetails.getFormDetails():"
                        + faDetails.getFormDetails());
                    addView(itemHolder, formView, faDetails);
                }
            }
            // Notifies without asking for a refresh, unlike the cache path.
            notifyAndRefreshForm(formData, false);
        }
    }

    /**
     * 设置默认卡片图标
     *
     * @param faDetails faDetails
     * @param bitmap bitmap
     * @param imageView imageView
     */
    public void setSnapshotBitmap(FaDetails faDetails, Bitmap bitmap,
        ImageView imageView) {
        // Code -4 or a null bitmap gives the blank icon for the current theme; any other bitmap is
        // loaded through Glide, with the default icon as placeholder and on error.
        if (faDetails.getCode() == -4 || bitmap == null) {
            imageView.setImageResource(
                Utils.isDarkMode(mContext) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light);
        } else {
            RequestOptions glideOptions = new RequestOptions()
                .placeholder(DrawableIds.ic_hag_default)
                .error(DrawableIds.ic_hag_default);
            GlideUtil.loadImageByBitmap(mContext, bitmap, glideOptions, imageView);
        }
    }

    /**
     * 绑定快卡数据并展示卡片
     *
     * @param itemViewHolder 视图
     * @param faDetails 快卡详情
     */
    public void handleItemViewHolder(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        // The tag is set first because onFormAcquired compares against it to detect that the cell
        // has been rebound.
        setTag(faDetails.getFormDetails());
        itemViewHolder.bottomAppName.setText(faDetails.getAppName());
        if (mContext != null && mContext.getResources() != null
            && itemViewHolder.getRootFrameLayout() != null) {
            FrameLayout rootView = itemViewHolder.getRootFrameLayout();
            StringBuilder content = new StringBuilder().append(faDetails.getFaLabel());
            LogHelper.updateContentDescription(faDetails, mContext, content, rootView);
        }
        // A cached form view ends binding here, and no new acquisition is started.
        if (showCacheView(itemViewHolder, faDetails)) {
            FaLog.info(TAG, "has cache data, show cache view");
            return;
        }
        // Acquisition uses the card's own current form id, which onFormAcquired later receives as
        // formId.
        freeInstall(itemViewHolder, faDetails, faDetails.getFormId());
    }

    /**
     * 展示遮罩 隐私卡片或未安装预置卡片
     *
     * @param itemViewHolder 视图
     * @param position 位置
     * @param faDetails 快卡详情
     * @param invalidInfoText 遮罩文字显示标记
     */
    public void handleMasking(ItemViewHolder itemViewHolder, int position,
        FaDetails faDetails, Boolean invalidInfoText) {
        FaLog.info(TAG, "handleMasking start");
        // A card without a package name gets no masking change.
        if (faDetails.getPackageName() == null) {
            FaLog.info(TAG, "package name is null, show preset default view");
            return;
        }
        // With privacy on, the mask fades out and interception is recomputed without the privacy
        // term, since it is already satisfied.
        if (faDetails.isPrivacySwitch()) {
            FaLog.info(TAG, "handleMasking index " + position + " fa hide masking");
            TorriFenAnimationUtils.fadeOut(mMaskingHostLayout);
            setIsIntercept(isInterceptForm || mViewAble.getInterceptForMaskingOut());
            return;
        }

        // An existing mask view is reused and only its text is updated, instead of building a new
        // one.
        View maskView = mMaskingHostLayout.getChildAt(0);
        if (maskView instanceof TorriFenMaskView) {
            TorriFenMaskView radioMaskView = (TorriFenMaskView) maskView;
            FaLog.info(TAG, "index " + position + " has maskView, just show maskView");
            if (mViewAble.isFormFailure()) {
                mMaskingHostLayout.setVisibility(View.GONE);
            } else {
                radioMaskView.handleMaskingText(invalidInfoText);
                TorriFenAnimationUtils.fadeIn(mMaskingHostLayout);
            }
            return;
        }

        FaLog.info(TAG, "index " + position + " show fa hide content");
        TorriFenMaskView radioMaskView = new TorriFenMaskView(mContext, faDetails, invalidInfoText);
        // Clearing first keeps exactly one mask at index 0, which both this method and
        // refreshMaskingView rely on.
        mMaskingHostLayout.removeAllViews();
        mMaskingHostLayout.addView(radioMaskView);
        if (mViewAble.isFormFailure()) {
            mMaskingHostLayout.setVisibility(View.GONE);
        } else {
            TorriFenAnimationUtils.fadeIn(mMaskingHostLayout);
        }
    }

    /**
     * 处理无网络情况下的展示
     *
     * @param itemViewHolder 视图
     * @param faDetails 快卡详情
     */
    public void handleNoNetworkDefaultView(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }
        // A form failure keeps the no-network layer hidden; otherwise it fades in and the card
        // turns transparent so the layer shows.
        if (mViewAble.isFormFailure()) {
            mNetDefaultView.setVisibility(View.GONE);
        } else {
            TorriFenAnimationUtils.fadeIn(mNetDefaultView);
            setCardViewAlpha(itemViewHolder, ColorIds.transparent);
        }
    }

    public boolean matchRichForm() {
        return mViewAble.matchRichForm();
    }

    /**
     * 重置卡片视图
     */
    public void resetCardViews() {
        // Tag 0 clears the -4 marker. The default and no-network layers are not hidden here; the
        // form and snapshot layers are.
        mDefaultHostLayout.setTag(0);
        mMaskingHostLayout.removeAllViews();
        mQuickAbilityFormView.removeAllViews();
        mQuickAbilityFormView.setVisibility(View.GONE);
        mShotSnapImage.setVisibility(View.GONE);
    }

    /**
     * 设置拦截
     *
     * @param intercept 是否拦截
     */
    public void setIsInterceptForm(boolean intercept) {
        // Only stored here; it takes effect at the next setIsIntercept computation, in addView,
        // handleMasking or setIsPrivacySwitch.
        isInterceptForm = intercept;
    }

    public void setIsPrivacySwitch(boolean privacySwitch) {
        // The mask is refreshed before interception is recomputed, and each step returns early if
        // its layer is missing.
        refreshMaskingView(privacySwitch);
        refreshFormInterceptEvent(privacySwitch);
    }

    public void setQuickAbilityItemCallback(
        QuickAbilityItemView.QuickAbilityItemCallback abilityCallback) {
        mAbilityCallback = abilityCallback;
    }

    /**
     * Lets the host supply the acquisition arguments, remove a card that cannot be shown, and
     * learn whether acquisition failed.
     */
    public interface QuickAbilityItemCallback {
        /**
         * 初始化formarguments
         *
         * @return formarguments
         */
        FormAcquireArguments getFormArguments();

        /**
         * 处理卸载卡片
         *
         * @param faDetails faDetails
         */
        void handleUninstallFa(FaDetails faDetails);

        /**
         * isFormFailure属性
         *
         * @param isFormFailure isFormFailure
         */
        void acquireForResult(boolean isFormFailure);
    }
}
