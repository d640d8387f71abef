/*
 * Opens FormManagerActivity for a tapped app group in the service-from-app list and reports the
 * tap. The time is taken on entry, and then fast taps and out-of-range positions are dropped. The
 * adapter's item listener, when set, reports awareness with that time. The intent carries a Bundle
 * holding details that contain only the app name and data source, the group's full details list,
 * and page and index fields. A card-click report follows the start request.
 */
package ability.gallery.adapter.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.listener.ServiceFromAppAdapterListener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.ServiceFromAppAdapter;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

/**
 * ServiceFromApp 短按数据上报
 *
 */
public class ServiceFromAppItemClickListener implements BaseAdapter.OnItemClickListener {
    public final ServiceFromAppAdapter adapter;

    public ServiceFromAppItemClickListener(ServiceFromAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position, View view) {
        // The time is taken before the checks, so the reported time is the moment of the tap.
        long buttonUpTime = System.currentTimeMillis();
        // 防止用户连续点击
        if (Utils.isFastClick()) {
            FaLog.error("ServiceFromAppAdapter", "click too often");
            return;
        }
        // Valid positions run from 0 to mItemCount-1: with mItemCount 3, positions 0, 1 and 2
        // pass, while 3 or -1 return silently.
        if (position < 0 || position > adapter.mItemCount - 1) {
            return;
        }
        // 上报数据
        ServiceFromAppAdapter.OnServiceFromAppItemListener listener = adapter.mItemListener;
        // The listener is cast to ServiceFromAppAdapterListener to reach its activity. This report
        // is sent before the item is read, so it goes out even when the item turns out to be null.
        if (listener != null) {
            ((ServiceFromAppAdapterListener) listener).activity.reportServiceFromAppAwareness(position, buttonUpTime);
        }
        ServiceFromAppItem item = adapter.mItems.get(position);
        if (item == null) {
            FaLog.error("ServiceFromAppAdapter", "mServiceItems get position item is null");
            return;
        }
        String appName = item.getHarmonyAppName();
        // 开始获取相应的FaDetails数据
        FaDetails details = new FaDetails();
        details.setPackageName(appName);
        Intent intent = new Intent();
        intent.setClass(adapter.mContext, FormManagerActivity.class);
        Bundle bundle = new Bundle();
        // mSelectable sets both the page name and the quick-center flag, so the two always agree
        // with each other and with the report below.
        String pageName = adapter.mSelectable ? "quick center section" : "services discovery";
        bundle.putString("page_name", pageName);
        bundle.putString("column_name", "NA");
        bundle.putBoolean("enter_quick_center_type", adapter.mSelectable);

        details.setDataSource("noCache");
        FaLog.info("ServiceFromAppAdapter", "setBundle isFromTorriFen = " + adapter.mSelectable);
        // 将parcelable化的faDetails作为参数传给form manager
        bundle.putParcelable("form_manager_fa_details", details);
        bundle.putParcelableArrayList("faDetails_list",
                item.getFaDetailsList());
        bundle.putString("source", "service from apps");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        // Get current position of the item displayed
        bundle.putInt("form_index", position);
        bundle.putString("form_manager_type", "0");
        // background type is 1
        bundle.putString("background_type", "1");
        intent.putExtra("form_manager_bundle_data", bundle);
        // The card-click report runs after the activity start is requested, with the same page
        // name and column "NA" as the Bundle.
        ActivityCollector.startActivity(adapter.mContext, intent);
        // 上报卡片点击
        CommonReportUtil.reportServiceFromAppCardClick(
                position, details, adapter.mItems, pageName, "NA");
    }

}
