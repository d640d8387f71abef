/*
 * Finishes the card enter sequence when the collapse animation stops, whether it ends or is
 * cancelled. Both paths call CardEnterAnim.finishEnterAnim with the same host, card group, content
 * group and intercept layout.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;

/**
 * Collapse End Listener.
 */
public class CollapseEndListener extends AnimatorListenerAdapter {
    public final CardEnterAnim host;
    public final ViewGroup group;
    public final ViewGroup contentGroup;
    public final RelativeInterceptLayout layout;

    public CollapseEndListener(
        CardEnterAnim cardEnterAnim, ViewGroup cardGroup, ViewGroup content, RelativeInterceptLayout interceptLayout) {
        host = cardEnterAnim;
        group = cardGroup;
        contentGroup = content;
        layout = interceptLayout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so for a cancelled
        // animation finishEnterAnim runs twice.
        super.onAnimationCancel(animation);
        CardEnterAnim.finishEnterAnim(host, group, contentGroup, layout);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CardEnterAnim.finishEnterAnim(host, group, contentGroup, layout);
    }
}
