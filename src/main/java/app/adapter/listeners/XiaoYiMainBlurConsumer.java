/*
 * Starts the XiaoYi dialog chain. accept takes an Activity and has ResourceUtil screenshot and
 * blur it with the value 8. It passes a XiaoYiMainBlurListener holding the delegate, holder,
 * bundle, child view info, card details, activity and grid view, so the pop dialog can be built
 * once the blur ends.
 */
package app.adapter.listeners;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.XiaoYiMainAdapterDelegate;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.ChildViewInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

import java.util.function.Consumer;

/**
 * Blurs a screenshot of the given activity, then shows the XiaoYi pop dialog.
 */
public final class XiaoYiMainBlurConsumer implements Consumer {
    public final XiaoYiMainAdapterDelegate delegate;

    public final XiaoYiAdapterDelegate.ItemViewHolder holder;

    public final Bundle bundle;

    /**
     * Passed on unchanged. The listener gives it to both the dialog and the XiaoYiPopViewCallback.
     */
    public final ChildViewInfo childInfo;

    public final FaDetails details;

    public final GridLayoutView gridView;

    public XiaoYiMainBlurConsumer(XiaoYiMainAdapterDelegate delegate, XiaoYiAdapterDelegate.ItemViewHolder holder,
        Bundle bundle, ChildViewInfo childInfo, FaDetails details, GridLayoutView gridView) {
        this.delegate = delegate;
        this.holder = holder;
        this.bundle = bundle;
        this.childInfo = childInfo;
        this.details = details;
        this.gridView = gridView;
    }

    @Override
    public final void accept(Object object) {
        // The unchecked cast means a non-Activity argument throws ClassCastException before the
        // blur begins.
        Activity activity = (Activity) object;
        ResourceUtil.getViewScreenShotAndBlur(activity, 8,
            new XiaoYiMainBlurListener(delegate, holder, bundle, childInfo,
            details, activity, gridView));
    }
}
