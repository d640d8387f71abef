/*
 * Checks the message list against messages seeded in two global settings, melnenix_user_messages
 * for those the device holds and melnenix_cloud_user_messages for those pulled from the cloud.
 * open starts the activity and waits until both the adapter and the laid-out children reach the
 * expected count. The main test reads the titles in order, clicks a row to check the service
 * intent, and deletes a row through its popup menu. It then reopens the list to see that the
 * pulled message was kept and the deleted one is still gone. Two shorter tests cover the empty
 * page and a list that holds only cloud messages.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupMenu;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The service messages as the user center opens them: the messages the device holds and the new ones
 * pulled from the cloud, each once (also when the device holds none); a message opens its service, and a
 * deleted message is gone from the service too.
 */
@RunWith(DrainingTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class MessageListActivityTest {
    /**
     * Two device messages for uid 1090, m1 and m2, whose createTime values rise in that order.
     * data and jumpInfo are JSON held in strings and so are escaped twice, and jumpInfo names the
     * package, module and service that a row opens.
     */
    private static final String MESSAGES = "[{\"uid\":\"1090\",\"subMsgId\":\"m1\",\"packageName\":\"com.example.weather\","
            + "\"moduleName\":\"entry\",\"serviceName\":\"com.example.weather.MainAbility\",\"abilityName\":\"Weather\","
            + "\"createTime\":1765700000000,\"templateTitle\":\"Rain alert\","
            + "\"data\":\"{\\\"Today\\\":{\\\"value\\\":\\\"Rain from 3 pm\\\"}}\","
            + "\"jumpInfo\":\"{\\\"packageName\\\":\\\"com.example.weather\\\",\\\"moduleName\\\":\\\"entry\\\","
            + "\\\"serviceName\\\":\\\"com.example.weather.MainAbility\\\"}\"},"
            + "{\"uid\":\"1090\",\"subMsgId\":\"m2\",\"packageName\":\"com.example.parcel\",\"moduleName\":\"entry\","
            + "\"serviceName\":\"com.example.parcel.TrackAbility\",\"abilityName\":\"Parcels\",\"createTime\":1765710000000,"
            + "\"templateTitle\":\"Parcel delivered\",\"data\":\"{\\\"Parcel\\\":{\\\"value\\\":\\\"At the front desk\\\"}}\","
            + "\"jumpInfo\":\"{\\\"packageName\\\":\\\"com.example.parcel\\\",\\\"moduleName\\\":\\\"entry\\\","
            + "\\\"serviceName\\\":\\\"com.example.parcel.TrackAbility\\\"}\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MessageListActivity> page;

    /**
     * One cloud message, m3, with the largest createTime, a subMsgId unlike both device messages,
     * and no data or jumpInfo.
     */
    private static final String NEW_MESSAGES = "[{\"uid\":\"1090\",\"subMsgId\":\"m3\",\"packageName\":"
            + "\"com.example.weather\",\"moduleName\":\"entry\",\"serviceName\":\"com.example.weather.MainAbility\","
            + "\"abilityName\":\"Weather\",\"createTime\":1765720000000,\"templateTitle\":\"Storm warning\"}]";

    @Before
    public void messagesOfTheUser() {
        // Written before every test; a test that needs other lists overwrites a key before opening
        // the page.
        Settings.Global.putString(app.getContentResolver(), "melnenix_user_messages", MESSAGES);
        Settings.Global.putString(app.getContentResolver(), "melnenix_cloud_user_messages", NEW_MESSAGES);
        // the app of the message that is opened
        shadowOf(app.getPackageManager()).addPackage("com.example.parcel");
    }

    @After
    public void closePage() {
        // In the first test the first page is destroyed by the test itself, so this call destroys
        // the reopened one.
        page.pause().stop().destroy();
    }

    @Test
    public void listsOpensAndDeletesMessages() {
        // 3 is the two device messages plus the one cloud message.
        RecyclerView list = open(3);
        // the messages the device holds, then the new one pulled from the cloud: the newest at the end
        assertEquals("Rain alert", title(list, 0));
        assertEquals("Parcel delivered", title(list, 1));
        assertEquals("Storm warning", title(list, 2));
        // Row 1 is the parcel message; its package is the one the setup adds to the package
        // manager. The started class and the moduleName extra match that message's jumpInfo.
        list.getChildAt(1).performClick();
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.parcel.TrackAbility", service.getComponent().getClassName());
        assertEquals("entry", service.getStringExtra("ohos.extra.param.key.moduleName"));

        list.getChildAt(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // a tap on an item closes the menu
        menu.dismiss();
        // After the menu is closed, the delete item is handed straight to the menu's click
        // listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.delete_message));
        // 3 rows minus the deleted Rain alert leaves 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // the device holds the pulled message now, and the deleted one is gone
        page.pause().stop().destroy();
        // The reopened page loads the same two settings and must show 2 rows, Parcel delivered
        // then Storm warning.
        RecyclerView again = open(2);
        assertEquals("Parcel delivered", title(again, 0));
        assertEquals("Storm warning", title(again, 1));
    }

    @Test
    public void noMessagesShowTheEmptyPage() {
        // With both sources empty, the only check is that the empty layout becomes visible within
        // 10 s.
        Settings.Global.putString(app.getContentResolver(), "melnenix_user_messages", "[]");
        Settings.Global.putString(app.getContentResolver(), "melnenix_cloud_user_messages", "[]");
        page = Robolectric.buildActivity(MessageListActivity.class).setup();
        waitFor(() -> page.get().findViewById(ViewIds.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesOnlyInTheCloudAreListed() {
        // Only the device setting is emptied; the cloud setting from the setup still holds m3,
        // which gives one row.
        Settings.Global.putString(app.getContentResolver(), "melnenix_user_messages", "[]");
        RecyclerView list = open(1);
        assertEquals("Storm warning", title(list, 0));
    }

    private RecyclerView open(int count) {
        // setup runs the activity through create, start and resume before the list is looked up.
        page = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        RecyclerView list = page.get().findViewById(ViewIds.content_rv);
        // Both counts are awaited because title reads laid-out children by index; a count that is
        // not reached fails after 10 s.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static String title(RecyclerView list, int index) {
        // getChildAt indexes laid-out rows, which match adapter positions here while every row
        // fits on the 1200dp-tall screen set by @Config.
        return ((TextView) list.getChildAt(index).findViewById(ViewIds.msg_type_title)).getText().toString();
    }
}
