/*
 * Background task that reports which services of an ability space detail view were exposed. It
 * joins per-item fields of the exposed list with "|" and computes each item's 1-based position in
 * the space's full ability list. It fills an insertion-ordered map with session, page and space
 * data plus these lists, and stashes it as an analytics event. Last, it resets the exposure state
 * of every item in the space's ability list.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.expose.report.FaBriefMapper;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

public class ServiceListExposureRunnable extends PriorityRunnable {
    public final AbilitySpaceDetailsView view;

    public final List faDetailsList;

    public ServiceListExposureRunnable(AbilitySpaceDetailsView view, List faDetailsList) {
        this.view = view;
        this.faDetailsList = faDetailsList;
    }

    @Override
    public void run() {
        FaLog.info("AbilitySpaceDetailsView", "ability space detail reportAbilitySpaceServiceListExposure");
        ReportUtil.getSessionId();
        String abInfo = AbTestUtils.getAbInfo();
        String name = view.mAbilitySpaceDetails.getName();
        String abilitySpaceId = view.mAbilitySpaceDetails.getAbilitySpaceId();
        List durationList = faDetailsList;
        List abilityInfoList = view.mAbilitySpaceDetails.getAbilityInfoList();
        // This stays null when CollectionUtil reports the exposed list empty, so position_list is
        // then put as null.
        String joinedPositions = null;
        if (!CollectionUtil.isEmpty(durationList)) {
            StringJoiner stringJoiner = new StringJoiner("|");
            int size = durationList.size();
            for (int i = 0; i < size; i++) {
                FaDetails faDetails = (FaDetails) durationList.get(i);
                if (faDetails == null) {
                    FaLog.info("AbilitySpaceServiceListExposureEvent", "exposureDataList faDetail is null");
                } else {
                    // indexOf matches by equals against the full list, and items absent from it
                    // are skipped. For example, exposed [A, C] in the full list [A, B, C] gives
                    // "1|3".
                    int index = abilityInfoList.indexOf(faDetails);
                    if (index != -1) {
                        stringJoiner.add(String.valueOf(index + 1));
                    }
                }
            }
            joinedPositions = stringJoiner.toString();
        }
        if (!TextUtils.isEmpty(view.mAbilitySpaceDetails.getContentId())) {
            view.mAbilitySpaceDetails.getContentId();
        }
        String dataSource = view.mAbilitySpaceDetails.getDataSource();
        HiAnalyticsSyncOperationsStrategy instance = HiAnalyticsSyncOperationsStrategy.getInstance();
        List list = faDetailsList;
        Objects.requireNonNull(instance);
        // All the joins below read from this one copy of the exposed list.
        List arrayList = new ArrayList(list);
        String packageNameList = ReportUtil.joinPackageNames(arrayList);
        String moduleNameList = ReportUtil.joinModuleNames(arrayList);
        String abilityNameList = ReportUtil.joinAbilityNames(arrayList);
        String versionCodeList = ReportUtil.joinFaDetails(arrayList);
        String titleList = ReportUtil.joinTitles(arrayList);
        String formTypeIdList = ReportUtil.joinFormTypeIds(arrayList);
        // Null items are filtered out before FaBriefMapper is applied, and the briefs are joined
        // with "|".
        String joinedFaBrief = (String) arrayList.stream().filter(Objects::nonNull).map(FaBriefMapper.INSTANCE).collect(Collectors.joining("|"));
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("session_id", ReportUtil.getSessionId());
        linkedHashMap.put("page_stay_id", ReportUtil.getPageUuid());
        linkedHashMap.put("page_name", "service ability detail space");
        linkedHashMap.put("array_name", name);
        linkedHashMap.put("array_id", abilitySpaceId);
        linkedHashMap.put("ab_info", abInfo);
        linkedHashMap.put("package_name_list", packageNameList);
        linkedHashMap.put("module_name_list", moduleNameList);
        linkedHashMap.put("ability_name_list", abilityNameList);
        linkedHashMap.put("title_list", titleList);
        linkedHashMap.put("form_name_list", titleList);
        linkedHashMap.put("form_description", joinedFaBrief);
        linkedHashMap.put("version_code_list", versionCodeList);
        linkedHashMap.put("position_list", joinedPositions);
        linkedHashMap.put("expose_time_list", formTypeIdList);
        linkedHashMap.put("contentid_list", ReportUtil.joinFaContentIds(arrayList));
        // putExposeLists gets the live map and the original list between the other entries and
        // data_source, so any entries it puts come before data_source in iteration order.
        instance.putExposeLists(linkedHashMap, faDetailsList);
        linkedHashMap.put("data_source", dataSource);
        LogHelper.appendMapAndLog(new StringBuilder(), "reportAbilitySpaceServiceListExposure mapValue: ", linkedHashMap,
                "HiAnalyticsSyncOperationsStrategy");
        instance.stashEvent(0, 991680068, linkedHashMap);
        // Exposure is reset only after the event is stashed, and it covers the space's full
        // ability list, not just the exposed items.
        FaTableHelper.resetFaDetailsExposure(view.mAbilitySpaceDetails.getAbilityInfoList());
    }
}
