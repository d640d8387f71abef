/*
 * Checks the dialog activity that offers to run a service on another device of the user's network.
 * The network devices come from a JSON list in a global setting, and the service comes from an
 * FaDetails parcelled inside a "bundle" extra. The activity shows the matching devices in a
 * RecyclerView inside its dialog and finishes once a device is chosen. Each test stores its
 * controller in page, so closePage can destroy the activity afterwards.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The dialog that offers to run a service on another device of the user's network.
 */
@RunWith(DrainingTestRunner.class)
public class DeviceDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test must assign this, because closePage uses it without a null check.
     */
    private ActivityController<DeviceDialogActivity> page;

    @Before
    public void aPhone() {
        // The host is a phone in its normal UI mode (Robolectric's default mode type is undefined).
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
    }

    @After
    public void closePage() {
        page.destroy();
    }

    @Test
    public void listsTheNetworkDevicesTheServiceSupportsAndATapRunsItOnTheChosenOne() {
        // Two devices: a PAD, which is among the service's supported types, and a TV, which is
        // not.
        Settings.Global.putString(app.getContentResolver(), "melnenix_network_devices",
                "[{\"deviceId\":\"d1\",\"deviceName\":\"Tablet\",\"deviceType\":\"PAD\"},"
                        + "{\"deviceId\":\"d2\",\"deviceName\":\"Vision\",\"deviceType\":\"TV\"}]");
        FaDetails details = new FaDetails();
        details.setPackageName("com.example.weather");
        details.setModuleName("entry");
        details.setAbilityName("com.example.weather.MainAbility");
        // With PHONE and PAD supported, the list is expected to settle at two rows, with the
        // tablet in the second.
        details.setSupportDeviceTypes(new ArrayList<>(Arrays.asList("PHONE", "PAD")));
        Bundle bundle = new Bundle();
        bundle.putParcelable("faDetails", details);
        page = Robolectric.buildActivity(DeviceDialogActivity.class,
                new Intent(app, DeviceDialogActivity.class).putExtra("bundle", bundle)).setup();
        DeviceDialogActivity activity = page.get();
        // The list lives in the activity's dialog field, not in the activity's content view, so it
        // is looked up there.
        RecyclerView list = activity.dialog.findViewById(ViewIds.device_info_list);

        // The adapter is filled asynchronously, so the wait covers both the adapter being set and
        // its two rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out; the fixed 600
        // by 800 box gives both rows room, so getChildAt(1) exists.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        TextView remote = list.getChildAt(1).findViewById(ViewIds.device_name);
        assertEquals("Tablet", remote.getText().toString());

        // a finger on the row's radio button chooses the device (the row takes the tap; the radio shows it)
        View row = list.getChildAt(1);
        View radio = row.findViewById(ViewIds.button);
        // The touch lands one pixel inside the radio's left and top edges, as its layout placed
        // them.
        float x = radio.getLeft() + 1f;
        float y = radio.getTop() + 1f;
        // A down, then an up 10 ms later at the same point, forms a tap that the row handles as a
        // click.
        row.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0L, 10L, MotionEvent.ACTION_UP, x, y, 0));
        // Choosing a device finishes the activity; the toast and the checked radio then confirm
        // the choice.
        waitFor(() -> activity.isFinishing());
        assertEquals("Device selected", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) radio).isChecked());
    }

    @Test
    public void withoutTheServiceThePageCloses() {
        // With no bundle extra there is no service to offer, and the activity finishes during
        // setup.
        page = Robolectric.buildActivity(DeviceDialogActivity.class, new Intent(app, DeviceDialogActivity.class))
                .setup();
        assertTrue(page.get().isFinishing());
    }
}
