/*
 * Binds the gesture service with Robolectric, sends positions through its binder interface and
 * records what the static positionHandler receives. The screen handler turns each message into
 * "what@arg1", so a position of 1800 with action "2" is recorded as "2@1800".
 */
package com.huawei.abilitygallery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.IAbilityGalleryGesture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's swipe reaches the main screen through the gesture binder: while bound, each
 * finger position goes to the screen's handler as (action, y); a position with an unreadable action
 * or with no screen following is dropped.
 */
@RunWith(DrainingTestRunner.class)
public class TouchPositionServiceTest {
    private final List<String> received = new ArrayList<>();

    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            received.add(message.what + "@" + message.arg1);
        }
    };

    @After
    public void clear() {
        // positionHandler is static and outlives the test. Clearing it keeps later tests from
        // posting to this test's handler.
        TouchPositionService.positionHandler = null;
    }

    @Test
    public void boundGestureForwardsPositionsToTheScreen() throws Exception {
        Intent intent = new Intent().setClassName("com.huawei.ohos.melnenix",
            "com.huawei.abilitygallery.service.TouchPositionService");
        ServiceController<TouchPositionService> controller = Robolectric.buildService(TouchPositionService.class, intent);
        IAbilityGalleryGesture gesture = IAbilityGalleryGesture.Stub.asInterface(controller.create().get().onBind(intent));
        assertTrue(TouchPositionService.mainAbilityStarted);

        // Sent before any handler is set, so it is dropped.
        gesture.sendPosition(2000, "2");
        TouchPositionService.positionHandler = screen;
        gesture.sendPosition(1800, "2");
        // The action "up" is unreadable, so only 1800 and 1600 arrive, in the order they were
        // sent.
        gesture.sendPosition(1700, "up");
        gesture.sendPosition(1600, "1");
        // Messages wait on the main looper until it idles, so received is checked only after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("2@1800", "1@1600"), received);
        controller.get().onUnbind(intent);
        // Unbinding clears the static flag that binding set.
        assertFalse(TouchPositionService.mainAbilityStarted);
    }
}
