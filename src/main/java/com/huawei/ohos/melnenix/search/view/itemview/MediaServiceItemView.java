/*
 * Shows one search result as a card holding a grid of media cells, one cell per sub-item of the
 * result given to setup. setup stores the sub-items, group index, source type and indexable
 * object, and bindData hands the list to MediaAdapter. Attaching to a window or a configuration
 * change posts updateRecycler, which resets span count and margins and then binds again. Each
 * MediaViewHolder fills a MediaServiceView from its item's VideoInfo and wires long-press and
 * right-click handlers. A right click runs launchVideo, which checks menu, popup, activity and
 * provider config before starting a screenshot with a MediaBlurCallback;
 * MediaSpacingItemDecoration sets cell offsets from device type and mode.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.activity.RightMouseClickListener;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.log.SearchLog;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.UiUtil;
import app.search.view.events.MediaBlurCallback;
import app.search.view.events.MediaLongClickListener;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.famanager.search.view.itemview.MediaServiceView;
import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;

import java.util.List;

public class MediaServiceItemView extends SearchBaseItemView {
    private static final String TAG = "MediaServiceItemView";

    private RecyclerView mMediaRecycler;

    private List<BaseSearchItem> mSuggestions;

    private GridLayoutManager mGridLayoutManager;

    private MediaAdapter mMediaAdapter;

    /**
     * Group index of the bound result; every right click passes it to launchVideo as groupIndex,
     * whichever row was clicked.
     */
    private int mCardPosition;

    private int mSearchType;

    /**
     * Read by launchVideo; while null no screenshot is started, though launchVideo can still
     * return true.
     */
    private IndexableObject mIndexableObject;

    public MediaServiceItemView(Context context) {
        super(context);
        setBackground(null);
        setChildViewPadding(this);
        initView();
    }

    /**
     * Returns early on an empty list, so the adapter keeps the list from the previous setup when a
     * later one brings no sub-items.
     */
    private void bindData() {
        if (PcModeState.isListEmpty(mSuggestions)) {
            return;
        }
        // The adapter holds the same list reference as this card, not a copy.
        mMediaAdapter.suggestions = mSuggestions;
        mMediaAdapter.notifyDataSetChanged();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_media_content, this, true);
        mMediaRecycler = findViewById(ViewIds.media_content_recycler);
        CommonUtil.setAccessibilityHelper(mMediaRecycler);
        // Starts with one column; updateRecycler sets the real span count once attached.
        mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        mMediaRecycler.setLayoutManager(mGridLayoutManager);
        MediaSpacingItemDecoration itemDecoration = new MediaSpacingItemDecoration(getContext());
        mMediaRecycler.addItemDecoration(itemDecoration);
        mMediaAdapter = new MediaAdapter(getContext());
        mMediaRecycler.setAdapter(mMediaAdapter);
    }

    private void updateRecycler() {
        // Two columns only on a tablet in landscape, otherwise one; MediaSpacingItemDecoration
        // uses the same test for columnNum, so the two must change together or offsets assume the
        // wrong column count.
        int spanCount = (PcModeState.isTablet(getContext()) && PcModeState.isLandscape()) ? 2 : 1;
        mGridLayoutManager.setSpanCount(spanCount);
        ViewGroup.LayoutParams layoutParams = mMediaRecycler.getLayoutParams();
        // Margins are applied only when the parent supplies margin params; span count and binding
        // happen either way.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.topMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
            int marginStartEndSize = DimenRes.ui_7_dp;
            marginParams.setMarginStart(UiUtil.getDimensionPixelSize(marginStartEndSize));
            marginParams.setMarginEnd(UiUtil.getDimensionPixelSize(marginStartEndSize));
            marginParams.bottomMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            // PC mode overrides start, end and top margins but keeps the 12 dp bottom margin.
            if (PcModeState.pcMode) {
                int pcMarginStartEndSize = DimenRes.ui_10_dp;
                marginParams.setMarginStart(UiUtil.getDimensionPixelSize(pcMarginStartEndSize));
                marginParams.setMarginEnd(UiUtil.getDimensionPixelSize(pcMarginStartEndSize));
                marginParams.topMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
            }
            // Wrap content lets the card grow with the number of grid rows.
            marginParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mMediaRecycler.setLayoutParams(marginParams);
        }
        // Data from setup is also given to the adapter here, after an attach or configuration
        // change.
        bindData();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to the view's message queue so the update runs after attachment completes rather
        // than inside this callback.
        post(() -> updateRecycler());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rerun after rotation or resize so the tablet and landscape checks pick the new column
        // count.
        post(() -> updateRecycler());
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // In PC mode hover events skip the base handling and are reported unconsumed.
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void setup(String keyword, BaseSearchItem baseSearchItem) {
        super.setup(keyword, baseSearchItem);
        // Other item types only get the base setup; the fields keep values from the previous
        // binding.
        if (baseSearchItem instanceof SearchResultItem) {
            SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
            mSuggestions = searchResultItem.subItems;
            mCardPosition = searchResultItem.groupIndex;
            mSearchType = searchResultItem.sourceType;
            mIndexableObject = searchResultItem.indexableObject;
            bindData();
        }
    }

    /**
     * Has a single view type; its suggestions field is replaced directly by bindData.
     */
    public class MediaAdapter extends RecyclerView.Adapter {
        public List<BaseSearchItem> suggestions;

        public Context context;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        public MediaViewHolder createViewHolder() {
            return new MediaViewHolder(new MediaServiceView(context));
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid rather than an exception.
            if (suggestions == null) {
                return 0;
            }
            return suggestions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            if (PcModeState.isListEmpty(suggestions)) {
                return;
            }
            // Rows outside the list, rows that are not SearchResultItem, or rows without an
            // indexable object are left as the holder already was.
            if (position >= 0 && position < suggestions.size()) {
                BaseSearchItem baseSearchItem = suggestions.get(position);
                if (!(baseSearchItem instanceof SearchResultItem)) {
                    return;
                }
                SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
                IndexableObject indexableObject = searchResultItem.indexableObject;
                if (indexableObject == null) {
                    return;
                }
                // VideoInfo may be null here; setData then returns without changing the cell.
                VideoInfo videoInfo = indexableObject.getVideoInfo();
                mediaViewHolder.setData(videoInfo, searchResultItem, position);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createViewHolder();
        }
    }

    /**
     * Inner class, so launchVideo reads the enclosing card's mCardPosition, mSearchType and
     * mIndexableObject.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements RightMouseClickListener {
        public final MediaServiceItemView outer = MediaServiceItemView.this;

        public static final int DEFAULT_TYPE = 0;

        public MediaServiceView serviceView;

        public VideoInfo videoInfo;

        public LinearLayout contentLayout;

        public LinearLayout parentLayout;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceView = (MediaServiceView) itemView;
            // Both layouts come from the MediaServiceView; launchVideo starts a screenshot only
            // when both were found.
            contentLayout = itemView.findViewById(ViewIds.media_content);
            parentLayout = itemView.findViewById(ViewIds.media_parent);
        }

        public void setData(VideoInfo videoInfo, SearchResultItem searchResultItem, int position) {
            if (videoInfo == null || serviceView == null) {
                return;
            }
            // Runs on every bind, so a row scrolled away and back is reported again.
            HiViewReportUtil.reportVideoExposure(videoInfo, searchResultItem.groupIndex, position);
            serviceView.bindData(videoInfo, searchResultItem, position);
            serviceView.setHapticFeedbackEnabled(false);
            // The long-press handler is only attached while the popup menu is enabled.
            if (PopUtils.isEnableMenu()) {
                serviceView.setOnLongClickListener(new MediaLongClickListener(this, videoInfo, searchResultItem));
            }
            // Kept so a right click launches the video last bound to this holder.
            this.videoInfo = videoInfo;
            LaunchOptionsHelper.setRightMouseHandler(serviceView, this);
        }


        @Override
        public void onRightMouseClick() {
            if (videoInfo == null) {
                SearchLog.error("MediaViewHolder", "onRightMouseClick mVideoInfo is null");
                return;
            }
            launchVideo(videoInfo, mCardPosition, mSearchType);
        }

        /**
         * Returns false at the first failed check, in order: menu disabled, popup already showing,
         * no current activity, no video config, or an empty package, module or service name; e.g.
         * a config with an empty module name returns false. Once the config is complete it returns
         * true even when the screenshot is skipped.
         */
        public final boolean launchVideo(VideoInfo videoInfo, int groupIndex, int sourceType) {
            if (!PopUtils.isEnableMenu()) {
                return false;
            }
            if (PopUtils.isShow()) {
                return false;
            }
            Activity currentActivity = PcModeState.getCurrentActivity();
            if (currentActivity == null) {
                return false;
            }
            CpConfig videoConfig = videoInfo.getVideoConfig();
            if (videoConfig == null) {
                return false;
            }
            if (TextUtils.isEmpty(videoConfig.getPackageName()) || TextUtils.isEmpty(videoConfig.getModuleName())
                    || TextUtils.isEmpty(videoConfig.getServiceName())) {
                return false;
            }
            if (mIndexableObject != null && parentLayout != null && contentLayout != null) {
                // The callback receives this holder, the card's indexable object, source type and
                // group index.
                LaunchOptionsHelper.captureScreenshot(currentActivity, 8, new MediaBlurCallback(this, mIndexableObject, sourceType, groupIndex));
            }
            return true;
        }
    }

    public static class MediaSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;

        public MediaSpacingItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int parentWidth = parent.getMeasuredWidth();
            int position = parent.getChildAdapterPosition(view);
            // columnNum must match the span count set in updateRecycler; maxColumnNum only selects
            // the offset branch below.
            int columnNum = 1;
            int maxColumnNum = 2;
            if (PcModeState.isTablet(context) && PcModeState.isLandscape()) {
                columnNum = 2;
                maxColumnNum = 4;
            } else if (PcModeState.isBigScreen(context)) {
                maxColumnNum = 3;
            }
            int padding;
            if (PcModeState.pcMode) {
                padding = UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
            } else {
                padding = UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
            }
            SearchLog.info("MediaSpacingItemDecoration", "parentWidth = " + parentWidth + ";maxColumnNum=" + maxColumnNum + ";padding=" + padding);
            // Tablet landscape spreads one padding between two columns with zero outer edges; e.g.
            // padding 40: position 0 gets left 0 and right 40 - 40/2 = 20, position 1 gets left
            // 40/2 = 20 and right 40 - 80/2 = 0, a 40 px gap; RTL swaps the sides.
            if (maxColumnNum == 4) {
                int left = position % columnNum * padding / columnNum;
                int right = padding - (position % columnNum + 1) * padding / columnNum;
                outRect.left = UiUtil.isRtlLayout() ? right : left;
                outRect.right = UiUtil.isRtlLayout() ? left : right;
            } else if (maxColumnNum == 3) {
                int itemWidth = (parentWidth - 2 * padding) / maxColumnNum;
                SearchLog.info("MediaSpacingItemDecoration", "itemWidth = " + itemWidth);
                outRect.left = UiUtil.isRtlLayout() ? itemWidth + padding : 0;
                outRect.right = UiUtil.isRtlLayout() ? 0 : itemWidth + padding;
            } else {
                // Other devices get no horizontal offset.
                outRect.left = 0;
                outRect.right = 0;
            }
            // Each row after the first gets a 12 dp top gap; an unattached view reports position
            // -1, which is below columnNum and gets none.
            if (position >= columnNum) {
                outRect.top = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            }
        }
    }
}
