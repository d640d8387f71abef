/*
 * Takes a decoded Bitmap for one ServiceFromAppItem and stores it on that item as its app icon.
 * The bitmap is wrapped in a BitmapDrawable built with the activity's resources, so screen density
 * is applied.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.ServiceFromAppActivity;

import java.util.function.Consumer;

public final class AppIconConsumer implements Consumer {
    public final ServiceFromAppActivity activity;
    public final ServiceFromAppItem item;

    public AppIconConsumer(ServiceFromAppActivity activity, ServiceFromAppItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void accept(Object obj) {
        ServiceFromAppActivity activity = this.activity;
        ServiceFromAppItem serviceFromAppItem = item;
        // The argument must be a Bitmap; any other type fails here with a ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        serviceFromAppItem.setAppIcon(new BitmapDrawable(activity.getResources(), bitmap));
    }
}
