/*
 * Builds fresh copies of FaDetails, AbilitySpaceDetails, BannerData and ServiceFromAppItem records
 * by creating a new object and passing selected getter values into its setters. Object-valued
 * fields such as lists, bitmaps and snapshot data are handed over as the getter returns them, and
 * nothing here copies their contents. The deepCloneExposure overloads share one pattern. They copy
 * the visible status, exposure count, start time and total time, then call addExposeTotalTime with
 * the current time when the last visible status is 1, and finally copy the maximum exposed area
 * and the Five, Ten, Twenty and Fifty area start times and area times. The class holds no state.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * CloneUtils类
 *
 */
public class CloneUtils {
    private static final String TAG = "CloneUtils";

    private CloneUtils() {
    }

    /**
     * deepCloneExposure
     *
     * @param oldFAData oldFAData
     * @return FaDetails
     */
    public static FaDetails deepCloneExposure(FaDetails oldFAData) {
        // A null source yields a new, empty FaDetails rather than null, so the caller always gets
        // an object back.
        FaDetails newFAData = new FaDetails();
        if (oldFAData == null) {
            return newFAData;
        }
        // copy data
        newFAData.setPackageName(oldFAData.getPackageName());
        newFAData.setModuleName(oldFAData.getModuleName());
        newFAData.setAbilityName(oldFAData.getAbilityName());
        newFAData.setFaLabel(oldFAData.getFaLabel());
        newFAData.setFormId(oldFAData.getFormId());
        newFAData.setFormName(oldFAData.getFormName());
        newFAData.setFormType(oldFAData.getFormType());
        newFAData.setAppType(oldFAData.getAppType());
        // exposure status and data
        newFAData.setLastVisibleStatus(oldFAData.getLastVisibleStatus());
        newFAData.setExposeCount(oldFAData.getExposeCount());
        newFAData.setExposeStartTime(oldFAData.getExposeStartTime());
        newFAData.setExposeTotalTime(oldFAData.getExposeTotalTime());
        // Runs after the status, start time and total time are set on the copy, so
        // addExposeTotalTime works on the source's values rather than on defaults. For any status
        // other than 1, the total time is kept exactly as copied.
        if (oldFAData.getLastVisibleStatus() == 1) {
            newFAData.addExposeTotalTime(System.currentTimeMillis());
        }

        // When CollectionUtil.isNotEmpty is false, the setter is skipped and the copy keeps
        // whatever a new FaDetails holds for this field.
        if (CollectionUtil.isNotEmpty(oldFAData.getStartAndEndTime())) {
            newFAData.setStartAndEndTime(oldFAData.getStartAndEndTime());
        }

        newFAData.setNeedReceipt(oldFAData.isNeedReceipt());
        newFAData.setAbilityId(oldFAData.getAbilityId());
        newFAData.setActivityId(oldFAData.getActivityId());
        newFAData.setFaCardNum(oldFAData.getFaCardNum());
        newFAData.setFaDescription(oldFAData.getFaDescription());
        // The snapshot list is passed as returned, so the source and the copy may refer to the
        // same list object.
        newFAData.setSnapshotDataArrayList(oldFAData.getSnapshotDataArrayList());
        newFAData.setLength(oldFAData.getLength());
        newFAData.setUnit(oldFAData.getUnit());
        newFAData.setVersionCode(oldFAData.getVersionCode());
        newFAData.setPrivacySwitch(oldFAData.isPrivacySwitch());
        newFAData.setContentId(oldFAData.getContentId());
        newFAData.setClickMonitorLink(oldFAData.getClickMonitorLink());
        newFAData.setExposureMonitorLink(oldFAData.getExposureMonitorLink());
        // The click and exposure monitor links and the monitor type are carried over with the
        // content id, so the copy reports against the same monitoring targets.
        newFAData.setMonitorType(oldFAData.getMonitorType());

        // 设置面积和曝光时长
        newFAData.setExposeMaxArea(oldFAData.getExposeMaxArea());
        newFAData.setFiveAreaStartTime(oldFAData.getFiveAreaStartTime());
        newFAData.setTenAreaStartTime(oldFAData.getTenAreaStartTime());
        newFAData.setTwentyAreaStartTime(oldFAData.getTwentyAreaStartTime());
        newFAData.setFiftyAreaStartTime(oldFAData.getFiftyAreaStartTime());
        newFAData.setFiveAreaTime(oldFAData.getFiveAreaTime());
        newFAData.setTenAreaTime(oldFAData.getTenAreaTime());
        newFAData.setTwentyAreaTime(oldFAData.getTwentyAreaTime());
        newFAData.setFiftyAreaTime(oldFAData.getFiftyAreaTime());

        // Data source is copied last and read by none of the setters above, so its position in the
        // sequence does not matter.
        newFAData.setDataSource(oldFAData.getDataSource());
        return newFAData;
    }

