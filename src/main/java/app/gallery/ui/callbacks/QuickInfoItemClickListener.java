/*
 * Opens the form manager screen for a tapped entry in the quick info section. onItemClick ignores
 * rapid taps, positions outside the list, and taps made while the form manager is already open.
 * Otherwise it dismisses the bubble popup and marks the tapped FaDetails. It packs the details
 * with page, column, caller and index data into a bundle, starts FormManagerActivity in a new
 * task, and reports the click.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import ability.form.common.DataConvertUtil;
import ability.myadded.SharedInstanceHolder;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.QuickInfoView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.List;
import java.util.Objects;

public final class QuickInfoItemClickListener implements BaseAdapter.OnItemClickListener {
    public final QuickInfoView quickInfoView;
    /**
     * A raw list whose elements are cast to FaDetails when tapped. Any other element type throws
     * ClassCastException at that point.
     */
    public final List faDetailsList;

    @Override
    public final void onItemClick(int position, View view) {
        QuickInfoView quickInfoView = this.quickInfoView;
        List faDetailsList = this.faDetailsList;
        Objects.requireNonNull(quickInfoView);
        if (Utils.isFastClick()) {
            FaLog.error("QuickInfoView", "setListItemClick toast is showing, please wait");
        } else if (position >= 0 && position <= faDetailsList.size() - 1) {
            if (ResourceUtil.getHadOpenFormManager()) {
                FaLog.info("QuickInfoView", "setListItemClick already open form manager");
            } else {
                PopupWindow popupWindow = quickInfoView.mBubblePopupWindow;
                // The bubble popup may be absent. It is dismissed only when one exists.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                FaDetails details = (FaDetails) faDetailsList.get(position);
                SharedInstanceHolder holder = SharedInstanceHolder.getInstance();
                Context context = quickInfoView.mContext;
                String columnName = quickInfoView.mTitle;
                // A null shared holder throws before any intent is built.
                Objects.requireNonNull(holder);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, FormManagerActivity.class);
                Bundle bundle = new Bundle();
                // The details are changed in place before they are parceled: a snapshot URL is
                // picked and the data source is set to noCache.
                DataConvertUtil.pickSnapshotUrl(details);
                details.setDataSource("noCache");
                bundle.putParcelable("form_manager_fa_details", details);
                bundle.putString("page_name", "quick center section");
                bundle.putString("column_name", columnName);
                // The caller package and both source strings are fixed for this section.
                // form_index carries the tapped list position.
                bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
                bundle.putBoolean("enter_quick_center_type", true);
                bundle.putString("form_manager_type", "1");
                bundle.putInt("form_index", position);
                bundle.putString("source", "quick center section");
                intent.putExtra("form_manager_bundle_data", bundle);
                ActivityCollector.startActivity(context, intent);
                // The click report uses the same title as the column_name extra and the same
                // position as form_index.
                CommonReportUtil.reportListItemClick("quick center section", quickInfoView.mTitle, position, details);
            }
        } else {
            FaLog.info("QuickInfoView", "setListItemClick do not need click listener");
        }
    }

    public QuickInfoItemClickListener(QuickInfoView quickInfoView, List faDetailsList) {
        this.quickInfoView = quickInfoView;
        this.faDetailsList = faDetailsList;
    }
}
