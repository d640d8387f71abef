/*
 * Handles a pending-intent launch that carries ability details: onCreate reads an
 * AbilitySpaceDetails parcelable from the form_manager_bundle_data bundle, asks the presenter
 * singleton to add it to the launcher and cancels the notification with the id stored in those
 * details. onResume then calls finish, so the activity closes right after its first resume.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.presenter.AbilitySpacePresenter;
import app.listener.AddAbilityLauncherCallback;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Pending intent page
 *
 */
public class PendingIntentActivity extends BaseActivity {
    /**
     * Default value
     */
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "PendingIntentActivity";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "onCreate");
        // A missing intent, bundle or details object ends the activity at once.
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null, return");
            finish();
            return;
        }

        AbilitySpaceDetails abilitySpaceDetailsToLauncher;
        // Reading the parcelable can throw BadParcelableException, which is caught and logged.
        try {
            Bundle bundle = intent.getBundleExtra("form_manager_bundle_data");
            if (bundle == null) {
                FaLog.error(TAG, "bundle is null, return");
                finish();
                return;
            }
            abilitySpaceDetailsToLauncher = bundle.getParcelable("ability_space_details");
            if (abilitySpaceDetailsToLauncher == null) {
                FaLog.error(TAG, "abilitySpaceDetails is null");
                finish();
                return;
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "BadParcelableException");
            return;
        }

        FaLog.info(TAG, abilitySpaceDetailsToLauncher.getName() +
                abilitySpaceDetailsToLauncher.getAbilitySpaceId());
        // add ability to launcher
        AbilitySpacePresenter.getInstance().addToLauncher(
                this, abilitySpaceDetailsToLauncher, AddAbilityLauncherCallback.INSTANCE);
        // Uses the notification id kept in the details, so the notification that led here is
        // removed.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.cancel(abilitySpaceDetailsToLauncher.getNotificationId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // close this activity
        finish();
        FaLog.info(TAG, "activity finished");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
    }
}
