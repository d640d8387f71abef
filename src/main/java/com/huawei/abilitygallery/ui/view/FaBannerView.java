/*
 * Shows up to five promotional banners in a looping pager with a dots indicator, and reports their
 * display, exposure time and clicks to analytics and to monitor links. setBannerListData filters
 * and stores the list, sizes the view, builds BannerPagerAdapter and reports the current banner;
 * the adapter then inflates each page, filling it with either a Glide-loaded image or a native ad.
 * Attaching to and detaching from the window restart or stop auto play, register or unregister
 * with EventBus and flush exposure reports. The shared state is mBannerDataList, indexed by page
 * position, plus per-position flags and maps sized for five entries that the reporting methods
 * read and update. Much of the reporting runs on PriorityThreadPoolUtil worker threads.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.util.LogHelper;
import app.presenter.CloudPresenter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.ReportEventData;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ActionRecord;
import app.gallery.ui.callbacks.FaBannerImageClickListener;
import app.gallery.ui.callbacks.BannerFaFilter;
import app.gallery.ui.callbacks.BannerLoadListener;
import app.gallery.ui.callbacks.BannerPageChangeListener;
import app.gallery.ui.callbacks.BannerPaddingRunnable;
import app.gallery.ui.callbacks.BannerPrevClickListener;
import app.gallery.ui.callbacks.BannerReportTask;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.FaBannerExposeReportTask;
import app.gallery.ui.callbacks.FaBannerNextClickListener;
import app.gallery.ui.callbacks.FaBannerPpsExposeTask;
import app.gallery.ui.callbacks.NativeAdLoadedHandler;
import app.gallery.ui.callbacks.PpsAdClickListener;
import ability.awareness.AwarenessDataReporter;
import app.pc.listeners.ButtonStatusCallback;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AwareBannerDataBean;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFaCardEvent;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.google.gson.Gson;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discovery page banner views.
 */
public class FaBannerView extends RelativeLayout implements ExposeCallback {
    public static final int DEFAULT_BANNER_LOOP_MODE = 0;
    /**
     * Monitor type value for which reportBusinessExpose and reportEastWindSystemExpose send no
     * monitor link.
     */
    private static final String EAST_WIND_SYSTEM_SYNC = "Sync";
    private static final String TAG = "FaBannerView";
    /**
     * Context passed to the constructor; inflation and resource lookups use it directly, while
     * image loading reads the context through mSoftReferenceContext.
     */
    public Context mContext;
    public BannerViewPager mBannerViewPage;
    public HwDotsPageIndicator mBannerPot;
    /**
     * Recreated in setBannerListData when none exists yet or the list changed, so the pager gets a
     * new adapter instead of a notifyDataSetChanged call.
     */
    public BannerPagerAdapter mBannerPagerAdapter;
    /**
     * mWidth and mHeight are the target image size in pixels, computed by updateBannerPadding just
     * before each Glide load; the height is half the width, rounded.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Horizontal inset set by updateBannerPadding; with one banner per row it includes the ring
     * safe distance.
     */
    public int mPadding;
    /**
     * Pager width beyond the first visible slot, computed only when two or three banners share a
     * row.
     */
    public int mRightOffset;
    /**
     * Outer pager; this banner view counts as shown only while that pager's current item is 1.
     */
    public HwViewPager mMainViewPager;
    /**
     * Weak reference to the constructor context, used to get the context for image loading.
     */
    public WeakReference<Context> mSoftReferenceContext;
    /**
     * Glide request priority; instantiateItem uses Priority.NORMAL when it is null.
     */
    public Priority mPriority;
    /**
     * mExposeType and mBundleName are rewritten by setAbilityAndInfo before each show report and
     * then copied into the report's type and info fields.
     */
    public String mExposeType;
    public String mBundleName;
    /**
     * Data source copied into show reports; set through setDataSource.
     */
    public String mDataSource;
    /**
     * Source argument stored by setBannerListData.
     */
    public String mFaBundleName;
    /**
     * Banners in page order; adapter positions, the flag arrays and the exposure maps all index
     * into it. setBannerListData assigns a whole new list rather than changing this one.
     */
    public List<BannerData> mBannerDataList = new CopyOnWriteArrayList<>();
    // View exposure monitor
    public ConcurrentHashMap<Integer, Long> mExposeTimeMap = new ConcurrentHashMap<>(5);
    /**
     * Maps a position to the Gson JSON of its banner at the last show report; together with
     * mExposeTimeMap it lets reportBannerExposure skip a repeat within 3000 ms when the data is
     * unchanged.
     */
    public ConcurrentHashMap<Integer, String> mExposeDataMap = new ConcurrentHashMap<>(5);
    /**
     * Per position, whether reportEastWindSystemExpose has run since the last setBannerListData.
     * The length 5 matches the limit(5) applied to the list, and positions of 5 or more are logged
     * and skipped.
     */
    public volatile boolean[] mExposedFlags = new boolean[5];
    /**
     * Per position, whether reportBusinessClick has run for a banner that needs a receipt; cleared
     * together with mExposedFlags.
     */
    public volatile boolean[] mClickedFlags = new boolean[5];
    /**
     * Loaded native ads keyed by ad id; instantiateItem binds a cached entry instead of starting a
     * new load.
     */
    public HashMap<String, NativeAd> mNativeAdMap = new HashMap<>();
    /**
     * Pager item saved at the last detach, -1 before any detach; setBannerIndex leaves the page
     * alone while the current item still equals it.
     */
    public int mDetachScreenVeCode = -1;
    /**
     * Accumulates whole-view exposure time and visible area through addExposeTime;
     * reportExposeItem sends nothing while its total is 0.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * Each constructor ends with initView, so the layout is inflated however the view is created.
     */
    public FaBannerView(Context context) {
        super(context);
        initView(context);
    }

