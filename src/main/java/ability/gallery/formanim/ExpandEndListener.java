/*
 * Starts the second phase of the card enter animation once the expand animation ends, choosing one
 * of two paths by host.isBaliEnter. In that mode the pager is hidden and the intercept layout
 * starts intercepting. The card group and the pager then fade in while host.interceptLayout fades
 * out, all together, and RemoveInterceptListener undoes the interception afterwards. In the other
 * mode the container is refreshed, only the pager fades in, and CollapseEndListener finishes the
 * sequence. Start and cancel do nothing beyond the base class.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;

/**
 * Expand End Listener.
 */
public class ExpandEndListener extends AnimatorListenerAdapter {
    public final CardEnterAnim host;
    public final RelativeInterceptLayout layout;
    public final ViewGroup cardGroup;
    public final HwViewPager pager;
    public final ViewGroup contentGroup;

    public ExpandEndListener(
        CardEnterAnim cardEnterAnim, RelativeInterceptLayout interceptLayout, ViewGroup group, HwViewPager viewPager,
        ViewGroup content) {
        host = cardEnterAnim;
        layout = interceptLayout;
        cardGroup = group;
        pager = viewPager;
        contentGroup = content;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (host.isBaliEnter) {
            final RelativeInterceptLayout relativeInterceptLayout = layout;
            final ViewGroup viewGroup = cardGroup;
            final ViewGroup hwRecyclerView = pager;
            // The pager is hidden at once, so it does not show at full opacity before the fade
            // begins.
            hwRecyclerView.setAlpha(0f);
            // Interception stays on for the whole fade, until RemoveInterceptListener switches it
            // off on end or cancel.
            relativeInterceptLayout.setIsIntercept(true);
            ObjectAnimator groupAnimator = ObjectAnimator.ofFloat(viewGroup, "alpha", 0f, 1f);
            groupAnimator.setInterpolator(host.alphaInterpolator);
            // This fade targets host.interceptLayout, which can be a different object from the
            // layout field whose interception is toggled.
            ObjectAnimator interceptAnimator = ObjectAnimator.ofFloat(host.interceptLayout, "alpha", 1f, 0f);
            interceptAnimator.setInterpolator(host.alphaInterpolator);
            ObjectAnimator pagerAnimator = ObjectAnimator.ofFloat(hwRecyclerView, "alpha", 0f, 1f);
            pagerAnimator.setInterpolator(host.alphaInterpolator);
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(groupAnimator);
            animators.add(interceptAnimator);
            animators.add(pagerAnimator);
            host.alphaAnimatorSet.playTogether(animators);
            // A duration set on the AnimatorSet overrides each child's own duration, so all three
            // fades take exactly 500 ms.
            host.alphaAnimatorSet.setDuration(500);
            // The set belongs to the host, and addListener appends, so any listener added to it in
            // an earlier run is still attached.
            host.alphaAnimatorSet.addListener(new RemoveInterceptListener(host, relativeInterceptLayout));
            host.alphaAnimatorSet.start();
        } else {
            host.formManagerContainer.refreshContainer();
            pager.setAlpha(0f);
            layout.setIsIntercept(true);
            // The new animator replaces whatever host.translationAnimator held; despite that
            // field's name, it animates the pager's alpha from 0 to 1.
            host.translationAnimator = ObjectAnimator.ofFloat(pager, "alpha",
                0f, 1f);
            host.translationAnimator.setDuration(250);
            // AccelerateInterpolator makes the 250 ms fade start slowly and speed up toward full
            // opacity.
            host.translationAnimator.setInterpolator(new AccelerateInterpolator());
            host.translationAnimator.addListener(
                new CollapseEndListener(host, cardGroup, contentGroup, layout));
            host.translationAnimator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
