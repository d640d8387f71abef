/*
 * Edit-menu handler that closes the pop dialog and turns the card's deep link into a component
 * name. It starts that ability with the card's form id and form name, then queues a report task.
 */
package app.popup;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.ohos.localability.AbilityUtils;

public final class EditAbilityFormListener implements View.OnClickListener {

    public final FaPopDialog dialog;

    public EditAbilityFormListener(FaPopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.destroy();
        FaLog.info("FaPopDialog", "go to edit");

        // Worked example: the scheme-specific part "//com.example.app/.EditAbility" loses its two
        // leading characters and splits into "com.example.app" and ".EditAbility". The leading dot
        // then gives the class "com.example.app.EditAbility".
        Uri uri = Uri.parse(dialog.mDeepLink);
        String deep = uri.getSchemeSpecificPart();
        FaLog.info("FaPopDialog", "specificPart : " + deep);
        // A part of two characters or fewer leaves nothing after the stripped prefix, so the link
        // is rejected.
        if ((deep == null) || (deep.length() <= 2)) {
            FaLog.error("FaPopDialog", "EditAbilityFormCommand deepLink Incorrect format.");
        } else {
            FaLog.info("FaPopDialog", "specificPart " + deep);
            deep = deep.substring(2);

            // The limit of 2 splits only at the first slash, so a class part that contains further
            // slashes stays whole. A part with no slash gives one element and is rejected below.
            String[] splits = deep.split("/", 2);
            FaLog.info("FaPopDialog", "splits[0] " + splits[0]);
            if (splits.length > 1) {
                FaLog.info("FaPopDialog", "splits[1] " + splits[1]);
            }
            if (splits.length != 2) {
                FaLog.error("FaPopDialog", "EditAbilityFormCommand deepLink Incorrect format.");
            } else {
                FaLog.info("FaPopDialog", "bundleName: " + dialog.mFaDetails.getPackageName());
                // A non-empty package that differs from the card's package name stops the launch.
                if (!TextUtils.isEmpty(splits[0]) && !splits[0].equals(dialog.mFaDetails.getPackageName())) {
                    FaLog.error("FaPopDialog", "EditAbilityFormCommand do not start other applications.");
                } else {
                    try {
                        Intent intent = new Intent();
                        ComponentName component = new ComponentName(splits[0],
                                splits[1].startsWith(".") ? splits[0] + splits[1] : splits[1]);
                        intent.setComponent(component);
                        intent.putExtra("ohos.extra.param.key.form_identity", dialog.mFaDetails.getFormId());
                        intent.putExtra("ohos.extra.param.key.form_name", dialog.mFaDetails.getFormName());
                        AbilityUtils.startAbility(dialog.mContext, intent);
                    } catch (IllegalArgumentException e) {
                        FaLog.error("FaPopDialog", "startAbility failed, IllegalArgumentException");
                    } catch (SecurityException e) {
                        FaLog.error("FaPopDialog", "startAbility failed, SecurityException");
                    }
                }
            }
        }
        // Queued on every path, including rejected links, with action id 991680018.
        PriorityThreadPoolUtil.executor(new CardReportTask(dialog, dialog.mFaDetails, dialog.mPosition,
                991680018));
    }
}
