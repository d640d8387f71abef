/*
 * Turns each start request into a foreground data-sync service backed by one ongoing
 * low-importance notification, and removes that notification when the service is destroyed. Every
 * start creates the channel again and posts the same notification id, so repeated starts update
 * one notification rather than adding new ones. Callers end it by stopping the service.
 */
package com.huawei.abilitygallery.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import ability.resource.DrawableIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.FaLog;

/**
 * Keeps the app in the foreground while work goes on that the user started and may leave: an
 * ability space being prepared or a feedback being uploaded. Its callers post their own progress
 * and result notifications and stop the service when the work is done.
 */
public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    private static final String CHANNEL_ID = "notification_service_channel_id";

    private static final int NOTIFICATION_ID = 1999;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FaLog.info(TAG, "onStartCommand");
        // Creating a channel whose id already exists does not add a second channel, so this may
        // run on every start.
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(StringResources.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(DrawableIds.melnenix_image)
                .setContentTitle(getString(StringResources.app_name))
                .setOngoing(true)
                .build();
        // If a caller starts the service with startForegroundService, this call has to come
        // promptly or the system ends the app.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        // The system does not recreate the service after killing it, so interrupted work is not
        // resumed here.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        FaLog.info(TAG, "onDestroy");
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
