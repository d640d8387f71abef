/*
 * Receives an asynchronous result and treats it as a View. After a delay of 300, it binds that
 * view into the XiaoYi item on the UI thread through bindXiaoYiView, using the holder, details,
 * position and source tag captured at construction.
 */
package app.adapter.listeners;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;

import ability.form.callback.ResultCallback;

/**
 * Binds the resulting view to the XiaoYi item after a short delay.
 */
public final class XiaoYiDelayedCallback implements ResultCallback {
    public final XiaoYiAdapterDelegate delegate;

    public final XiaoYiAdapterDelegate.ItemViewHolder holder;

    public final FaDetails details;

    /**
     * Fixed at construction. Unlike the holder's adapter position, it does not follow later moves
     * of the item in the list.
     */
    public final int position;

    public final String sourceTag;

    public XiaoYiDelayedCallback(XiaoYiAdapterDelegate delegate, XiaoYiAdapterDelegate.ItemViewHolder holder,
        FaDetails details, int position, String sourceTag) {
        this.delegate = delegate;
        this.holder = holder;
        this.details = details;
        this.position = position;
        this.sourceTag = sourceTag;
    }

    /**
     * errorCode is not checked; data is cast to View whatever it holds.
     */
    @Override
    public final void onResult(Object data, int errorCode) {
        View view = (View) data;
        ViewUtils.runOnUiThreadDelay(() -> delegate.bindXiaoYiView(holder, view,
            details, position, sourceTag), 300L);
    }
}
