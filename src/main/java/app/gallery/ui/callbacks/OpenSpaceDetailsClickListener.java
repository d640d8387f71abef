/*
 * Item click listener for the ability space list. It validates the tap, sends click visit info,
 * opens AbilitySpaceDetailsActivity for the tapped entry, and then queues
 * AbilitySpaceClickReportTask on the priority thread pool. The list, context and data source are
 * read from the AbilitySpaceView passed in, so the list must be filled before clicks arrive. The
 * position parameter indexes that list directly.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.AbilitySpaceDetailsActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import org.json.JSONObject;

/**
 * Opens the details screen for a tapped ability space and reports the click.
 */
public final class OpenSpaceDetailsClickListener implements BaseAdapter.OnItemClickListener {
    /**
     * Shadowed by the onItemClick parameter also named view; the method copies this field to
     * abilitySpaceView first.
     */
    public final AbilitySpaceView view;

    public OpenSpaceDetailsClickListener(AbilitySpaceView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(int position, View view) {
        AbilitySpaceView abilitySpaceView = this.view;
        // Checks run in order: empty list, then position range, then fast-click throttle. Any
        // failure drops the click without reporting it.
        if (CollectionUtil.isEmpty(abilitySpaceView.mAbilitySpaceDetails)) {
            FaLog.error("AbilitySpaceView", "mAbilitySpaceDetails is empty");
        } else if (position < 0 || position >= abilitySpaceView.mAbilitySpaceDetails.size()) {
            FaLog.error("AbilitySpaceView", "position is not correct");
        } else if (Utils.isFastClick()) {
            FaLog.error("AbilitySpaceView", "click too often");
        } else {
            // One timestamp is taken and passed into the visit info built below.
            long currentTimeMillis = System.currentTimeMillis();
            // Header argument 4 is passed unchanged. buildExposeObject gets it together with the
            // position, and its result is both used to build the visit info and sent with it.
            JSONObject headerData = AwarenessDataConvertUtil.buildClickServiceHeaderData(4);
            JSONObject exposeObject = abilitySpaceView.buildExposeObject(position, headerData);
            JSONObject resultClickServiceInfoJSON = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ",
                    exposeObject, "AbilitySpaceView", currentTimeMillis);
            // The send result is only logged; a failed send still opens the details.
            FaLog.debug("AbilitySpaceView", "is AbilitySpace send is "
                    + LogHelper.logAndSendVisitInfo("serviceVisitInfoJSON = ", resultClickServiceInfoJSON,
                    "AbilitySpaceView", exposeObject, resultClickServiceInfoJSON));
            Intent intent = new Intent(abilitySpaceView.mContext, AbilitySpaceDetailsActivity.class);
            AbilitySpaceDetails abilitySpaceDetails = abilitySpaceView.mAbilitySpaceDetails.get(position);
            // This null check comes after the visit info was sent. A null entry is therefore still
            // reported, but opens nothing.
            if (abilitySpaceDetails == null) {
                FaLog.error("AbilitySpaceView", "spaceDetail is null");
                return;
            }
            // The view's data source is written onto the details object taken from the list before
            // it goes into the intent, so the list entry itself is changed.
            abilitySpaceDetails.setDataSource(abilitySpaceView.mDataSource);
            // Position is passed 1-based: the first item is sent as 1.
            intent.putExtra("position", position + 1);
            intent.putExtra("ability_space_details", abilitySpaceDetails);
            intent.putExtra("ability_space_from_type", "inner");
            ActivityCollector.startActivity(abilitySpaceView.mContext, intent);
            // An empty content id is sent as "NA".
            String contentId = TextUtils.isEmpty(abilitySpaceDetails.getContentId()) ? "NA" : abilitySpaceDetails.getContentId();
            // The report task gets the 0-based position and the content id already resolved above,
            // and it is queued after the activity is started.
            PriorityThreadPoolUtil.executor(new AbilitySpaceClickReportTask(abilitySpaceView, position, abilitySpaceDetails, contentId));
        }
    }
}
