/*
 * Prioritised task for the thread pool that asks FaTableHelper for the account uid. The answer
 * goes to the user center's hwAccountStrategyCallback rather than being returned.
 */
package app.listener;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.ui.UserCenterActivity;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class UserCenterStrategyTask extends PriorityRunnable {
    public final UserCenterActivity activity;

    public UserCenterStrategyTask(UserCenterActivity activity, int priority) {
        super(priority);
        this.activity = activity;
    }

    @Override
    public void run() {
        FaTableHelper.getAccountUid(activity.hwAccountStrategyCallback);
    }
}