    public FaBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FaBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates banner_layout into this view, binds the pager and dots, and hides the view until
     * setBannerListData has at least one banner to show. Looping starts on here; setBannerListData
     * turns it off for a single banner.
     */
    public final void initView(Context context) {
        FaLog.debug(TAG, "init");
        mSoftReferenceContext = new WeakReference<>(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(
                LayoutResources.banner_layout, this);
        this.mBannerViewPage = view.findViewById(ViewIds.mainview_banner_viewpage);
        this.mBannerPot = view.findViewById(ViewIds.mainview_banner_pot);

        // Gives the pager a back reference to this view before the page change listener is added.
        mBannerViewPage.setFaBannerView(FaBannerView.this);
        setVisibility(GONE);
        // Changes to a loop
        mBannerViewPage.setSupportLoop(true);
        initViewPagerListener();
    }

    /**
     * Attaches a BannerPageChangeListener that receives this view; without a pager, nothing is
     * attached and only an error is logged.
     */
    private void initViewPagerListener() {
        if (mBannerViewPage == null) {
            FaLog.error(TAG, "initViewPagerListener mBannerViewPage is null");
            return;
        }
        mBannerViewPage.addOnPageChangeListener(new BannerPageChangeListener(this));
    }

    /**
     * True only when the outer pager is set and shows item 1; auto play and the initial exposure
     * report in setBannerListData both require it.
     */
    public final boolean isMainPageSelected() {
        return mMainViewPager != null
                && mMainViewPager.getCurrentItem() == 1;
    }

    /**
     * Adapt the style of the device :1.set Banner number; 2.set Banner height.
     */
    public class BannerPagerAdapter extends HwPagerAdapter {
        public final FaBannerView faBannerView = FaBannerView.this;

        @Override
        public int getCount() {
            if (mBannerDataList == null) {
                return 0;
            }
            return mBannerDataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Builds one page: inflates banner_image_layout, pads it for the device, shows the ad
         * corner mark when the banner asks for it, and fills either the native ad container
         * (commercial type "PPS") or the image view. Returns null for an empty list or an
         * out-of-range position, otherwise the view it adds to the container.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogHelper.logWithValue("instantiateItem position is ", position, TAG);
            if (mBannerDataList == null || mBannerDataList.size() == 0) {
                FaLog.warn(TAG, "banner dataList is empty");
                return null;
            }

            if (position < 0 || position >= mBannerDataList.size()) {
                FaLog.warn(TAG, "instantiateItem position is illegal");
                return null;
            }

            BannerData bannerData = mBannerDataList.get(position);
            View view =
                    LayoutInflater.from(mContext).inflate(LayoutResources.banner_image_layout, null);
            if (view == null) {
                FaLog.error(TAG, "setViewPadding view is null");
            } else {
                // Landscape, expanded-fold and tablet pages get 6 dp on each side because two or
                // three pages share the width; portrait phones get the layout start margin plus
                // the ring safe distance.
                if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                        || DeviceManagerUtil.isTahitiExpand() || DeviceManagerUtil.isTablet()) {
                    // Set the horizontal direction width for pc or tablet
                    int verticalWidth =
                            ResourceUtil.getDimensionPixelSize(DimenRes.ui_6_dp);
                    view.setPadding(verticalWidth, 0, verticalWidth, 0);
                } else {
                    // 1.set top padding and address padding
                    int horizontalWidth =
                            ResourceUtil.getDimensionPixelSize(DimenRes.fa_main_layout_margin_start)
                                    + ResourceUtil.getRingLeftSafeDistance();
                    // Set the Banner horizontal with.
                    view.setPadding(horizontalWidth, 0, horizontalWidth, 0);
                }
            }
            View adCornerMark = view.findViewById(ViewIds.ad_corner_mark);
            // The corner mark follows isDisplayCommercialImage; a null banner leaves it at its
            // layout default.
            if (bannerData == null) {
                FaLog.warn(TAG, "banner data is null");
            } else if (bannerData.isDisplayCommercialImage()) {
                FaLog.info(TAG, "commercialImage is to be displayed");
                adCornerMark.setVisibility(VISIBLE);
            } else {
                FaLog.warn(TAG, "commercialImage is not to be displayed");
                adCornerMark.setVisibility(GONE);
            }

            ImageView bannerImageView = view.findViewById(ViewIds.id_iv_banner_image);
            FrameLayout ppsNativeAdView = view.findViewById(ViewIds.ad_container);

            // FaDetails carries the receipt flag and the activity, ability and trace ids for the
            // card view; cardView stays null when bannerData is null.
            AbilityCardView cardView = null;
            if (bannerData != null) {
                FaDetails faDetails = new FaDetails();
                faDetails.setNeedReceipt(bannerData.isNeedReceipt());
                faDetails.setActivityId(bannerData.getActivityId());
                faDetails.setAbilityId(bannerData.getAbilityId());
                faDetails.setPromotionTraceId(bannerData.getPromotionTraceId());
                cardView = view.findViewById(ViewIds.card_view);
                cardView.setFaDetails(faDetails);
                cardView.setReceiptType(ReceiptTypeEnum.BANNER_PROMOTION.getType());
            }
            if ("PPS".equals(bannerData.getCommercialType())) {
                String pps = bannerData.getAdId();
                ImageView dymPlaceholder = ppsNativeAdView.findViewById(ViewIds.native_ad_placeholder);
                NativeView nativeView = ppsNativeAdView.findViewById(ViewIds.native_view);
                ppsNativeAdView.setVisibility(VISIBLE);
                bannerImageView.setVisibility(GONE);
                // A cached ad for this id is bound at once; otherwise a new load starts, and
                // NativeAdLoadedHandler receives the result together with this page's native view
                // and placeholder.
                if (mNativeAdMap.get(pps) != null) {
                    showNativeAd(mNativeAdMap.get(pps), nativeView, dymPlaceholder);
                } else {
                    Context ppsPpsContext = mContext;
                    NativeAdLoadedHandler onNativeAdLoadedListener =
                            new NativeAdLoadedHandler(this, pps, nativeView, dymPlaceholder);
                    // PpsAdClickListener also gets the page position along with the ad id and
                    // native view.
                    PpsAdClickListener adListener = new PpsAdClickListener(this, pps, nativeView, position);
                    // add to nativeAdLoader and load Ad
                    new NativeAdLoader.Builder(ppsPpsContext, pps)
                            .setNativeAdLoadedListener(onNativeAdLoadedListener)
                            .setAdListener(adListener)
                            .setNativeAdOptions(new NativeAdConfiguration.Builder().setReturnUrlsForImages(false).build())
                                .build()
                                .loadAd(new AdParam.Builder().build());
                }
            } else {
                // Image pages hide the ad container so that only one of the two is visible.
                ppsNativeAdView.setVisibility(GONE);
                bannerImageView.setVisibility(VISIBLE);
                // tag照样要放
                bannerImageView.setTag(position);
                // 1.load Banner images
                String bannerImageUrl = bannerData.getBannerImageUrl();
                // An illegal URL skips the image load, but the click listener below is still set.
                if (!Utils.isUrlLegal(bannerImageUrl)) {
                    FaLog.warn(TAG, "imageUrl is illegal");
                } else {
                    // The image size is recomputed for every page from the current orientation.
                    // Example: one banner per row, measured width 1080 px and padding 48 px give
                    // mWidth 984 and mHeight (int)(492 + 0.5) = 492.
                    int exposeNum = getExposeNumOf(FaBannerView.this);
                    // 2.set the width and height of banner view
                    updateBannerPadding(exposeNum);
                    FaLog.debug(TAG, "Height is " + mHeight + ", width is " + mWidth);

                    RequestOptions requestOptions =
                    new RequestOptions().placeholder(DrawableIds.blank_banner)
                            .error(DrawableIds.blank_banner)
                            .override(mWidth, mHeight)
                            .priority((mPriority == null) ? Priority.NORMAL : mPriority);
                    // startTime records when the load began; BannerLoadListener gets this record
                    // along with the position and banner data.
                    ReportEventData.BannerInfo2 bannerInfo = new ReportEventData.BannerInfo2();
                    bannerInfo.startTime = System.currentTimeMillis();
                    // 3.load Banner images
                    GlideUtil.loadImageByUrl(mSoftReferenceContext.get(), bannerImageUrl,
                        requestOptions, bannerImageView, true,
                        new BannerLoadListener(this, position, bannerInfo, bannerData));
                }

                // The listener gets the position, the banner and the card view, which is null when
                // bannerData is null.
                bannerImageView.setOnClickListener(new FaBannerImageClickListener(
                        FaBannerView.this, position, bannerData, cardView));
                // Screen readers skip the image and its children; setBannerListData gives the
                // whole banner a content description instead.
                bannerImageView.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            container.addView(view);
            return view;
        }

        /**
         * Removes only View objects, which is what instantiateItem returns; a null returned for a
         * bad position is ignored.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Binds a loaded ad: sets the media view and its content, attaches the ad to the
         * NativeView, then hides the placeholder and shows the view. A null ad or view leaves the
         * placeholder as it is.
         */
        public final void showNativeAd(NativeAd nativeAd, NativeView nativeView, ImageView dymPlaceholder) {
            if (nativeAd == null || nativeView == null) {
                FaLog.error(TAG, "nativeAd or nativeView is null in showNativeAd");
                return;
            }
            nativeView.setMediaView((MediaView) nativeView.findViewById(ViewIds.ad_media));
            nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            nativeView.setNativeAd(nativeAd);
            if (dymPlaceholder != null) {
                dymPlaceholder.setVisibility(GONE);
            }
            nativeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Adapt style of device according to device state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(TAG, "onAttachedToWindow: ");
        // Style is adapted only when the pager exists and the view is attached; the EventBus
        // registration below runs in every case and is undone in onDetachedFromWindow.
        if (mBannerViewPage == null) {
            FaLog.error(TAG, "mBannerViewPage is null");
        } else if (!isAttachedToWindow()) {
            // Perform the following operations only when the view is attached.
            FaLog.info(TAG, "detachedFromWindow no need adapt style");
        } else {
            // Set the visibility of the interface status dots (dots)
            setBannerPotVisible();
            // Auto play is stopped before the padding change and started again afterwards, so
            // startAutoPlay rechecks the main page and TalkBack state.
            stopAutoPlay();
            mBannerViewPage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            int exposeNum = getExposeNum();

            // resume clip to padding
            LogHelper.printWithValue("adaptDeviceType, clip to padding ", exposeNum, TAG);
            // The padding work is posted to the message queue, so it runs after this attach call
            // has returned rather than inside it.
            setViewPageClipToPadding(exposeNum);
            // Start loop playback
            startAutoPlay();
        }
        // Register event subscription
        EventBus.getDefault().register(this);
    }

    /**
     * Static access to the private setAbilityAndInfo, updating the report fields of the given
     * view.
     */
    public static void applyAbilityAndInfo(FaBannerView faBannerView, BannerData bannerData) {
        faBannerView.setAbilityAndInfo(bannerData);
    }

    /**
     * Static access to the private getExposeNum; the adapter calls it with FaBannerView.this.
     */
    public static int getExposeNumOf(FaBannerView instance) {
        return instance.getExposeNum();
    }

    /**
     * Number of banners shown side by side: 1 on a portrait phone, 3 on a landscape tablet, and 2
     * otherwise, for example on a portrait tablet or an expanded fold.
     */
    private int getExposeNum() {
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
            return 1;
        }
        return PhoneScreenUiUtil.isTabletLandscape() ? 3 : 2;
    }

    private void setViewPageClipToPadding(final int exposeCnt) {
        post(new BannerPaddingRunnable(this, exposeCnt));
    }

    /**
     * Reads the saved index under current_banner_index, or -1 when none is stored; setBannerIndex
     * adds 1, so no saved value selects page 0. Returns 0 when the pager is missing.
     */
    private int getLastBannerIndex() {
        if (mBannerViewPage == null) {
            FaLog.info(TAG, "banner view pager is null, default index is 0");
            return 0;
        }
        return SharedPrefsUtil.getPreferenceInt(mContext,
            "current_banner_index", -1);
    }

    /**
     * Derives the inset, image width and image height (half the width, rounded) from the pager's
     * measured width. Example for two per row: width 2000, 18 dp = 54 px and 6 dp = 18 px give a
     * slot of (2000 - 108) / 2 = 946, mRightOffset = 2000 - 1000 = 1000, mWidth = 946 - 36 = 910
     * and mHeight = 455.
     */
    public final void updateBannerPadding(int exposeNum) {
        if (exposeNum == 1) {
            // 1.left alignment padding width
            int screenPadding =
                ResourceUtil.getDimensionPixelSize(DimenRes.fa_banner_view_padding_start);
            // 2.Adaptation Annular Notch Width
            mPadding = screenPadding + ResourceUtil.getRingLeftSafeDistance();
            // 3.minus the padding on the left and right sides
            mWidth = mBannerViewPage.getMeasuredWidth() - mPadding - mPadding;
            mHeight = (int) (mWidth * 0.5f + 0.5f);
        } else {
            mPadding = ResourceUtil.getDimensionPixelSize(DimenRes.ui_18_dp);
            mWidth = (mBannerViewPage.getMeasuredWidth() - mPadding - mPadding) / exposeNum;
            int paddingLeftRight = ResourceUtil.getDimensionPixelSize(DimenRes.ui_6_dp);
            mRightOffset = mBannerViewPage.getMeasuredWidth() - (mPadding + mWidth);
            mWidth = mWidth - paddingLeftRight - paddingLeftRight;
            mHeight = (int) (mWidth * 0.5f + 0.5f);
        }
    }

    /**
     * Stop playing pictures, remember the current item and report exposure.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow: ");
        stopAutoPlay();
        // The current item is saved so that a later setBannerListData after reattaching keeps the
        // same page instead of restoring the saved index.
        mDetachScreenVeCode = mBannerViewPage.getCurrentItem();
        // event registration
        EventBus.getDefault().unregister(this);
        // report
        reportExposeItem();
    }

    /**
     * Start the loop to play the pictures.
     */
    public void startAutoPlay() {
        // There are three gates: the outer pager must show this page, the dots view must exist,
        // and TalkBack must be off. Auto play is started on the dots indicator.
        if (!isMainPageSelected()) {
            // When the discovery page is not displayed, the loop does not start
            FaLog.error(TAG, "mMainViewPager is null or FaBannerView is not visible");
            return;
        }

        if (mBannerPot == null) {
            FaLog.error(TAG, "startAutoPlay mBannerPot is null");
            return;
        }
        if (TalkBackUtil.isTalkBackDisabled(mContext)) {
            FaLog.debug(TAG, "startAutoPlay");
            mBannerPot.startAutoPlay();
        }
    }

    /**
     * Stops auto play on the dots indicator; it is called before each restart, on detach and on a
     * card long press.
     */
    public void stopAutoPlay() {
        if (mBannerViewPage != null) {
            FaLog.debug(TAG, "stopAutoPlay");
            // 1.stop cycling
            mBannerPot.stopAutoPlay();
        }
    }

    public HwViewPager getBannerViewPager() {
        return mBannerViewPage;
    }

    /**
     * Event Subscription Return Result Processing.
     *
     * @param longClickFaCardEvent Event callback parameters
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLongClickFaCardEvent(LongClickFaCardEvent longClickFaCardEvent) {
        if (longClickFaCardEvent == null) {
            FaLog.error(TAG, "getLongClickFaCardEvent longClickFaCardEvent is null");
            return;
        }
        // A card long press pauses auto play, and the matching release event resumes it, still
        // subject to the checks in startAutoPlay.
        if (longClickFaCardEvent.isFaCardLongClick()) {
            // 1.With a long press, the loop does not start
            FaLog.info(TAG, "getLongClickFaCardEvent stopAutoPlay");
            stopAutoPlay();
            FaLog.warn(TAG, "mFaBannerView isnot show");
        } else {
            // 2.Close the Popup Restore Loop
            FaLog.info(TAG, "getLongClickFaCardEvent startAutoPlay");
            startAutoPlay();
            FaLog.warn(TAG, "mFaBannerView is show");
        }
    }

    @Override
    public void reportExposeItem() {
        // With no exposure time recorded, neither the whole-view report nor the per-banner reports
        // are sent.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            FaLog.debug(TAG, "reportExposeItem exposeTotalTime is 0");
            return;
        }
        // Report Exposure Events
        PriorityThreadPoolUtil.executor(new FaBannerExposeReportTask(this));
        // Report View Exposure Events
        reportBannerViewExposureEvent();
    }

    /**
     * Closes every banner exposure still open: ends it, adds the time up to now and submits a
     * BannerReportTask with event 991680117 for that position. Banners with no start time are
     * skipped.
     */
    private void reportBannerViewExposureEvent() {
        if (mBannerDataList == null) {
            FaLog.error(TAG, "report error,mBannerDataList is null");
            return;
        }

        for (int index = 0; index < mBannerDataList.size(); index++) {
            BannerData bannerData = mBannerDataList.get(index);
            if (bannerData.isHaveStartTime()) {
                bannerData.endExpose();
                bannerData.addExposeTotalTime(System.currentTimeMillis());
                PriorityThreadPoolUtil.executor(
                        new BannerReportTask(this, index, 991680117));
            }
        }
    }

    /**
     * Adds the service id and receipt flag of the banner at the given position to the aware data.
     *
     * @param position The position of banner.
     * @param awareData The data to fill.
     * @return the filled aware data.
     */
    public final JSONObject getBannerAwareData(int position, JSONObject awareData) {
        // A null input returns a new empty object rather than null; an empty list or a null banner
        // returns the input unchanged.
        if (awareData == null) {
            return new JSONObject();
        }
        if (CollectionUtil.isEmpty(mBannerDataList)) {
            FaLog.info(TAG, "mBannerDataList has no element");
            return awareData;
        }
        BannerData bannerData = mBannerDataList.get(position);
        if (bannerData == null) {
            FaLog.info(TAG, "bannerData is null");
            return awareData;
        }
        // This only checks that the reporter singleton exists; a null instance throws
        // NullPointerException here.
        Objects.requireNonNull(AwarenessDataReporter.getInstance());
        AwareBannerDataBean awareBannerDataBean = new AwareBannerDataBean();
        awareBannerDataBean.setBannerData(bannerData);
        Objects.requireNonNull(AwarenessDataReporter.getInstance());
        if (awareBannerDataBean.getBannerData() == null) {
            FaLog.debug("AwarenessDataReportPresenter", "the awareFaBannerDataBean is null or BannerData is null");
        } else {
            try {
                BannerData awareBannerData = awareBannerDataBean.getBannerData();
                String abilityId = awareBannerData.getAbilityId();
                // serviceId is the ability id, or "" when that is empty; serviceFlag is "1" when a
                // receipt is needed and "0" otherwise.
                String serviceId = TextUtils.isEmpty(abilityId) ? "" : abilityId;
                String serviceFlag = awareBannerData.isNeedReceipt() ? "1" : "0";
                awareData.put("serviceId", serviceId);
                awareData.put("serviceFlag", serviceFlag);
            } catch (JSONException e) {
                FaLog.error("AwarenessDataReportPresenter", "getFaBannerViewAwareData JSONException occurred");
            }
        }
        return awareData;
    }

    /**
     * Builds and sends a banner click record on a worker thread, returning early for an index past
     * the list or a null banner. The service name is the banner's own only when type is "FA",
     * otherwise "NA", and the content id falls back to "NA".
     */
    public final void reportBannerH5Click(final int index, final String packageName,
                                     final String type) {
        LogHelper.logWithValue("reportBannerH5ClickEvent index is ", index, TAG);
        if (mBannerDataList == null || mBannerDataList.size() <= index) {
            FaLog.error(TAG, "reportEvent mBannerDataList size < index");
            return;
        }
        BannerData bannerData = mBannerDataList.get(index);
        if (bannerData == null) {
            FaLog.error(TAG, "reportBannerClickEvent bannerData is null");
            return;
        }

        // Get a common data to report
        final String serviceId = getBannerType(bannerData);
        String contentId = bannerData.getContentId();
        contentId = TextUtils.isEmpty(contentId) ? "NA"
                : bannerData.getContentId();

        // Copied into final locals so the anonymous runnable can capture them.
        final String persistenceContentId = contentId;
        final String firstOfPair = TextUtils.equals("FA", type) ? bannerData.getServiceName()
                : "NA";

        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                // 1.banner click event
                final ActionRecord.Builder builder = new ActionRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.type = bannerData.getAbilityTye();
                builder.serviceName = firstOfPair;
                builder.source = bannerData.getDataSource();
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.type = type;
                builder.index = index;
                builder.bundleName = packageName;
                builder.format = serviceId;
                // The advertise flag is 1 for commercial type "PPS" and 0 otherwise.
                builder.flag = "PPS".equals(bannerData.getCommercialType()) ? 1 : 0;
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680008;
                builder.contentId = persistenceContentId;
                ActionRecord actionRecord = new ActionRecord(builder);

                // 2.Send Hi report data
                hiViewReport.onPageResume(actionRecord);

                // 3.Send the click event to the analytics strategy
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // LinkedHashMap keeps insertion order, so the map is logged and stashed with its
                // keys in the order they are put.
                LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                eventMap.put("session_id", builder.sessionId);
                eventMap.put("index", String.valueOf(builder.index));
                eventMap.put("flag", String.valueOf(builder.count));
                eventMap.put("type", builder.type);
                eventMap.put("info", builder.bundleName);
                eventMap.put("ab_info", builder.abInfo);
                eventMap.put("format", builder.format);
                eventMap.put("advertise", String.valueOf(builder.flag));
                eventMap.put("contentid", TextUtils.isEmpty(builder.contentId) ? "NA" : builder.contentId);
                eventMap.put("clickMonitorLink", null);
                eventMap.put("exposureMonitorLink", null);
                eventMap.put("monitorType", null);
                eventMap.put("data_source", builder.source);
                LogHelper.appendAndLog(LogHelper.putTwo(eventMap, "service_name", builder.serviceName,
                        "page_name", "discovery page banner"), "mapValue: ", eventMap,
                        "HiAnalyticsSyncOperationsStrategy");
                // Stashed under event id 991680008, the same id set on the ActionRecord above.
                strategy.stashEvent(0, 991680008, eventMap);
            }
        });
    }

    /**
     * Obtains banner info.
     * @param position Data supplied.
     * @return banner info.
     */
    public final String getBannerJson(int position) {
        // Returns "" for an index past the end; otherwise returns the Gson JSON of the banner,
        // which reportBannerExposure stores and compares to detect changed data.
        if (mBannerDataList == null || mBannerDataList.size() <= position) {
            FaLog.error(TAG, "mBannerDataList is null or size <= pos");
            return "";
        }
        BannerData bannerData = mBannerDataList.get(position);
        Gson gson = new Gson();
        return gson.toJson(bannerData);
    }

    /**
     * Report exposure data.
     * @param position The position of banner.
     */
    public void reportBannerExposure(int position) {
        // 1. Check data
        if (mBannerDataList == null
            || mBannerDataList.size() <= position) {
            FaLog.error(TAG, "reportBannerExposureEvent size < index");
            return;
        }
        // 1.1 Local cached data is not exposed
        BannerData curBannerData = mBannerDataList.get(position);
        // Banners from the local cache are never reported, either to the monitor link or as show
        // events.
        if (curBannerData.isLocalCacheData()) {
            FaLog.warn(TAG, "local cache data, no exposure");
            return;
        }

        // 2.Expose east wind system
        boolean processedFlag = false;
        // The exposure monitor link is sent only the first time a position is exposed after
        // setBannerListData; reportEastWindSystemExpose then sets the flag.
        if (mExposedFlags.length <= position) {
            FaLog.warn(TAG, "isShouldReportExposureBusiness len < pos");
        } else {
            processedFlag = !mExposedFlags[position];
        }
        if (processedFlag) {
            // Report advertising expose data
            FaLog.info(TAG, "should exposure business");
            reportEastWindSystemExpose(position);
        }

        // 3.Determine if the upload data needs to be updated.
        boolean isNeedReportDataFlag = true;
        String oldData = "";
        long oldTimeStamp = -1;

        // 4.If you have the oldData and oldTimeStamp.
        if (mExposeTimeMap.containsKey(position) && mExposeDataMap.containsKey(position)) {
            oldTimeStamp = mExposeTimeMap.get(position);

            // 5.If the timestamp is about 3 seconds apart
            long currentMillis = System.currentTimeMillis();
            if (currentMillis - oldTimeStamp <= 3000L) {
                oldData = mExposeDataMap.get(position);
                String newData = getBannerJson(position);

                // 6.If the newData is null, do not upload
                if (newData == null) {
                    FaLog.warn(TAG, "curData is null");
                } else if (!newData.equals(oldData)){
                    LogHelper.printWithValue("diff data, need to expose in pos ", position, TAG);
                } else {
                    // 7.If the same, no need to do the following.
                    isNeedReportDataFlag = false;
                }
            }
        }


        // After a report, the JSON and time are refreshed, so the 3000 ms window restarts from
        // this report; an empty JSON leaves the old entry in place.
        if (isNeedReportDataFlag) {
            // 8.Report banner show event
            reportBannerShowEvent(position, 991680033);

            // 9.Refresh time and data
            String newData = getBannerJson(position);
            if (newData == null || "".equals(newData)) {
                FaLog.error(TAG, "recordExposureDataAndTime failed");
            } else {
                mExposeDataMap.put(position, newData);
                mExposeTimeMap.put(position, System.currentTimeMillis());
            }

            // 10.PPS advertising exposure report
            BannerData bannerData = mBannerDataList.get(position);
            boolean isPps = false;
            if (bannerData == null) {
                FaLog.error(TAG, "bannerData is null");
            } else {
                isPps = "PPS".equals(bannerData.getCommercialType());
            }
            // Commercial "PPS" banners also get a FaBannerPpsExposeTask with event 991680052 on a
            // worker thread.
            if (isPps) {
                PriorityThreadPoolUtil.executor(
                        new FaBannerPpsExposeTask(this, position, 991680052));
            }
        } else {
            FaLog.warn(TAG, "two small interval and " +
                "same data, no need to exposure in pos " + position);
        }
    }

    /**
     * Report the click monitor link of the banner.
     *
     * @param serviceCardData Data supplied.
     */
    public void reportBusinessExpose(BannerData serviceCardData) {
        if (serviceCardData == null) {
            FaLog.error(TAG, "reportBannerBusinessExposeEvent bannerData is null");
            return;
        }

        // 1.If the monitor type is sync, no report.
        if (EAST_WIND_SYSTEM_SYNC.equals(serviceCardData.getMonitorType())) {
            FaLog.info(TAG, "report banner expose monitor is sync");
            return;
        }

        // 2.If monitoring link is empty, do not report.
        if ("".equals(serviceCardData.getClickMonitorLink())) {
            FaLog.debug(TAG, "reportEastWindSystemClickEvent bannerData not need");
            return;
        }
        // 3.Replace placeholders and send monitoring links
        CloudPresenter presenter = CloudPresenter.getInstance();
        presenter.sendMonitorUrl(
                presenter.replacePlaceholders(serviceCardData.getClickMonitorLink()));
    }

    /**
     * Report the business request and east wind system data.
     *
     * @param position Data supplied.
     */
    public final void reportEastWindSystemExpose(int position) {
        // The flag is set before any other check, so even a "Sync" or link-less banner counts as
        // exposed and is not sent again by reportBannerExposure.
        if (mExposedFlags.length <= position) {
            FaLog.warn(TAG, "reportExposureBusinessAndEastSystem len < pos");
            return;
        }
        mExposedFlags[position] = true;

        LogHelper.printWithValue("reportEastWindSystem index is ", position, TAG);

        // Reported East Wind System Exposure Event
        if (mBannerDataList == null || mBannerDataList.size() <= position) {
            FaLog.error(TAG, "reportEastWindSystemExposeEvent mBannerDataList size < index");
            return;
        }

        BannerData bannerData = mBannerDataList.get(position);

        // 1.If the monitor type is sync, no response exposure.
        if (EAST_WIND_SYSTEM_SYNC.equals(bannerData.getMonitorType())) {
            FaLog.info(TAG, "report banner expose monitor is sync");
            return;
        }

        // 2.If mExposure Monitor Link is Empty, No Response Exposure
        if ("".equals(bannerData.getExposureMonitorLink())) {
            FaLog.info(TAG, "reportEastWindSystem bannerData index:"
                    + position
                    + " not need receipt");
            return;
        }
        // 3.Replace placeholders and send monitoring links
        CloudPresenter presenter = CloudPresenter.getInstance();
        // As with the click link in reportBusinessExpose, the exposure link goes through
        // replacePlaceholders before sendMonitorUrl.
        presenter.sendMonitorUrl(
                presenter.replacePlaceholders(bannerData.getExposureMonitorLink()));
    }

    /**
     * Report Business requests and east wind system click data.
     *
     * @param position Data supplied.
     */
    public void reportBusinessClick(int position, LinkTypeEnum receiptType, AbilityCardView view){
        LogHelper.printWithValue("reportBusinessClickEvent index is ", position, TAG);
        if (mBannerDataList == null || mBannerDataList.size() <= position) {
            FaLog.error(TAG, "reportBusinessClickEvent mBannerDataList is null or size <= index");
            return;
        }
        BannerData bannerData = mBannerDataList.get(position);
        if (bannerData == null) {
            FaLog.error(TAG, "reportBusinessClickEvent bannerData is null");
            return;
        }
        // A banner that needs no receipt sends nothing: no monitor link and no business click.
        if (!bannerData.isNeedReceipt()) {
            FaLog.info(TAG, "reportBusinessClickEvent bannerData index:"
                    + position
                    + " not need receipt");
            return;
        }
        // 1.East Wind System Report Banner Display Data
        if (mClickedFlags.length > position && mExposedFlags.length > position) {
            if (mClickedFlags[position]) {
                reportEastWindSystemExpose(position);
            } else {
                if (!mExposedFlags[position]) {
                    reportEastWindSystemExpose(position);
                } else {
                    FaLog.info(TAG, "no need baoguang");
                }
            }
            mClickedFlags[position] = true;
        } else {
            FaLog.warn(TAG, "isFirstClickAndExposureBefore len < pos");
        }
        // 2.Business Interface Report Click Event
        view.reportBusinessClick(ReceiptTypeEnum.BANNER_PROMOTION.getType(), receiptType.getType());
        // 3.Business Interface Event Report Exposure Data
        reportBusinessExpose(bannerData);
    }

    /**
     * Shows the dots only on a phone in portrait with more than one banner.
     */
    private void setBannerPotVisible() {
        if (mBannerPot == null) {
            FaLog.info(TAG, "setBannerPotVisible mBannerPot is null");
            return;
        }
        if (mBannerDataList == null) {
            FaLog.info(TAG, "setBannerPotVisible mBannerDataList is null");
            return;
        }

        if (DeviceManagerUtil.isTablet()
            || DeviceManagerUtil.isTahitiExpand()
            || mBannerDataList.size() == 1
            || PhoneScreenUiUtil.isLandScape()) {
            mBannerPot.setVisibility(GONE);
        } else {
            mBannerPot.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets mBundleName and mExposeType for show reports. Ability type "6" uses the web URL, then
     * the FA link key, then the image URL when mBundleName is still null, with type "url"; type
     * "5" uses the ability key with "FA"; "PPS" banners use the ad id with "NA"; anything else
     * gets "NA" for both. The ability type is tested before the commercial type.
     */
    private void setAbilityAndInfo(BannerData bannerData) {
        if (bannerData == null) {
            return;
        }
        if ("6".equals(bannerData.getAbilityTye())) {
            if (bannerData.getServiceLink() != null
                    && bannerData.getServiceLink().getWebURL() != null) {
                mBundleName = bannerData.getServiceLink().getWebURL();
            } else if (bannerData.getServiceLink() != null
                    && bannerData.getServiceLink().getFaLink() != null) {
                mBundleName = ReportUtil.buildLinkKey(bannerData.getServiceLink().getFaLink());
            } else {
                FaLog.warn(TAG, "need more data to report expose");
            }
            // If no link is available, use the banner image url
            if (mBundleName == null) {
                mBundleName = bannerData.getBannerImageUrl();
            }
            mExposeType = "url";
        } else if ("5".equals(bannerData.getAbilityTye())) {
            mBundleName = ReportUtil.buildAbilityKey(bannerData.getFaDetails());
            mExposeType = "FA";
        } else if ("PPS".equals(bannerData.getCommercialType())) {
            mBundleName = bannerData.getAdId();
            mExposeType = "NA";
        } else {
            mBundleName = "NA";
            mExposeType = "NA";
        }
    }

    /**
     * Must be set for isMainPageSelected to return true; until then, auto play and the initial
     * report do nothing.
     */
    public void setMainViewPager(HwViewPager mainViewPager) {
        mMainViewPager = mainViewPager;
    }

    /**
     * Read by instantiateItem for each image request made after this call.
     */
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    /**
     * Any category other than "GIF", including null, gives "picture"; bannerData itself must not
     * be null.
     */
    public final String getBannerType(BannerData bannerData) {
        return "GIF".equals(bannerData.getCategory())
                ? "GIF" : "picture";
    }

    /**
     * Runs on a worker thread and checks the index again there against the current list. Flag is 0
     * when a receipt is needed and 1 otherwise.
     */
    public final void reportBannerShowEvent(final int index, final int eventId) {
        FaLog.debug(TAG, "reportBannerShowEvent index is " + index + ", eventId = " + eventId);
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                if (mBannerDataList == null || mBannerDataList.size() <= index || index < 0) {
                    FaLog.error(TAG, "reportEvent mBannerDataList size < index");
                    return;
                }
                BannerData bannerData = mBannerDataList.get(index);

                // Get a common data to report
                String contentId = bannerData.getContentId();
                contentId = TextUtils.isEmpty(contentId) ? "NA"
                        : bannerData.getContentId();
                final String persistenceContentId = contentId;

                // Assign values to some items in ActionRecord Builder
                setAbilityAndInfo(bannerData);
                final ActionRecord.Builder builder = new ActionRecord.Builder();
                int bannerFlag = bannerData.isNeedReceipt() ? 0 : 1;
                final String serviceId = getBannerType(bannerData);

                // 1.Hi Report Data
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.type = bannerData.getAbilityTye();
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.serviceName = bannerData.getServiceName();
                builder.index = index;
                builder.source = mDataSource;
                builder.count = bannerFlag;
                builder.bundleName = mBundleName;
                builder.format = serviceId;
                builder.flag = "PPS".equals(bannerData.getCommercialType()) ? 1 : 0;
                builder.type = mExposeType;
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = eventId;
                builder.contentId = persistenceContentId;
                ActionRecord actionRecord = new ActionRecord(builder);
                hiViewReport.onTopBannerExpose(actionRecord);

                // 2.hi analysis synchronization strategy report data
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // info falls back to "NA" when no bundle name could be derived.
                String info = builder.bundleName == null ? "NA" : builder.bundleName;
                LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                eventMap.put("index", String.valueOf(builder.index));
                eventMap.put("session_id", builder.sessionId);
                eventMap.put("type", builder.type);
                eventMap.put("info", info);
                eventMap.put("flag", String.valueOf(builder.count));
                eventMap.put("page_stay_id", ReportUtil.getPageUuid());
                eventMap.put("ab_info", builder.abInfo);
                eventMap.put("format", builder.format);
                eventMap.put("advertise", String.valueOf(builder.flag));
                // Only event id 991680033, the one reportBannerExposure passes, adds service name,
                // data source, content id and page name; service_name holds the real name only for
                // type "FA".
                if (eventId == 991680033) {
                    if (TextUtils.equals("FA", builder.type)) {
                        eventMap.put("service_name", builder.serviceName);
                    } else {
                        eventMap.put("service_name", "NA");
                    }
                    eventMap.put("data_source", builder.source);
                    eventMap.put("contentid", !TextUtils.isEmpty(builder.contentId) ? builder.contentId : "NA");
                    eventMap.put("page_name", "discovery page banner");
                }
                LogHelper.logAppended(eventMap, LogHelper.newBuilder("mapValue: "),
                        "HiAnalyticsSyncOperationsStrategy");
                strategy.stashEvent(0, eventId, eventMap);
            }
        });
    }

    /**
     * ExposeCallback hook that adds the elapsed time and visible area ratio to mExposeReportItem.
     * For each banner, if the pager child at the same index is visible, it starts the banner's
     * timer when none is running and records the area. If the child is hidden and a timer is
     * running, it adds the time, ends the exposure and submits BannerReportTask with event
     * 991680117.
     */
    @Override
    public void addExposeTime(long exposeTime) {
        mExposeReportItem.addExposeTotalTimeForScan(exposeTime);
        float ratio = ExposeAreaUtil.calculateViewAreaRatio(this);
        mExposeReportItem.setExposeMaxArea(ratio);
        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), exposeTime);
        // Whole-view time is recorded even when the list or pager is missing; only the per-banner
        // part is skipped.
        if (mBannerDataList == null || mBannerViewPage == null) {
            FaLog.error(TAG, "mBannerDataList or mMainViewPager is null");
            return;
        }
        for (int index = 0; index < mBannerDataList.size(); index++) {
            BannerData bannerData = mBannerDataList.get(index);
            if (ViewExposeUtil.isViewVisible(mBannerViewPage.getChildAt(index))) {
                if (!bannerData.isHaveStartTime()) {
                    bannerData.setExposeStartTime(System.currentTimeMillis());
                }
                ExposeAreaUtil
                        .setExposeAreaToExposeReportItem(bannerData,
                        mBannerViewPage.getChildAt(index));
            } else {
                if (bannerData.isHaveStartTime()) {
                    bannerData.addExposeTotalTime(System.currentTimeMillis());
                    bannerData.endExpose();
                    PriorityThreadPoolUtil.executor(
                            new BannerReportTask(this, index, 991680117));
                }
            }
        }
    }

    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Replaces the banners, sizes the view and pager, then reports the current banner. An empty
     * input returns at once and keeps the old banners. Otherwise the input is filtered by
     * BannerFaFilter and cut to 5, the size that mExposedFlags and mClickedFlags hold.
     */
    public void setBannerListData(ArrayList<BannerData> dataList, String source) {
        if (dataList.size() == 0) {
            FaLog.info(TAG, "bannerDataList is 0");
            return;
        }
        mFaBundleName = source;
        FaLog.info(TAG, "set banner data is "+ dataList.size() + ", current size is " + mBannerDataList.size());
        List<BannerData> tempBannerDataList = dataList.stream()
                .filter(new BannerFaFilter(this))
                .limit(5L)
                .collect(Collectors.toList());
        // The adapter is rebuilt only when the size differs, or when some non-null old entry is
        // not equal to the new entry at the same index. When nothing differs, the old list objects
        // stay, along with their exposure start times.
        boolean needNotifyDataUpdated = true;
        if (tempBannerDataList.size() != mBannerDataList.size()) {
            mBannerDataList = tempBannerDataList;
        } else {
            needNotifyDataUpdated = false;
            for (int index = 0; index < mBannerDataList.size(); index++) {
                if (mBannerDataList.get(index) != null
                    && !mBannerDataList.get(index).equals(tempBannerDataList.get(index))) {
                    FaLog.info(TAG, "banner data is "+ mBannerDataList.get(index)
                            + ", temp data is " + tempBannerDataList.get(index));
                    mBannerDataList = tempBannerDataList;
                    needNotifyDataUpdated = true;
                    break;
                }
            }
        }
        // Both flag arrays are cleared on every call that gets this far, even for unchanged data,
        // so monitor links can be sent again.
        Arrays.fill(mExposedFlags, false);
        Arrays.fill(mClickedFlags, false);
        // If the filter removed every banner, the list is now empty and the view is hidden.
        if (mBannerDataList.size() == 0) {
            FaLog.info(TAG, "no banner data");
            setVisibility(GONE);
            return;
        } else {
            FaLog.info(TAG, "set valid banner data" + mBannerDataList.size() + ", needNotify = "  + needNotifyDataUpdated);
        }
        // Dynamically set the height of the picture according to the width of the device
        int displayWidth = ResourceUtil.getDeviceWidth(mContext);
        // The minimum height mirrors updateBannerPadding but starts from the device width instead
        // of the pager's measured width. Example for a portrait phone: width 1080 px and start
        // padding plus ring distance of 48 px give (1080 - 96) * 0.5 + 0.5, so 492.
        int displayHeight = 0;
        /* Calculate the wide and high screen values and set the value to the minimum height of frameLayout. */
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
            || DeviceManagerUtil.isTahitiExpand() || DeviceManagerUtil.isTablet()) {
            // Slot width is (width - 2 * 18 dp) / exposeNum; then 6 dp comes off each side and the
            // result is halved. Example: width 2000 with 54 px and 18 px at two per row gives (946
            // - 36) * 0.5 + 0.5, so 455.
            int rightAndleftWidth = ResourceUtil.getDimensionPixelSize(DimenRes.ui_18_dp);
            int exposeWidth = (displayWidth - rightAndleftWidth - rightAndleftWidth) / getExposeNum();
            int halfDimen = ResourceUtil.getDimensionPixelSize(DimenRes.ui_6_dp);
            displayHeight = (int) ((exposeWidth - halfDimen - halfDimen) * 0.5f + 0.5f);
        } else {
            // Drop the padding on both sides of the screen.
            int leftDimen = ResourceUtil.getDimensionPixelSize(DimenRes.fa_banner_view_padding_start);
            int leftSafeWidth = ResourceUtil.getRingLeftSafeDistance() + leftDimen;
            int exposeWidth = (displayWidth - leftSafeWidth - leftSafeWidth) / getExposeNum();
            displayHeight = (int) (exposeWidth * 0.5f + 0.5f);
        }
        FaLog.info(TAG, "set minimum height: " + displayHeight);
        setMinimumHeight(displayHeight);

        // Set Banner display status
        setVisibility(VISIBLE);

        // Visibility and minimum height are already set when the pager is missing; only the
        // adapter setup and reporting are skipped.
        if (mBannerViewPage == null) {
            FaLog.error(TAG, "setBannerListData mBannerViewPage is null");
            return;
        }

        // A new adapter is also set when none exists yet, which covers the first call.
        if (mBannerPagerAdapter == null || needNotifyDataUpdated) {
            mBannerPagerAdapter = new BannerPagerAdapter();
            mBannerViewPage.setAdapter(mBannerPagerAdapter);
        }
        // With several banners, every page is kept off screen and the saved index is restored; a
        // single banner turns looping off.
        if (mBannerDataList.size() > 1) {
            mBannerViewPage.setOffscreenPageLimit(mBannerDataList.size());
            mBannerViewPage.setLoopEndCache(3);
            setBannerIndex();
        } else {
            // only one fa card, so not need to cycle
            mBannerViewPage.setSupportLoop(false);
        }
        // Bind the dots indicator to the banner view pager
        mBannerPot.setViewPager(mBannerViewPage);
        // The previous and next buttons are wired only in PC mode with more than one banner.
        if (DeviceManagerUtil.isPcMode()) {
            if (mBannerDataList.size() > 1) {
                setBannerClickSlide(dataList);
            }
        }

        // Report Load Data Exposure
        reportBannerData();

        /* Set the description of the Banner click area for the screen reader. */
        String formatStr = getResources().getString(StringResources.banner_view_description);
        // The description is filled with position 1 and the banner count, both passed as strings.
        this.setContentDescription(
                String.format(Locale.ROOT, formatStr, 1 + "", mBannerDataList.size() + ""));
    }

    /**
     * Both callback methods return true, so the callback reports previous and next as always
     * available; a missing click_slide_layout only logs.
     */
    private void setBannerClickSlide(ArrayList<BannerData> dataList) {
        ButtonStatusCallback buttonStatusCallback = new ButtonStatusCallback() {
            @Override
            public boolean hasPrevious() {
                return true;
            }

            @Override
            public boolean hasNext() {
                return true;
            }
        };
        ClickSlideLayout clickSlideLayout = findViewById(ViewIds.click_slide_layout);
        if (clickSlideLayout == null) {
            FaLog.info(TAG, "not in PC mode, skip setting ClickSlideLayout");
        } else {
            clickSlideLayout.setStatusCallBack(buttonStatusCallback);
            clickSlideLayout.getPrevButton().setOnClickListener(new BannerPrevClickListener(this));
            clickSlideLayout.getNextButton().setOnClickListener(new FaBannerNextClickListener(this));
            clickSlideLayout.setVisibility(VISIBLE);
            clickSlideLayout.applyContentType(ClickSlideLayout.ContentType.Banner);
        }
    }

    /**
     * Reported Banner View Display Data.
     */
    private void reportBannerData() {
        // Sends the exposure of the pager's current item, only while the outer pager shows this
        // page; reportBannerExposure itself rejects positions past the list.
        if (!isMainPageSelected()) {
            // 1.When the discovery page is not displayed,
            // banner does not report advertising expose data
            FaLog.error(TAG, "reportBannerData mMainViewPager is null or bannerView is not visible");
            return;
        }

        if (mBannerViewPage == null) {
            FaLog.error(TAG, "reportBannerData mBannerViewPage is null");
            return;
        }

        // 2. Get the current index.
        int curIndex = mBannerViewPage.getCurrentItem();
        if (mBannerDataList == null || mBannerDataList.size() < curIndex) {
            FaLog.error(TAG, "no correct data");
            return;
        }
        // 3.Report exposure of the current banner
        reportBannerExposure(curIndex);
    }

    /**
     * Sets the index of the loop play of the page view, either from the last browse interface
     * or from the first interface.
     */
    private void setBannerIndex() {
        if (mBannerViewPage == null) {
            FaLog.info(TAG, "banner view pager is null, can not set banner index");
            return;
        }
        if (CollectionUtil.isEmpty(mBannerDataList)) {
            FaLog.info(TAG, "banner data is null or empty, not need to display");
            return;
        }

        // The target is the saved index plus 1. Nothing changes when the pager already shows it,
        // or still shows the item saved at the last detach. Otherwise the index wraps: saved 2
        // with 3 banners gives 3 % 3 = 0, saved -1 gives 0, and a target above the size gives 0.
        int targetIndex = getLastBannerIndex() + 1;
        if (targetIndex == mBannerViewPage.getCurrentItem()
            || mBannerViewPage.getCurrentItem() == mDetachScreenVeCode) {
            FaLog.info(TAG, "screen rotating, not need to change banner index");
            return;
        }
        // 1.Set the current page
        int index = targetIndex > mBannerDataList.size() ? 0 : (targetIndex % mBannerDataList.size());

        // 2.Select the page
        mBannerViewPage.setCurrentItem(index);
    }
}
