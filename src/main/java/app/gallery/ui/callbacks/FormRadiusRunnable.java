/*
 * Applies the corner radius for a form card as a Runnable. When the container's form manager data
 * reports getEnterBaliType() of 1, the card gets radius 368 and the frame gets a transparent
 * background. Every other type gets the shared CARD_RADIUS and leaves the frame background
 * unchanged.
 */
package app.gallery.ui.callbacks;

import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class FormRadiusRunnable implements Runnable {
    public final FormManagerContainer container;
    public final CardView cardView;
    public final FrameLayout frame;

    public FormRadiusRunnable(FormManagerContainer formManagerContainer, CardView view, FrameLayout frameLayout) {
        this.container = formManagerContainer;
        this.cardView = view;
        this.frame = frameLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FormManagerContainer formManagerContainer = this.container;
        CardView view = this.cardView;
        FrameLayout frameLayout = this.frame;
        if (formManagerContainer.formManagerData.getEnterBaliType() == 1) {
            view.setRadius(368.0f);
            frameLayout.setBackgroundColor(formManagerContainer.getResources().getColor(ColorIds.color_transparent));
            // Returning here keeps type 1 from being overwritten by the default radius below.
            return;
        }
        view.setRadius(FormManagerContainer.CARD_RADIUS);
    }
}
