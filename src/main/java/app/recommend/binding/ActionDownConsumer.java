/*
 * Binds one child item view to a Consumer that, given an ActionAnimationManager, starts that
 * view's press-down animation; passing any other type makes the cast throw.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;

import java.util.function.Consumer;

public final class ActionDownConsumer implements Consumer {
    public final XiaoyiChildAbilityItemView itemView;

    public ActionDownConsumer(XiaoyiChildAbilityItemView itemView) {
        this.itemView = itemView;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object manager) {
        ((ActionAnimationManager) manager).startActionDownAnimation(this.itemView);
    }
}
