/*
 * Opens the form manager screen from settings. After a fast-click guard, it builds a FaDetails
 * that describes a fixed card ability in the app's own package. It wraps that FaDetails in a
 * Bundle together with source, page and type tags, and sends the bundle as a single extra to
 * FormManagerActivity through ActivityCollector.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

public final class FormManagerClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FormManagerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        if (Utils.isFastClick()) {
            FaLog.error("SettingsActivity", "click too often");
            return;
        }
        // Every identifier here is a fixed string. Only the app name is read from resources at tap
        // time, so it follows the current locale.
        FaDetails faDetails = new FaDetails();
        faDetails.setPackageName("com.huawei.ohos.melnenix");
        faDetails.setAbilityName("com.huawei.ohos.famanagercard.MainAbility");
        faDetails.setModuleName("famanagercard");
        faDetails.setAppName(activity.getResources().getString(StringResources.app_name));
        faDetails.setDataSource("noCache");

        Intent intent = new Intent();
        intent.setClass(activity.mContext, FormManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("form_manager_fa_details", faDetails);
        bundle.putString("source", "settings");
        bundle.putString("page_name", "settings");
        bundle.putString("column_name", "NA");
        bundle.putBoolean("from_settings_flag", true);
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putString("form_manager_type", "1");
        // The receiver must read these values as a nested Bundle from the form_manager_bundle_data
        // extra, not from top-level extras.
        intent.putExtra("form_manager_bundle_data", bundle);
        ActivityCollector.startActivity(activity.mContext, intent);
    }
}
