/*
 * Opens AbilitySpaceSecondaryActivity when an ability space view is clicked; a click rejected as
 * too fast is only logged. The intent always carries the view's position. After the activity is
 * started, a ServiceSpaceTitleTask for the same view is queued on the priority thread pool.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.AbilitySpaceSecondaryActivity;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.ArrayList;

public final class AbilitySpaceClickListener implements View.OnClickListener {
    public final AbilitySpaceView spaceView;

    public AbilitySpaceClickListener(AbilitySpaceView spaceView) {
        this.spaceView = spaceView;
    }

    @Override
    public final void onClick(View view) {
        AbilitySpaceView spaceView = this.spaceView;
        if (Utils.isFastClick()) {
            FaLog.error("AbilitySpaceView", "click too often");
        } else {
            Intent intent = new Intent(spaceView.mContext, AbilitySpaceSecondaryActivity.class);
            ArrayList<AbilitySpaceDetails> detailsList = spaceView.spaceDetails;
            // With a null or empty details list, neither secondary_info nor data_source is set, so
            // the secondary activity receives only position.
            if (detailsList != null && !detailsList.isEmpty()) {
                intent.putParcelableArrayListExtra("secondary_info", spaceView.spaceDetails);
                intent.putExtra("data_source", spaceView.mDataSource);
            }
            // Position is added outside the check, so it is sent even when there are no details.
            intent.putExtra("position", spaceView.mPosition);
            ActivityCollector.startActivity(spaceView.mContext, intent);
            PriorityThreadPoolUtil.executor(new ServiceSpaceTitleTask(spaceView));
        }
    }
}
