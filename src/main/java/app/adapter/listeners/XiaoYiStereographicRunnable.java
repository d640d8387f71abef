/*
 * Rebuilds a card as a flat graphic. After ResourceUtil.adaptSplit adjusts the card for the
 * details, the runnable squares the corners, removes all content and fills the card with a
 * randomly created Stereographic tinted with the given color. If no Stereographic is created, it
 * logs an error and leaves the card empty.
 */
package app.adapter.listeners;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;
import com.huawei.quickabilitycenter.ui.graphic.Stereographic;
import com.huawei.quickabilitycenter.ui.graphic.StereographicFactory;

/**
 * Replaces the card content with a random stereographic in the given color.
 */
public final class XiaoYiStereographicRunnable implements Runnable {
    public final XiaoYiAdapterDelegate delegate;

    public final CardView cardView;

    public final int color;

    public final FaDetails details;

    public XiaoYiStereographicRunnable(XiaoYiAdapterDelegate delegate, FaDetails details,
        CardView cardView, int color) {
        this.delegate = delegate;
        this.details = details;
        this.cardView = cardView;
        this.color = color;
    }

    @Override
    public final void run() {
        ResourceUtil.adaptSplit(delegate.mContext, details, cardView);
        cardView.setRadius(0.0F);
        // Children are removed before the null check, so a failed creation leaves the card blank
        // rather than showing its old content.
        cardView.removeAllViews();
        Stereographic randomStereographic = StereographicFactory.getInstance().createRandomStereographic(
            delegate.mContext);
        if (randomStereographic == null) {
            FaLog.error("XiaoYiAdapterDelegate", "randomStereographic is null");
        } else {
            // MATCH_PARENT in both directions makes the graphic fill the whole card.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            randomStereographic.setLayoutParams(params);
            randomStereographic.setMainColor(color);
            cardView.addView(randomStereographic);
        }
    }
}
