/*
 * Seeds a signed-in account and one cloud message for the same user, gives consent, starts the
 * launcher intent and waits for the new-message tip to be visible. The expected tip text joins,
 * with single spaces, the ability name, the template title, and the key and value from the
 * message's data JSON.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.OobeStatusUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's tip of a new message: a signed-in user's message, new in the cloud, shows on the first start.
 */
@RunWith(DrainingTestRunner.class)
public class MainScreenMessageTipTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Destroys the screens opened through MainScreenTestSupport.open, so none is carried into
        // the next test.
        MainScreenTestSupport.closeAll();
    }

    @Test
    public void firstStartShowsTheNewCloudMessage() {
        Bundle user = new Bundle();
        user.putString("userId", "4711");
        // The userId in the account's user data, 4711, equals the uid of the message seeded below.
        AccountManager.get(app).addAccountExplicitly(new Account("demo", "com.huawei.hwid"), null, user);
        // The data field is a JSON document inside a JSON string, escaped once for Java and once
        // for the outer JSON.
        Settings.Global.putString(app.getContentResolver(), "melnenix_cloud_user_messages",
                "[{\"uid\":\"4711\",\"subMsgId\":\"m3\",\"packageName\":\"com.example.weather\",\"moduleName\":\"entry\","
                + "\"abilityName\":\"Weather\",\"createTime\":1765720000000,\"templateTitle\":\"Storm warning\","
                + "\"data\":\"{\\\"Wind\\\":{\\\"value\\\":\\\"Gusts from 6 pm\\\"}}\"}]");
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));

        AbilityGalleryActivity activity = MainScreenTestSupport.open(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();

        // The view's presence is checked before its visibility is read, so a tip that is not yet
        // built does not throw; after 10 s the wait fails.
        waitFor(() -> activity.findViewById(ViewIds.new_msg_layout) != null
                && activity.findViewById(ViewIds.new_msg_layout).getVisibility() == View.VISIBLE);
        TextView tip = activity.findViewById(ViewIds.new_msg_layout).findViewById(ViewIds.content);
        // Traced: Weather, then Storm warning, then the key Wind and its value Gusts from 6 pm.
        assertEquals("Weather Storm warning Wind Gusts from 6 pm", tip.getText().toString());
    }
}
