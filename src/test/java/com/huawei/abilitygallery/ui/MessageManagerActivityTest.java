/*
 * Seeds two subscribed services in melnenix_message_subscriptions. Weather has its master
 * switchStatus at 1, with template s1 on and s2 off; parcel has its master at 0, with one template
 * on. manage opens the settings list, clicks a service row, takes the intent that was started and
 * builds the manager activity from it, and returns the switch rows once they are filled. One test
 * turns the daily forecast switch on, closes both pages and reopens them to find the switch still
 * on. The other checks that parcel's row stays disabled until its master switch is tapped.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The message subscriptions: the subscribed services of the message settings open their switches,
 * a switch the user turns is kept by the subscription service, and a service whose messages are off
 * keeps its rows disabled until its master switch is turned on.
 */
@RunWith(DrainingTestRunner.class)
public class MessageManagerActivityTest {
    /**
     * Each jsonData is a JSON array held in a string and so escaped twice; the master switchStatus
     * is a string, while the template switchStatus values are numbers.
     */
    private static final String SUBSCRIPTIONS = "[{\"uid\":\"1090\",\"packageName\":\"com.example.weather\","
            + "\"moduleName\":\"entry\",\"serviceName\":\"com.example.weather.MainAbility\",\"switchStatus\":\"1\","
            + "\"abilityName\":\"Weather\",\"jsonData\":\"[{\\\"subTemplateId\\\":\\\"s1\\\",\\\"templateTitle\\\":"
            + "\\\"Rain alerts\\\",\\\"switchStatus\\\":1},{\\\"subTemplateId\\\":\\\"s2\\\",\\\"templateTitle\\\":"
            + "\\\"Daily forecast\\\",\\\"switchStatus\\\":0}]\"},"
            + "{\"uid\":\"1090\",\"packageName\":\"com.example.parcel\",\"moduleName\":\"entry\","
            + "\"serviceName\":\"com.example.parcel.TrackAbility\",\"switchStatus\":\"0\",\"abilityName\":\"Parcels\","
            + "\"jsonData\":\"[{\\\"subTemplateId\\\":\\\"s3\\\",\\\"templateTitle\\\":\\\"Delivery updates\\\","
            + "\\\"switchStatus\\\":1}]\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MessageSettingsActivity> settings;

    private ActivityController<MessageManagerActivity> manager;

    @Before
    public void subscriptionsOfTheUser() {
        Settings.Global.putString(app.getContentResolver(), "melnenix_message_subscriptions", SUBSCRIPTIONS);
    }

    @After
    public void closePages() {
        // Only the settings page is destroyed here, because each test destroys its manager page
        // itself.
        settings.pause().stop().destroy();
    }

    @Test
    public void aTurnedSwitchIsKept() {
        // Index 0 is weather: row 0 is s1 (Rain alerts), and row 1 is s2 (Daily forecast), which
        // starts off.
        LinearLayout rows = manage(0);
        assertEquals("Rain alerts", ((TextView) rows.getChildAt(0).findViewById(ViewIds.title)).getText().toString());
        Switch daily = rows.getChildAt(1).findViewById(ViewIds.switch_view);
        // a type's name sits beside its switch
        View name = rows.getChildAt(1).findViewById(ViewIds.title);
        // The title ends at or before the switch's left edge and starts above its bottom, which
        // places the two side by side.
        assertTrue(name.getRight() <= daily.getLeft() && name.getTop() < daily.getBottom());
        assertFalse(daily.isChecked());
        tap(daily);
        // The manager is destroyed before the pause. A 500 ms wait, being under 10 s, only lets
        // time pass and never fails.
        manager.pause().stop().destroy();
        waitFor(() -> false, 500L);

        // The first settings page is destroyed before manage builds a second one into the same
        // field, which the @After then destroys.
        settings.pause().stop().destroy();
        // Row 1 of the reopened weather page is s2 again and must now be on.
        assertTrue(((Switch) manage(0).getChildAt(1).findViewById(ViewIds.switch_view)).isChecked());
        manager.pause().stop().destroy();
    }

    @Test
    public void rowsOfAServiceWithItsMessagesOffWaitForTheMasterSwitch() {
        // Index 1 is parcel, whose master switchStatus is "0".
        LinearLayout rows = manage(1);
        // The master switch sits in message_accept_layout, outside the rows layout.
        Switch master = manager.get().findViewById(ViewIds.message_accept_layout).findViewById(ViewIds.switch_view);
        Switch delivery = rows.getChildAt(0).findViewById(ViewIds.switch_view);
        assertFalse(master.isChecked());
        assertFalse(delivery.isEnabled());

        tap(master);
        // Read right after the tap with no wait, so the master and the row must both change within
        // the click itself.
        assertTrue(master.isChecked());
        assertTrue(delivery.isEnabled());
        manager.pause().stop().destroy();
    }

    /** Opens the message settings, as the message list does, and from there the service's switches. */
    private LinearLayout manage(int index) {
        settings = Robolectric.buildActivity(MessageSettingsActivity.class,
                new Intent(app, MessageSettingsActivity.class)).setup();
        RecyclerView services = settings.get().findViewById(ViewIds.content_rv);
        // Exactly two laid-out service rows are expected, one for each subscription in
        // SUBSCRIPTIONS.
        waitFor(() -> services.getChildCount() == 2, 10000L);
        View service = services.getChildAt(index);
        // a service's name sits beside its icon
        assertTrue(service.findViewById(ViewIds.fa_icon).getRight() <= service.findViewById(ViewIds.fa_name).getLeft());
        service.performClick();
        // The settings page only starts the intent; the manager is built here from that same
        // intent, so its extras arrive as the settings page set them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageManagerActivity.class.getName(), intent.getComponent().getClassName());
        manager = Robolectric.buildActivity(MessageManagerActivity.class, intent).setup();
        LinearLayout rows = manager.get().findViewById(ViewIds.content_layout);
        waitFor(() -> rows.getChildCount() > 0, 10000L);
        // A further 300 ms after the rows appear; being under 10 s, this wait never fails.
        waitFor(() -> false, 300L);
        return rows;
    }

    /** A tap under a finger: the switches tell a pressed change from one the page makes. */
    private static void tap(View view) {
        // The pressed state is set only around performClick, so the click handler runs while
        // isPressed is true.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }
}
