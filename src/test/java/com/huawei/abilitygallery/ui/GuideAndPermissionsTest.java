/*
 * Checks the start-up gates. The guide's positive dialog button must start the tip action and
 * finish the guide. The permission activity must start nothing on an empty answer. On a real
 * answer, even a denial, it must hand back to the main activity with require_permission set to
 * NEEDLESS. It must request nothing when the manifest permissions count as granted. Each test
 * builds its activity with setup and reads what was started through the shadow of the application
 * or of the activity.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.AbilityCenterConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * B4: the guide offers to try the service center (the home screen's tip action); the permission
 * page hands back to the main screen once location is answered, and asks nothing when it is granted.
 */
@RunWith(DrainingTestRunner.class)
public class GuideAndPermissionsTest {
    /**
     * The application of the Robolectric environment; its shadow records the activities started
     * from the guide.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideTryButtonFiresTheTipAction() {
        OperateGuidedActivity activity = Robolectric.buildActivity(OperateGuidedActivity.class).setup().get();
        // The latest dialog is the one the guide showed during setup.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the tap to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the oldest recorded start off the queue, so this is the tip
        // intent only if the guide started nothing earlier.
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.intent.action.ABILITY_CENTER_TIP", tip.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswerReturnsToTheMainScreen() {
        RunningPermissionsActivity activity =
            Robolectric.buildActivity(RunningPermissionsActivity.class).setup().get();

        // Empty grant results, which Android delivers when a request is interrupted, must start
        // nothing and leave the activity open.
        activity.onRequestPermissionsResult(100, AbilityCenterConstants.REQUIRED_PERMISSIONS, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two denials still count as an answer: the activity returns to AbilityGalleryActivity and
        // finishes.
        activity.onRequestPermissionsResult(100, AbilityCenterConstants.REQUIRED_PERMISSIONS,
            new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AbilityGalleryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("NEEDLESS", back.getStringExtra("require_permission"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedLocationIsNotAskedAgain() {
        // Robolectric's package manager holds the permissions of the app's manifest as granted.
        RunningPermissionsActivity activity =
            Robolectric.buildActivity(RunningPermissionsActivity.class).setup().get();

        // A null last requested permission shows that no runtime request was made during setup.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
    }
}
