/*
 * Launches the ad notification activity through Robolectric with an action and a unique_id extra.
 * It then checks that the activity is finishing, so it handles the intent without showing a screen
 * of its own.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.openalliance.ad.activity.PPSNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad notification trampoline hands its intent to the ads SDK and closes without a screen.
 */
@RunWith(DrainingTestRunner.class)
public class PPSNotificationActivityTest {
    @Test
    public void handsOnTheNotificationAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPSNotificationActivity.class)
                .setAction("com.huawei.ads.NOTIFY").putExtra("unique_id", "n-1");
        // setup() runs create, start and resume, so the finishing check sees the state after the
        // whole launch and not just after onCreate.
        PPSNotificationActivity activity = Robolectric.buildActivity(PPSNotificationActivity.class, intent)
                .setup().get();
        assertTrue(activity.isFinishing());
    }
}