    /**
     * deepCloneFormEditExposure, privacy switch is set opposite to current
     *
     * @param oldFAData oldFAData
     * @return FaDetails
     */
    public static FaDetails deepCloneFormEditExposure(FaDetails oldFAData) {
        // Builds a reduced copy of nine fields with no exposure counts or times. oldFAData must be
        // non-null: unlike the single-FaDetails deepCloneExposure, there is no null guard and the
        // first getter call would throw.
        FaDetails newFAData = new FaDetails();
        // The privacy switch is inverted, so a source with true yields a copy with false, and the
        // reverse.
        newFAData.setPrivacySwitch(!oldFAData.isPrivacySwitch());
        newFAData.setSnapshotDataArrayList(oldFAData.getSnapshotDataArrayList());
        newFAData.setFormType(oldFAData.getFormType());
        newFAData.setContentId(oldFAData.getContentId());
        newFAData.setPackageName(oldFAData.getPackageName());
        newFAData.setModuleName(oldFAData.getModuleName());
        newFAData.setAbilityName(oldFAData.getAbilityName());
        newFAData.setFormName(oldFAData.getFormName());
        newFAData.setVersionCode(oldFAData.getVersionCode());
        return newFAData;
    }

    /**
     * deepClone FaDetails
     *
     * torriFenDeepCloneFaDetails
     *
     * @param sourceList sourceFaDetails
     * @return List
     */
    public static List<FaDetails> torriFenDeepCloneFaDetails(List<FaDetails> sourceList) {
        // Copies each element into a new FaDetails in the same order, so the result has the
        // source's size. sourceList and every element in it must be non-null, since size and the
        // getters are called on them directly. The field set differs from deepCloneExposure: it
        // covers catalog and display fields such as app name, logo, snapshot images, colors and
        // feature tag, and carries no exposure timing.
        List<FaDetails> targetList = new ArrayList<>(sourceList.size());
        for (int index = 0; index < sourceList.size(); index++) {
            FaDetails newFaDetails = new FaDetails();
            FaDetails sourceFaDetail = sourceList.get(index);
            newFaDetails.setAbilityId(sourceFaDetail.getAbilityId());
            newFaDetails.setPackageName(sourceFaDetail.getPackageName());
            newFaDetails.setModuleName(sourceFaDetail.getModuleName());
            newFaDetails.setAbilityName(sourceFaDetail.getAbilityName());
            newFaDetails.setAppName(sourceFaDetail.getAppName());
            newFaDetails.setPrivacyLevel(sourceFaDetail.getPrivacyLevel());
            newFaDetails.setFaBrief(sourceFaDetail.getFaBrief());
            newFaDetails.setPreset(sourceFaDetail.getPreset());
            newFaDetails.setFaDescription(sourceFaDetail.getFaDescription());
            newFaDetails.setLogoUrl(sourceFaDetail.getLogoUrl());
            newFaDetails.setFaLabel(sourceFaDetail.getFaLabel());
            newFaDetails.setVersionName(sourceFaDetail.getVersionName());
            newFaDetails.setIsPrivate(sourceFaDetail.getIsPrivate());
            newFaDetails.setSupportCloud(sourceFaDetail.getSupportCloud());
            newFaDetails.setFaSnapshotImages(sourceFaDetail.getFaSnapshotImages());
            newFaDetails.setSnapshotFormName(sourceFaDetail.getSnapshotFormName());
            newFaDetails.setSnapshotFormDimension(sourceFaDetail.getSnapshotFormDimension());
            newFaDetails.setSnapshotFormDescription(sourceFaDetail.getSnapshotFormDescription());
            newFaDetails.setSortedFlag(sourceFaDetail.getSortedFlag());
            newFaDetails.setPrivacySwitch(sourceFaDetail.isPrivacySwitch());
            newFaDetails.setFormId(sourceFaDetail.getFormId());
            newFaDetails.setFormName(sourceFaDetail.getFormName());
            newFaDetails.setFormType(sourceFaDetail.getFormType());
            // The masking bitmap is assigned as returned, so the source and the copy can hold the
            // same object.
            newFaDetails.setMaskingBitmap(sourceFaDetail.getMaskingBitmap());
            newFaDetails.setColor(sourceFaDetail.getColor());
            newFaDetails.setPowKitApply(sourceFaDetail.isPowKitApply());
            newFaDetails.setSnapshotColor(sourceFaDetail.getSnapshotColor());
            newFaDetails.setLogoColor(sourceFaDetail.getLogoColor());
            newFaDetails.setFaPrivacyName(sourceFaDetail.getFaPrivacyName());
            newFaDetails.setFeatureTag(sourceFaDetail.getFeatureTag());
            // If the version-code copy throws NumberFormatException, the error is logged and the
            // element is still added, keeping the version code that a new FaDetails starts with.
            try {
                newFaDetails.setVersionCode(sourceFaDetail.getVersionCode());
            } catch (NumberFormatException exception) {
                FaLog.error(TAG, "getFaDetails NumberFormatException");
            }
            targetList.add(newFaDetails);
        }
        return targetList;
    }

