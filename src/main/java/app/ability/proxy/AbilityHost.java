/*
 * Holds references that are fixed at construction. The only derived values are the application
 * context and the color callback, and both are taken from the given context.
 */
package app.ability.proxy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The host of the ability proxy panel: the context it shows in, the content view the panel stands
 * in for, the panel with its title, and the listener that hears of a followed link.
 */
public class AbilityHost {
    public final Context context;
    public final Context appContext;
    public final ColorHelper.ColorCallback callback;
    public final View contentView;
    public final View panelView;
    public final TextView titleView;

    public AbilityHost(Context context, View contentView, View panelView, TextView titleView) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        // The callback is the context itself when it implements ColorHelper.ColorCallback, and
        // null otherwise, so anyone using it must check for null first.
        this.callback = context instanceof ColorHelper.ColorCallback ? (ColorHelper.ColorCallback) context : null;
        this.contentView = contentView;
        this.panelView = panelView;
        this.titleView = titleView;
    }
}
