/*
 * Handles a click on one popup menu entry. It dismisses the dialog, maps the entry's menu type to
 * a report pair, and sends two event reports about the dialog's indexed object. It then performs
 * the action. Type 0 opens the object's gallery, or starts a mode switch when the dialog's
 * deviceFlag is set. Type 2 with deviceFlag also starts a mode switch, and the remaining cases
 * hand an AddMenuItemRunnable to the task manager. Report values come from the dialog's fields,
 * its argument bundle and the indexed object; no report is sent when the type maps to no pair.
 */
package b.d.l.b.j.x.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.log.SearchLog;
import app.task.TaskManager;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.ServiceSwitchModeManager;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public final class MenuItemClickListener implements View.OnClickListener {
    public final FaPopDialog dialog;
    /**
     * Menu entry id: 0, 1 and 2 each get their own report pair; any other value is not reported
     * but still reaches the action dispatch below.
     */
    public final int menuType;

    public MenuItemClickListener(FaPopDialog faPopDialog, int menuType) {
        this.dialog = faPopDialog;
        this.menuType = menuType;
    }

    @Override
    public final void onClick(View view) {
        FaPopDialog popDialog = this.dialog;
        int type = this.menuType;
        ServiceSwitchModeManager switchModeManager = ServiceSwitchModeManager.Holder.INSTANCE;
        SearchLog.info("CustomPopDialog", "addMenuItem click listener menuType = " + type);
        // The dialog closes before any reporting or action, so the menu is gone whichever path
        // follows.
        popDialog.dismiss();
        String defaultReportType = "0";
        int searchType = 0;
        // Map the clicked menu to its report type and reported menu type
        Pair<String, Integer> pair;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    pair = null;
                } else {
                    pair = Pair.create("0", 0);
                }
            } else {
                pair = Pair.create("0", 1);
            }
        } else {
            // Type 0 reports menu type 2, with report type 1 for a service ability (servicePa) or
            // 0 otherwise; type 1 reports (0, 1) and type 2 reports (0, 0).
            pair = Pair.create(popDialog.servicePa ? "1" : defaultReportType, 2);
        }
        if (pair == null) {
            SearchLog.info("CustomPopDialog", "dealWithClickEvent reportType is null");
        } else {
            Bundle extras = popDialog.argsBundle;
            if (extras != null) {
                try {
                    // A missing or non-numeric search_type makes parseInt throw
                    // NumberFormatException, which is logged and leaves searchType at 0.
                    searchType = Integer.parseInt(extras.getString("search_type"));
                } catch (NumberFormatException e) {
                    SearchLog.error("CustomPopDialog", "dealWithReportEvent NumberFormatException");
                }
            }
            IndexableObject object = popDialog.indexObject;
            String reportType = pair.first;
            int reportMenuType = pair.second;
            if (object != null) {
                // First report: package, module and ability names, each only when non-empty, then
                // the report type and menu type, sent under a fixed event id; LinkedHashMap keeps
                // keys in insertion order.
                LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
                String reserved1 = object.getReserved1();
                if (!TextUtils.isEmpty(reserved1)) {
                    map.put("package_name", reserved1);
                }
                String reserved2 = object.getReserved2();
                if (!TextUtils.isEmpty(reserved2)) {
                    map.put("module_name", reserved2);
                }
                String reserved3 = object.getReserved3();
                if (!TextUtils.isEmpty(reserved3)) {
                    map.put("ability_name", reserved3);
                }
                map.put("type", reportType);
                map.put("menuType", String.valueOf(reportMenuType));
                HiViewReportUtil.reportEvent(991710021, map);
            }
            HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
            IndexableObject reportObject = popDialog.indexObject;
            String analyticsType = pair.first;
            int analyticsMenuType = pair.second;
            // position may stay null here; String.valueOf below then reports it as the text null.
            String position = extras != null ? extras.getString("position") : null;
            String keyword = popDialog.queryWord;
            if (reportObject != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
                String title = reportObject.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    map.put("title", title);
                }
                String reserved1 = reportObject.getReserved1();
                if (!TextUtils.isEmpty(reserved1)) {
                    map.put("package_name", reserved1);
                }
                String reserved2 = reportObject.getReserved2();
                if (!TextUtils.isEmpty(reserved2)) {
                    map.put("module_name", reserved2);
                }
                String reserved3 = reportObject.getReserved3();
                if (!TextUtils.isEmpty(reserved3)) {
                    map.put("ability_name", reserved3);
                }
                // Empty form name, dimension and description are reported as NA and an empty
                // version code as -1, so these keys are always present in the second report.
                String formName = reportObject.getFormName();
                if (!TextUtils.isEmpty(formName)) {
                    map.put("form_name", formName);
                } else {
                    map.put("form_name", "NA");
                }
                String dimen = reportObject.getDimen();
                if (!TextUtils.isEmpty(dimen)) {
                    map.put("form_dimension", dimen);
                } else {
                    map.put("form_dimension", "NA");
                }
                String description = reportObject.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    map.put("form_description", description);
                } else {
                    map.put("form_description", "NA");
                }
                String versionCode = reportObject.getVersionCode();
                if (!TextUtils.isEmpty(versionCode)) {
                    map.put("version_code", versionCode);
                } else {
                    map.put("version_code", String.valueOf(-1));
                }
                int reserved4 = reportObject.getReserved4();
                // reserved4 is remapped before naming the column: 2 becomes 3 when the item type
                // is 1, and 3 becomes 2 when the ability type is 5. For example, reserved4 2 with
                // item type 1 reports the column name for 3.
                if (reserved4 == 2 && reportObject.getItemType() == 1) {
                    reserved4 = 3;
                } else if (reserved4 == 3 && reportObject.getAbilityType().equals("5")) {
                    reserved4 = 2;
                }
                if (!TextUtils.isEmpty(String.valueOf(reserved4))) {
                    map.put("column_name", LaunchOptionsHelper.getColumnName(reserved4));
                }
                String contentId = reportObject.getContentId();
                if (!TextUtils.isEmpty(contentId)) {
                    map.put("contentid", contentId);
                } else {
                    map.put("contentid", "NA");
                }
                // Session id, mode name and keyword are added regardless of the object's content,
                // along with the parsed search type and the bundle's position.
                map.put("session_id", HiAnalyticsReporter.sessionId);
                map.put("type", analyticsType);
                map.put("menuType", String.valueOf(analyticsMenuType));
                map.put("search_type", String.valueOf(searchType));
                map.put("position", String.valueOf(position));
                map.put("mode", PcModeUtil.getModeName());
                map.put("keyWord", keyword);
                // The map goes through removeKeywordIfHidden before being sent as event 10021.
                reporter.removeKeywordIfHidden(map);
                reporter.sendEvent(0, "10021", map);
            }
        }
        // With deviceFlag, type 0 stores the indexed object on the shared mode-switch manager and
        // then starts the switch with the context and type. Without the flag, it opens the gallery
        // from the object.
        if (type == 0) {
            if (popDialog.deviceFlag) {
                switchModeManager.indexableObject = popDialog.indexObject;
                if (popDialog.contextRef != null) {
                    switchModeManager.startModeSwitch(popDialog.contextRef.get(), type);
                }
            } else {
                WeakReference<Context> contextRef = popDialog.contextRef;
                if (contextRef != null) {
                    PcModeUtil.startAbilityGalleryFromFaItem(contextRef.get(), popDialog.indexObject);
                }
            }
        } else if (popDialog.deviceFlag && type == 2) {
            switchModeManager.indexableObject = popDialog.indexObject;
            switchModeManager.startModeSwitch(popDialog.contextRef.get(), type);
        } else if (popDialog.contextRef != null) {
            // Every remaining case, including type 1, type 2 without deviceFlag and unreported
            // types, runs the provider add through AddMenuItemRunnable on the task manager;
            // nothing happens when contextRef is null.
            TaskManager.getInstance().execute(new AddMenuItemRunnable(popDialog, type));
        }
    }
}