    /**
     * deepCloneExposure
     *
     * @param dataList  faDetailList
     * @return List
     */
    public static ArrayList<FaDetails> deepCloneExposure(List<FaDetails> dataList) {
        // Only the list is new: it holds the same FaDetails objects in the same order, so a change
        // to an element made through one list shows in the other. dataList must be non-null.
        return new ArrayList<>(dataList);
    }

    /**
     * deepCloneExposure
     *
     * @param oldAbilitySpaceData oldAbilitySpaceData
     * @return AbilitySpaceDetails
     */
    public static AbilitySpaceDetails deepCloneExposure(AbilitySpaceDetails oldAbilitySpaceData) {
        // Follows the FaDetails exposure pattern. A null source gives an empty
        // AbilitySpaceDetails, and the name, space id, position and content id are copied
        // alongside the exposure data.
        AbilitySpaceDetails newAbilitySpaceDetails = new AbilitySpaceDetails();
        if (oldAbilitySpaceData == null) {
            return newAbilitySpaceDetails;
        }
        /* update exposure status and data */
        newAbilitySpaceDetails.setLastVisibleStatus(
            oldAbilitySpaceData.getLastVisibleStatus());
        newAbilitySpaceDetails.setName(oldAbilitySpaceData.getName());
        newAbilitySpaceDetails.setAbilitySpaceId(oldAbilitySpaceData.getAbilitySpaceId());
        newAbilitySpaceDetails.setExposeCount(oldAbilitySpaceData.getExposeCount());
        newAbilitySpaceDetails.setExposeStartTime(
            oldAbilitySpaceData.getExposeStartTime());
        newAbilitySpaceDetails.setExposeTotalTime(
            oldAbilitySpaceData.getExposeTotalTime());
        // Checked after the start and total times are copied, so addExposeTotalTime on the new
        // object works against the source's values.
        if (oldAbilitySpaceData.getLastVisibleStatus() == 1) {
            newAbilitySpaceDetails.addExposeTotalTime(System.currentTimeMillis());
        }

        newAbilitySpaceDetails.setPos(oldAbilitySpaceData.getPos());
        newAbilitySpaceDetails.setContentId(oldAbilitySpaceData.getContentId());
        // 设置面积和曝光时长
        newAbilitySpaceDetails.setExposeMaxArea(oldAbilitySpaceData.getExposeMaxArea());
        newAbilitySpaceDetails.setFiveAreaStartTime(oldAbilitySpaceData.getFiveAreaStartTime());
        newAbilitySpaceDetails.setTenAreaStartTime(oldAbilitySpaceData.getTenAreaStartTime());
        newAbilitySpaceDetails.setTwentyAreaStartTime(oldAbilitySpaceData.getTwentyAreaStartTime());
        newAbilitySpaceDetails.setFiftyAreaStartTime(oldAbilitySpaceData.getFiftyAreaStartTime());
        newAbilitySpaceDetails.setFiveAreaTime(oldAbilitySpaceData.getFiveAreaTime());
        newAbilitySpaceDetails.setTenAreaTime(oldAbilitySpaceData.getTenAreaTime());
        newAbilitySpaceDetails.setTwentyAreaTime(oldAbilitySpaceData.getTwentyAreaTime());
        newAbilitySpaceDetails.setFiftyAreaTime(oldAbilitySpaceData.getFiftyAreaTime());
        return newAbilitySpaceDetails;
    }

