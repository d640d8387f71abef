/*
 * Converts a cloud ability-space query result into AbilitySpaceDetails entries and passes at most
 * one of them to the wrapped SimpleResultCallback. Each AbilitySpaceInfo is copied field by field.
 * An entry is kept only when its preview image list, resource download URL and ability info list
 * are all non-null, and DataConvertUtil turns the brief infos into FaDetails. Each onResult call
 * that completes ends with one listener.onItem call. That call gets the first kept entry, tagged
 * as cloud data, or null when nothing was kept.
 */
package app.presenter;

import ability.form.callback.ResultCallback;
import ability.form.callback.SimpleResultCallback;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBriefInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilitySpaceQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ImageInfo;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.Optional;

/**
 * ability space listener
 */
public final class AbilitySpaceCallback implements ResultCallback {
    private final SimpleResultCallback listener;

    public AbilitySpaceCallback(final SimpleResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(final Object dataBean, final int statusCode) {
        SimpleResultCallback listener = this.listener;
        AbilitySpaceQueryBean data = (AbilitySpaceQueryBean) dataBean;

        Optional<ArrayList<AbilitySpaceDetails>> detailsOpt;

        if (data != null && !CollectionUtil.isEmpty(data.getAbilitySpaceList())) {
            ArrayList<AbilitySpaceQueryBean.AbilitySpaceInfo> spaceInfoList = data.getAbilitySpaceList();
            ArrayList<AbilitySpaceDetails> detailsList = new ArrayList<>();
            int index = 0;

            while (index < spaceInfoList.size()) {
                AbilitySpaceQueryBean.AbilitySpaceInfo spaceInfo = spaceInfoList.get(index);
                AbilitySpaceDetails details = new AbilitySpaceDetails();
                details.setAbilitySpaceId(spaceInfo.getAbilitySpaceId());
                details.setName(spaceInfo.getName());
                // The small post image URL is read without null checks, so every space info is
                // expected to carry a post image with a small variant.
                details.setPostImageUrl(spaceInfo.getPostImage().getSmall().getUrl());
                ArrayList<ImageInfo> previewImages = spaceInfo.getPreviewImageList();

                // A skipped entry is still built but never added. For example, spaces A, B and C
                // where B has no preview images yield a list of A and C.
                if (previewImages != null) {
                    ArrayList<String> previewUrls = new ArrayList<>();

                    for (ImageInfo info : previewImages) {
                        previewUrls.add(info.getSmall().getUrl());
                    }

                    details.setPreviewImageList(previewUrls);
                    String resourceDownloadUrl = spaceInfo.getResourceDownloadUrl();

                    if (resourceDownloadUrl == null) {
                        FaLog.error("DataConvertUtil", "getAbilitySpaceData resourceDownloadUrl is null");
                    } else {
                        details.setResourceDownloadUrl(resourceDownloadUrl);
                        details.setResourcePkgSignature(spaceInfo.getResourcePkgSign());
                        details.setResourcePkgSize(spaceInfo.getResourcePkgSize());
                        details.setDescription(spaceInfo.getDescription());
                        details.setCornerMarkData(spaceInfo.getCornerMark());
                        ArrayList<AbilityBriefInfo> briefInfoList = spaceInfo.getAbilityInfoList();

                        if (briefInfoList == null) {
                            FaLog.error("DataConvertUtil", "getAbilitySpaceData abilityInfoList is null");
                        } else {
                            ArrayList<FaDetails> faDetailsList = new ArrayList<>();
                            DataConvertUtil.addAbilitySpaceBriefs(briefInfoList, faDetailsList);
                            details.setAbilityInfoList(faDetailsList);
                            // This is the only place an entry is added. A details object reaches
                            // the result list only after every nested null check has passed.
                            detailsList.add(details);
                        }
                    }
                } else {
                    FaLog.error("DataConvertUtil", "getAbilitySpaceData previewImageList is null");
                }

                ++index;
            }

            // Optional.of is used even when every entry was skipped. The empty list then falls
            // into the same empty branch below as a null bean.
            detailsOpt = Optional.of(detailsList);
        } else {
            FaLog.error("DataConvertUtil", "dataBean or its ability space list is null");
            detailsOpt = Optional.empty();
        }

        ArrayList<AbilitySpaceDetails> resultList = detailsOpt.orElse(null);

        // Only index 0 is delivered. With A and C kept, only A is passed on, marked with data
        // source "cloud", and the index argument is always 0.
        if (!CollectionUtil.isEmpty(resultList)) {
            AbilitySpaceDetails firstDetails = resultList.get(0);
            firstDetails.setDataSource("cloud");
            listener.onItem(firstDetails, 0);
        } else {
            FaLog.info("AbilitySpacePresenter", "abilitySpaceDetails is empty");
            listener.onItem(null, 0);
        }
    }
}
