/*
 * Opens the service behind the current form manager card when the enter control is tapped. onClick
 * drops rapid repeat taps and needs both the current details and the module-to-ability map. When
 * the caller is the suggestion package and the context is an Activity, it only finishes that
 * activity. Otherwise it builds a FaDetails from the current card. It either starts the ability in
 * a new task or, when the map holds a deeplink for the module, fires a VIEW intent that carries
 * the FA params. After either launch, a card-manager report is queued on the priority pool if a
 * presenter is set.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.LogHelper;
import app.presenter.CardManagerReportTask;
import app.presenter.FormManagerPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class FormManagerEnterFaClickListener implements View.OnClickListener {
    public final FormManagerContainer containerView;

    @Override
    public final void onClick(View view) {
        FormManagerContainer containerView = this.containerView;
        // A null container throws NullPointerException before the fast-click check runs.
        Objects.requireNonNull(containerView);
        if (Utils.isFastClick()) {
            FaLog.error("FormManagerContainer", "enterFa onClick: click too often");
        } else if (containerView.currentFaDetails != null && containerView.moduleAbilityMap != null) {
            // When started from the suggestion app, closing the page returns to it
            if ("com.huawei.ohos.suggestion".equals(containerView.formManagerData.getCallingPackageName())) {
                Context context = containerView.context;
                // If the context is not an Activity, the code falls through and launches the
                // service as for any other caller.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                    // Returning here skips both the launch and the report.
                    return;
                }
            }
            FaDetails details = new FaDetails();
            // The map holds ability names under the module name and deeplinks under the module
            // name plus the suffix deeplink, so module entry is looked up as entry and
            // entrydeeplink. A module missing from the map gives a null abilityName.
            String abilityName = containerView.moduleAbilityMap.get(containerView.currentFaDetails.getModuleName());
            String deepLink = containerView.moduleAbilityMap.get(
                containerView.currentFaDetails.getModuleName() + "deeplink");
            details.setPackageName(containerView.currentFaDetails.getPackageName());
            details.setAbilityName(abilityName);
            details.setFaParams(containerView.currentFaDetails.getFaParams());
            FaLog.info("FormManagerContainer",
                    "enterFa onClick fa: packageName: " + details.getPackageName() + ", abilityName: "
                    + details.getAbilityName() + "  deepLink: " + details.getDeepLink());
            // A null or empty deeplink leads to a direct ability start.
            if (TextUtils.isEmpty(deepLink)) {
                FaAbilityUtil.startAbilityByNewTask(details, containerView.context);
                FaLog.debug("FormManagerContainer", "if deepLink is null jump ability");
            } else {
                FaLog.debug("FormManagerContainer", "if deepLink is not null jump deeplink");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
                HashMap<String, String> faParams = details.getFaParams();
                if (faParams != null) {
                    Bundle bundle = new Bundle();
                    FaLog.info("FormManagerContainer",
                            LogHelper.createBuilder("Passing faParams for FA(via deeplink): ")
                            .append(details.getPackageName())
                            .append(", content: ").append(faParams).toString());
                    // Each FA param becomes a string extra in a single bundle. That bundle is
                    // attached under the form customize key. A null params map sends the intent
                    // with no bundle.
                    for (Map.Entry<String, String> entry : faParams.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    intent.putExtra("ohos.extra.param.key.form_customize", bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This cast needs the context to be an Activity. A non-Activity context throws
                // ClassCastException here, since this branch has no instanceof check.
                ActivityUtil.startActivitySafely((Activity) containerView.context, intent);
            }
            // The report follows both launch paths. It is skipped only when there is no presenter.
            FormManagerPresenter presenter = containerView.presenter;
            if (presenter != null) {
                FormManagerData formManagerData = containerView.formManagerData;
                PriorityThreadPoolUtil.executor(new CardManagerReportTask(presenter, formManagerData));
            }
        } else {
            // When either field is null, nothing is launched and nothing is reported.
            FaLog.error("FormManagerContainer", "enterFa onClick: mCurrentFaDetails or mModuleAbilityMap is null");
        }
    }

    public FormManagerEnterFaClickListener(FormManagerContainer containerView) {
        this.containerView = containerView;
    }
}