    /**
     * deepCloneExposure
     *
     * @param bannerData bannerData
     * @param index index
     * @return BannerData
     */
    public static BannerData deepCloneExposure(BannerData bannerData, int index) {
        // bannerData must be non-null, since it has no null guard. The index argument, not any
        // index the source holds, becomes the copy's index.
        BannerData newBanner = new BannerData();
        // copy data
        newBanner.setBannerImageUrl(bannerData.getBannerImageUrl());

        // exposure status and data
        newBanner.setLastVisibleStatus(bannerData.getLastVisibleStatus());
        newBanner.setExposeCount(bannerData.getExposeCount());
        newBanner.setExposeStartTime(bannerData.getExposeStartTime());
        newBanner.setExposeTotalTime(bannerData.getExposeTotalTime());
        // As with the other overloads, the current time is passed only when the last visible
        // status is 1.
        if (bannerData.getLastVisibleStatus() == 1) {
            newBanner.addExposeTotalTime(System.currentTimeMillis());
        }
        newBanner.setIndex(index);

        newBanner.setExposeMaxArea(bannerData.getExposeMaxArea());
        newBanner.setFiveAreaStartTime(bannerData.getFiveAreaStartTime());
        newBanner.setTenAreaStartTime(bannerData.getTenAreaStartTime());
        newBanner.setTwentyAreaStartTime(bannerData.getTwentyAreaStartTime());
        newBanner.setFiftyAreaStartTime(bannerData.getFiftyAreaStartTime());
        newBanner.setFiveAreaTime(bannerData.getFiveAreaTime());
        newBanner.setTenAreaTime(bannerData.getTenAreaTime());
        newBanner.setTwentyAreaTime(bannerData.getTwentyAreaTime());
        newBanner.setFiftyAreaTime(bannerData.getFiftyAreaTime());

        newBanner.setDataSource(bannerData.getDataSource());
        newBanner.setAbilityTye(bannerData.getAbilityTye());
        // TextUtils.equals handles null, so a null ability type counts as not equal. For example,
        // type 5 keeps the source's service name, while type 3 or null stores NA.
        if (TextUtils.equals("5", bannerData.getAbilityTye())) {
            newBanner.setServiceName(bannerData.getServiceName());
        } else {
            newBanner.setServiceName("NA");
        }
        return newBanner;
    }

    /**
     * deepCloneExposure
     *
     * @param serviceFromApp serviceFromAppItem
     * @return serviceFromAppItem
     */
    public static ServiceFromAppItem deepCloneExposure(ServiceFromAppItem serviceFromApp) {
        // serviceFromApp must be non-null. The FA details list is passed over as returned, so the
        // copy and the source may share it.
        ServiceFromAppItem newServiceFromAppItem = new ServiceFromAppItem();
        newServiceFromAppItem.setFaDetailList(serviceFromApp.getFaDetailsList());
        newServiceFromAppItem.setAppLabel(serviceFromApp.getAppLabel());
        // update exposure status and data
        newServiceFromAppItem.setLastVisibleStatus(
            serviceFromApp.getLastVisibleStatus());
        newServiceFromAppItem.setExposeCount(serviceFromApp.getExposeCount());
        newServiceFromAppItem.setExposeStartTime(
            serviceFromApp.getExposeStartTime());
        newServiceFromAppItem.setExposeTotalTime(
            serviceFromApp.getExposeTotalTime());
        // Reads the status from the copy, which was set from the source just above. Moving this
        // check before that setter would test the default of a new ServiceFromAppItem instead.
        if (newServiceFromAppItem.getLastVisibleStatus() == 1) {
            newServiceFromAppItem.addExposeTotalTime(System.currentTimeMillis());
        }

        newServiceFromAppItem.setExposeMaxArea(serviceFromApp.getExposeMaxArea());
        newServiceFromAppItem.setFiveAreaStartTime(serviceFromApp.getFiveAreaStartTime());
        newServiceFromAppItem.setTenAreaStartTime(serviceFromApp.getTenAreaStartTime());
        newServiceFromAppItem.setTwentyAreaStartTime(serviceFromApp.getTwentyAreaStartTime());
        newServiceFromAppItem.setFiftyAreaStartTime(serviceFromApp.getFiftyAreaStartTime());
        newServiceFromAppItem.setFiveAreaTime(serviceFromApp.getFiveAreaTime());
        newServiceFromAppItem.setTenAreaTime(serviceFromApp.getTenAreaTime());
        newServiceFromAppItem.setTwentyAreaTime(serviceFromApp.getTwentyAreaTime());
        newServiceFromAppItem.setFiftyAreaTime(serviceFromApp.getFiftyAreaTime());
        return newServiceFromAppItem;
    }
}
