/*
 * Adapts Activity creation and launch for PC mode. createActivity runs when the instrumentation
 * proxy builds an Activity: it updates the shared PcModeState flags, tags the intent with a vendor
 * flag, a display id and a zoom scale, then reflectively builds a Pc-prefixed counterpart class;
 * an empty Optional tells the caller to build the requested class normally. startPcModeActivity
 * launches an intent for result with the same flag and merged launch options. release dismisses
 * any popup held in windowController.
 */
package app.activity.pc;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import ability.resource.StyleRes;
import app.log.SearchLog;
import app.search.service.ui.PopupHolder;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;

import com.huawei.android.content.IntentExEx;
import com.huawei.ohos.melnenix.search.PcSearchServiceActivity;
import com.huawei.ohos.melnenix.search.SearchServiceActivity;
import com.huawei.ohos.melnenix.search.support.receiver.PcWindowCloseReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * PcModeAdapter
 */
public class PcModeAdapter implements PcModeAdapterContract {
    /**
     * Maps an Activity class name to a style resource, and only the PC search page has an entry.
     */
    public static Map<String, Integer> activityStyles = new HashMap<String, Integer>(16) {
        {
            put(PcSearchServiceActivity.class.getName(), StyleRes.PcSearchServiceActivityStyle);
        }
    };

    /**
     * Full class names of the two search pages, the regular one and its PC variant.
     */
    public static List<String> searchActivityClassNames = new ArrayList<String>(10) {
        {
            add(SearchServiceActivity.class.getName());
            add(PcSearchServiceActivity.class.getName());
        }
    };

    /**
     * When true, the next request for a search page also checks the provider context's display id,
     * and the flag is then cleared.
     */
    public boolean isApplicationInit = false;

    public PopupHolder windowController;

    public PcWindowCloseReceiver closeReceiver;

    /**
     * Dismisses the popup, resets its source label and drops the reference, so a second call does
     * nothing.
     */
    public void release() {
        if (windowController != null) {
            windowController.dismissPopup();
            windowController.source = "unknown";
            windowController = null;
        }
    }

    public Optional<Activity> createActivity(String className, Intent intent) {
        // Null or empty input is rejected before any shared state is changed.
        if (TextUtils.isEmpty(className) || intent == null) {
            SearchLog.error("PcFlagAdapter", "NewActivity parameter exception");
            return Optional.empty();
        }

        if (isPcActivity(className)) {
            // 启动PC页面之前初始化跟PC相关的参数
            LaunchOptionsHelper.initPcParams(intent);
            // A non-zero recorded display id switches PC mode on; zero leaves the current mode
            // unchanged.
            if (PcModeState.pcDisplayId != 0) {
                PcModeState.pcMode = true;
            }
            // Only while isApplicationInit is set, and only when the start origin is not FaCenter,
            // the provider context's display id can also switch PC mode on.
            if (isApplicationInit && !TextUtils.equals("FaCenter", PcModeState.activityStartFrom)
                    && CommonUtil.getProviderContext() != null) {
                SearchLog.info("PcFlagAdapter", "initPcParams mIsApplicationInit is true");
                if (LaunchOptionsHelper.getDisplayId(CommonUtil.getProviderContext()) != 0) {
                    PcModeState.pcMode = true;
                }
            }

            // Cleared so that the fallback display check runs only once per set.
            isApplicationInit = false;
            PcModeState.finishNonPcActivities(true);
        }

        // Outside PC mode nothing is replaced, so every class, search page or not, falls back to
        // the default Activity.
        if (!PcModeState.pcMode) {
            SearchLog.error("PcFlagAdapter", "NewActivity not pc mode");
            return Optional.empty();
        }

        // 如果要跳转的activity是PC页面 而且当前不是在FA中心里 则需要指定PC FLAG
        if (isPcActivity(className) && !TextUtils.equals(PcModeState.activityStartFrom, "FaCenter")) {
            IntentExEx.addHwFlags(intent, 33554432);
            // 将目标窗口的displayId添加到启动参数中
            int pcDisplayId = PcModeState.pcDisplayId;
            // When no PC display id was recorded, the provider context's display is used, and the
            // result can still be 0.
            if (pcDisplayId == 0 && CommonUtil.getProviderContext() != null) {
                pcDisplayId = LaunchOptionsHelper.getDisplayId(CommonUtil.getProviderContext());
            }
            intent.putExtra("pc_display_id", pcDisplayId);
            intent.putExtra("pc_window_scale", LaunchOptionsHelper.getWindowZoomScale());
        }

        try {
            // Looks up the PC counterpart by simple name. For example, SearchServiceActivity
            // becomes com.huawei.ohos.melnenix.search.PcSearchServiceActivity, and other classes
            // are looked up in the .pc subpackage.
            String name = Class.forName(className).getSimpleName();
            SearchLog.info("PcFlagAdapter", "NewActivity name = " + name);
            Class<?> activityClass;
            // Matching is on the full class name, so any other name, including the PC page's own,
            // takes the pc subpackage branch.
            if (TextUtils.equals(SearchServiceActivity.class.getName(), className)) {
                activityClass = Class.forName("com.huawei.ohos.melnenix.search.Pc" + name);
            } else {
                activityClass = Class.forName("com.huawei.ohos.melnenix.search.pc.Pc" + name);
            }
            // newInstance needs an accessible no-argument constructor; otherwise one of the caught
            // exceptions ends in an empty result.
            Object object = activityClass.newInstance();
            if (object instanceof Activity) {
                return Optional.of((Activity)object);
            } else {
                SearchLog.error("PcFlagAdapter", "NewActivity cast fail");
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // A missing class, either the requested one or its counterpart, also lands here and
            // returns empty.
            SearchLog.error("PcFlagAdapter", "NewActivity occurrences exception");
        }

        return Optional.empty();
    }

    /**
     * Exact match of the full name against either search page, and a null name never matches.
     */
    public final boolean isPcActivity(String className) {
        return TextUtils.equals(PcSearchServiceActivity.class.getName(), className)
            || TextUtils.equals(SearchServiceActivity.class.getName(), className);
    }

    /**
     * context must be non-null; the intent gets the vendor flag and the start-origin extra before
     * launch.
     */
    public final void startPcModeActivity(Intent intent, Bundle options, Activity context) {
        IntentExEx.addHwFlags(intent, 33554432);

        Optional<ActivityOptions> ops = LaunchOptionsHelper.getFaLaunchOptions(context, intent, true);
        Bundle customOps = null;
        // An empty Optional leaves customOps null, so the caller's options are merged only when
        // launch options exist.
        ActivityOptions activityOptions = ops.orElse(null);
        SearchLog.info("PcFlagAdapter", "startPcModeActivity getActivityStartFrom = " + PcModeState.activityStartFrom);
        intent.putExtra("activityStartFrom", PcModeState.activityStartFrom);
        if (activityOptions != null) {
            customOps = activityOptions.toBundle();
            if (options != null) {
                // Caller options are copied last and replace any launch-option keys with the same
                // name.
                customOps.putAll(options);
            }
        }

        // Request code 1 identifies this launch when the result comes back.
        context.startActivityForResult(intent, 1, customOps);
    }
}
