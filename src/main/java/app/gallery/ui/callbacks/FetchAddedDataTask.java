/*
 * Loads the user's added forms from the local subscription tables and turns them into FaDetails.
 * It then drops entries whose module is not installed and that have no snapshot image, sorts the
 * rest and marks blocked ones. Each subscription is paired with each of its form rows, so a
 * subscription with three forms gives three entries that share its fields. The view update is
 * posted to the view's main handler after a short delay: it either inserts the list or refreshes
 * the empty prompt.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.Utils;

import ability.form.common.DataConvertUtil;
import app.presenter.AddedFaPresenter;
import app.presenter.FaSubscribeTable;
import app.presenter.FormPresenter;
import app.presenter.FormSubscribeDetailTable;
import app.presenter.cache.AddedDataCache;
import app.common.data.FaTableHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Fetch data from local database, then update the added view
 *
 */
public class FetchAddedDataTask extends PriorityRunnable {
    /**
     * The added view that receives the result. Its refresh flag and main handler are used at the
     * end of run.
     */
    public final MyAddedView view;

    /**
     * levelIndex is passed unchanged to the priority base class.
     */
    public FetchAddedDataTask(MyAddedView view, int levelIndex) {
        super(levelIndex);
        this.view = view;
    }

    @Override
    public void run() {
        FaLog.info("MyAddedView", "fetchDatabaseData called");
        AddedFaPresenter addedFaPresenter = AddedFaPresenter.getInstance();
        Objects.requireNonNull(addedFaPresenter);
        Context packageContext = EnvironmentUtil.getPackageContext();
        List<FaDetails> allFaDetailsFromCloud = new ArrayList<>();
        Objects.requireNonNull(FormPresenter.getInstance());
        Optional<List<FaDetails>> optionalList;
        // With no package context nothing is queried. The list stays the empty ArrayList, the
        // update state is set with it, and the empty branch below posts the empty-prompt refresh.
        if (packageContext == null) {
            FaLog.error("AbilityFormPresenter", "getAllSubscribeFaList context is null");
            optionalList = Optional.empty();
        } else {
            List<FaSubscribe> faSubscribes = FaSubscribeTable.getInstance().queryAll(packageContext);
            List<FaDetails> subscribedFaList = new ArrayList<>();
            for (FaSubscribe faSubscribe : faSubscribes) {
                for (FormSubscribeDetail formSubscribeDetail : FormSubscribeDetailTable.getInstance()
                        .queryAllByFaSubscribe(packageContext, faSubscribe)) {
                    Optional<FaDetails> optionalDetails;
                    if (faSubscribe == null) {
                        FaLog.error("DataConvertUtil", "faDetailsToFaSubscribe faDetails is null");
                        optionalDetails = Optional.empty();
                    } else {
                        // Subscription-level fields are converted once for each form row. The
                        // form-specific name, id, type, flag and time are set after this block.
                        FaDetails convertedDetails = DataConvertUtil.subscribeToFaDetails(faSubscribe);
                        convertedDetails.setVisible(faSubscribe.isVisible());
                        convertedDetails.setSupportDevices(faSubscribe.getSupportDevices());
                        convertedDetails.setSupportDeviceTypes(
                                DataConvertUtil.parseDeviceTypes(faSubscribe.getSupportDevices()));
                        convertedDetails.setVersionName(faSubscribe.getVersionName());
                        convertedDetails.setSnapshotFormName(faSubscribe.getSnapshotFormName());
                        convertedDetails.setFaSnapshotImages(faSubscribe.getSnapshotUrl());
                        convertedDetails.setAppType(faSubscribe.getAppType());
                        convertedDetails.setAbilityName(faSubscribe.getAbilityName());
                        convertedDetails.setLogoUrl(faSubscribe.getLogoUrl());
                        convertedDetails.setFaBrief(faSubscribe.getBrief());
                        convertedDetails.setPrivacyUrl(faSubscribe.getPrivacyUrl());
                        convertedDetails.setCpName(faSubscribe.getCpName());
                        DataConvertUtil.setVersionCode(convertedDetails, faSubscribe);
                        optionalDetails = Optional.of(convertedDetails);
                    }
                    FaDetails faDetails = optionalDetails.orElse(null);
                    if (faDetails == null) {
                        continue;
                    }
                    faDetails.setFormName(formSubscribeDetail.getName());
                    long sortTime = 0L;
                    long formId;
                    try {
                        // A local form id that is not a number becomes 0. An unparsable subscribe
                        // time leaves sortTime at 0, so that entry sorts last within its
                        // sorted-flag group.
                        formId = Long.parseLong(formSubscribeDetail.getLocalFormId());
                    } catch (NumberFormatException e) {
                        FaLog.error("AbilityFormPresenter", "formId NumberFormatException");
                        formId = 0L;
                    }
                    faDetails.setFormId(formId);
                    faDetails.setFormType(DataConvertUtil.dimensionCodeOf(formSubscribeDetail.getDimension()));
                    faDetails.setSortedFlag(formSubscribeDetail.getSortedFlag());
                    try {
                        sortTime = Long.parseLong(formSubscribeDetail.getSubTime());
                    } catch (NumberFormatException e) {
                        FaLog.error("AbilityFormPresenter", "subTime NumberFormatException");
                    }
                    faDetails.setDataSource("local");
                    faDetails.setSortTime(sortTime);
                    // Inserting at index 0 reverses the read order. List.sort is stable, so
                    // entries with equal flag and time keep this reversed order.
                    subscribedFaList.add(0, faDetails);
                }
            }
            optionalList = Optional.of(subscribedFaList);
        }
        if (!optionalList.isPresent()) {
            FaLog.error("AddedPresenter", "optionalList is null");
        } else {
            allFaDetailsFromCloud = optionalList.get();
            allFaDetailsFromCloud = filterUninstallAndCloudEmptyFa(addedFaPresenter, allFaDetailsFromCloud);
        }
        // The update state is set even for an empty list, and before the view is touched.
        FormPresenter.getInstance().setFormsUpdateState(allFaDetailsFromCloud, true);
        MyAddedView view = this.view;
        FaLog.info("MyAddedView", "updateUiContent called");
        // The refresh flag is cleared before the handler check, so it is reset even when nothing
        // can be posted.
        view.mIsRefreshing = false;
        if (view.mMainHandler == null) {
            FaLog.error("MyAddedView", "mDelayedAnimationHandler is null");
        } else if (allFaDetailsFromCloud.isEmpty()) {
            FaLog.error("MyAddedView", "addList is null or empty");
            // An empty result posts the empty-prompt refresh after 250 ms. A non-empty one posts
            // the insert task with the filtered, sorted list after 180 ms.
            view.mMainHandler.postDelayed(new HideAddedViewRunnable(view), 250L);
        } else {
            view.mMainHandler.postDelayed(new MyAddedInsertTask(view, allFaDetailsFromCloud), 180L);
        }
    }

