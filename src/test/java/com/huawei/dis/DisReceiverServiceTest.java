/*
 * Binds DisReceiverService, wraps its binder in a Messenger and sends one message with what 7 and
 * an event extra, then looks for the DIS handler's log line. The handler runs on the main looper,
 * so the test idles it after sending; the logged text holds the what value and the keys of the
 * data bundle.
 */
package com.huawei.dis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * A bound client sends its messages through the service's Messenger; they reach the DIS handler.
 */
@RunWith(DrainingTestRunner.class)
public class DisReceiverServiceTest {
    @Test
    public void boundClientMessagesReachTheHandler() throws Exception {
        Intent intent = new Intent().setClassName("com.huawei.ohos.melnenix", "com.huawei.dis.DisReceiverService");
        Messenger messenger = new Messenger(Robolectric.buildService(DisReceiverService.class, intent)
                .create().get().onBind(intent));
        Message message = Message.obtain(null, 7);
        Bundle data = new Bundle();
        data.putString("event", "connected");
        message.setData(data);

        messenger.send(message);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text is the what value followed by the bundle's key set, so a change in the
        // data's keys changes the line.
        assertTrue(ShadowLog.getLogsForTag("DisClient::Handler").stream()
                .anyMatch(item -> item.msg.equals("message 7 [event]")));
    }
}
