/*
 * Shows a rotating hint word using two stacked rows, previous and next, and slides the new word in
 * roughly every five seconds. start loads the word list and the saved rotation index from
 * preferences and shows the first word, or the pending hot word, or the default hint. It then
 * posts ScrollRunnable on a main-looper Handler. Each run calls scrollToNext, which flips
 * showingNext, writes the next word into the row about to enter, animates both rows and saves the
 * index. Replacing a word reports the exposure of the word it replaces, and window focus changes
 * measure how long the current word stayed on screen. A listener receives each new word so the
 * search bar hint follows the rotation.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.LayoutIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.search.service.ui.AutoScrollRunnable;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.UiUtil;

import com.huawei.ohos.melnenix.search.model.server.ShadingWordContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * AutoScrollShadingWordView
 */
public class AutoScrollShadingWordView extends FrameLayout {
    private static final String TAG = "AutoScrollView";

    /**
     * Notified with each word that becomes the visible hint, including the default hint; may be
     * null.
     */
    public ShadingContentListener shadingListener;

    // 向上滚动逻辑功能
    // 滚动进行中的Handler
    public Handler handler;

    // 下一帧要滚动的Runnable
    public ScrollRunnable scrollRunnable;

    // 前一个推荐词文本
    public TextView previousText;

    /**
     * Icon and container of the previous row. The icon is set from the word's mark id through
     * LaunchOptionsHelper.setHotTagIcon. The container is the view that gets animated.
     */
    public ImageView previousIcon;
    public LinearLayout previousLayout;

    // 后一个推荐词文本
    public TextView nextText;

    /**
     * Icon and container of the next row. Which of the two rows is entering is decided by
     * showingNext.
     */
    public ImageView nextIcon;
    public LinearLayout nextLayout;

    // 即时搜索词链表
    public List<ShadingWordContent> mHintList = new ArrayList<>(10);

    // 当前正在展示的即时搜索词
    // 当前记录上报的文本内容
    public ShadingWordContent exposedContent;

    /**
     * mIndex points at the list entry to show next, not the one on screen: each read does mIndex++
     * and wraps to 0 once it reaches the list size. paused is true after stopScroll, and start
     * only calls stopScroll again when it is false.
     */
    public int mIndex = 0;
    public boolean paused = false;

    // 文本滚动切换动画过程中，标识要显示的View
    public boolean showingNext = false;

    public AutoScrollShadingWordView(Context context) {
        this(context, null);
    }

