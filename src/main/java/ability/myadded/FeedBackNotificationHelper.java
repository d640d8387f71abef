/*
 * Posts and cancels feedback notifications through the support-library notification manager. Each
 * show call first looks up the system notification service and picks a tap action by id. It then
 * registers a high-importance channel under a fixed channel id and posts the built notification
 * under the caller's id. A later cancelNotification with that same id removes it.
 */
package ability.myadded;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ability.resources.common.R;

import com.huawei.abilitygallery.service.NotificationService;
import com.huawei.abilitygallery.ui.FeedBackPendingIntentActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import java.util.Optional;

/**
 * 通知工具类
 */
public class FeedBackNotificationHelper {
    private static final String TAG = "FeedBackNotificationHelper";

    public final Intent serviceIntent;

    public final Context context;

    public FeedBackNotificationHelper(Context context) {
        this.context = context;
        this.serviceIntent = new Intent(context, NotificationService.class);
    }

    /**
     * cancel notification
     *
     * @param notificationId key id
     */
    public void cancelNotification(int notificationId) {
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    /**
     * 显示通知
     *
     * @param notificationId 通知id
     * @param notificationContent 通知的内容
     */
    public void showFeedBackNotification(String notificationContent, int notificationId) {
        // The channel id given here must match the one registered below, or the notification is
        // not shown on Android 8.0 and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                "feedback_notification_channel_id");
        mBuilder.setContentText(notificationContent);

        // 创建通知管理
        NotificationManager notificationManager = Utils.uncheckedCast(
                context.getSystemService(Context.NOTIFICATION_SERVICE));
        // When the service is unavailable, nothing is posted and no channel is created.
        if (notificationManager == null) {
            FaLog.error(TAG, "notificationManager is null");
            return;
        }

        // 跳转intent
        PendingIntent pendingIntent;
        // Only id 2002 opens the feedback page. Any other id gets an intent with no target. If the
        // helper returns empty, the content intent is left null.
        if (notificationId == 2002) {
            pendingIntent = jumpToFeedBackPendingActivity(context).orElse(null);
        } else {
            Intent intent = new Intent();
            pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        }

        // 设置通知渠道
        CharSequence name = context.getString(R.string.problem_suggestion_title);
        // Calling this again with the same id is allowed: the system keeps the existing channel
        // and only updates its name.
        NotificationChannel channel = new NotificationChannel("feedback_notification_channel_id", name,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);

        // 设置通知样式
        mBuilder.setSmallIcon(R.drawable.melnenix_image)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 设置通知的优先级
                .setContentIntent(pendingIntent);

        NotificationManagerCompat.from(context).notify(notificationId, mBuilder.build());
    }

    // 点击通知时跳转到反馈中转页面
    private Optional<PendingIntent> jumpToFeedBackPendingActivity(Context context) {
        if (context == null) {
            FaLog.error(TAG, "jumpToFeedBackPendingActivity context is null");
            return Optional.empty();
        }
        Intent intent = new Intent();
        // The target activity is named explicitly by package and class. The immutable flag stops
        // receivers from changing the wrapped intent.
        intent.setClassName("com.huawei.ohos.melnenix", FeedBackPendingIntentActivity.class.getName());
        return Optional.of(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

}
