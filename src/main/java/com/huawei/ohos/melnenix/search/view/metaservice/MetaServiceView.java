/*
 * Hosts one search result that shows a service form card, falling back to a snapshot thumbnail or
 * to an icon and title, and tracks how long and how much of it stays on screen. setForm records
 * exposure info, then either reuses a form view cached under a SHA-256 key in the supplied
 * MetaServiceViewCache or asks AbilityFormUtils for a new form. FormAcquireCallback posts the
 * result to attachForm on the UI thread, which caches and shows the view. On failure or uninstall,
 * showSnapshotPicture takes over and drops to showImageView when there is no thumbnail URL.
 * Attach, detach, focus, scroll and layout events drive calculateViewExpose, and a touch up sends
 * click and awareness reports.
 */
package com.huawei.ohos.melnenix.search.view.metaservice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.PcModeState;
import app.melnenix.util.FormBlurHelper;
import app.melnenix.util.FormIdManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.search.model.SearchResultItem;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import search.metaservice.support.MetaServiceViewCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormCallback;
import com.huawei.ohos.localability.FormException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Show meta service view
 */
public class MetaServiceView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Passed unchanged as the form dimension extra when a form is requested in bindData.
     */
    private static final int PARAM_FORM_DIMENSION_COUNT = 2;

    private static final String TAG = "MetaServiceView";

    /**
     * The inflated layout root, added as this view's only child in the constructor and returned by
     * getChildView.
     */
    private View mChildView;

    /**
     * Held weakly, so initView reads the context through get().
     */
    private WeakReference<Context> mContext;

    /**
     * Shared cache of form views and recent form ids. It is set only in setForm when a non-null
     * cache is given; while it is null, attachForm skips caching and onFormUninstalledHandle
     * returns early.
     */
    private MetaServiceViewCache mMetaServiceFormManager;

    /**
     * Exposure record for this card. It starts with a random UUID id and not exposed, is changed
     * by setForm, startExposure and updateExposeDate, and is re-cached by id in
     * SearchViewExposeUtil after each change.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;

    private ImageView mViewMetaServiceIv;

    private View mViewMetaServiceThumbnaiRl;

    private ImageView mViewMetaServiceThumbnaiIv;

    private View mViewMetaServiceOutLl;

    private RelativeLayout mViewMetaServiceFaRl;

    private TextView mViewMetaServiceTv;

    /**
     * HiView event parameters, reported on click only when non-null and non-empty.
     */
    private LinkedHashMap<String, String> mReporteManagerMap;

    /**
     * Parameters handed to HiAnalyticsReporter on click whenever non-null, even when empty.
     */
    private LinkedHashMap<String, String> mHianalyReport10014;

    /**
     * Border overlay added after each form view in the form container, so it is drawn above the
     * form.
     */
    private ImageView mFaBorderImageView;

    /**
     * Query text placed into the awareness data built on each click.
     */
    private String mQueryParam;

    /**
     * Event time of the last ACTION_UP or ACTION_CANCEL, which doActionDown compares against to
     * spot a second tap within 250 ms.
     */
    private long mPreviousUpEventTime;
    /**
     * Re-checks exposure after every layout pass; registered in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };

    public MetaServiceView(Context context) {
        this(context, null);
    }

    public MetaServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);
        // Inflating with attachToRoot false returns the layout root itself, which is then added by
        // hand. initView must run after addView because its findViewById calls search this view's
        // children.
        mChildView = LayoutInflater.from(getContext()).inflate(LayoutIds.search_view_meta_service, this, false);
        addView(mChildView);
        initView();
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        // A fresh UUID per instance, so each card has its own exposure id in the shared cache.
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
    }

    /**
     * Looks up the sub-views of the inflated layout, rounds this view's outline and builds the
     * border overlay from the same border drawable set on fa_border_view.
     */
    private void initView() {
        mViewMetaServiceIv = findViewById(ViewIds.view_meta_service_out_iv);
        mViewMetaServiceThumbnaiIv = findViewById(ViewIds.view_meta_service_thumbnai_iv);
        mViewMetaServiceThumbnaiRl = findViewById(ViewIds.view_meta_service_thumbnai_rl);
        mViewMetaServiceOutLl = findViewById(ViewIds.view_meta_service_out_ll);
        mViewMetaServiceTv = findViewById(ViewIds.view_meta_service_tv);
        mViewMetaServiceFaRl = findViewById(ViewIds.view_meta_service_fa_rl);
        if (mContext != null) {
            UiUtil.setRoundedOutline(this, UiUtil.getFaRadius(mContext.get()));
            mFaBorderImageView = new ImageView(mContext.get());
            // -1 equals MATCH_PARENT, so the overlay fills the form container in both directions.
            mFaBorderImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            mFaBorderImageView.setBackground(UiUtil.getFaBorder(mContext.get()));
            findViewById(ViewIds.fa_border_view).setBackground(UiUtil.getFaBorder(mContext.get()));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus may start or extend an exposure; losing focus closes the current interval
        // even if the view is still on screen.
        if (hasWindowFocus) {
            calculateViewExpose();
        } else {
            updateExposeDate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removals in onDetachedFromWindow, so each attach registers the listeners
        // again.
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // Closing the interval on detach records the total time of any exposure that was running.
        updateExposeDate();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions fall to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down too soon after the last up returns false before super runs. The press
                // animation never starts, and Android stops sending the rest of that gesture to
                // this view.
                if (doActionDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                doActionCancelAndUp(event);
                break;
            case MotionEvent.ACTION_UP:
                // Each ACTION_UP reaching this view reports a click before the press state is
                // released, wherever the finger lifted.
                onItemClicked();
                doActionCancelAndUp(event);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Example: last up at 1,000 ms and down at 1,180 ms gives 180 < 250, so the down is swallowed
     * and the stored time resets to 0. The next down then counts as a fresh press. A down at 1,300
     * ms gives 300 and starts the press animation.
     */
    private boolean doActionDown(MotionEvent event) {
        if (event.getEventTime() - mPreviousUpEventTime < 250L) {
            SearchLog.info(TAG, "doActionDown Double click");
            mPreviousUpEventTime = 0;
            return true;
        } else {
            PressAnimationManager.InstanceHolder.INSTANCE.startDownAnimation(this);
            return false;
        }
    }

    /**
     * Release view when down  cancel or up
     *
     * @param event from dispatchTouchEvent
     */
    public void doActionCancelAndUp(MotionEvent event) {
        // The soft keyboard is hidden on every up or cancel.
        UiUtil.hideInputMethod(getContext(), this);

        // Stored so the next down can be measured against this release.
        mPreviousUpEventTime = event.getEventTime();
        PressAnimationManager.InstanceHolder.INSTANCE.releasePressedView();
    }

    private void onItemClicked() {
        // Reports go out in a fixed order: HiView, then HiAnalytics, then awareness data.
        if (mReporteManagerMap != null && !mReporteManagerMap.isEmpty()) {
            HiViewReportUtil.reportEvent(991710014, mReporteManagerMap);
        }
        if (mHianalyReport10014 != null) {
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportAppEvent(mHianalyReport10014);
        }
        reportAwarenessData();
    }

    /**
     * add form
     */
    public void setForm(MetaServiceViewCache metaServiceFormManager, IndexableObject indexableObject, int tabposition, String queryword, int location) {
        // A null object leaves the view and its exposure record untouched. Otherwise the result
        // item carries the query word and tab index, and the exposure record is set up and cached
        // before any form work starts.
        if (indexableObject == null) {
            return;
        }
        SearchResultItem item = new SearchResultItem(indexableObject);
        item.queryWord = queryword;
        item.groupIndex = tabposition;

        // The view type is stored as the string "3".
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(3));
        mSearchViewExposeInfo.setFaAbilitySuggestion(item);
        mSearchViewExposeInfo.setPosition(location);
        // Copies start times from any cached record for an equal indexable object, so a re-bound
        // card keeps counting from its earlier exposure. If several match, the last one in the
        // list wins.
        for (SearchViewExposeInfo info : SearchViewExposeUtil.getInstance().exposeList) {
            if (mSearchViewExposeInfo.getFaAbilitySuggestion().indexableObject.equals(info.getFaAbilitySuggestion().indexableObject)) {
                mSearchViewExposeInfo.setFiveAreaStartTime(info.getFiveAreaStartTime());
                mSearchViewExposeInfo.setTenAreaStartTime(info.getTenAreaStartTime());
                mSearchViewExposeInfo.setTwentyAreaStartTime(info.getTwentyAreaStartTime());
                mSearchViewExposeInfo.setFiftyAreaStartTime(info.getFiftyAreaStartTime());
                mSearchViewExposeInfo.setStartTime(info.getStartTime());
            }
        }
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);

        // On a cache hit the cached form view is moved into this card and no new form is
        // requested. Without a cache, or on a miss, bindData requests a form.
        if (metaServiceFormManager != null) {
            this.mMetaServiceFormManager = metaServiceFormManager;

            // The argument order reserved1, reserved3, reserved2, title must stay the same in
            // attachForm and onFormUninstalledHandle, or the three keys would differ.
            String key = getFormCacheKey(
                    indexableObject.getReserved1(),
                    indexableObject.getReserved3(),
                    indexableObject.getReserved2(),
                    indexableObject.getTitle());
            View cachedFormView = metaServiceFormManager.getCachedView(key);
            if (cachedFormView != null) {
                SearchLog.error(TAG, "use form view from cache");
                Object tag = cachedFormView.getTag(ViewIds.form_name);
                // The form name comes from the tag written in attachForm, or is empty when no tag
                // is set.
                indexableObject.setFormName(tag != null ? tag.toString() : "");
                addFaView(cachedFormView);
                return;
            }
        }

        bindData(indexableObject);
    }

    /**
     * The component is built from reserved1 as package and reserved3 as class. If either is empty
     * it returns silently and shows nothing new. A true return only means the request was
     * accepted; the form itself arrives later through FormAcquireCallback.
     */
    private void bindData(IndexableObject indexableObject) {
        Intent intent = new Intent();
        // get FA Provider name
        String facardProvider = indexableObject.getReserved1();
        // get FA provider class
        String faProviderClass = indexableObject.getReserved3();

        if (TextUtils.isEmpty(facardProvider) || TextUtils.isEmpty(faProviderClass)) {
            return;
        }
        ComponentName providerComp = new ComponentName(facardProvider, faProviderClass);
        intent.setComponent(providerComp);
        // set moduleName param
        intent.putExtra("ohos.extra.param.key.module_name", indexableObject.getReserved2());
        // set form dimension param
        intent.putExtra("ohos.extra.param.key.form_dimension", PARAM_FORM_DIMENSION_COUNT);
        FormAcquireCallback formCallback = new FormAcquireCallback(indexableObject);
        try {
            // A tracked, still-live Activity is required. Without one it returns without showing
            // the snapshot, so the view keeps its previous content.
            WeakReference<Activity> activityRef = PcConfigurationHelper.ActivityTracker.INSTANCE.activityRef;
            if (activityRef == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The blur bundle is attached only for objects FormBlurHelper flags.
            if (FormBlurHelper.InstanceHolder.INSTANCE.isNeedBlurBackground(indexableObject)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fa_card_background_blur_support", true);
                intent.putExtra("ohos.extra.param.key.form_customize", bundle);
            }
            boolean isAcquired = AbilityFormUtils.acquireForm(activity, intent, formCallback);
            if (isAcquired) {
                SearchLog.info(TAG, "acquire form success");
            } else {
                // A rejected request falls back to the snapshot at once, on the calling thread.
                showSnapshotPicture(indexableObject);
            }
        } catch (FormException e) {
            SearchLog.error(TAG, "acquire form get FormException");
            showSnapshotPicture(indexableObject);
        } catch (Exception e) {
            SearchLog.error(TAG, "acquire form get Exception");
            showSnapshotPicture(indexableObject);
        }
    }

    /**
     * Joins the four strings with no separator, so ("ab","c") and ("a","bc") hash the same, and
     * null parts append "null". It returns the SHA-256 digest as 64 lowercase hex characters, or a
     * decimal hashCode string if SHA-256 is unavailable.
     */
    private String getFormCacheKey(String moduleName, String providerClass, String pkgName, String formName) {
        // compute SHA-256 hex key of the joined values
        StringBuilder strBuff = new StringBuilder(16);
        strBuff.append(moduleName)
                .append(providerClass)
                .append(pkgName)
                .append(formName);
        String moduleProviderName = strBuff.toString();

        String cacheKey;
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(moduleProviderName.getBytes(StandardCharsets.UTF_8));
            byte[] digestBytes = sha256.digest();
            if (digestBytes == null) {
                cacheKey = "";
            } else {
                StringBuilder builder = new StringBuilder(10);
                for (int i = 0; i < digestBytes.length; i++) {
                    // Masking with 0xFF turns the signed byte into 0..255. For example, byte -5
                    // becomes 251, written "fb", and byte 10 becomes "a", padded to "0a", so each
                    // byte always gives two characters.
                    String objectHex = Integer.toHexString(digestBytes[i] & 0xFF);
                    if (objectHex.length() == 1) {
                        builder.append('0');
                    }
                    builder.append(objectHex);
                }
                cacheKey = builder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            SearchLog.error(TAG, "getMd5Key error");
            cacheKey = String.valueOf(strBuff.hashCode());
        }

        return cacheKey;
    }

    /**
     * Shows the form container, hides the thumbnail and puts the given view in it with the border
     * overlay last.
     */
    private void addFaView(View view) {
        if (view == null) {
            return;
        }
        if (mViewMetaServiceThumbnaiRl == null || mViewMetaServiceFaRl == null) {
            return;
        }
        mViewMetaServiceFaRl.setVisibility(View.VISIBLE);
        mViewMetaServiceThumbnaiRl.setVisibility(View.GONE);
        // A cached view may still sit in another card. addView throws if the child already has a
        // parent, so it is detached first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        } else {
            SearchLog.error(TAG, "addFaView parent not ViewGroup");
        }
        // The container holds only the current form and its border.
        mViewMetaServiceFaRl.removeAllViews();
        mViewMetaServiceFaRl.addView(view);
        if (mFaBorderImageView != null) {
            // The single overlay instance is likewise moved out of any earlier container before
            // being re-added.
            ViewParent parentTmp = mFaBorderImageView.getParent();
            if (parentTmp instanceof ViewGroup) {
                ((ViewGroup) parentTmp).removeView(mFaBorderImageView);
            }
            mViewMetaServiceFaRl.addView(mFaBorderImageView);
        }
    }

    /**
     * Attach the acquired form view, or fall back to the snapshot
     */
    public void attachForm(IndexableObject indexableObject, Form form) {
        // Ignores a null object. The form name is set before the view check, so a form with a null
        // view still records its name, and a null form records "".
        if (indexableObject == null) {
            return;
        }

        String formName = (form == null) ? "" : form.getFormName();
        indexableObject.setFormName(formName);

        if (form == null || form.getView() == null) {
            SearchLog.error(TAG, "showFaView fail: null form or view");
            showSnapshotPicture(indexableObject);
            return;
        }
        // Tagging the view with the form name lets a later setForm cache hit restore it. The view
        // is cached under the same key setForm looks up, and the form id is added to the cache's
        // recent id list.
        if (mMetaServiceFormManager != null) {
            form.getView().setTag(ViewIds.form_name, form.getFormName());
            String key = getFormCacheKey(
                    indexableObject.getReserved1(),
                    indexableObject.getReserved3(),
                    indexableObject.getReserved2(),
                    indexableObject.getTitle());
            View formView = form.getView();
            if (mMetaServiceFormManager.viewCache != null && !TextUtils.isEmpty(key) && formView != null) {
                mMetaServiceFormManager.viewCache.put(key, formView);
            }
            List<Long> formIds = mMetaServiceFormManager.recentIds;
            if (formIds != null) {
                formIds.add(form.getId());
            }
        }
        SearchLog.info(TAG, "form view acquired or form layout changed");
        // Runs on the UI thread because FormAcquireCallback reaches here through post.
        addFaView(form.getView());
    }

    /**
     * Shows the icon-and-title fallback. The thumbnail container stays visible with its image
     * hidden and the out layout shown. The icon comes from iconUrl through the image loader, or
     * else from the provider activity's icon; if the package is missing, the default icon is used.
     */
    private void showImageView(IndexableObject indexableObject) {
        if (indexableObject == null) {
            SearchLog.error(TAG, "showImageView indexableObject null");
            return;
        }
        if (mViewMetaServiceThumbnaiIv == null || mViewMetaServiceIv == null) {
            SearchLog.error(TAG, "showImageView view null");
            return;
        }
        if (mViewMetaServiceThumbnaiRl == null || mViewMetaServiceOutLl == null
                || mViewMetaServiceFaRl == null) {
            SearchLog.error(TAG, "showImageView viewgroup null");
            return;
        }
        mViewMetaServiceThumbnaiIv.setVisibility(View.GONE);
        mViewMetaServiceFaRl.setVisibility(View.GONE);
        mViewMetaServiceOutLl.setVisibility(View.VISIBLE);
        mViewMetaServiceThumbnaiRl.setVisibility(View.VISIBLE);
        try {
            // get iconUrl
            String iconUrl = indexableObject.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                // get FA Provider name
                String facardProvider = indexableObject.getReserved1();
                // get FA provider class
                String faProviderClass = indexableObject.getReserved3();
                // The class from reserved3 gets the "ShellActivity" suffix, the same one
                // startDefaultActivity checks before launching.
                ComponentName providerComp =
                        new ComponentName(facardProvider, faProviderClass + "ShellActivity");
                Drawable drawable = getContext().getPackageManager().getActivityIcon(providerComp);
                if (drawable == null) {
                    showDefaultFaIcon();
                } else {
                    mViewMetaServiceIv.setImageDrawable(drawable);
                }
            } else {
                ((ImageLoader) PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions()).load(mViewMetaServiceIv, iconUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.error(TAG, "showImageView load ImageView drawable error");
            showDefaultFaIcon();
        }

        // An empty title hides the text view instead of showing blank text.
        if (mViewMetaServiceTv == null) {
            return;
        }
        String title = indexableObject.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mViewMetaServiceTv.setText(title);
            mViewMetaServiceTv.setVisibility(View.VISIBLE);
        } else {
            mViewMetaServiceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the thumbnail container with a click listener that launches the service, ignoring fast
     * repeated clicks. A thumbnail URL is loaded into the thumbnail image; with no URL it falls
     * through to showImageView.
     */
    private void showSnapshotPicture(IndexableObject indexableObject) {
        if (indexableObject == null) {
            SearchLog.error(TAG, "showSnapshotPicture indexableObject null");
            return;
        }
        if (mViewMetaServiceFaRl == null || mViewMetaServiceThumbnaiRl == null ||
                mViewMetaServiceOutLl == null || mViewMetaServiceThumbnaiIv == null) {
            SearchLog.error(TAG, "showSnapshotPicture view null");
            return;
        }
        mViewMetaServiceThumbnaiRl.setOnClickListener(v -> {
            if (!PcModeUtil.isFastDoubleClick()) {
                startOutActivity(indexableObject);
            }
        });
        mViewMetaServiceThumbnaiRl.setVisibility(View.VISIBLE);
        mViewMetaServiceOutLl.setVisibility(View.GONE);
        mViewMetaServiceFaRl.setVisibility(View.GONE);

        String thumbnailUrl = indexableObject.getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            PcConfigurationHelper configurationHelper = PcConfigurationHelper.ActivityTracker.INSTANCE;
            configurationHelper.getDisplayOptions();
            ImageLoaderContract imageLoader = configurationHelper.getDisplayOptions();
            ((ImageLoader) imageLoader).load(mViewMetaServiceThumbnaiIv, thumbnailUrl);
            SearchLog.error(TAG, "showSnapshotPicture show thumbnailUrl");
        } else {
            showImageView(indexableObject);
        }
    }

    /**
     * Hides the thumbnail image and form container and shows the default icon in the out layout.
     * The thumbnail container's own visibility is left as it was.
     */
    private void showDefaultFaIcon() {
        if (mViewMetaServiceThumbnaiIv == null || mViewMetaServiceFaRl == null
                || mViewMetaServiceOutLl == null || mViewMetaServiceIv == null) {
            SearchLog.error(TAG, "showDefaultFaIcon error");
            return;
        }
        mViewMetaServiceThumbnaiIv.setVisibility(View.GONE);
        mViewMetaServiceFaRl.setVisibility(View.GONE);
        mViewMetaServiceOutLl.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableIds.icon_fa_default);
        if (drawable == null) {
            SearchLog.error(TAG, "showDefaultFaIcon drawable null");
            return;
        }
        mViewMetaServiceIv.setImageDrawable(drawable);
    }

    /**
     * Needs reserved1, reserved2 and reserved3 to be non-empty and a provider context to exist, or
     * it does nothing. A deep-link JSON with a non-empty "url" opens that URI. Inputs like {} or
     * {"url":""} launch the default activity, and malformed JSON is only logged, so nothing opens.
     */
    private void startOutActivity(IndexableObject indexableObject) {
        if (indexableObject == null) {
            return;
        }
        String faName = indexableObject.getReserved2();
        String applicationName = indexableObject.getReserved1();
        String activityName = indexableObject.getReserved3();
        if (TextUtils.isEmpty(applicationName) || TextUtils.isEmpty(faName) || TextUtils.isEmpty(activityName)) {
            return;
        }
        Context application = CommonUtil.getProviderContext();
        if (application == null) {
            return;
        }
        String clickActionDeepLink = indexableObject.getClickActionDeepLink();
        if (!TextUtils.isEmpty(clickActionDeepLink)) {
            try {
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                Map action = new Gson().fromJson(clickActionDeepLink, type);
                Object param = action != null ? action.get("url") : null;
                String uri = param != null ? param.toString() : null;
                if (!TextUtils.isEmpty(uri)) {
                    PcModeUtil.openUri(getContext(), uri);
                } else {
                    startDefaultActivity(applicationName, faName, activityName, application);
                }
            } catch (JsonSyntaxException e) {
                SearchLog.error(TAG, "error JSONException ");
            }
        } else {
            startDefaultActivity(applicationName, faName, activityName, application);
        }
    }

    /**
     * Launches only when PcModeState finds the first argument's app with the third argument plus
     * "ShellActivity"; otherwise it shows a query-failure toast. The four arguments are passed to
     * startAbility in their received order.
     */
    private void startDefaultActivity(String faName, String applicationName, String activityName, Context application) {
        if (TextUtils.isEmpty(faName) || TextUtils.isEmpty(applicationName) || TextUtils.isEmpty(activityName)) {
            SearchLog.error(TAG, "startDefaultActivity fa name is empty");
            return;
        }
        if (application == null) {
            SearchLog.error(TAG, "startDefaultActivity application is empty");
            return;
        }
        if (PcModeState.isFaAppExist(application, faName, activityName + "ShellActivity")) {
            SearchPaUtil.startAbility(application, faName, applicationName, activityName, null);
        } else {
            UiUtil.showToast(getContext(), application.getString(StringResources.toast_query_fail), 1);
        }
    }

    /**
     * Visible means start or extend the exposure; not visible means close it.
     */
    private void calculateViewExpose() {
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            updateExposeDate();
        }
    }

    /**
     * The start time is set only while it is 0, so repeated scroll or layout calls keep the first
     * start. The area values are refreshed from the current visible ratio on every call, and the
     * record is cached both by type and by id.
     */
    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));

        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Closes an interval only if one is running. Example: start 10,000 ms, now 13,500 ms gives
     * 3,500 ms total. The start time then resets to 0, so the next startExposure opens a new
     * interval. The record is re-cached by id even when nothing changed.
     */
    private void updateExposeDate() {
        if (mSearchViewExposeInfo.isExpose()) {
            if (mSearchViewExposeInfo.getStartTime() != 0) {
                mSearchViewExposeInfo.endExpose();
                mSearchViewExposeInfo.setExposeTotalTime(System.currentTimeMillis() - mSearchViewExposeInfo.getStartTime());
                mSearchViewExposeInfo.setStartTime(0);
                mSearchViewExposeInfo.setExpose(false);
            }
        }
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Report awareness data
     */
    private void reportAwarenessData() {
        // Builds the session from the provider context's device info and the event from this
        // card's exposure record plus mQueryParam, then hands both to AwarenessDataManager.
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session context = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        MessageContent messageContent = CommonUtil.buildEventRequest(CommonUtil.buildServiceVisitData(CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo), mQueryParam));
        AwarenessDataManager.getInstance().reportAwareData(context, messageContent);
    }

    /**
     * Get child view
     *
     * @return view  child view
     */
    public View getChildView() {
        return mChildView;
    }

    public void setHianalyReport10014(LinkedHashMap<String, String> hianalyReport10014) {
        this.mHianalyReport10014 = hianalyReport10014;
    }

    /**
     * Set HiView report info
     */
    public void setReporteManagerMap(LinkedHashMap<String, String> normData) {
        mReporteManagerMap = normData;
    }

    public void setQueryParam(String param) {
        mQueryParam = param;
    }


    public RelativeLayout getViewMetaServiceFaRl() {
        return mViewMetaServiceFaRl;
    }

    /**
     * Inner class, so its callbacks can reach this view's methods. It also registers each acquired
     * form's id with FormIdManager, apart from the recent id list that attachForm fills.
     */
    public class FormAcquireCallback implements FormCallback {
        public IndexableObject indexableObject;

        public FormAcquireCallback(IndexableObject indexableObject) {
            this.indexableObject = indexableObject;
        }

        @Override
        public void onAcquired(int code, Form form) {
            // Posted rather than run here, so the view work happens on the UI thread.
            showFaView(form, indexableObject);
            if (form != null) {
                FormIdManager.getInstance().addFormId(form.getId());
            }
        }

        @Override
        public void onFormUninstalled(int code) {
            // Switches the card hosting the cached form view back to its snapshot.
            SearchLog.info(TAG, "onFormUninstalled");
            onFormUninstalledHandle(indexableObject);
        }
    }

    /**
     * View.post queues attachForm on the UI thread's message queue, whatever thread delivered the
     * form.
     */
    private void showFaView(final Form form, final IndexableObject indexableObject) {
        // Attach the form on the UI thread.
        this.post(() -> attachForm(indexableObject, form));
    }

    /**
     * fa uninstalled handle
     */
    private void onFormUninstalledHandle(final IndexableObject object) {
        // Needs the object and the form cache. Clears the form name and recomputes the key the
        // same way setForm does.
        if (object == null || mMetaServiceFormManager == null) {
            SearchLog.error(TAG, " onFormUninstalledHandle error");
            return;
        }
        object.setFormName("");
        String key = getFormCacheKey(object.getReserved1(), object.getReserved3(),
                object.getReserved2(), object.getTitle());
        if (TextUtils.isEmpty(key)) {
            SearchLog.error(TAG, "onFormUninstalledHandle null");
            return;
        }

        // Acts only when the cached view is still attached two levels deep: form view, its
        // container, then that container's parent. Since addFaView moves cached views between
        // cards, that parent may belong to another card.
        View faAndAtomicView = mMetaServiceFormManager.getCachedView(key);
        if (faAndAtomicView == null || !(faAndAtomicView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup metaServiceLayout = (ViewGroup) faAndAtomicView.getParent();
        if (!(metaServiceLayout.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) metaServiceLayout.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        Map<String, View> viewCache = mMetaServiceFormManager.viewCache;
        if (viewCache != null) {
            // The key is evicted, so later setForm calls request a new form instead of reusing the
            // stale view.
            viewCache.remove(key);
        }
        // The sub-view fields are re-pointed at the card now hosting the cached view, so the
        // snapshot is drawn there.
        mViewMetaServiceIv = parent.findViewById(ViewIds.view_meta_service_out_iv);
        mViewMetaServiceThumbnaiIv = parent.findViewById(ViewIds.view_meta_service_thumbnai_iv);
        mViewMetaServiceThumbnaiRl = parent.findViewById(ViewIds.view_meta_service_thumbnai_rl);
        mViewMetaServiceOutLl = parent.findViewById(ViewIds.view_meta_service_out_ll);
        mViewMetaServiceTv = parent.findViewById(ViewIds.view_meta_service_tv);
        mViewMetaServiceFaRl = parent.findViewById(ViewIds.view_meta_service_fa_rl);
        // Posted to the container's queue so the snapshot is shown on the UI thread.
        metaServiceLayout.post(() -> showSnapshotPicture(object));
    }

    /**
     * Called from onAttachedToWindow; the matching removals are in onDetachedFromWindow.
     */
    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }
}
