/*
 * Click handler that opens the ability tip page through an implicit intent action. Clicks that
 * come too soon after a previous one are dropped.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.AbilityCenterEntranceActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

/**
 * jump to ability tip page
 *
 */
public final class AbilityCenterEntranceClickListener implements View.OnClickListener {
    public final AbilityCenterEntranceActivity activity;

    public AbilityCenterEntranceClickListener(AbilityCenterEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When Utils.isFastClick reports a rapid repeat, the click is only logged and nothing is
        // launched.
        if (Utils.isFastClick()) {
            FaLog.error("AbilityCenterEntranceActivity", "click too often");
        } else {
            Intent intent = new Intent();
            intent.setAction("com.huawei.intent.action.ABILITY_CENTER_TIP");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The receiving page gets jumpSource set to 1, and the launch goes through
            // ActivityCollector rather than straight through the activity.
            intent.putExtra("jumpSource", 1);
            ActivityCollector.startActivity(activity, intent);
        }
    }
}
