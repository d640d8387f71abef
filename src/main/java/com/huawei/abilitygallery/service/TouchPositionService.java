/*
 * Relays finger positions from a bound remote caller to whatever handler the main screen has
 * registered, turning each call into a handler message. The binder forwards straight to the static
 * forwardPosition, so positions can also be passed in from the same process. Bind and unbind set
 * and clear mainAbilityStarted to mark the gesture.
 */
package com.huawei.abilitygallery.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.abilitygallery.IAbilityGalleryGesture;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Bound by the home screen while the user swipes up to open the service center. The home screen
 * sends each finger position through IAbilityGalleryGesture.sendPosition(y, action), action being
 * the MotionEvent action as text ("2" move, "1" up, "3" cancel). While bound, the main screen
 * (AbilityGalleryActivity) takes its positions from here: it sets positionHandler on its first
 * resume and clears it when the finger leaves the screen. Each position becomes a Message with
 * what = action and arg1 = y.
 */
public class TouchPositionService extends Service {
    /**
     * Handler of the main screen that follows the finger; null while no screen follows it.
     */
    public static volatile Handler positionHandler;

    /**
     * True while the home screen is bound, that is while a swipe gesture opens the main screen.
     */
    public static volatile boolean mainAbilityStarted;

    private static final String TAG = "TouchPositionService";

    /**
     * Binder calls arrive on binder threads, which is why the shared fields are volatile and
     * forwardPosition reads the handler only once.
     */
    private final IAbilityGalleryGesture.Stub binder = new IAbilityGalleryGesture.Stub() {
        @Override
        public void sendPosition(int position, String value) {
            forwardPosition(position, value);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        FaLog.info(TAG, "gesture bound");
        mainAbilityStarted = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FaLog.info(TAG, "gesture unbound");
        mainAbilityStarted = false;
        return super.onUnbind(intent);
    }

    /**
     * Hands one finger position to the main screen.
     *
     * @param position finger y in pixels
     * @param value touch action as text
     * @return whether a handler took the position
     */
    public static boolean forwardPosition(int position, String value) {
        int action;
        try {
            // The text is trimmed before parsing, so " 2 " gives 2; null becomes an empty string,
            // which fails to parse and is logged instead of throwing.
            action = Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "sendPosition action is not a number: " + value);
            return false;
        }
        // Reading into a local once means a clear from another thread between the null check and
        // the send cannot cause a null dereference.
        Handler handler = positionHandler;
        if (handler == null) {
            FaLog.warn(TAG, "sendPosition no page follows the finger, drop " + position);
            return false;
        }
        // obtainMessage takes a message from the shared pool; sendMessage returns false if the
        // handler's looper has quit.
        Message message = handler.obtainMessage(action);
        message.arg1 = position;
        return handler.sendMessage(message);
    }
}
