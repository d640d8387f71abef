package app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Consumer;

/**
 * Consumer for app icon
 */
public final class AppIconConsumer implements Consumer<Bitmap> {
    /**
     * item that receives the icon.
     */
    public final ServiceFromAppItem item;

    /**
     * context, which is used for obtaining resource.
     */
    public final Context context;

    /**
     * AppIconConsumer
     *
     * @param item item that receives the icon
     * @param context context
     */
    public AppIconConsumer(ServiceFromAppItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    /**
     * Both item and context must be non-null.
     */
    @Override
    public final void accept(Bitmap bitmap) {
        ServiceFromAppItem item = this.item;
        Context context = this.context;
        // The bitmap is wrapped with the context's resources, so the drawable takes the display
        // density from them.
        item.setAppIcon(new BitmapDrawable(context.getResources(), bitmap));
    }
}
