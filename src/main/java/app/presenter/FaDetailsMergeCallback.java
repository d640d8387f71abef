/*
 * Merges a column query's content list with app details returned over the IFetchDetailsCallback
 * binder into one list of FaDetails for the wrapped callback. Service entries are converted
 * straight from their basic info. App entries are matched by package name against the returned
 * shuttles and then given ids and flags from that basic info. Output follows the order of
 * contents, entries that cannot be resolved are dropped, and the stored resultCode is passed
 * through unchanged.
 */
package app.presenter;

import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBasicInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import ability.form.callback.ResultCallback;

public class FaDetailsMergeCallback extends IFetchDetailsCallback.Stub {
    private static final String TAG = "CloudPresenter";

    public final CloudPresenter presenter;

    /**
     * Raw list; onResult casts its elements to PagesQueryBean.Page.Column.Content, so any other
     * element type causes a ClassCastException there.
     */
    public final ArrayList contents;

    /**
     * Code fixed when this callback was created; it is forwarded as is, whatever the fetch
     * produced.
     */
    public final int resultCode;

    public final ResultCallback callback;

    public FaDetailsMergeCallback(CloudPresenter presenter, ArrayList contents, int resultCode,
        ResultCallback callback) {
        this.presenter = presenter;
        this.contents = contents;
        this.resultCode = resultCode;
        this.callback = callback;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> shuttleList) {
        List<FaDetails> mainPageData = new ArrayList<>();
        for (PagesQueryBean.Page.Column.Content content : (ArrayList<PagesQueryBean.Page.Column.Content>) contents) {
            AbilityBasicInfo abilityBasicInfo = content.getDetail();
            if (abilityBasicInfo == null) {
                FaLog.error(TAG, "detail is null");
                continue;
            }
            AbilityBasicInfo.BasicInfo basicInfo = abilityBasicInfo.getDetail();
            if (basicInfo == null) {
                FaLog.error(TAG, "detailData is null");
                continue;
            }
            String appType = basicInfo.getAppType();
            if (appType == null) {
                FaLog.error(TAG, "appType is null");
                continue;
            }
            // A continue inside this switch skips to the next content item rather than just
            // leaving the switch.
            switch (appType) {
                case "OHOS_SERVICE":
                    FaLog.info(TAG, "appType is OHOS_SERVICE, add to mainPageData");
                    Optional<FaDetails> optionalFaDetails = DataConvertUtil.columnQueryDataToFaDetails(basicInfo);
                    if (!optionalFaDetails.isPresent()) {
                        FaLog.error(TAG, "faDetails is null");
                        continue;
                    }
                    mainPageData.add(optionalFaDetails.get());
                    break;
                case "OHOS_APP":
                    FaLog.info(TAG, "appType is OHOS_APP, filter OhosApp Data");
                    final String packageName = basicInfo.getPackageName();
                    // Without a package name or any fetched shuttles, an OHOS_APP entry cannot be
                    // matched and is dropped.
                    if (packageName == null || CollectionUtil.isEmpty(shuttleList)) {
                        FaLog.error(TAG, "packageName or shuttleList is null");
                        continue;
                    }
                    // Only the first shuttle whose package name equals the entry's is used. If its
                    // conversion fails, the entry is dropped without trying later shuttles.
                    for (FaDetailsShuttle shuttle : shuttleList) {
                        if (packageName.equals(shuttle.getPackageName())) {
                            final FaDetails faDetails = DataConvertUtil.faDetailsShuttleToFaDetails(shuttle).orElse(null);
                            if (faDetails == null) {
                                FaLog.error(TAG, "faDetails is null");
                                break;
                            }
                            // The shuttle supplies the converted details. Ability id, privacy, app
                            // type, subscription and status are then set from the basic info,
                            // overwriting whatever the conversion produced.
                            faDetails.setAbilityId(basicInfo.getAbilityId());
                            faDetails.setIsPrivate(basicInfo.getIsPrivate());
                            faDetails.setAppType(basicInfo.getAppType());
                            faDetails.setIsSubscribed(basicInfo.getIsSubscribed());
                            faDetails.setStatus(basicInfo.getStatus());
                            mainPageData.add(faDetails);
                            break;
                        }
                    }
                    break;
                // Any other app type, including an empty string, is logged and left out.
                default:
                    FaLog.info(TAG, "appType is not OHOS_APP or OHOS_SERVICE");
                    break;
            }
        }
        callback.onResult(mainPageData, resultCode);
    }
}
