/*
 * Opens the form manager for a tapped card in the service-from-app discovery list. It first
 * rejects out-of-range positions, an already open form manager and null items. It then sends an
 * awareness click record built from the adapter's service view. Finally it starts
 * FormManagerActivity with a bundle that describes the source page, the tapped package and the
 * item's FaDetails list, and reports the click. Whether the click record was sent does not affect
 * the navigation.
 */
package ability.gallery.adapter.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.DiscoveryServiceFromAppAdapter;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import org.json.JSONObject;

/**
 * DiscoveryItemClickListener when click card in DiscoverySerViceFromapp.
 *
 */
public final class DiscoveryItemClickListener implements BaseAdapter.OnItemClickListener {
    public final DiscoveryServiceFromAppAdapter adapter;

    public DiscoveryItemClickListener(DiscoveryServiceFromAppAdapter actionAdapter) {
        adapter = actionAdapter;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Valid positions run from 0 to itemCount - 1, so with itemCount 0 every position is
        // rejected.
        if (position < 0 || position > adapter.itemCount - 1) {
            FaLog.info("DiscoveryServiceFromAppAdapter", "do not need click listener");
            return;
        }
        // Stops a second form manager from opening while one is already open.
        if (ResourceUtil.getHadOpenFormManager()) {
            FaLog.info("DiscoveryServiceFromAppAdapter", "already open form manager");
            return;
        }
        ServiceFromAppItem serviceItem = adapter.items.get(position);
        if (serviceItem == null) {
            FaLog.error("DiscoveryServiceFromAppAdapter", "mServiceItems get position item is null");
            return;
        }
        long mTimestamp = System.currentTimeMillis();
        boolean isSuccess = false;
        // Without a service view no click record is sent and isSuccess stays false, but the
        // activity is still started.
        if (adapter.serviceView == null) {
            FaLog.error("DiscoveryServiceFromAppAdapter", "mServiceItems is null");
        } else {
            JSONObject header = AwarenessDataConvertUtil.buildClickServiceHeaderData(0);
            JSONObject resultClickServiceInfoJsonObject = adapter.serviceView.fillExposeJson(
                    position, header);
            JSONObject bigData = LogHelper.buildServiceVisitInfo("resultClickServiceInfoJSON = ",
                    resultClickServiceInfoJsonObject, "DiscoveryServiceFromAppAdapter", mTimestamp);
            isSuccess = LogHelper.sendServiceAwareMessage("serviceVisitInfoJSON = ", bigData,
                    "DiscoveryServiceFromAppAdapter", resultClickServiceInfoJsonObject, bigData);
        }
        FaLog.debug("DiscoveryServiceFromAppAdapter", "sendServiceFromAppAwareMessage isSendSuccess = " + isSuccess);
        String packageName = serviceItem.getHarmonyAppName();
        // A fresh FaDetails carries only the package name and the noCache data source; it is the
        // details object the form manager opens on.
        FaDetails details = new FaDetails();
        details.setPackageName(packageName);
        details.setDataSource("noCache");
        Intent intent = new Intent();
        // NEW_TASK lets the activity start from the adapter's context even when that context is
        // not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(adapter.context, FormManagerActivity.class);
        Bundle bundle = new Bundle();

        String tmpPageName;
        // quickStyle picks the page name, which goes into the bundle and into the click report;
        // quickStyle itself is also sent as enter_quick_center_type.
        if (adapter.quickStyle) {
            tmpPageName = "quick center section";
        } else {
            tmpPageName = "services discovery";
        }
        bundle.putString("page_name", tmpPageName);
        bundle.putString("column_name", "service from apps");
        bundle.putBoolean("enter_quick_center_type", adapter.quickStyle);
        FaLog.info("DiscoveryServiceFromAppAdapter", "setBundle isFromTorriFen = " + adapter.quickStyle);
        bundle.putParcelable("form_manager_fa_details", details);
        // form_index carries the tapped position, and faDetails_list carries the whole FaDetails
        // list held by that item.
        bundle.putInt("form_index", position);
        bundle.putParcelableArrayList("faDetails_list", serviceItem.getFaDetailsList());
        bundle.putString("source", "service from apps");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putString("form_manager_type", "0");
        bundle.putString("background_type", "0");
        intent.putExtra("form_manager_bundle_data", bundle);
        ActivityCollector.startActivity(adapter.context, intent);
        CommonReportUtil.reportServiceFromAppCardClick(position, details,
                adapter.items, tmpPageName, "service from apps");
    }
}
