/*
 * Static helpers for the page tests. open builds the main activity and runs it through start,
 * resume and visible only when onCreate did not finish it, recording each such controller so that
 * closeAll can pause, stop and destroy it afterwards. agree writes consent and settles until a
 * given check sees it. addToFavorite writes a card through the app's content provider, posing as
 * the search app. settle and waitFor alternate idling the main looper with real sleeps, so that
 * work on the app's pool threads can post back. find walks a view tree for views of a class.
 */
package com.huawei.abilitygallery.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the main screen tests (and the other page tests of this package) share: giving consent
 * and waiting for it, running the main looper while the app's pool threads
 * finish, finding views in a tree.
 */
final class MainScreenTestSupport {
    /**
     * The authority URI of the app's provider, on which addToFavorite makes its call.
     */
    static final Uri DATABASE = Uri.parse("content://com.huawei.abilitygallery.database");

    /**
     * Static, so a controller stays here until closeAll clears it; screens opened without a later
     * closeAll remain listed for the next test.
     */
    private static final List<ActivityController<AbilityGalleryActivity>> OPENED = new ArrayList<>();

    private MainScreenTestSupport() {
    }

    /**
     * Opens the main screen with the intent as a device does: an activity that finishes in onCreate
     * (a gate) is not started or resumed.
     */
    static ActivityController<AbilityGalleryActivity> open(Intent intent) {
        ActivityController<AbilityGalleryActivity> controller =
            Robolectric.buildActivity(AbilityGalleryActivity.class, intent).create();
        // A screen that finished in onCreate is returned only created and is not recorded, so
        // closeAll never drives it further.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            OPENED.add(controller);
        }
        return controller;
    }

    /**
     * Leaves the screens opened (their pop-ups close with them); the runner then lets the app finish
     * and go of the services it bound.
     */
    static void closeAll() {
        for (ActivityController<AbilityGalleryActivity> controller : OPENED) {
            // Pause, stop, destroy is the lifecycle order back down from resumed.
            controller.pause().stop().destroy();
        }
        // Clearing the list keeps a later closeAll from driving the same controllers a second
        // time.
        OPENED.clear();
    }

    /** Gives consent ({@link LocalCloud#agree}) and waits until the app reads it back. */
    static void agree(Context context, BooleanSupplier agreed) {
        LocalCloud.agree(context);
        settle(agreed);
    }

    /**
     * Adds a card to my services the way the search app does (add_to_favorite; the provider takes
     * calls from the search app and the service center only). The card's bundle is the app itself,
     * the one package installed here, with its "base" module; the user is the tables' "default".
     */
    static Bundle addToFavorite(Context context, String abilityName, String formName, String dimension) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(DATABASE)) {
            // The calling package is set on the provider object before the call below, so the
            // provider sees the search app as its caller.
            shadowOf(client.getLocalContentProvider()).setCallingPackage("com.huawei.ohos.search");
        }
        Bundle card = new Bundle();
        card.putString("PackageName", context.getPackageName());
        card.putString("ModuleName", "base");
        card.putString("AbilityName", abilityName);
        card.putString("formName", formName);
        card.putString("formDimension", dimension);
        card.putString("UserId", "default");
        card.putString("AppType", "OHOS_APP");
        // The result is the Bundle that the provider's add_to_favorite returns; the callers in
        // this package do not read it.
        return context.getContentResolver().call(DATABASE, "add_to_favorite", null, card);
    }

    /**
     * Runs the main looper in steps of 50 ms (the app's pool threads post back to it) until the
     * condition holds or 20 s have passed (a slow machine loads the main screen slowly).
     */
    static void settle(BooleanSupplier done) {
        // 400 rounds of 50 ms of looper time make the 20 s; each round also sleeps 20 ms of real
        // time, up to 8 s in all. The condition is checked before each round, and running out of
        // rounds does not fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait at once, skips the final idle and leaves the
                // interrupt flag set.
                return;
            }
        }
        // A final idle runs whatever is already due, also when the condition held from the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** {@link #waitFor(BooleanSupplier, long)} for up to 10 s: fails when the condition is not reached. */
    static void waitFor(BooleanSupplier condition) {
        // With 10000 ms this is the failing form of the wait.
        waitFor(condition, 10000L);
    }

    /**
     * Runs the main looper every 20 ms, its clock moving with the wait (so frames and delayed posts
     * come due), until the condition holds or millis of real time have passed, then once more. A
     * wait of 10 s or more that ends without the condition fails; a shorter one only lets time pass.
     */
    static void waitFor(BooleanSupplier condition, long millis) {
        // The deadline is on the wall clock, while each round moves the looper's clock by 20 ms on
        // its own.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L));
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                // The loop goes on after an interrupt. With the flag restored, later sleeps throw
                // at once, so the remaining rounds run without real pauses until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Traced: waitFor(() -> false, 500L) only lets 500 ms pass and returns normally, while the
        // same call with 10000L throws.
        if (millis >= 10000L && !condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /**
     * Collects matches depth-first, with each view before its descendants; a root that matches is
     * included.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
