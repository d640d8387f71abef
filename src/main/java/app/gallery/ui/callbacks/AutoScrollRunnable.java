/*
 * Runs the rotating shading-word view. Each run flips which of two containers leads, animates one
 * out and the other in, then posts itself again after five seconds through the view's handler. The
 * loop ends only when the view is GONE: it then calls stopScroll and does not post again. The
 * view's showingNext flag is the shared state that sets the direction of both animation sets.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.ui.view.AbilityCenterShadingWordView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * AutoScrollRunnable
 */
public class AutoScrollRunnable implements Runnable {
    public final AbilityCenterShadingWordView view;

    public AutoScrollRunnable(AbilityCenterShadingWordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.getVisibility() == View.GONE) {
            FaLog.info("AutoScrollView", "View.GONE");
            this.view.stopScroll();
        } else {
            AbilityCenterShadingWordView view = this.view;
            List<ShadingWord> words = view.words;
            // With no words, the flag and animations are left alone but the task still posts
            // itself again. The words list is read fresh on each run, so animation starts once
            // words are present.
            if (words != null && words.size() > 0) {
                // The flag is flipped before the animations are built, so every branch below uses
                // the new value. When it becomes true, the previous container fades from 1 to 0
                // and moves from 0 to -1, while the next one fades in and moves from 1 to 0. When
                // it becomes false, the roles swap.
                view.showingNext = !view.showingNext ;
                view.showNextWord();
                Animation previousAlphaAnimation;
                if (view.showingNext) {
                    previousAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                } else {
                    previousAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                }
                Animation previousTranslateAnimation;
                if (view.showingNext) {
                    previousTranslateAnimation = view.createTranslateAnimation(0.0F, -1.0F);
                } else {
                    previousTranslateAnimation = view.createTranslateAnimation(1.0F, 0.0F);
                }
                AnimationSet previousAnimationSet = new AnimationSet(true);
                previousAnimationSet.addAnimation(previousAlphaAnimation);
                previousAnimationSet.addAnimation(previousTranslateAnimation);
                // Each set waits 500 ms, then plays for 500 ms. Fill-after keeps the final alpha
                // and offset, so the faded container stays hidden until the next run.
                previousAnimationSet.setDuration(500);
                previousAnimationSet.setStartOffset(500);
                previousAnimationSet.setFillAfter(true);
                previousAnimationSet.setFillEnabled(true);
                view.previousContainer.startAnimation(previousAnimationSet);
                Animation nextAlphaAnimation;
                if (view.showingNext) {
                    nextAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                } else {
                    nextAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                }
                Animation nextTranslateAnimation;
                if (view.showingNext) {
                    nextTranslateAnimation = view.createTranslateAnimation(1.0F, 0.0F);
                } else {
                    nextTranslateAnimation = view.createTranslateAnimation(0.0F, -1.0F);
                }
                AnimationSet nextAnimationSet = new AnimationSet(true);
                nextAnimationSet.addAnimation(nextAlphaAnimation);
                nextAnimationSet.addAnimation(nextTranslateAnimation);
                nextAnimationSet.setDuration(500);
                nextAnimationSet.setStartOffset(500);
                nextAnimationSet.setFillAfter(true);
                nextAnimationSet.setFillEnabled(true);
                view.nextContainer.startAnimation(nextAnimationSet);
            } else {
                FaLog.info("AutoScrollView", "scrollToNext else");
            }
            // In each 5000 ms cycle the animations run from 500 ms to 1000 ms after the post.
            this.view.handler.postDelayed(this, 5000);
        }
    }
}
