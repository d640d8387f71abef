/*
 * PC variant of the ability gallery activity. After creation it passes the mask view to
 * ClearBackgroundConsumer. On each resume it adjusts the search bar's layout width. When it starts
 * another activity, it closes windows depending on the target.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;

import app.pc.listeners.ClearBackgroundConsumer;
import app.pc.listeners.MatchParentWidthConsumer;
import app.pc.listeners.PhoneSearchFunction;
import app.pc.listeners.SearchBarLayoutFunction;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Optional;

public class PcAbilityGalleryActivity extends AbilityGalleryActivity {

    public static final int defaultValue = 0;

    private static final String TAG = "PcAbilityGalleryActivity";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById yields null when the mask is not in the layout, and the consumer is then
        // skipped.
        Optional.ofNullable(findViewById(ViewIds.ability_center_mask))
                .ifPresent(ClearBackgroundConsumer.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. The chain stops at the first null (or the basic view, which has
        // no phone search), so the width is changed only when every step yields a view.
        Optional.ofNullable(mWrapperView.findViewById(ViewIds.ability_center_wrapper))
                .filter(AbilityCenterMainView.class::isInstance)
                .map(PhoneSearchFunction.INSTANCE)
                .map(SearchBarLayoutFunction.INSTANCE)
                .map(view -> ((View) view).getLayoutParams())
                .ifPresent(MatchParentWidthConsumer.INSTANCE);
    }

    @Override
    public void startActivity(Intent intent) {
        // The activity is started before either check, so the windows closed below never prevent
        // the launch.
        super.startActivity(intent);
        // Matches on both the component class name and the intent's explicit package. An intent
        // that sets only the component, with no package, does not take this branch.
        if (intent.getComponent() != null && "com.huawei.ohos.melnenix.search.PcSearchServiceActivity"
                .equals(intent.getComponent().getClassName()) && "com.huawei.ohos.melnenix".equals(
                intent.getPackage())) {
            FaLog.info(TAG, "finish all start pc hi search");
            // Closes all floating activities through ActivityCollector instead of finishing just
            // this one.
            ActivityCollector.finishAllFloatingActivities();
            return;
        }
        ComponentName componentName = intent.getComponent();
        // When SettingsActivity is the target, this activity is finished once settings has been
        // started.
        if (componentName != null && SettingsActivity.class.getName().equals(componentName.getClassName())) {
            FaLog.info(TAG, "finish this when open settings activity");
            finish();
        }
    }
}
