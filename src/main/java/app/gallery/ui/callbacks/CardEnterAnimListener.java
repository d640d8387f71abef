/*
 * Starts the card enter animation once the card manager view has been laid out. On the first
 * global layout it unregisters itself, marks the container's layout as finished and checks every
 * view involved. It then fills the shared CardEnterAnim's pendingAnimators with translation,
 * scale, alpha and progress animators and plays them together in its enter animator set. The
 * card's on-screen position and measured size, known only after layout, set the translation and
 * scale targets, and an ExpandEndListener receives the views involved for when the set ends.
 */
package app.gallery.ui.callbacks;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.util.LogHelper;
import ability.gallery.formanim.AlphaUpdateListener;
import ability.gallery.formanim.CardEnterAnim;
import ability.gallery.formanim.ExpandEndListener;

import com.huawei.abilitygallery.ui.view.FormManagerCardView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class CardEnterAnimListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FormManagerCardView cardView;
    public final FormManagerContainer container;
    public final ViewGroup group;
    public final RelativeLayout layout;

    public CardEnterAnimListener(FormManagerContainer formManagerContainer, FormManagerCardView formManagerCardView, ViewGroup viewGroup, RelativeLayout relativeLayout) {
        this.container = formManagerContainer;
        this.cardView = formManagerCardView;
        this.group = viewGroup;
        this.layout = relativeLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // The listener is removed first, so the setup runs once even though later layout passes
        // would call it again.
        this.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CardEnterAnim cardEnterAnim = this.container.cardEnterAnim;
        // Without a CardEnterAnim on the container, nothing happens and layoutFinished is left
        // unchanged.
        if (cardEnterAnim != null) {
            FormManagerContainer formManagerContainer = this.container;
            // This flag is set before the null checks, so layout counts as finished even when the
            // animation is abandoned below.
            formManagerContainer.layoutFinished = true;
            RelativeInterceptLayout relativeInterceptLayout = formManagerContainer.interceptLayout;
            ViewGroup cardItemView = this.cardView;
            ViewGroup viewGroup = this.group;
            RelativeLayout relativeLayout = this.layout;
            HwViewPager hwViewPager = formManagerContainer.viewPager;
            FaLog.info("CardEnterAnimController", "card manager view layout finish, notify start animator");
            // Each failed check logs and returns without starting anything, so the animation is
            // skipped for this layout.
            if (cardEnterAnim.interceptLayout == null || cardItemView == null || cardEnterAnim.formManagerContainer == null || viewGroup == null) {
                FaLog.error("CardEnterAnimController", "sourceHostView, mFormManagerContainer, contentView or targetView  is null");
                return;
            } else if (relativeLayout == null || hwViewPager == null || relativeInterceptLayout == null) {
                FaLog.error("CardEnterAnimController", "itemView, rootLayout or viewPager is null");
                return;
            } else if (cardEnterAnim.isAnimating()) {
                FaLog.error("CardEnterAnimController", "Animator running, return");
                return;
            } else {
                if (viewGroup.getChildAt(0) != null) {
                    // The first child of the target group is made visible before it fades in.
                    viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                }
                // When isBaliEnter is set, the target group stays where it is with its current
                // alpha. Otherwise it is hidden and moved into the intercept layout at the card
                // width and height, so it can fade in there.
                if (cardEnterAnim.isBaliEnter) {
                    FaLog.info("CardEnterAnimController", "BaLi device no need form animator");
                } else {
                    viewGroup.setAlpha(0.0f);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = cardEnterAnim.cardWidth;
                    layoutParams.height = cardEnterAnim.cardHeight;
                    cardEnterAnim.reparentView(viewGroup, cardEnterAnim.interceptLayout, layoutParams);
                }
                // A top-left pivot makes scaling grow from the corner, so the translation alone
                // decides where that corner lands.
                cardEnterAnim.interceptLayout.setPivotX(0.0f);
                cardEnterAnim.interceptLayout.setPivotY(0.0f);
                float baseScale = 1.0f;
                // A Float tag on the relative layout replaces the base scale of 1; any other tag,
                // or no tag, keeps 1.
                if (relativeLayout.getTag() != null && (relativeLayout.getTag() instanceof Float)) {
                    FaLog.info("CardEnterAnimController", "baseScale is 1.0");
                    baseScale = ((Float) relativeLayout.getTag()).floatValue();
                }
                if (cardEnterAnim.interceptLayout == null) {
                    FaLog.error("CardEnterAnimController", "mSourceHostView, targetView or contentView is null");
                } else {
                    int[] targetLocation = new int[2];
                    cardItemView.getLocationOnScreen(targetLocation);
                    LogHelper.appendAndLog(new StringBuilder().append("target view X is:").append(targetLocation[0]).append(", Y is: "),
                            targetLocation[1], "CardEnterAnimController");
                    // The intercept layout moves by the card's screen position minus the stored
                    // offsets. For example, a card at (40, 300) with offsets (0, 100) gives
                    // translationX 40 and translationY 200.
                    PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", targetLocation[0] - cardEnterAnim.offsets[0]);
                    PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", targetLocation[1] - cardEnterAnim.offsets[1]);
                    ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(cardEnterAnim.interceptLayout, translationX, translationY);
                    translateAnimator.setInterpolator(cardEnterAnim.interpolator);
                    translateAnimator.setDuration(400);
                    if (cardEnterAnim.withSearch) {
                        ViewGroup searchParentView = cardEnterAnim.searchView;
                        if (searchParentView == null) {
                            FaLog.error("CardEnterAnimController", "mOriginSearchParentView of translation animator is null");
                        } else {
                            int[] searchLocation = new int[2];
                            searchParentView.getLocationOnScreen(searchLocation);
                            LogHelper.appendAndLog(new StringBuilder().append("phone search X is:").append(searchLocation[0])
                                    .append(", Y is: "), searchLocation[1], "CardEnterAnimController");
                            // If the offset Y already lies below the search view's bottom edge,
                            // the search fades out at once over 400 ms. Otherwise, that bottom
                            // edge becomes the threshold, and CardEnterAnim checks every
                            // translation frame as an update listener.
                            if (cardEnterAnim.offsets[1] > searchLocation[1] + cardEnterAnim.searchView.getHeight()) {
                                cardEnterAnim.startFadeOut(400);
                            } else {
                                cardEnterAnim.threshold = searchLocation[1] + cardEnterAnim.searchView.getHeight();
                                translateAnimator.addUpdateListener(cardEnterAnim);
                            }
                        }
                    }
                    cardEnterAnim.pendingAnimators.add(translateAnimator);
                    // Scale maps the card size onto the item's measured size, times the base
                    // scale. For example, a 200 px wide card animating onto a 300 px item with
                    // base scale 1 ends at scaleX 1.5.
                    float targetScaleX = ((1.0f * ((float) cardItemView.getMeasuredWidth())) / ((float) cardEnterAnim.cardWidth)) * baseScale;
                    float targetScaleY = baseScale * ((((float) cardItemView.getMeasuredHeight()) * 1.0f) / ((float) cardEnterAnim.cardHeight));
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, targetScaleX);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, targetScaleY);
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(cardEnterAnim.interceptLayout, scaleX, scaleY);
                    scaleAnimator.setInterpolator(cardEnterAnim.interpolator);
                    scaleAnimator.setDuration(400);
                    cardEnterAnim.pendingAnimators.add(scaleAnimator);
                    // The target group fades from 0 to 1 over the same 400 ms as the movement.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(viewGroup, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
                    alphaAnimator.setInterpolator(cardEnterAnim.interpolator);
                    alphaAnimator.setDuration(400);
                    cardEnterAnim.pendingAnimators.add(alphaAnimator);
                    // A shorter 250 ms progress from 0 to 1 drives AlphaUpdateListener, which is
                    // given the CardEnterAnim to update.
                    ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    progressAnimator.setDuration(250);
                    progressAnimator.setInterpolator(cardEnterAnim.interpolator);
                    progressAnimator.addUpdateListener(new AlphaUpdateListener(cardEnterAnim));
                    cardEnterAnim.pendingAnimators.add(progressAnimator);
                }
                // The whole pendingAnimators list is played, not only the animators added in this
                // call, all starting together after a 50 ms delay.
                cardEnterAnim.enterAnimatorSet.playTogether(cardEnterAnim.pendingAnimators);
                cardEnterAnim.enterAnimatorSet.setStartDelay(50);
                // ExpandEndListener is given the intercept layout, target group, view pager and
                // card view, so it has every view the expansion touched when the set ends.
                cardEnterAnim.enterAnimatorSet.addListener(new ExpandEndListener(cardEnterAnim, relativeInterceptLayout, viewGroup, hwViewPager, cardItemView));
                cardEnterAnim.enterAnimatorSet.start();
            }
        }
    }
}
