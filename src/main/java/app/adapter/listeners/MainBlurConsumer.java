/*
 * First step of a two-step chain. accept receives an Activity and has ResourceUtil screenshot and
 * blur it with the value 8. It hands over a MainBlurDialogListener carrying the delegate, holder,
 * bundle and activity, which opens the pop dialog once the blur finishes.
 */
package app.adapter.listeners;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.QuickMainAdapterDelegate;

import java.util.function.Consumer;

/**
 * Blurs a screenshot of the given activity, then shows the card's pop dialog.
 */
public final class MainBlurConsumer implements Consumer {
    public final QuickMainAdapterDelegate delegate;

    public final QuickBaseAdapterDelegate.ItemViewHolder holder;

    public final Bundle bundle;

    public MainBlurConsumer(QuickMainAdapterDelegate delegate, QuickBaseAdapterDelegate.ItemViewHolder holder,
        Bundle bundle) {
        this.delegate = delegate;
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public final void accept(Object object) {
        // The raw Consumer argument is cast, so anything but an Activity throws ClassCastException
        // before any blur starts.
        Activity activity = (Activity) object;
        ResourceUtil.getViewScreenShotAndBlur(activity, 8,
            new MainBlurDialogListener(delegate, holder, bundle, activity));
    }
}
