/*
 * Search bar for the home screen: it inflates the bar, hides the scanner button when the scanner
 * package is not installed, and wires click listeners that each receive this view. It scrolls hint
 * words in AbilityCenterShadingWordView. The words come from ShadingWordCache, through the
 * onShadingWordsLoaded callback and the static sharedShadingWords list and currentIndex. Hint
 * scrolling is driven by EventBus events, so it only reacts while attached: onAttachedToWindow
 * registers and resets the static index, and onDetachedFromWindow stops scrolling and unregisters.
 * Card long-click and list-scroll events stop the scroll or restart it with a 5-second delay.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ability.awareness.ShadingWordCache;
import app.expose.report.model.EmptyRecord;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.HiSearchClickListener;
import app.gallery.ui.callbacks.HiSearchHintClickListener;
import app.gallery.ui.callbacks.HiVisionClickListener;
import app.gallery.ui.callbacks.ShadingWordListHandler;
import app.gallery.ui.callbacks.ShadingWordSelectListener;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickAlwaysUseCardEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFaCardEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFavoriteCardEvent;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ShadingWordUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiSearchView extends LinearLayout implements ExposeCallback, ShadingWordCache.ShadingWordListener {
    private static final String LOG_TAG = "HiSearchView";

    public static final int DEFAULT_STATE = 0;

    public Context context;

    public AbilityCenterShadingWordView editTextHintLayout;

    public HwTextView searchText;

    public ImageView scannerImage;

    public ShadingWord currentHint;

    public RelativeLayout searchLayout;

    /**
     * Time in epoch milliseconds of the last click accepted by isFastClick; it starts at 0, so the
     * first call is never treated as fast.
     */
    public long lastClickTime;

    /**
     * Cache created in initView with this view as its listener; cloudSideResponse hands it to a
     * ShadingWordListHandler.
     */
    public ShadingWordCache searchPresenter;

    public HiSearchView(Context context) {
        super(context);
        initView(context);
    }

    public HiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDataSource(String data) {

    }

    public void setPriority(Priority priority) {

    }

    @Override
    public void adaptDeviceType() {

    }

    @Override
    public void onShadingWordsLoaded(List<ShadingWord> shadingWords) {
        FaLog.info(LOG_TAG, "refreshView");
        if (editTextHintLayout == null) {
            FaLog.error(LOG_TAG, "updateData:mEditTextHintLayout null");
            return;
        }
        if (BasicModeUtil.isAgreeBasicMode(context)) {
            FaLog.info(LOG_TAG, "updateData is base mode");
            return;
        }
        if (shadingWords.size() > 0) {
            AbilityCenterShadingWordView hintLayout = editTextHintLayout;
            if (shadingWords.isEmpty()) {
                FaLog.error("AutoScrollView", "updateData:hintList null");
            } else {
                List<ShadingWord> hintList = hintLayout.words;
                // A missing or empty list is replaced with a new one. Otherwise the existing list
                // is cleared and refilled in place. After startEditTextHintAnim that list is the
                // static ShadingWordCache.sharedShadingWords, so the refill changes it too.
                if (hintList == null || hintList.isEmpty()) {
                    hintLayout.words = new ArrayList<>(10);
                }
                hintLayout.words.clear();
                hintLayout.words.addAll(shadingWords);
            }
        } else {
            // An empty list clears the hint words only when a list exists, but the default word is
            // shown either way.
            AbilityCenterShadingWordView hintLayout = editTextHintLayout;
            if (hintLayout.words != null) {
                FaLog.info("AutoScrollView", "clearData");
                hintLayout.currentIndex = 0;
                hintLayout.words.clear();
            }
            editTextHintLayout.showDefaultWord();
        }
    }

    /**
     * Runs from every constructor, so the fields below are set before any other method can be
     * called. The presenter is created before inflation, so it already exists when child views and
     * listeners are wired.
     */
    public final void initView(Context context) {
        FaLog.info(LOG_TAG, "init Search view");
        this.context = context;
        this.searchPresenter = new ShadingWordCache(this);
        LayoutInflater.from(this.context).inflate(LayoutResources.search_bar_layout, this);
        searchLayout = findViewById(ViewIds.search_layout);
        // Both side margins use the ring safe distance, applied only when the bar sits in
        // LinearLayout params.
        if (searchLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            params.setMarginStart(ResourceUtil.getRingLeftSafeDistance());
            params.setMarginEnd(ResourceUtil.getRingLeftSafeDistance());
            searchLayout.setLayoutParams(params);
        }
        scannerImage = findViewById(ViewIds.scanner_image);
        editTextHintLayout = findViewById(ViewIds.search_edit_text_hint);
        FaLog.info(LOG_TAG, "checkAppExist");
        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
        // flag false and hides the scanner button.
        boolean isScannerExist = false;
        if (this.context == null) {
            FaLog.error(LOG_TAG, "context is null");
        } else {
            try {
                this.context.getPackageManager().getPackageInfo("com.huawei.scanner", 0);
                isScannerExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                // scanner app is not installed
            }
        }
        if (!isScannerExist) {
            FaLog.info(LOG_TAG, "HiVision app is not exist");
            scannerImage.setVisibility(View.GONE);
        }
        searchText = findViewById(ViewIds.search);
        ShadingWordUtils.threeOrTwoSizeFontToOneSizeFont(searchText);
        editTextHintLayout.setOnShadingWordContentListener(new ShadingWordSelectListener(this));
        editTextHintLayout.setOnClickListener(new HiSearchHintClickListener(this));
        searchText.setOnClickListener(new HiSearchClickListener(this));
        scannerImage.setOnClickListener(new HiVisionClickListener(this, new EmptyRecord.Builder()));
    }

    /**
     * Debounces clicks with a 2000 ms window measured from the last accepted click. A rejected
     * click does not move lastClickTime. For example, with a last click at 10000 a call at 11500
     * gives 1500 and returns true, and a call at 12100 gives 2100, returns false and stores 12100.
     * A zero or negative difference, such as after a clock change, counts as not fast and resets
     * the timestamp.
     */
    public final boolean isFastClick() {
        FaLog.info(LOG_TAG, "is fast click");
        long time = System.currentTimeMillis();
        final long timeDuration = time - lastClickTime;
        if (timeDuration > 0 && timeDuration < 2000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * CloudSideResponse
     * @param cloudResponse CloudResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudSideResponse(CloudSideResponseEvent cloudResponse) {
        FaLog.info(LOG_TAG, "handle CloudSideResponseEvent");
        // The handler is applied only when the presenter is non-null; EventBus delivers this on
        // the main thread.
        Optional.ofNullable(searchPresenter).ifPresent(new ShadingWordListHandler(cloudResponse));
    }

    /**
     * 开始搜索框提示词滚动
     */
    public void startEditTextHintAnim(boolean isNeedImmediateDisplay) {
        FaLog.info(LOG_TAG, "startEditTextHintAnim");
        if (editTextHintLayout == null) {
            FaLog.error(LOG_TAG, "startEditTextHintAnim:mEditTextHintLayout null");
            return;
        }
        if (!ShadingWordUtils.isShowHotWords() || getVisibility() != VISIBLE) {
            currentHint = null;
            editTextHintLayout.showDefaultWord();
            return;
        }
        AbilityCenterShadingWordView hintLayout = editTextHintLayout;
        // The hint view takes the static shared list itself, not a copy, together with the static
        // index. That index is -1 right after attach.
        List<ShadingWord> shadingWords = ShadingWordCache.sharedShadingWords;
        hintLayout.words = shadingWords;
        hintLayout.currentIndex = ShadingWordCache.currentIndex;
        if (shadingWords != null && !shadingWords.isEmpty()) {
            hintLayout.showNextWord();
        } else {
            FaLog.info("AutoScrollView", "mHintList null");
            hintLayout.showDefaultWord();
        }
        // Both branches stop a running scroll before posting scrollRunnable again; they differ
        // only in the delay, 0 ms for immediate display and 5000 ms otherwise.
        if (isNeedImmediateDisplay) {
            if (!hintLayout.stopped) {
                hintLayout.stopScroll();
            }
            hintLayout.stopped = false;
            hintLayout.handler.postDelayed(hintLayout.scrollRunnable, 0L);
        } else {
            if (!hintLayout.stopped) {
                hintLayout.stopScroll();
            }
            hintLayout.stopped = false;
            hintLayout.handler.postDelayed(hintLayout.scrollRunnable, 5000L);
        }
    }

    /**
     * 停止首页搜索框提示词滚动
     */
    public void stopEditTextHintAnim() {
        FaLog.info(LOG_TAG, "stopEditTextHintAnim");
        if (editTextHintLayout != null) {
            editTextHintLayout.stopScroll();
        }
    }

    /**
     * app卡拖拽改变提示词滚动状态
     * @param longClickAlwaysUseCardEvent LongClickAlwaysUseCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLongClickAlwaysUseCardEvent(LongClickAlwaysUseCardEvent longClickAlwaysUseCardEvent) {
        if (longClickAlwaysUseCardEvent == null) {
            FaLog.error(LOG_TAG, "getLongClickAlwaysUseCardEvent longClickAlwaysUseCardEvent is null");
            return;
        }
        if (longClickAlwaysUseCardEvent.isAlwaysUseCardLongClick()) {
            FaLog.info(LOG_TAG, "getLongClickAlwaysUseCardEvent stopEditTextHintAnim");
            stopEditTextHintAnim();
        } else {
            FaLog.info(LOG_TAG, "getLongClickAlwaysUseCardEvent startEditTextHintAnim");
            startEditTextHintAnim(false);
        }
    }

    /**
     * FA卡拖拽改变提示词滚动状态
     * @param longClickFaCardEvent LongClickFaCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLongClickFaCardEvent(LongClickFaCardEvent longClickFaCardEvent) {
        if (longClickFaCardEvent == null) {
            FaLog.error(LOG_TAG, "getLongClickFaCardEvent longClickFaCardEvent is null");
            return;
        }
        if (longClickFaCardEvent.isFaCardLongClick()) {
            FaLog.info(LOG_TAG, "getLongClickFaCardEvent stopEditTextHintAnim");
            stopEditTextHintAnim();
        } else {
            FaLog.info(LOG_TAG, "getLongClickFaCardEvent startEditTextHintAnim");
            startEditTextHintAnim(false);
        }
    }

    /**
     * 常用应用卡拖拽改变提示词滚动状态
     * @param longClickFavoriteCardEvent LongClickFavoriteCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLongClickFavoriteCardEvent(LongClickFavoriteCardEvent longClickFavoriteCardEvent) {
        if (longClickFavoriteCardEvent == null) {
            FaLog.error(LOG_TAG, "getLongClickFavoriteCardEvent longClickFavoriteCardEvent is null");
            return;
        }
        if (longClickFavoriteCardEvent.isFavoriteCardLongClick()) {
            FaLog.info(LOG_TAG, "getLongClickFavoriteCardEvent stopEditTextHintAnim");
            stopEditTextHintAnim();
        } else {
            FaLog.info(LOG_TAG, "getLongClickFavoriteCardEvent startEditTextHintAnim");
            startEditTextHintAnim(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(LOG_TAG, "onAttachedToWindow: ");
        // Resets the shared index before registering, so the next startEditTextHintAnim begins
        // from the index value -1.
        ShadingWordCache.currentIndex = -1;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(LOG_TAG, "onDetachedFromWindow: ");
        // Stops scrolling before unregistering, so no pending scroll or event handling runs after
        // detach.
        stopEditTextHintAnim();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FormManagerView滚动时停止提示词滚动，停止后恢复
     * @param refreshEvent refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListViewRefreshEvent(FormManagerViewEvent refreshEvent) {
        if (refreshEvent == null) {
            FaLog.error(LOG_TAG, "refreshEvent is null");
            return;
        }
        // Only columns 1 and 3 are handled. State 10 stops scrolling, and any other state restarts
        // it with the 5-second delay; other columns are ignored.
        if (refreshEvent.getColumn() == 1 || refreshEvent.getColumn() == 3) {
            if (refreshEvent.getState() == 10) {
                stopEditTextHintAnim();
            } else {
                startEditTextHintAnim(false);
            }
        }
    }
}
