/*
 * Applies an overlay colour to one space card when run. It fills the solid area with the colour
 * and lets ResourceUtil build the gradient and overlay views from it. It then picks the name and
 * description text colours. An overlayType of 2 selects the light text colours, and any other
 * value falls through to the dark ones. The listener supplies the Context for every colour lookup.
 */
package ability.gallery.adapter.listener;

import androidx.core.content.ContextCompat;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Objects;

public final class AbilitySpaceOverlayRunnable implements Runnable {
    public final AbilitySpaceAdapter.ImageLoadListener spaceAdapter;
    public final AbilitySpaceAdapter.SpaceViewHolder spaceHolder;
    public final int overlayColor;
    public final int overlayType;

    public AbilitySpaceOverlayRunnable(AbilitySpaceAdapter.ImageLoadListener imageLoadListener,
                                       AbilitySpaceAdapter.SpaceViewHolder spaceViewHolder, int overlayColor, int overlayType) {
        this.spaceAdapter = imageLoadListener;
        this.spaceHolder = spaceViewHolder;
        this.overlayColor = overlayColor;
        this.overlayType = overlayType;
    }

    @Override
    public final void run() {
        AbilitySpaceAdapter.ImageLoadListener imageLoadListener = this.spaceAdapter;
        AbilitySpaceAdapter.SpaceViewHolder spaceViewHolder = this.spaceHolder;
        // A missing listener fails here with NullPointerException, before any view is changed,
        // because its context is needed for every lookup below.
        Objects.requireNonNull(imageLoadListener);
        spaceViewHolder.solidColorArea.setBackgroundColor(overlayColor);
        ResourceUtil.setAbilitySpaceOverlayView(imageLoadListener.context,
                spaceViewHolder.gradientArea, overlayColor, spaceViewHolder.overlayArea);
        if (overlayType == 2) {
            spaceViewHolder.nameView.setTextColor(ContextCompat.getColor(imageLoadListener.context, ColorIds.overlay_light_color_name));
            spaceViewHolder.descView.setTextColor(ContextCompat.getColor(imageLoadListener.context, ColorIds.overlay_light_color_desc));
            // Returning here keeps the dark colours below from overwriting the light ones.
            return;
        }
        spaceViewHolder.nameView.setTextColor(ContextCompat.getColor(imageLoadListener.context, ColorIds.overlay_dark_color_name));
        spaceViewHolder.descView.setTextColor(ContextCompat.getColor(imageLoadListener.context, ColorIds.overlay_dark_color_desc));
    }
}
