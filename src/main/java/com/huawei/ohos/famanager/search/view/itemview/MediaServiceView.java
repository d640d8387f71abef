/*
 * A search-result card that shows one content provider's video items in a grid, offers a "more"
 * link, and records how long and how much of the card and each item were on screen. bindData
 * copies a VideoInfo and SearchResultItem into fields, chooses three or four columns, trims the
 * item list to that count and hands it to the inner adapter, whose holders load covers, highlight
 * the query and attach click listeners. Scroll, global-layout, attach, detach and focus events all
 * lead to exposure code: startExposure marks the card exposed and stamps start times, while
 * reportExposure closes item timings, sends one analytics event for the matching cached record and
 * resets the timers. Touch dispatch drives a press animation and swallows a quick second tap, and
 * a gesture detector fed by the RecyclerView turns a long press on the grid into a long click of
 * the whole card.
 */
package com.huawei.ohos.famanager.search.view.itemview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.awareness.CommonUtil;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.log.SearchLog;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.ViewIds;
import app.search.model.SearchResultItem;
import app.search.view.events.MediaClickListener;
import app.search.view.events.ServiceLongClickListener;
import b.d.l.b.j.x.popup.PopUtils;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;

import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class MediaServiceView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String ACTION = "action";
    /**
     * Values stored under the ACTION key of the launch bundle; onMoreClick passes ACTION_MORE.
     */
    private static final int ACTION_DETAIL = 1;
    private static final int ACTION_MORE = 0;
    private static final String CARD_TYPE_IQIYI = "IQIYI";
    private static final String QUERY = "query";
    private static final String TAG = "MediaServiceView";
    /**
     * A schema id equal to this string gives a three-column grid in bindData; any other non-null
     * config gives four.
     */
    private static final String VIDEO_TYPE_THREE = "1";
    /**
     * Shown in place of a missing or empty score.
     */
    private static final String ZERO_SCORE = "0.0";
    /**
     * 卡片位置
     */
    public int mCardPosition;
    /**
     * cp配置信息
     */
    public CpConfig mCpConfig;
    /**
     * cp名称
     */
    public String mCpName;
    /**
     * item位置
     */
    public int mItemOrder;
    /**
     * searchType
     */
    public int mSearchType;
    /**
     * 视频信息
     */
    public VideoInfo mVideoInfo;
    /**
     * Column count and maximum number of items shown, always 3 or 4 as set here and in bindData.
     * The adapter reads it when inflating rows and the spacing decoration reads it for every
     * offset, so it must be updated before the adapter is notified.
     */
    private int mVideoShowCount = 3;

    /**
     * Receives the grid's touch events through the item touch listener so a long press on any item
     * can reach performLongClick on this card.
     */
    private GestureDetector mGestureDetector;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Set on ACTION_DOWN when the touch falls inside mMediaParent, so the press animation is
     * released on up or cancel only if it was started.
     */
    private boolean mIsTouchInSlipView;
    private TextView mLogoTitle;
    private TextView mMediaCardTitle;
    private ImageView mMediaIcon;
    private MediaItemAdapter mMediaItemAdapter;
    private TextView mMediaMore;
    private LinearLayout mMediaParent;
    private RecyclerView mMediaRecycler;
    /**
     * Event time of the last up or cancel; dispatchTouchEvent compares the next down against it
     * and resets it to 0 after swallowing a tap.
     */
    private long mPreviousUpEventTime;
    /**
     * Kept in a field so the same instance can be removed and re-added in the attach and detach
     * callbacks.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * 当前视图曝光对象
     */
    public SearchViewExposeInfo mSearchViewExposeInfo;
    /**
     * 查询词
     */
    private String mQueryWord;

    /**
     * 构造
     *
     * @param context context
     */
    public MediaServiceView(Context context) {
        super(context);
        initView();
        // The exposure record must exist before initListener runs, because the registered layout
        // and scroll listeners call calculateViewExpose, which reads it. A random id lets
        // reportExposure find this card's own entry among cached records of the same view type.
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
        initListener();
    }

    /**
     * 检测更多按钮是否需要显示
     *
     * @param jumpLinks jumpLinks
     * @return true-显示; false-隐藏
     */
    private boolean checkMoreButtonIsShow(List<JumpLink> jumpLinks) {
        // The "more" target is the second jump link, so fewer than two links hides the button. The
        // button is shown when that link passes PcModeUtil.isLinkValid, or failing that when
        // PcModeUtil.isDeepLinkUnhandled returns true for its deep link; otherwise it is hidden.
        // For example, a list of one link returns false without checking anything else.
        if (PcModeUtil.isListEmpty(jumpLinks) || jumpLinks.size() <= 1) {
            SearchLog.error(TAG, "jumplinks is empty or size = 1");
            return false;
        }
        JumpLink jumpLink = jumpLinks.get(1);
        if (jumpLink == null) {
            SearchLog.error(TAG, "jumpLink is null");
            return false;
        }
        if (PcModeUtil.isLinkValid(jumpLink)) {
            SearchLog.info(TAG, "FaParam is exist");
            return true;
        }

        // 判断skipUri合法性，不合法不展示“更多”
        if (PcModeUtil.isDeepLinkUnhandled(getContext(), jumpLink.getDeepLinkUrl())) {
            SearchLog.info(TAG, "app is installed");
            return true;
        }
        return false;
    }

    /**
     * Closes the timing of every item that is inside the visible range and has a non-zero start
     * time. The total time is now minus start time, or 0 when the recorded maximum visible area is
     * 0; for example a start of 1000 ms read at 4000 ms with a non-zero area gives 3000. Clearing
     * the start time afterwards keeps the next startExposure from adding the same span twice.
     */
    private void buildExposeData() {
        int itemCount = mMediaItemAdapter.getItemCount();
        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
        for (int i = 0; i < itemCount; i++) {
            VideoItem item = mMediaItemAdapter.videoItems.get(i);
            if (i < firstVisibleItem || i > lastVisibleItem || item.getStartTime() == 0) {
                continue;
            }
            item.endExpose();
            float areaRatio = item.getExposeMaxArea();
            item.setExposeTotalTime(areaRatio == 0.0F ? 0 : System.currentTimeMillis() - item.getStartTime());
            item.setStartTime(0);
        }
    }

    /**
     * Every callback except onLongPress returns false or does nothing, so long press is the only
     * gesture acted on; it is forwarded as a long click of the whole card so the card-level menu
     * listener handles it.
     */
    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                SearchLog.info(TAG, "onDown");
                return false;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                SearchLog.info(TAG, "onFling");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                SearchLog.info(TAG, "media onLongPress");
                MediaServiceView.this.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                SearchLog.info(TAG, "media onScroll");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {
                SearchLog.info(TAG, "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                SearchLog.info(TAG, "onSingleTapUp");
                return false;
            }
        });
    }

    /**
     * Both listeners land in calculateViewExpose, so any scroll or relayout re-checks whether the
     * card is on screen.
     */
    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Builds the view tree once per instance; the grid starts at three columns and bindData may
     * change it to four.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_media_content_item, this, true);
        setOrientation(VERTICAL);
        mMediaIcon = findViewById(ViewIds.iv_icon);
        mLogoTitle = findViewById(ViewIds.tv_logo_title);
        mMediaMore = findViewById(ViewIds.tv_media_more);
        mMediaCardTitle = findViewById(ViewIds.tv_media_card_title);
        mMediaRecycler = findViewById(ViewIds.media_recycler);
        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        MediaItemSpacingItemDecoration mediaItemSpacingItemDecoration = new MediaItemSpacingItemDecoration();
        CommonUtil.setAccessibilityHelper(mMediaRecycler);
        mMediaRecycler.addItemDecoration(mediaItemSpacingItemDecoration);
        mMediaRecycler.setLayoutManager(mGridLayoutManager);
        mMediaItemAdapter = new MediaItemAdapter(getContext());
        mMediaRecycler.setAdapter(mMediaItemAdapter);
        LinearLayout mediaContent = findViewById(ViewIds.media_content);
        UiUtil.setRoundedOutline(mediaContent, UiUtil.getFaRadius(getContext()));
        mediaContent.setForeground(UiUtil.getFaBorder(getContext()));
        mMediaParent = findViewById(ViewIds.media_parent);
        // Haptic feedback is turned off on the "more" text, and its long-click menu listener is
        // only attached when PopUtils.isEnableMenu returns true.
        mMediaMore.setHapticFeedbackEnabled(false);
        if (PopUtils.isEnableMenu()) {
            mMediaMore.setOnLongClickListener(new ServiceLongClickListener(this));
        }
        // The detector must be created first, since setRecyclerViewAddOnItemTouchListener attaches
        // nothing while mGestureDetector is null.
        initGestureDetector();
        setRecyclerViewAddOnItemTouchListener();
    }

    /**
     * Does work only while the card is marked exposed: item timings are closed, the end time set,
     * and the cached set for this view type is searched for the record with this card's expose id.
     * When found, one raw analytics event is built from it and the record is removed from the set
     * so it is not reported twice. Item and card timers are then reset. In every case the card
     * ends marked not exposed and is re-cached by id, so calling this again while hidden changes
     * nothing else.
     */
    private void reportExposure() {
        if (mSearchViewExposeInfo.isExpose()) {
            buildExposeData();
            mSearchViewExposeInfo.setEndTime(System.currentTimeMillis());
            SearchViewExposeUtil exposeUtil = SearchViewExposeUtil.getInstance();
            HashSet<SearchViewExposeInfo> exposeInfos =
                    exposeUtil.exposeViewsByType.get(String.valueOf(mSearchViewExposeInfo.getExposeViewType()));
            if (exposeInfos.size() != 0) {
                // 查找缓存中与当前视图曝光id相同的记录
                SearchViewExposeInfo cachedInfo = null;
                for (SearchViewExposeInfo info : exposeInfos) {
                    if (TextUtils.equals(mSearchViewExposeInfo.getExposeId(), info.getExposeId())) {
                        cachedInfo = info;
                        break;
                    }
                }
                if (cachedInfo != null) {
                    VideoInfo videoInfo = cachedInfo.getVideoItem();
                    LinkedHashMap<String, String> exposeParams = new LinkedHashMap<>(16);
                    exposeParams.put("session_id", HiAnalyticsReporter.sessionId);
                    exposeParams.put("page_stay_id", HiAnalyticsReporter.pageStayId);
                    exposeParams.put("search_type", String.valueOf(mSearchType));
                    exposeParams.put("mode", PcModeUtil.getModeName());
                    exposeParams.put("column_name", LaunchOptionsHelper.getColumnName(20));
                    exposeParams.put("position", String.valueOf(mCardPosition));
                    exposeParams.put("itemorder", String.valueOf(mItemOrder));
                    exposeParams.put("cpName", videoInfo.getCpName());
                    exposeParams.put("keyWord", mQueryWord);
                    exposeUtil.putVideoContent(videoInfo, exposeParams);
                    String nameList = LaunchOptionsHelper.buildVideoExposeString(videoInfo, 0);
                    String typeList = LaunchOptionsHelper.buildVideoExposeString(videoInfo, 7);
                    exposeParams.put("info", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 10));
                    exposeParams.put("name_list", nameList);
                    exposeParams.put("type_list", typeList);
                    exposeParams.put("inner_item_order_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 9));
                    exposeParams.put("expose_time", String.valueOf(mSearchViewExposeInfo.getExposeTime()));
                    exposeParams.put("expose_area_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 13));
                    exposeParams.put("expose_time_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 1));
                    exposeParams.put("expose_5_time_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 2));
                    exposeParams.put("expose_10_time_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 3));
                    exposeParams.put("expose_20_time_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 4));
                    exposeParams.put("expose_50_time_list", LaunchOptionsHelper.buildVideoExposeString(videoInfo, 5));
                    HiAnalyticsReporter.InstanceHolder.INSTANCE.reportRawEvent(exposeParams);
                    exposeInfos.remove(cachedInfo);
                }
            }
            if (mMediaItemAdapter.videoItems != null) {
                // Null items are skipped so resetAllTime is only called on real entries.
                mMediaItemAdapter.videoItems.stream().filter(Objects::nonNull).forEach(VideoItem::resetAllTime);
            }
            mSearchViewExposeInfo.resetAllTime();
        }
        mSearchViewExposeInfo.setExpose(false);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * The page event is sent only for a non-null, non-empty map, after the reporter's
     * removeKeywordIfHidden has processed it; the detail event is sent whenever its map is
     * non-null, independently of the page event.
     */
    private void reportMediaMoreClickEvent(LinkedHashMap<String, String> detailParams,
        LinkedHashMap<String, String> pageParams) {
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        Objects.requireNonNull(reporter);
        if (pageParams != null && !pageParams.isEmpty()) {
            reporter.removeKeywordIfHidden(pageParams);
            reporter.sendEvent(0, "10024", pageParams);
        }
        if (detailParams != null) {
            HiViewReportUtil.reportEvent(991710024, detailParams);
        }
    }

    private void setMoreClickListener(String queryWord) {
        // The lambda keeps the query word passed at bind time, not the current mQueryWord field.
        mMediaMore.setOnClickListener(view -> onMoreClick(queryWord, view));
    }

    /**
     * The listener's only effect is to feed each intercepted event to the gesture detector; its
     * own onTouchEvent and disallow callbacks do nothing.
     */
    private void setRecyclerViewAddOnItemTouchListener() {
        if (mMediaRecycler != null && mGestureDetector != null) {
            mMediaRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                    SearchLog.info(TAG, "onInterceptTouchEvent-event=".concat(String.valueOf(event.getAction())));
                    // RecyclerView根据事件的ACTION_DOWN,ACTION_MOVE,ACTION_UP判断手势动作
                    // 本例中只要事件能传递到当前MediaServiceView视图，长按事件能被mGestureDetector判断的
                    // 则mGestureDetector.onTouchEvent(event)会做对应的返回。
                    // 本处需要进行处理的是mGestureDetector是否有长按判断，长按则交由当前视图处理，子视图不处理
                    // 因此当前视图RecyclerView onInterceptTouchEvent(@NonNull RecyclerView recyclerView,
                    // @NonNull MotionEvent event)不拦截
                    // 所以返还交由当前视图的onTouchEvent(MotionEvent event)处理
                    // 这样就不会影响子视图的点击事件分发onTouchEvent(MotionEvent event)
                    return mGestureDetector.onTouchEvent(event);
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                }
            });
        }
    }

    /**
     * 启动ability
     *
     * @param bundleName  包名
     * @param moduleName  模块名
     * @param abilityName 启动名称
     * @param queryWord   查询词
     * @param type        action  0:更多 1:详情
     */
    public final void startAbility(String bundleName, String moduleName, String abilityName, String queryWord,
        int type) {
        // The bundle carries the query word, the action type and the install-on-demand flag, then
        // SearchPaUtil.startAbility launches the named ability with it.
        Bundle faParams = new Bundle();
        faParams.putString(QUERY, queryWord);
        faParams.putInt(ACTION, type);
        faParams.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        SearchPaUtil.startAbility(getContext(), bundleName, moduleName, abilityName, faParams);
    }

    /**
     * Called repeatedly while the card stays visible; the start time is only set when it is still
     * 0, so scrolling does not restart the card's timer. Caching by type is what lets
     * reportExposure later find this record in exposeViewsByType.
     */
    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        calculateExposeView();
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * 更多点击
     *
     * @param queryWord 查询词
     * @param view      view
     */
    public void onMoreClick(String queryWord, View view) {
        // Returns without reporting or launching when there is no config, fewer than two jump
        // links, or a null second link. Page parameters record type "0" with
        // package|module|service for a valid ability link, "1" with the deep link when that check
        // passes, or "NA" otherwise. Events are sent and a target opened only in the first two
        // cases: the ability is started with ACTION_MORE, or the deep link is opened; a link
        // matching neither does nothing.
        if (mCpConfig == null) {
            return;
        }
        List<JumpLink> jumpLinks = mCpConfig.getJumpLinks();
        if (PcModeUtil.isListEmpty(jumpLinks) || jumpLinks.size() <= 1) {
            return;
        }

        LinkedHashMap<String, String> detailParams = new LinkedHashMap<>(16);
        detailParams.put("cpName", mCpName);
        detailParams.put("position", String.valueOf(mCardPosition));
        detailParams.put("itemorder", String.valueOf(mItemOrder));
        detailParams.put("mode", PcModeUtil.getModeName());
        JumpLink mediaJumpLink = jumpLinks.get(1);
        if (mediaJumpLink == null) {
            return;
        }
        LinkedHashMap<String, String> pageParams = new LinkedHashMap<>(16);
        pageParams.put("session_id", HiAnalyticsReporter.sessionId);
        pageParams.put("mode", PcModeUtil.getModeName());
        pageParams.put("search_type", String.valueOf(mSearchType));
        pageParams.put("column_name", LaunchOptionsHelper.getColumnName(20));
        pageParams.put("position", String.valueOf(mCardPosition));
        if (!TextUtils.isEmpty(mCpName)) {
            pageParams.put("cpName", mCpName);
        } else {
            pageParams.put("cpName", "NA");
        }
        if (PcModeUtil.isLinkValid(mediaJumpLink)) {
            pageParams.put("type", "0");
            pageParams.put("info", mediaJumpLink.getPackageName() + "|" + mediaJumpLink.getModuleName() + "|"
                    + mediaJumpLink.getServiceName());
        } else if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), mediaJumpLink.getDeepLinkUrl())) {
            pageParams.put("type", "1");
            pageParams.put("info", mediaJumpLink.getDeepLinkUrl());
        } else {
            pageParams.put("type", "NA");
            pageParams.put("info", "NA");
        }
        pageParams.put("itemorder", String.valueOf(mItemOrder));
        pageParams.put("keyWord", queryWord);
        if (PcModeUtil.isLinkValid(mediaJumpLink)) {
            detailParams.put("type", "0");
            LinkedHashMap<String, String> faParam = new LinkedHashMap<>(16);
            faParam.put("package_name", mediaJumpLink.getPackageName());
            faParam.put("module_name", mediaJumpLink.getModuleName());
            faParam.put("ability_name", mediaJumpLink.getServiceName());
            detailParams.put("content", faParam.toString());
            reportMediaMoreClickEvent(detailParams, pageParams);
            startAbility(mediaJumpLink.getPackageName(), mediaJumpLink.getModuleName(), mediaJumpLink.getServiceName(),
                    queryWord, ACTION_MORE);
        } else if (PcModeUtil.isDeepLinkUnhandled(getContext(), mediaJumpLink.getDeepLinkUrl())) {
            detailParams.put("type", "1");
            detailParams.put("content", mediaJumpLink.getDeepLinkUrl());
            reportMediaMoreClickEvent(detailParams, pageParams);
            PcModeUtil.openUri(getContext(), mediaJumpLink.getDeepLinkUrl());
        }
    }

    /**
     * 绑定数据
     *
     * @param videoInfo videoInfo
     * @param result    result
     * @param position  item位置
     */
    public void bindData(VideoInfo videoInfo, SearchResultItem result, int position) {
        // A null videoInfo returns before any field changes, so the card keeps its previous data;
        // result is dereferenced without a check and must not be null.
        if (videoInfo == null) {
            return;
        }
        mQueryWord = result.queryWord;
        mVideoInfo = videoInfo;
        mCardPosition = result.groupIndex;
        mItemOrder = position;
        mCpName = videoInfo.getCpName();
        mSearchType = result.sourceType;

        // The exposure record is refreshed with this binding's suggestion, video info, view type
        // and position, and cached by id so later lookups see the new contents under the same
        // expose id.
        mSearchViewExposeInfo.setFaAbilitySuggestion(result);
        mSearchViewExposeInfo.setVideoItem(videoInfo);
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(20));
        mSearchViewExposeInfo.setPosition(position);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);

        // Only the provider matching CARD_TYPE_IQIYI sets the title, logo text and icon here; for
        // others those views keep whatever they already show.
        if (TextUtils.equals(CARD_TYPE_IQIYI, videoInfo.getCpName())) {
            mMediaCardTitle.setText(videoInfo.getCpDisplayName());
            mLogoTitle.setText(videoInfo.getCpDisplayName());
            mMediaIcon.setImageResource(DrawableIds.iqiyi_icon);
        }
        mCpConfig = videoInfo.getVideoConfig();
        // The button is made visible first and the empty branch keeps it so when the config has
        // jump links and checkMoreButtonIsShow agrees; otherwise INVISIBLE keeps its space in the
        // layout while hiding it.
        mMediaMore.setVisibility(VISIBLE);
        if (mCpConfig != null && !PcModeUtil.isListEmpty(mCpConfig.getJumpLinks()) && checkMoreButtonIsShow(
                mCpConfig.getJumpLinks())) {
        } else {
            mMediaMore.setVisibility(INVISIBLE);
        }
        if (mCpConfig != null) {
            // With a null config the column count from the previous binding is kept.
            mVideoShowCount = TextUtils.equals(VIDEO_TYPE_THREE,
                    mCpConfig.getSchemaId()) ? 3 : 4;
        }
        // The span count is set before the adapter is refreshed so new rows are inflated with the
        // matching three- or four-item layout.
        mGridLayoutManager.setSpanCount(mVideoShowCount);
        List<VideoItem> videoItems = videoInfo.getVideoItems();
        // Extra items are cut to one row; for example six items with four columns keep indexes 0
        // to 3. Lists at or below the column count pass unchanged.
        if (!PcModeUtil.isListEmpty(videoItems) && videoItems.size() > mVideoShowCount) {
            videoItems = videoItems.subList(0, mVideoShowCount);
        }
        setMoreClickListener(result.queryWord);
        mMediaItemAdapter.updateWithDiff(videoItems, result.queryWord);
    }

    /**
     * 计算当前视图曝光
     */
    public void calculateExposeView() {
        // For each item inside the visible range, its start time is stamped once and its maximum
        // visible area and area time are updated from CommonUtil.getVisibleAreaRatio of the item's
        // current view. Items outside the range keep their values untouched.
        int itemCount = mMediaItemAdapter.getItemCount();
        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
        for (int i = 0; i < itemCount; i++) {
            VideoItem item = mMediaItemAdapter.videoItems.get(i);
            if (i < firstVisibleItem || i > lastVisibleItem) {
                continue;
            }
            if (item.getStartTime() == 0) {
                item.setStartTime(System.currentTimeMillis());
            }
            View itemView = mGridLayoutManager.findViewByPosition(i);
            item.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(itemView));
            item.setAreaTime(CommonUtil.getVisibleAreaRatio(itemView));
        }
    }

    /**
     * 计算视图曝光
     */
    public void calculateViewExpose() {
        // Every listener path funnels through here: visible starts or continues exposure, not
        // visible ends and reports it.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            reportExposure();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PressAnimationManager animationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long timeInterval = event.getEventTime() - mPreviousUpEventTime;
                if (timeInterval < 250L) {
                    SearchLog.info(TAG, "media doActionDown Double click");
                    mPreviousUpEventTime = 0L;
                    return true;
                }
                mIsTouchInSlipView = false;
                if (UiUtil.isTouchInSlipView(event, mMediaParent)) {
                    mIsTouchInSlipView = true;
                    animationManager.startDownAnimation(mMediaParent);
                }
                SearchLog.info(TAG, "media view ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The time is stored on cancel as well as up, so a cancelled gesture also opens
                // the 250 ms window.
                mPreviousUpEventTime = event.getEventTime();
                if (mIsTouchInSlipView) {
                    animationManager.releasePressedView();
                }
                SearchLog.info(TAG, "media view ACTION_CANCEL");
                break;
            default:
                SearchLog.info(TAG, "media view other action");
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnScrollChangedListener(this);
        observer.addOnScrollChangedListener(this);
        observer.removeOnGlobalLayoutListener(mGlobalLayoutListener);
        observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        // Exposure is reported before the listeners are removed so the time spent on screen up to
        // detachment is sent.
        super.onDetachedFromWindow();
        reportExposure();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            reportExposure();
        } else if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        }
    }

    /**
     * 内嵌类-MediaItemViewHolder
     */
    public class MediaItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reference back to the enclosing card, kept as a public field on each holder.
         */
        public final MediaServiceView outer = MediaServiceView.this;

        public static final int DEFAULT_VIEW_TYPE = 0;
        public String queryWord;
        public RoundedImageView imageView;
        public TextView descView;
        public TextView dataView;
        public TextView titleView;

        /**
         * 构造
         *
         * @param itemView itemView
         */
        public MediaItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.imageView);
            titleView = itemView.findViewById(ViewIds.tv_title);
            descView = itemView.findViewById(ViewIds.tv_desc);
            dataView = itemView.findViewById(ViewIds.tv_data);
        }

        /**
         * Sends the page map through reportAppEvent and the detail map as a HiView event under its
         * fixed id.
         */
        public final void reportItemClickEvent(LinkedHashMap<String, String> detailParams,
            LinkedHashMap<String, String> pageParams) {
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportAppEvent(pageParams);
            HiViewReportUtil.reportEvent(991710023, detailParams);
        }

        /**
         * A null item leaves the holder's views as they were.
         */
        public void setData(VideoItem data, String queryWord, int position) {
            if (data == null) {
                return;
            }
            this.queryWord = queryWord;
            String coverUrl = data.getCoverUrl();
            // Cover URLs using the "http:" scheme are rewritten to "https:" before loading; the
            // default media icon is shown as a placeholder.
            if (!TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http:")) {
                coverUrl = coverUrl.replace("http:", "https:");
            }
            PcConfigurationHelper configurationHelper = PcConfigurationHelper.ActivityTracker.INSTANCE;
            configurationHelper.getDisplayOptions();
            ImageLoaderContract imageLoader = configurationHelper.getDisplayOptions();
            ((ImageLoader) imageLoader).loadWithPlaceholder(imageView, coverUrl, DrawableIds.media_default_icon);
            if (titleView != null && !UiUtil.isEmptyString(data.getTitle())) {
                // The title is shown with the query word highlighted, or as plain text when
                // highlightKeyword returns null.
                SpannableString varTitle = CommonUtil.highlightKeyword(data.getTitle(), queryWord,
                        MediaServiceView.this.getContext());
                titleView.setText((varTitle == null) ? data.getTitle() : varTitle);
            }
            descView.setText(data.getDesc());
            String score = data.getScore();
            if (TextUtils.isEmpty(score)) {
                score = ZERO_SCORE;
            }
            dataView.setText(score);
            // A new click listener is made on every bind so it carries this row's position, item
            // and query.
            MediaClickListener clickListener = new MediaClickListener(this, position, data, queryWord);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * 内嵌类-MediaItemAdapter
     */
    public class MediaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * videoItems may be null, which gives an item count of 0.
         */
        public Context context;
        public List<VideoItem> videoItems;
        /**
         * 查询词
         */
        public String queryWord;

        public MediaItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return videoItems == null ? 0 : videoItems.size();
        }

        /**
         * 更新视频内容
         *
         * @param videoItems videoItems
         * @param queryWord  查询词
         */
        void updateWithDiff(List<VideoItem> videoItems, String queryWord) {
            // Replaces the list reference and calls notifyDataSetChanged, so every visible row is
            // rebound rather than diffed.
            this.videoItems = videoItems;
            this.queryWord = queryWord;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaItemViewHolder mediaHolder = (MediaItemViewHolder) holder;
            // Positions outside the current list are ignored, leaving that holder unbound.
            if (videoItems != null && position > -1 && position < videoItems.size()) {
                mediaHolder.setData(videoItems.get(position), queryWord, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is not used; the three-item layout is inflated first and replaced with
            // the four-item layout when the card shows four columns.
            View videoThreeView = LayoutInflater.from(context).inflate(LayoutIds.search_media_content_item_three,
                    parent, false);
            View videoView = videoThreeView;
            if (MediaServiceView.this.mVideoShowCount == 4) {
                videoView = LayoutInflater.from(context).inflate(LayoutIds.search_media_content_item_four, parent,
                        false);
            }
            return new MediaItemViewHolder(videoView);
        }

    }

    /**
     * 内嵌类-MediaItemSpacingItemDecoration
     */
    public class MediaItemSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing is applied as start and end padding on each child. For four columns the gap is
         * the space left after four fixed-width items, split over three gaps, falling back to 4 dp
         * when that is zero or negative; three columns always use 4 dp.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (MediaServiceView.this.mVideoShowCount <= 1) {
                return;
            }
            int itemPosition = parent.getChildAdapterPosition(view);
            int firstPadding = UiUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
            int parentWidth = parent.getMeasuredWidth();
            int padding;
            if (MediaServiceView.this.mVideoShowCount == 4) {
                int itemWidth = UiUtil.getDimensionPixelSize(DimenRes.ui_64_dp);
                padding = (parentWidth - itemWidth * MediaServiceView.this.mVideoShowCount) / (
                        MediaServiceView.this.mVideoShowCount - 1);
                if (padding <= 0) {
                    padding = UiUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
                }
            } else {
                padding = firstPadding;
            }
            // Each column gets a share so every cell loses the same total padding. For example
            // with four columns and a 96 px gap: column 0 gets start 0 and end 72, column 1 start
            // 24 and end 48, column 2 start 48 and end 24, column 3 start 72 and end 0, so each
            // pair of neighbours adds up to 96 px.
            int columnIndex = itemPosition % MediaServiceView.this.mVideoShowCount;
            SearchLog.info("MediaItemSpacingItemDecoration",
                    "parentWidth=" + parentWidth + ";padding=" + padding + ";columnIndex=" + columnIndex);
            boolean isRtlLayout = UiUtil.isRtlLayout();
            int paddingStart = (columnIndex * padding) / MediaServiceView.this.mVideoShowCount;
            int paddingEnd = padding - ((columnIndex + 1) * padding) / MediaServiceView.this.mVideoShowCount;
            // In right-to-left layouts the start and end values are swapped so the outer edges of
            // the row stay unpadded.
            if (isRtlLayout) {
                paddingStart = padding - ((columnIndex + 1) * padding) / MediaServiceView.this.mVideoShowCount;
                paddingEnd = (columnIndex * padding) / MediaServiceView.this.mVideoShowCount;
            }
            view.setPadding(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
        }
    }
}