    /**
     * Removes uninstalled entries, then sorts by sorted flag ascending and subscribe time
     * descending. For example, (flag 1, t 5), (0, 3), (0, 9) become (0, 9), (0, 3), (1, 5). Every
     * entry that matches the block list gets blacklist status 1 but stays in the list. The same
     * list object is returned, changed in place.
     */
    private List<FaDetails> filterUninstallAndCloudEmptyFa(AddedFaPresenter addedFaPresenter,
                                                           List<FaDetails> allFaDetailsFromCloud) {
        allFaDetailsFromCloud = filterUninstallFa(allFaDetailsFromCloud, addedFaPresenter);
        allFaDetailsFromCloud.sort(Comparator.comparingLong(FaDetails::getSortedFlag)
                .thenComparing(Comparator.comparingLong(FaDetails::getSortTime).reversed()));
        HashSet<String> blackList = FaTableHelper.queryAllBlackList(EnvironmentUtil.getPackageContext());
        for (FaDetails faDetails : allFaDetailsFromCloud) {
            FaLog.info("AddedPresenter",
                    LogHelper.newBuilder("packageName: ").append(faDetails.getPackageName()).toString());
            if (Utils.isInBlackList(faDetails, blackList)) {
                faDetails.setBlackListStatus(1);
            }
        }
        LogHelper.appendAndLog(allFaDetailsFromCloud, LogHelper.newBuilder("not first time AllFaDetail is "),
                "AddedPresenter");
        return allFaDetailsFromCloud;
    }

    /**
     * Removes entries in place through the iterator, which avoids ConcurrentModificationException.
     * An entry stays if its module is installed or its snapshot image string is non-empty. Each
     * removed entry is also dropped from the added-data cache and from the presenter, and the same
     * list object is returned.
     */
    private List<FaDetails> filterUninstallFa(List<FaDetails> allFaDetailsFromCloud,
                                              AddedFaPresenter addedFaPresenter) {
        List<FaDetails> addList = allFaDetailsFromCloud;
        FaLog.info("AddedPresenter", "filterUninstallFa");
        Iterator<FaDetails> iter = addList.iterator();
        while (iter.hasNext()) {
            FaDetails faDetails = iter.next();
            if (FaValidCheckUtil.isModuleInstalled(faDetails.getPackageName(), faDetails.getModuleName())
                    || !TextUtils.isEmpty(faDetails.getFaSnapshotImages())) {
                continue;
            }
            iter.remove();
            AddedDataCache.getInstance().removeCache(faDetails.getFormDetails(), false);
            addedFaPresenter.removeFa(faDetails);
        }
        return addList;
    }
}
