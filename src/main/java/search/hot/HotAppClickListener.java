/*
 * Handles a tap on a hot-service card in two steps. First it starts the service by queueing an
 * install-and-start task on the task manager, then it reports the click to two event sinks. Fast
 * double clicks and null views are dropped before either step. The ability info and position
 * captured in the constructor feed both steps, and a null ability info only causes a log entry in
 * each step.
 */
package search.hot;

import android.text.TextUtils;
import android.view.View;

import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.PcModeUtil;
import app.log.SearchLog;
import app.search.presenter.FaPreloadPresenter;
import app.search.presenter.InstallAndStartTask;
import app.task.TaskManager;

import com.huawei.ohos.melnenix.search.hotapp.HotServiceAdapter;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.LinkedHashMap;

/**
 * 热门服务卡片点击监听
 *
 */
public final class HotAppClickListener implements View.OnClickListener {
    public final HotServiceAdapter.ViewHolder viewHolder;

    public final AbilityBasicInfo abilityInfo;

    public final int position;

    /**
     * 热门卡片点击监听
     *
     * @param holder      ViewHolder
     * @param abilityInfo 点击数据
     * @param position    点击位置
     */
    public HotAppClickListener(HotServiceAdapter.ViewHolder holder, AbilityBasicInfo abilityInfo, int position) {
        this.viewHolder = holder;
        this.abilityInfo = abilityInfo;
        this.position = position;
    }

    /**
     * 热门服务点击事件
     */
    @Override
    public void onClick(final View view) {
        // This check comes first, so a rapid repeat tap neither starts the service twice nor sends
        // a second click report.
        if (PcModeUtil.isFastDoubleClick() || view == null) {
            SearchLog.error("HotServiceAdapter", "setModelData isFastDoubleClick or view is null.");
            return;
        }

        if (abilityInfo == null) {
            SearchLog.error("HotServiceAdapter", "onClick startAbility is null.");
        } else {
            // The version code arrives as text and is turned into an int for the task; empty or
            // unparsable text becomes 0, e.g. "12" gives 12, while "1.2" or "" gives 0.
            String versionCode = abilityInfo.getVersionCode();
            int parsedVersionCode;
            if (TextUtils.isEmpty(versionCode)) {
                SearchLog.warn("StringUtils", "convertStringToInt number input is empty, return default value.");
                parsedVersionCode = 0;
            } else {
                try {
                    parsedVersionCode = Integer.parseInt(versionCode);
                } catch (NumberFormatException e) {
                    SearchLog.warn("StringUtils", "fail to parse number, return default value.");
                    parsedVersionCode = 0;
                } catch (Exception e) {
                    SearchLog.warn("StringUtils", "fail to parse number, return default value.");
                    parsedVersionCode = 0;
                }
            }
            FaPreloadPresenter presenter = FaPreloadPresenter.getInstance();
            String packageName = abilityInfo.getPackageName();
            String moduleName = abilityInfo.getModuleName();
            String serviceName = abilityInfo.getServiceName();
            // The callback is created as an inner instance of this card's holder and is given to
            // the task as its listener.
            HotServiceAdapter.ViewHolder.StartAbilityCallback installListener = viewHolder.new StartAbilityCallback(abilityInfo);
            SearchLog.info("FaPreloadPresenter", "installAndStart");
            // The install-and-start work is handed to the task manager together with the presenter
            // singleton and the parsed version code.
            TaskManager.getInstance().execute(
                new InstallAndStartTask(presenter, packageName, moduleName, serviceName, parsedVersionCode, installListener));
        }

        // 热门服务点击埋点
        if (abilityInfo == null) {
            SearchLog.info("HotServiceAdapter", "reportHotServiceClick abilityBasicInfo is null.");
        } else {
            // Keys keep insertion order. title, ability_name and package_name are added only when
            // non-empty, while module_name, form_description and contentid are put even when they
            // are null or empty.
            LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
            String serviceName = abilityInfo.getServiceName();
            String packageName = abilityInfo.getPackageName();
            String abilityName = abilityInfo.getAbilityName();
            map.put("position", String.valueOf(position));
            map.put("session_id", HiAnalyticsReporter.sessionId);
            if (!TextUtils.isEmpty(abilityName)) {
                map.put("title", abilityName);
            }
            if (!TextUtils.isEmpty(serviceName)) {
                map.put("ability_name", serviceName);
            }
            if (!TextUtils.isEmpty(packageName)) {
                map.put("package_name", packageName);
            }
            String versionCode = abilityInfo.getVersionCode();
            if (!TextUtils.isEmpty(versionCode)) {
                map.put("version_code", versionCode);
            } else {
                // A missing version code is reported as -1, unlike the 0 used to start the
                // service.
                map.put("version_code", String.valueOf(-1));
            }
            map.put("module_name", abilityInfo.getModuleName());
            map.put("form_description", abilityInfo.getBrief());
            map.put("contentid", abilityInfo.getContentId());
            map.put("mode", PcModeUtil.getModeName());
            // At this point the map always holds at least position, session_id, version_code and
            // mode, so whenever ability info is present both reports are sent.
            if (!map.isEmpty()) {
                HiViewReportUtil.reportEvent(991710017, map);
            }
            HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
            if (!map.isEmpty()) {
                // The same map is sent a second time through the analytics reporter, under event
                // "10017".
                reporter.sendEvent(0, "10017", map);
            }
        }
    }
}
