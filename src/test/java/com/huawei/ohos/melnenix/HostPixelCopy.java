/*
 * Wraps Robolectric's PixelCopy.request so that the listener is never called inside the request.
 * The shadow's immediate callback only posts the real listener call to the caller's handler.
 */
package com.huawei.ohos.melnenix;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPixelCopy;

/**
 * The host's pixel copy (named in robolectric.properties): Robolectric's copy of the window, whose answer comes
 * as on a device, posted to the listener's handler after the request has returned. Robolectric's own answers a
 * main-looper handler inside the request, before the caller's next line.
 */
@Implements(PixelCopy.class)
public class HostPixelCopy extends ShadowPixelCopy {
    @Implementation
    protected static void request(Window source, Rect srcRect, Bitmap dest,
        PixelCopy.OnPixelCopyFinishedListener listener, Handler listenerThread) {
        // The lambda gets the result code from the shadow and defers the real call; it runs only
        // when the handler's looper turns, for example on the next main-looper idle.
        // listenerThread must be non-null, because post is called on it.
        ShadowPixelCopy.request(source, srcRect, dest,
            result -> listenerThread.post(() -> listener.onPixelCopyFinished(result)), listenerThread);
    }
}
