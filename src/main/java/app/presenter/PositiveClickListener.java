/*
 * Handles the dialog's positive button by opening AbilityGalleryActivity, queuing a
 * ReportShareAbilitySpaceTask for the stored ability space id, and then finishing the presenter's
 * activity.
 */
package app.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * 对话框点击消息监听类
 *
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final DeepLinkController presenter;

    public final String abilitySpaceId;

    public PositiveClickListener(DeepLinkController presenter, String abilitySpaceId) {
        this.presenter = presenter;
        this.abilitySpaceId = abilitySpaceId;
    }

    /**
     * 打开AbilityGalleryActivity的第二个页签，并在后台执行发现更多服务的任务
     *
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(presenter.context, AbilityGalleryActivity.class);
        intent.putExtra("request_viewpager_index", 1);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from presenter.context even when that
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(presenter.context, intent);
        // The string is resolved here on the click thread and handed to the task together with
        // abilitySpaceId.
        String findMoreService = presenter.context.getString(StringResources.ability_center_find_more_service);
        // The find-more task is handed to the thread pool, so finishActivity runs without waiting for
        // that task to finish.
        PriorityThreadPoolUtil.executor(new ReportShareAbilitySpaceTask(presenter, findMoreService, abilitySpaceId));
        presenter.finishActivity();
    }
}
