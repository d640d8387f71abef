/*
 * Posts high-priority notifications about ability spaces that open AbilitySpaceDetailsActivity
 * when tapped. sendFailedNotification builds a failure message only while no activity is resumed
 * and hands the builder to showNotification, which creates the channel, attaches the tap intent
 * and posts under the ability space's notification id.
 */
package ability.myadded;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ability.resource.DrawableIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.service.NotificationService;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.AbilitySpaceDetailsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Locale;

/**
 * NotificationHelper used to send notification.
 *
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    /**
     * The same id names the channel created in showNotification and the builder made in
     * sendFailedNotification; the two must agree so the posted notification lands in the channel
     * created here.
     */
    private static final String CHANNEL_ID = "ability_space_notification_channel_id";

    public final Intent serviceIntent;

    public final Context context;

    /**
     * NotificationHelper constructor.
     *
     * @param context the context
     */
    public NotificationHelper(Context context) {
        this.context = context;
        serviceIntent = new Intent(context, NotificationService.class);
    }

    public final void showNotification(AbilitySpaceDetails abilitySpaceDetails,
            NotificationCompat.Builder builder) {
        // Returns without logging when the notification service is missing or is not a
        // NotificationManager.
        if (context.getSystemService(Context.NOTIFICATION_SERVICE) == null
                || !(context.getSystemService(Context.NOTIFICATION_SERVICE)
                instanceof NotificationManager)) {
            return;
        }
        NotificationManager manager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            FaLog.error(TAG, "notificationManager is null");
            return;
        }
        String name = context.getString(StringResources.ability_space_title);
        // Creating a channel whose id already exists does not change its importance, so the high
        // importance and vibration set here take effect when the channel is first created.
        NotificationChannel channel
                = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        manager.createNotificationChannel(channel);
        Intent mainIntent = new Intent(context, AbilitySpaceDetailsActivity.class);
        mainIntent.putExtra("ability_space_details", abilitySpaceDetails);
        mainIntent.putExtra("ability_space_from_type", "inner");
        // The notification id doubles as the PendingIntent request code, so each ability space
        // gets its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one
        // with the same code, and FLAG_IMMUTABLE keeps them fixed afterward.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                abilitySpaceDetails.getNotificationId(), mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(DrawableIds.melnenix_image)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting again with the same id replaces the earlier notification for that ability space
        // instead of adding a second one.
        notificationManager.notify(abilitySpaceDetails.getNotificationId(), builder.build());
    }

    /**
     * send failed notification.
     *
     * @param abilitySpaceDetails abilitySpaceDetails
     */
    public void sendFailedNotification(AbilitySpaceDetails abilitySpaceDetails) {

        FaLog.info(TAG, "sendFailedNotification: id = " + abilitySpaceDetails.getAbilitySpaceId()
                + ", name = " + abilitySpaceDetails.getName());
        // A nonzero resumedCount means some activity is in the foreground, so the failure
        // notification is skipped; only a fully backgrounded app shows it.
        if (ActivityCollector.getActivityLifecycle().resumedCount != 0) {
            FaLog.info(TAG, "ability center is not in background, do not send sendFailedNotification");
            return;
        }
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The localized failure text takes the ability space name as its format argument and is
        // formatted with Locale.ROOT.
        builder.setContentText(String.format(java.util.Locale.ROOT,
                context.getString(StringResources.ability_space_prepared_failed),
                abilitySpaceDetails.getName()));
        showNotification(abilitySpaceDetails, builder);
    }
}
