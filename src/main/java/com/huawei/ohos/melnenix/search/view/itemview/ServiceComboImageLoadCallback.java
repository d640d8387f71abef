/*
 * Pairs a service combo's view with the composition item it shows, so the poster's load callback
 * can reach both once loading ends.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import app.ui.image.ImageLoaderContract;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;

/**
 * The load callback of a service combo poster (ServiceComboServiceView.bindData): the image
 * listener of app.ui.image.ImageLoader shows the combo's default picture when the poster fails to
 * load and adds the combo's services when it arrives.
 */
public class ServiceComboImageLoadCallback implements ImageLoaderContract.LoadCallback {
    /**
     * Both fields are final and set only by the constructor, so one callback always belongs to one
     * view and one item.
     */
    public final ServiceComboServiceView comboView;

    public final AbilityCompositionItem compositionItem;

    public ServiceComboImageLoadCallback(ServiceComboServiceView view, AbilityCompositionItem item) {
        this.comboView = view;
        this.compositionItem = item;
    }
}
