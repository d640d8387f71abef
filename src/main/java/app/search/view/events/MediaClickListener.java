/*
 * Click handler for one video inside a media card. It first sends an awareness event describing
 * the card's service, then builds a click record and a HiAnalytics field map. It opens the video
 * by the first route that applies: an unhandled deep link, the first valid jump link from the CP
 * config, or the H5 URL in a browser. Each route reports the click with its own type code (1, 0,
 * 2) before launching. If no route applies, the awareness event is still sent, but nothing is
 * reported or opened.
 */
package app.search.view.events;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.log.SearchLog;
import app.search.model.SearchResultItem;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeUtil;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;
import com.huawei.ohos.famanager.search.view.itemview.MediaServiceView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件
 *
 */
public final class MediaClickListener implements View.OnClickListener {

    private static final String TAG = "MediaServiceView";

    public final MediaServiceView.MediaItemViewHolder holder;
    public final int position;
    public final VideoItem item;
    public final String keyword;

    public MediaClickListener(
        MediaServiceView.MediaItemViewHolder holder, int position, VideoItem item, String keyword
    ) {
        this.holder = holder;
        this.position = position;
        this.item = item;
        this.keyword = keyword;
    }

    @Override
    public final void onClick(View view) {
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session deviceInfo = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        // Stays empty if the suggestion or its indexable object is null, and the awareness event
        // is still sent with it.
        JSONObject payloadData = new JSONObject();
        SearchResultItem faAbilitySuggestion = holder.outer.mSearchViewExposeInfo.getFaAbilitySuggestion();
        if (faAbilitySuggestion == null) {
            SearchLog.error(TAG, "mSearchViewExposeInfo faAbilitySuggestion is null");
        } else {
            IndexableObject reserved4 = faAbilitySuggestion.indexableObject;
            if (reserved4 == null) {
                SearchLog.error(TAG, "mSearchViewExposeInfo faAbilitySuggestion indexAbleObject is null");
            } else {
                try {
                    // Kinds 70 and 40 are sent as serviceType 5; every other kind is sent as 1.
                    if (faAbilitySuggestion.kind == 70 ||
                            faAbilitySuggestion.kind == 40) {
                        payloadData.put("serviceType", 5);
                    } else {
                        payloadData.put("serviceType", 1);
                    }
                    payloadData.put("serviceId", reserved4.getAbilityId());
                    payloadData.put("packageName", reserved4.getReserved1());
                    payloadData.put("activityName", reserved4.getReserved3());
                    payloadData.put("moduleName", reserved4.getReserved2());
                    payloadData.put("formType", reserved4.getDimen());
                    payloadData.put("serviceFlag", "0");
                    payloadData.put("pageName", "search_result_page");
                    payloadData.put("sectionName", "video");
                    payloadData.put("positionIndex",String.valueOf(position));
                } catch (JSONException exception) {
                    SearchLog.error(TAG, "buildClickAwarenessData JSONException occurred");
                }
            }
        }
        // Runs whether or not the payload was filled, so every click produces an awareness report.
        MessageContent eventRequest = CommonUtil.buildEventRequest(
            CommonUtil.buildServiceVisitData(payloadData, holder.queryWord));
        AwarenessDataManager.getInstance().reportAwareData(deviceInfo, eventRequest);
        // Holds the fields shared by all launch routes; each route below adds its own type and
        // content before reporting.
        LinkedHashMap<String, String> rptClick = new LinkedHashMap<>(16);
        rptClick.put("title", item.getTitle());
        rptClick.put("cpName", holder.outer.mCpName);
        rptClick.put("position", String.valueOf(holder.outer.mCardPosition));
        rptClick.put("itemorder", String.valueOf(holder.outer.mItemOrder));
        rptClick.put("index", String.valueOf(position));
        rptClick.put("mode", PcModeUtil.getModeName());

        // mParam only carries the three ints into hiAnalyticMap, where String.valueOf turns them
        // into strings.
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("mItemOrder", holder.outer.mItemOrder);
        mParam.put("mCardPosition", holder.outer.mCardPosition);
        mParam.put("position", position);
        VideoInfo videoInfo = holder.outer.mVideoInfo;
        int searchType = holder.outer.mSearchType;
        LinkedHashMap<String, String> hiAnalyticMap = new LinkedHashMap<>(16);
        hiAnalyticMap.put("session_id", HiAnalyticsReporter.sessionId);
        hiAnalyticMap.put("mode", PcModeUtil.getModeName());
        hiAnalyticMap.put("search_type", String.valueOf(searchType));
        hiAnalyticMap.put("column_name", LaunchOptionsHelper.getColumnName(20));
        hiAnalyticMap.put("position", String.valueOf(mParam.get("mCardPosition")));
        // An empty or null CP name from the video info is reported as NA.
        if (!TextUtils.isEmpty(videoInfo.getCpName())) {
            hiAnalyticMap.put("cpName", videoInfo.getCpName());
        } else {
            hiAnalyticMap.put("cpName", "NA");
        }
        // The three getVideoField calls differ only in their third argument (10, 0, 7), filling
        // info, name and type.
        hiAnalyticMap.put("info", LaunchOptionsHelper.getVideoField(item, videoInfo, 
            10, 1, false));
        hiAnalyticMap.put("name", LaunchOptionsHelper.getVideoField(item, videoInfo, 
            0, 1, false));
        hiAnalyticMap.put("type", LaunchOptionsHelper.getVideoField(item, videoInfo, 
            7, 1, false));
        hiAnalyticMap.put("itemorder", String.valueOf(mParam.get("mItemOrder")));
        hiAnalyticMap.put("inner_item_order", String.valueOf(mParam.get("position")));
        hiAnalyticMap.put("keyWord", keyword);

        String deepLinkUrl = item.getDeepLinkUrl();
        // The deep link route is tried first: when PcModeUtil reports the link unhandled, the
        // click is reported with type 1, the URI is opened, and the method returns before the
        // other routes.
        if (PcModeUtil.isDeepLinkUnhandled(holder.outer.getContext(), deepLinkUrl)) {
            SearchLog.info(TAG, "startActivityByDeepLink");
            rptClick.put("type", "1");
            rptClick.put("content", deepLinkUrl);
            holder.reportItemClickEvent(rptClick, hiAnalyticMap);
            PcModeUtil.openUri(holder.outer.getContext(), deepLinkUrl);
            return;
        }

        String packageName;
        String moduleName;
        String abilityName;
        // The ability route uses only the first jump link, and only when the list is non-empty,
        // that link is non-null and it passes isLinkValid; otherwise control falls through to the
        // H5 route.
        if (holder.outer.mCpConfig != null) {
            List<JumpLink> jumpLinks = holder.outer.mCpConfig.getJumpLinks();
            if (!PcModeState.isListEmpty(jumpLinks) && jumpLinks.get(0) != null
                && PcModeUtil.isLinkValid(jumpLinks.get(0))) {
                SearchLog.info(TAG, "startAbility");
                rptClick.put("type", "0");
                LinkedHashMap<String, String> contentMap = new LinkedHashMap<>(16);
                packageName = jumpLinks.get(0).getPackageName();
                moduleName = jumpLinks.get(0).getModuleName();
                abilityName = jumpLinks.get(0).getServiceName();
                contentMap.put("package_name", packageName);
                contentMap.put("module_name", moduleName);
                contentMap.put("ability_name", abilityName);
                // The content is the map's toString, for example {package_name=p, module_name=m,
                // ability_name=a}, with keys in insertion order.
                rptClick.put("content", contentMap.toString());
                holder.reportItemClickEvent(rptClick, hiAnalyticMap);
                // The H5 URL and the constant 1 are passed along with the ability's package,
                // module and service name.
                holder.outer.startAbility(
                    jumpLinks.get(0).getPackageName(),
                    jumpLinks.get(0).getModuleName(),
                    jumpLinks.get(0).getServiceName(), item.getH5Url(), 1);
                return;
            }
        }
        // Reached only when neither route above launched; with no H5 URL the method ends without
        // reporting the click.
        if (!TextUtils.isEmpty(item.getH5Url())) {
            SearchLog.info(TAG, "openUrlByHwBrowser");
            rptClick.put("type", "2");
            rptClick.put("content", item.getH5Url());
            holder.reportItemClickEvent(rptClick, hiAnalyticMap);
            Context context = holder.outer.getContext();
            String h5Url = item.getH5Url();
            // The click is already reported at this point, so a null context still records a click
            // that opens nothing.
            if (context != null && !TextUtils.isEmpty(h5Url)) {
                // 使用第一个已启用且可启动的浏览器打开链接
                String[] browserPackages = {"com.huawei.browser", "com.android.browser"};
                try {
                    Intent intent = null;
                    // Packages are tried in array order. A package is skipped if it is not found,
                    // disabled, has no launch intent, or its launch intent resolves to no
                    // activity. Example: if the first is disabled and the second resolves, the
                    // second package's launcher class is used.
                    for (String browserPackage : browserPackages) {
                        boolean enabled = false;
                        if (!TextUtils.isEmpty(browserPackage)) {
                            try {
                                PackageManager packageManager = context.getPackageManager();
                                ApplicationInfo appInfo = null;
                                if (packageManager != null) {
                                    appInfo = packageManager.getApplicationInfo(browserPackage, 0);
                                }
                                enabled = appInfo != null && appInfo.enabled;
                            } catch (PackageManager.NameNotFoundException exception) {
                                enabled = false;
                            }
                        }
                        if (!enabled) {
                            continue;
                        }
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager == null) {
                            continue;
                        }
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(browserPackage);
                        if (launchIntent == null) {
                            continue;
                        }
                        ComponentName componentName = launchIntent.resolveActivity(packageManager);
                        if (componentName == null) {
                            continue;
                        }
                        String className = componentName.getClassName();
                        if (className != null) {
                            // The view intent targets the browser's launcher activity class
                            // directly, with the H5 URL as its data.
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(h5Url));
                            intent.setClassName(browserPackage, className);
                            break;
                        }
                    }
                    if (intent != null) {
                        // NEW_TASK allows starting from a context that may not be an activity, and
                        // CLEAR_TASK clears any existing task for that activity first; if no
                        // browser qualified, intent is null and nothing opens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PcModeUtil.startActivityFast(context, intent);
                    }
                } catch (Exception exception) {
                    SearchLog.error("Utilities", "openUrlByHwBrowser error");
                }
            }
        }
    }

}