    public AutoScrollShadingWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates both rows and scales their text size. Also creates the main-looper Handler and the
     * single ScrollRunnable that start posts and stopScroll removes.
     */
    public AutoScrollShadingWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.search_layout_auto_scroll_hot_word_view,
                this);
        previousLayout = view.findViewById(ViewIds.inner_hot_word_previous);
        previousText = view.findViewById(ViewIds.tv_hot_word_previous);
        previousIcon = view.findViewById(ViewIds.iv_hot_word_previous);
        nextLayout = view.findViewById(ViewIds.inner_hot_word_next);
        nextText = view.findViewById(ViewIds.tv_hot_word_next);
        nextIcon = view.findViewById(ViewIds.iv_hot_word_next);
        UiUtil.scaleTextSize(previousText);
        UiUtil.scaleTextSize(nextText);
        handler = new Handler(Looper.getMainLooper());
        scrollRunnable = new ScrollRunnable(this);
    }

    /**
     * clear data
     */
    public void clearData() {
        if (mHintList == null) {
            return;
        }
        // Resets rotation to the first entry and empties the list in place rather than replacing
        // it.
        SearchLog.info(TAG, "clearData");
        mIndex = 0;
        mHintList.clear();
    }

    private void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Returns the entry at mIndex and advances the index, wrapping to 0 past the end. If that
     * entry's word equals the hot word in LaunchOptionsHelper.hotWordContent, it takes one more
     * entry so the same word is not shown twice in a row. Example: with three entries, mIndex 2
     * and entry 2 matching, it returns entry 0 and leaves mIndex at 1. Empty words on either side
     * skip the comparison. Callers must ensure the list is not empty.
     */
    private ShadingWordContent getNextShadingWordContent() {
        if (mIndex >= mHintList.size()) {
            mIndex = 0;
        }
        ShadingWordContent shadingContent = mHintList.get(mIndex++);
        ShadingWordContent hotWordContent = LaunchOptionsHelper.hotWordContent;
        if (hotWordContent == null) {
            return shadingContent;
        }
        String shadingWord = shadingContent.getShadingWord();
        String hotShadingWord = hotWordContent.getShadingWord();
        if (TextUtils.isEmpty(shadingWord) || TextUtils.isEmpty(hotShadingWord)) {
            return shadingContent;
        }
        // 如果当前显示的抽屉热词和轮播词相同，获取下一个轮播词展示。
        if (shadingWord.equals(hotShadingWord)) {
            if (mIndex >= mHintList.size()) {
                mIndex = 0;
            }
            shadingContent = mHintList.get(mIndex++);
        }
        return shadingContent;
    }

    /**
     * Writes the word and its mark icon into the row that is entering: the next row when
     * showingNext is true, otherwise the previous row. Before replacing exposedContent, it reports
     * the exposure of the old word. It then starts a fresh record that copies the word, mark id
     * and content id, using the current time as the start time.
     */
    private void setText(ShadingWordContent shadingContent) {
        if (shadingContent == null) {
            return;
        }
        String shadingWord = shadingContent.getShadingWord();
        if (shadingWord == null) {
            return;
        }
        String shadingMarkId = shadingContent.getShadingMarkId();
        if (showingNext) {
            // 显示的进入动画使用下一个view
            nextText.setText(shadingWord);
            LaunchOptionsHelper.setHotTagIcon(nextIcon, shadingMarkId);
        } else {
            // 显示的进入动画使用前一个view
            previousText.setText(shadingWord);
            LaunchOptionsHelper.setHotTagIcon(previousIcon, shadingMarkId);
        }
        // 上报上一次曝光事件
        if (exposedContent != null) {
            reportExpose(exposedContent);
        }
        String contentId = shadingContent.getContentId();
        // 保存当前内容 曝光事件
        exposedContent = new ShadingWordContent();
        exposedContent.setShadingWord(shadingWord);
        exposedContent.setShadingMarkId(shadingMarkId);
        exposedContent.setContentId(contentId);
        exposedContent.setExposeStartTime(System.currentTimeMillis());
        // 曝光时长先给个默认值
        exposedContent.setExposeTime(5000L);
    }

    /**
     * Builds one exposure event with session id, mode, word, mark id (NA when empty), content id
     * and expose time. It sends the event through HiViewReportUtil under a numeric event id, then
     * through HiAnalyticsReporter after passing the map to removeKeywordIfHidden. expose_time is
     * the 5000 ms default from setText unless onWindowFocusChanged has measured it. The default
     * hint string is never reported.
     */
    public final void reportExpose(ShadingWordContent shadingContent) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // 默认的即时搜索词不需要上报
        if (context.getString(StringResources.search_hint).equals(shadingContent.getShadingWord())) {
            SearchLog.info(TAG, "default not reportHotWordShow");
            return;
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<>(16);
        param.put("session_id", HiAnalyticsReporter.sessionId);
        param.put("mode", PcModeUtil.getModeName());
        if (!TextUtils.isEmpty(shadingContent.getShadingWord())) {
            // 渲染内容
            param.put("content", shadingContent.getShadingWord());
        }
        if (!TextUtils.isEmpty(shadingContent.getShadingMarkId())) {
            // 内容标记
            param.put("icon", shadingContent.getShadingMarkId());
        } else {
            param.put("icon", "NA");
        }
        // 内容Id
        param.put("contentid", shadingContent.getContentId());
        // 总共曝光时长ms
        param.put("expose_time", String.valueOf(shadingContent.getExposeTime()));
        HiViewReportUtil.reportEvent(991710025, param);

        HiAnalyticsReporter hiAnalyticsReporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        hiAnalyticsReporter.removeKeywordIfHidden(param);
        hiAnalyticsReporter.sendEvent(0, "10025", param);
    }

    /**
     * Animates both rows at once, starting after a 500 ms offset and running for 500 ms, and holds
     * the end state so the row that left stays hidden. When showingNext is true, the previous row
     * fades out and slides up by its own height (Y 0 to -1) while the next row fades in from one
     * height below (1 to 0). When showingNext is false, the roles swap.
     */
    public final void startSwitchAnimation() {
        // 设置动画属性
        Animation previousAlphaAnim;
        Animation previousTranslateAnim;
        if (showingNext) {
            previousAlphaAnim = new AlphaAnimation(1.0f, 0f);
            previousTranslateAnim = createTranslateAnimation(0f, -1f);
        } else {
            previousAlphaAnim = new AlphaAnimation(0f, 1.0f);
            previousTranslateAnim = createTranslateAnimation(1f, 0f);
        }

        AnimationSet previousAnimation = new AnimationSet(true);
        previousAnimation.addAnimation(previousAlphaAnim);
        previousAnimation.addAnimation(previousTranslateAnim);
        previousAnimation.setDuration(500);
        previousAnimation.setStartOffset(500);
        previousAnimation.setFillAfter(true);
        previousAnimation.setFillEnabled(true);
        previousLayout.startAnimation(previousAnimation);

        // 设置动画属性
        Animation nextAlphaAnim;
        Animation nextTranslateAnim;
        if (showingNext) {
            nextAlphaAnim = new AlphaAnimation(0f, 1.0f);
            nextTranslateAnim = createTranslateAnimation(1f, 0f);
        } else {
            nextAlphaAnim = new AlphaAnimation(1.0f, 0f);
            nextTranslateAnim = createTranslateAnimation(0f, -1f);
        }

        AnimationSet nextAnimation = new AnimationSet(true);
        nextAnimation.addAnimation(nextAlphaAnim);
        nextAnimation.addAnimation(nextTranslateAnim);
        nextAnimation.setDuration(500);
        nextAnimation.setStartOffset(500);
        nextAnimation.setFillAfter(true);
        nextAnimation.setFillEnabled(true);
        nextLayout.startAnimation(nextAnimation);
    }

    /**
     * scroll to next
     */
    public void scrollToNext() {
        // Advances only when words exist. Otherwise, if a hot word is pending, it animates to the
        // default hint in its place. Flipping showingNext before setTextValue makes the new text
        // land in the row the animation brings in.
        if (mHintList != null && mHintList.size() > 0) {
            LogHelper.appendList(mHintList, LogHelper.newBuilder("scrollToNext mIndex=").append(mIndex)
                    .append(",hint " + "size="), TAG);
            showingNext = !showingNext;
            setTextValue(getNextShadingWordContent());
            startSwitchAnimation();
            // 每次切换完成后缓存一下当前的轮播词index
            LaunchOptionsHelper.saveInnerHotWordsIndex(CommonUtil.getProviderContext(), mIndex);
        } else if (LaunchOptionsHelper.hotWordContent != null) {
            showingNext = !showingNext;
            showDefaultHint();
            startSwitchAnimation();
        } else {
            SearchLog.info(TAG, "scrollToNext else");
        }
        // 热词词条进行切换后要清空缓存。
        LaunchOptionsHelper.setHotWord(null, null, null);
    }

    /**
     * 显示默认的即时搜索词。
     */
    public void showDefaultHint() {
        // Builds a content holding only the default hint string, with no mark id or content id.
        // reportExpose later skips it by matching that same string.
        Context context = getContext();
        if (context == null) {
            return;
        }
        String tips = context.getString(StringResources.search_hint);
        ShadingWordContent defaultContent = new ShadingWordContent();
        defaultContent.setShadingWord(tips);
        setText(defaultContent);
        if (shadingListener != null) {
            // 更新搜索栏提示词。
            shadingListener.updateShadingWordContent(defaultContent);
        }
    }

    /**
     * An empty word leaves both the search bar and the rows unchanged.
     */
    private void setTextValue(ShadingWordContent shadingContent) {
        // A null content is ignored in the same way as an empty word.
        if (shadingContent == null) {
            return;
        }
        String shadingWord = shadingContent.getShadingWord();
        if (TextUtils.isEmpty(shadingWord)) {
            SearchLog.error(TAG, "setTextValue null");
            return;
        }
        if (shadingListener != null) {
            // 更新搜索栏提示词。
            shadingListener.updateShadingWordContent(shadingContent);
        }
        setText(shadingContent);
    }

    /**
     * start
     *
     * @param isDelay is need delay
     */
    public void start(boolean isDelay) {
        // Reloads the list only when LaunchOptionsHelper has hot words. When offline, it first
        // clears the stored hot word preferences if shouldRequestHotData says so. The saved
        // rotation index is then read back from the HotWordInfo preferences, defaulting to 0 when
        // there is no context.
        if (LaunchOptionsHelper.getHotWordsCount() > 0) {
            if (!PcModeUtil.isNetworkConnected(CommonUtil.getProviderContext())) {
                if (LaunchOptionsHelper.shouldRequestHotData("HotServiceDataCommonInfo")) {
                    LaunchOptionsHelper.clearHotWordPreferences("HotWordInfo");
                }
            }
            mHintList = LaunchOptionsHelper.getHotWords();
            Context context = CommonUtil.getProviderContext();
            int index = context == null ? 0 : context.getSharedPreferences("HotWordInfo", 0)
                    .getInt("innerHotWordsIndex", 0);
            setIndex(index);
        } else {
            clearData();
        }

        // A pending hot word takes priority for the first hint. Otherwise the entry at the saved
        // index is shown (an out-of-range index wraps to 0) and the advanced index is saved. With
        // no words at all, the default hint is shown.
        if (LaunchOptionsHelper.hotWordContent != null) {
            setTextValue(LaunchOptionsHelper.hotWordContent);
        } else {
            if (mHintList == null || mHintList.isEmpty()) {
                SearchLog.info(TAG, "mHintList null");
                showDefaultHint();
            } else {
                if (mIndex >= mHintList.size()) {
                    mIndex = 0;
                }
                setTextValue(mHintList.get(mIndex++));
                LaunchOptionsHelper.saveInnerHotWordsIndex(CommonUtil.getProviderContext(), mIndex);
            }
        }

        // Both branches cancel any queued run unless already paused, then post ScrollRunnable.
        // With isDelay true the first switch is posted with no delay; otherwise it waits 5000 ms.
        // Because stopScroll clears every message on the handler, an AutoScrollRunnable queued by
        // updateData is dropped as well.
        if (isDelay) {
            if (!paused) {
                stopScroll();
            }
            paused = false;
            handler.postDelayed(scrollRunnable, 0);
        } else {
            if (!paused) {
                stopScroll();
            }
            paused = false;
            handler.postDelayed(scrollRunnable, 5000);
        }
    }

    /**
     * stop scroll
     */
    public void stopScroll() {
        // Marks the view paused and removes all pending callbacks and messages on this handler,
        // not only ScrollRunnable.
        paused = true;
        handler.removeCallbacks(scrollRunnable);
        // 清除handler中尚未处理的回调和消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a vertical slide measured in multiples of the view's own height, with X fixed at 0
     * and a decelerating curve. For example, 0 to -1 moves the row up by its full height.
     */
    public final TranslateAnimation createTranslateAnimation(float fromY, float toY) {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * update data
     *
     * @param newHotWordsList new HotWordsList
     */
    public void updateData(List<ShadingWordContent> newHotWordsList) {
        // Restores the saved index, refills the list in place and stops scrolling. It then posts
        // an AutoScrollRunnable after 1500 ms, or after 5000 ms while LaunchOptionsHelper holds a
        // hot word. An empty new list leaves everything unchanged.
        if (newHotWordsList.isEmpty()) {
            return;
        }
        Context context = CommonUtil.getProviderContext();
        int index = context == null ? 0 : context.getSharedPreferences("HotWordInfo", 0)
                .getInt("innerHotWordsIndex", 0);
        setIndex(index);
        LogHelper.logValue("updateData ", index, TAG);
        // A list that PcModeState.isListEmpty treats as empty is swapped for a fresh ArrayList
        // before it is filled.
        if (PcModeState.isListEmpty(mHintList)) {
            mHintList = new ArrayList<>(10);
        }
        mHintList.clear();
        mHintList.addAll(newHotWordsList);
        stopScroll();
        long cycleWordsUpdateDelayTime = LaunchOptionsHelper.hotWordContent == null ? 1500L : 5000L;
        handler.postDelayed(new AutoScrollRunnable(this), cycleWordsUpdateDelayTime);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (visibility == VISIBLE) {
                viewGroup.setFocusable(true);
            } else {
                viewGroup.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                viewGroup.setFocusable(false);
            }
        }
    }

    /**
     * Times the exposure of the word on screen. Gaining focus restarts the start time; losing
     * focus stores the elapsed milliseconds and reports the word. Example: focus regained at
     * 10,000 ms and lost at 13,200 ms reports an expose_time of 3200.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (exposedContent == null) {
            return;
        }
        if (!hasWindowFocus) {
            // 内容失去焦点
            exposedContent.setExposeTime(System.currentTimeMillis() - exposedContent.getExposeStartTime());
            reportExpose(exposedContent);
        } else {
            // 内容获取到焦点
            exposedContent.setExposeStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Passing null stops notifications; both notify sites check for null.
     */
    public void setOnShadingWordContentListener(ShadingContentListener listener) {
        this.shadingListener = listener;
    }

    /**
     * ShadingWordContentListener
     */
    public interface ShadingContentListener {
        void updateShadingWordContent(ShadingWordContent content);
    }

    /**
     * Holds the view weakly, so a queued run does not keep the view reachable. After each switch
     * it reposts itself every 5000 ms while the list has more than one word; with one word it
     * switches once and posts nothing further. A GONE view stops the rotation instead of
     * switching.
     */
    public static class ScrollRunnable implements Runnable {
        public final WeakReference<AutoScrollShadingWordView> viewRef;

        public ScrollRunnable(AutoScrollShadingWordView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                if (viewRef.get().getVisibility() == GONE) {
                    SearchLog.info(TAG, "View.GONE");
                    viewRef.get().stopScroll();
                    return;
                }
                viewRef.get().scrollToNext();
                if (viewRef.get().handler != null && viewRef.get().mHintList != null
                        && viewRef.get().mHintList.size() > 1) {
                    viewRef.get().handler.postDelayed(this, 5000);
                }
            } else {
                SearchLog.error(TAG, "object of AutoScrollShadingWordView is null");
            }
        }
    }
}
