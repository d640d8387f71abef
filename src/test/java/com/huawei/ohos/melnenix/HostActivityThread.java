/*
 * Makes ActivityThread.getInstrumentation return the Instrumentation registered for the test run,
 * ignoring whatever the app stored in the thread's mInstrumentation field. Every caller that asks
 * the thread for its Instrumentation gets that one object, so Robolectric's records of receivers,
 * activities and services are all kept on it. The app's own field stays as the app set it.
 */
package com.huawei.ohos.melnenix;

import android.app.ActivityThread;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * The host's ActivityThread (named in robolectric.properties). Robolectric keeps what the system would
 * keep (registered receivers, started activities and services) on the Instrumentation that
 * ActivityThread.getInstrumentation() returns. The app puts its own Instrumentation into the thread's
 * mInstrumentation field at start (for PC mode), which would split those records in two; as on a
 * device, they stay in one place, the host's Instrumentation. The app's field keeps the app's
 * Instrumentation, and the launcher makes activities through it, as the device does.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class HostActivityThread extends ShadowActivityThread {
    @Implementation
    protected Instrumentation getInstrumentation() {
        // The thread's field is never read here, so an app that replaces mInstrumentation has no
        // effect on what this returns.
        return InstrumentationRegistry.getInstrumentation();
    }
}
