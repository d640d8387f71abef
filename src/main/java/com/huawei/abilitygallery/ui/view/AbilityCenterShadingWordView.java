/*
 * Shows a rotating search hint in one of two text-and-icon slots and times how long each shown
 * word stays on screen while the window has focus. showNextWord picks the next entry from words,
 * starting at a random index when the shared cache index is -1. It then fills the slot chosen by
 * showingNext, notifies the listener, reports the on-screen time of the word shown before, and
 * starts timing the new one. onWindowFocusChanged pauses and reports that timing on focus loss and
 * restarts it on focus gain, so exposedWord's start time is state shared by both paths, with zero
 * meaning not timing. stopScroll clears the main-thread handler that carries scrollRunnable.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ability.awareness.ShadingWordCache;
import app.gallery.ui.callbacks.AutoScrollRunnable;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ShadingWordUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AbilityCenterShadingWordView extends FrameLayout {

    /**
     * Called for each word that showNextWord or showDefaultWord puts on screen; may be null.
     */
    public ShadingWordContentListener contentListener;

    /**
     * Candidate words, read in order from currentIndex and wrapping to 0 past the end.
     */
    public List<ShadingWord> words = new ArrayList<>(10);

    /**
     * The previous and next slots come from the inflated layout; setText fills the next pair when
     * showingNext is true and the previous pair otherwise.
     */
    public LinearLayout previousContainer;

    public LinearLayout nextContainer;

    public TextView previousText;

    public TextView nextText;

    public ImageView previousImage;

    public ImageView nextImage;

    /**
     * Bound to the main looper, so posted scroll steps run on the UI thread.
     */
    public Handler handler;

    public Runnable scrollRunnable;

    public SecureRandom random;

    /**
     * Index the next showNextWord call will use; post-incremented after each read, so it sits one
     * past the word on screen.
     */
    public int currentIndex = 0;

    public boolean stopped = false;

    /**
     * Selects which slot setText writes into.
     */
    public boolean showingNext = false;

    /**
     * Separate copy of the word on screen plus its exposure start time; a start time of zero means
     * it is not being timed.
     */
    public ShadingWord exposedWord;

    public AbilityCenterShadingWordView(Context context) {
        this(context, null);
    }

    public AbilityCenterShadingWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityCenterShadingWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them.
        View root = LayoutInflater.from(getContext()).inflate(
                LayoutResources.ability_center_search_shading_word_view, this);
        previousContainer = root.findViewById(ViewIds.inner_hot_word_previous);
        previousText = root.findViewById(ViewIds.tv_hot_word_previous);
        previousImage = root.findViewById(ViewIds.iv_hot_word_previous);
        nextContainer = root.findViewById(ViewIds.inner_hot_word_next);
        nextText = root.findViewById(ViewIds.tv_hot_word_next);
        nextImage = root.findViewById(ViewIds.iv_hot_word_next);
        ShadingWordUtils.threeOrTwoSizeFontToOneSizeFont(previousText);
        ShadingWordUtils.threeOrTwoSizeFontToOneSizeFont(nextText);
        random = new SecureRandom();
        handler = new Handler(Looper.getMainLooper());
        scrollRunnable = new AutoScrollRunnable(this);
    }

    /**
     * 展示下一个词条。
     */
    public final void showNextWord() {
        // -1 in the shared cache means no index was stored yet, so start at a random word; with 4
        // words the start is 0 to 3.
        if (ShadingWordCache.currentIndex == -1) {
            currentIndex = random.nextInt(words.size());
        }
        // Wraps past the end; with 3 words, after showing index 2 the index is 3 and resets to 0.
        if (currentIndex == -1 || currentIndex >= words.size()) {
            currentIndex = 0;
        }
        LogHelper.appendSizeAndLog(words, LogHelper.newBuilder("setTextValue mIndex=").append(currentIndex).append(",hint size="),
                "AutoScrollView");
        // Stores the index being shown, so the cache is no longer -1 and later calls continue in
        // order instead of picking randomly.
        ShadingWordCache.currentIndex = currentIndex;
        ShadingWord word = words.get(currentIndex++);
        // A null or empty entry is skipped without notifying or touching the timing; the index has
        // already advanced, so the next call moves on.
        if (word == null) {
            return;
        }
        if (TextUtils.isEmpty(word.getShadingWord())) {
            FaLog.error("AutoScrollView", "setTextValue null");
            return;
        }
        if (contentListener != null) {
            contentListener.onShadingWordChanged(word);
        }
        setText(word);
        // Reports the previous word only if it was being timed; a missing content id becomes "NA"
        // and a missing mark id "0". Started at 10,000 ms and now 13,500 ms reports 3,500.
        if (null != exposedWord && 0 != exposedWord.getExposeStartTime()) {
            String contentId = TextUtils.isEmpty(exposedWord.getContentId()) ? "NA" :
                    exposedWord.getContentId();
            String shadingMarkId = TextUtils.isEmpty(exposedWord.getShadingMarkId()) ? "0" :
                    exposedWord.getShadingMarkId();
            long time = System.currentTimeMillis() - exposedWord.getExposeStartTime();
            ShadingWordUtils.reportShadingWord(contentId, exposedWord.getShadingWord(), shadingMarkId, time);
            // Zeroed so a later focus loss does not report the same word again.
            exposedWord.setExposeStartTime(0);
        }
        // A fresh copy holding only text, mark id and content id, so setting its start time leaves
        // the entry in words unchanged.
        exposedWord = new ShadingWord();
        exposedWord.setShadingWord(word.getShadingWord());
        exposedWord.setShadingMarkId(word.getShadingMarkId());
        exposedWord.setContentId(word.getContentId());
        // Without focus the start time stays 0 and timing begins when onWindowFocusChanged reports
        // focus.
        if (!hasWindowFocus()) {
            FaLog.warn("AutoScrollView", "view not has window focus");
        } else {
            exposedWord.setExposeStartTime(System.currentTimeMillis());
        }
    }

    /**
     * 展示默认词条。
     */
    public void showDefaultWord() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The default word is not timed; exposedWord keeps whatever it held.
        String defaultWord = context.getString(StringResources.search_service);
        ShadingWord word = new ShadingWord();
        word.setShadingWord(defaultWord);
        setText(word);

        if (contentListener != null) {
            contentListener.onShadingWordChanged(word);
        }
    }

    private void setText(final ShadingWord word) {
        String hotWord = word.getShadingWord();
        String shadingMarkId = word.getShadingMarkId();

        if (showingNext) {
            nextText.setText(hotWord);
            ShadingWordUtils.setImageResource(nextImage, shadingMarkId);
        } else {
            previousText.setText(hotWord);
            ShadingWordUtils.setImageResource(previousImage, shadingMarkId);
        }
    }

    /**
     * 停止切换文字
     */
    public void stopScroll() {
        stopped = true;
        // Also removeCallbacksAndMessages(null) drops every other pending post on this handler.
        handler.removeCallbacks(scrollRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Moves only vertically, in fractions of the view's own height; 0 to -1 slides it up by one
     * full height, slowing down toward the end.
     */
    public final TranslateAnimation createTranslateAnimation(float startY, float endY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Nothing is timed before the first showNextWord.
        if (null == exposedWord) {
            return;
        }
        if (!hasWindowFocus) {
            // Zero means the time was already reported or never started, so there is nothing to
            // report.
            if (exposedWord.getExposeStartTime() == 0) {
                FaLog.error("AutoScrollView", "getExposeStartTime == 0");
                return;
            }
            long time = System.currentTimeMillis() - exposedWord.getExposeStartTime();
            // Unlike showNextWord, the ids are passed as stored, without the "NA" and "0"
            // defaults.
            ShadingWordUtils.reportShadingWord(exposedWord.getContentId(), exposedWord.getShadingWord(),
                    exposedWord.getShadingMarkId(), time);
            exposedWord.setExposeStartTime(0);
        } else {
            // Restarts the timer on focus gain, so time spent without focus is not counted.
            exposedWord.setExposeStartTime(System.currentTimeMillis());
        }
    }

    public void setOnShadingWordContentListener(ShadingWordContentListener listener) {
        this.contentListener = listener;
    }

    /**
     * Told of each shading word that the view shows.
     */
    public interface ShadingWordContentListener {
        void onShadingWordChanged(ShadingWord word);
    }
}
