/*
 * Checks that a status bar tap broadcast makes the resumed screen scroll to its top and send one
 * analytics event. A quick second tap is not reported again, and a stopped screen ignores taps.
 * Events already held by the analytics instance are snapshotted by identity first. The test then
 * polls in real time, idling the main looper, until a new event appears, since the report is sent
 * from a worker pool.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A2: a tap on the status bar (the system's broadcast) takes the shown screen back to its top, and the
 * report of it (an event record) reaches the analytics once the user has agreed.
 */
@RunWith(DrainingTestRunner.class)
public class BaseActivityTest {
    /**
     * Broadcast action the screens listen for; the test sends it itself.
     */
    private static final String CLICK_STATUS_BAR = "com.huawei.intent.action.CLICK_STATUSBAR";

    /**
     * Event id used to pick the status bar reports out of all recorded events.
     */
    private static final String STATUS_BAR_CLICK_EVENT = "991680075";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void statusBarTapScrollsTheShownScreenAndIsReported() {
        LocalCloud.agree(app);
        // the reporter is a process-wide singleton that keeps the context it was made with: here each test has
        // an Application of its own
        HiAnalyticsSyncOperationsStrategy.getInstance().context = app;
        ActivityController<RecentlyUseActivity> screen = Robolectric.buildActivity(RecentlyUseActivity.class,
            new Intent().setClass(app, RecentlyUseActivity.class)).setup();
        // An identity-based set is used, so only event objects recorded before the taps are
        // excluded, even if a new event equals an old one in content.
        Set<HiAnalyticsInstance.Event> before = Collections.newSetFromMap(new IdentityHashMap<>());
        before.addAll(statusBarReports());

        // two taps in a row count once
        tapStatusBar();
        tapStatusBar();
        List<HiAnalyticsInstance.Event> reports = new ArrayList<>();
        // the report goes out from the app's worker pool, which may still be busy with earlier work
        for (int i = 0; i < 300 && reports.isEmpty(); i++) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            reports = newReports(before);
        }
        assertEquals(1, reports.size());
        assertEquals("recently used", reports.get(0).values.get("page_name"));
        // 2: the list was at its top already
        assertEquals("2", reports.get(0).values.get("result"));

        // a screen that is stopped no longer listens
        screen.pause().stop();
        sleep(300);
        tapStatusBar();
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one new report: the tap after stop was not reported.
        assertEquals(1, newReports(before).size());
        screen.destroy();
    }

    /** A wait in real time: the screens time the taps with the wall clock, the workers run meanwhile. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void tapStatusBar() {
        // sent by the status bar, which holds the permission that the screens ask of the sender
        app.sendBroadcast(new Intent(CLICK_STATUS_BAR), "huawei.permission.CLICK_STATUSBAR_BROADCAST");
        // Broadcast delivery is posted to the main looper, so idling it runs the receivers before
        // the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<HiAnalyticsInstance.Event> statusBarReports() {
        // Returns an empty list while no analytics instance with that tag exists yet.
        HiAnalyticsInstance analytics = HiAnalyticsManager.getInstanceByTag("FAServiceCenterOperation");
        if (analytics == null) {
            return Collections.emptyList();
        }
        return analytics.getEvents().stream().filter(event -> STATUS_BAR_CLICK_EVENT.equals(event.eventId))
            .collect(Collectors.toList());
    }

    private static List<HiAnalyticsInstance.Event> newReports(Set<HiAnalyticsInstance.Event> before) {
        return statusBarReports().stream().filter(event -> !before.contains(event)).collect(Collectors.toList());
    }
}
