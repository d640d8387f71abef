package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.abilitygallery.util.AbilityCenterConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * B4: the guide offers to try the service center (the home screen's tip action) and the permission
 * page asks for location, then hands back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndPermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideTryButtonFiresTheTipAction() {
        OperateGuidedActivity activity = Robolectric.buildActivity(OperateGuidedActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.intent.action.ABILITY_CENTER_TIP", tip.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionPageAsksForLocationAndReturns() {
        RunningPermissionsActivity activity =
            Robolectric.buildActivity(RunningPermissionsActivity.class).setup().get();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(AbilityCenterConstants.REQUIRED_PERMISSIONS, asked);

        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AbilityGalleryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("NEEDLESS", back.getStringExtra("require_permission"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedLocationIsNotAskedAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION);
        RunningPermissionsActivity activity =
            Robolectric.buildActivity(RunningPermissionsActivity.class).setup().get();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
