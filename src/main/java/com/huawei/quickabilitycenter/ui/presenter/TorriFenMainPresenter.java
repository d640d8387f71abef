/*
 * Drives the main card page: it picks between a guide view, cached cards and a cloud query, then
 * turns the cloud reply into a card list for the registered listener. A query asks for the
 * LOCK_SCREEN_MAIN and CONFIGURATION page types, or for CONFIGURATION alone once the preset ask
 * has succeeded. handleCloudResponse rebuilds the white-list item set and rewrites the white-list
 * table through the content provider. It then converts the service and app lists into the shared
 * fields metaServiceList, metaAppList and metaAppMaxIndex, and either shows the database cache or
 * merges, validates and caps those lists. A second path tints views with a cached color type or
 * one picked from the blurred wallpaper bitmap. setTorriFenMainEventListener must run before init
 * or handleCurrentViewState, because those call the listener without a null check.
 */
package com.huawei.quickabilitycenter.ui.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.util.LogHelper;
import ability.form.common.DataConvertUtil;
import ability.form.callback.ResultCallback;
import app.presenter.FormPresenter;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.presenter.BlacklistManager;
import app.presenter.CloudPresenter;
import ability.resource.ColorIds;
import ability.callback.ExperiencedCardConsumer;
import ability.callback.OhosAppListCallback;
import ability.callback.ExperiencedEmptyViewConsumer;
import ability.callback.CardListConsumer;
import ability.callback.AppIndexPlacer;
import ability.callback.ExperiencedNullCardConsumer;
import ability.callback.CardListShower;
import ability.form.repository.store.TorriFenFaPresenter;
import ability.form.repository.store.WhiteListPresenter;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.TorriFenMainOhosApp;
import com.huawei.abilitygallery.support.expose.entities.WhiteListData;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenSpUtil;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.quickabilitycenter.utils.TorriFenToolHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.PowerKitManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenEditDataManager;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TorriFenMainPresenter {
    /**
     * Latch count for filterOhosApp: a single countDown from the filter callback releases the
     * wait.
     */
    private static final int COUNT_DOWN_SYNC = 1;

    /**
     * Alpha component written into a color by ColorUtils.setAlphaComponent whenever a caller asks
     * for a translucent tint.
     */
    private static final int FORTY_PERCENT_ALPHA = 127;

    /**
     * Cap on the merged list, applied only when both the app list and the service list are
     * non-empty.
     */
    private static final int QUICK_CENTER_MAX_FA = 20;

    private static final String TAG = "TorriFenMainPresenter";

    /**
     * Longest wait, in milliseconds, for the app filter callback; after it the caller goes on
     * whether or not the callback has fired.
     */
    private static final int WAIT_FETCH_TIME = 1000;

    /**
     * Receives every UI decision. Most paths wrap it in Optional, but init, handleCurrentViewState
     * and the uninstall task call it directly.
     */
    private TorriFenMainEvent mListener;

    /**
     * 元服务应用的最大位置索引
     */
    private int metaAppMaxIndex = 0;

    /**
     * 是否已发起预置数据的云端查询
     */
    private boolean hasCloudQuery = false;

    /**
     * Cards built from the cloud app list, each carrying the slot index it asks for in the fused
     * array.
     */
    private List<FaDetails> metaAppList = new ArrayList<>();

    /**
     * Cards from the cloud service list; in the fused array they fill whatever slots the apps
     * leave empty.
     */
    private List<FaDetails> metaServiceList = new ArrayList<>();

    /**
     * Reused holder for the merged result; it is cleared and refilled on each merge and then
     * handed to the listener.
     */
    private List<FaDetails> mergeList = new ArrayList<>();

    /**
     * constructor
     */
    public TorriFenMainPresenter() {
    }

    /**
     * Does nothing once the preset ask has succeeded. A list is replaced only when the page
     * carries a non-empty one, so an empty page keeps the previous contents. For apps,
     * filterOhosApp runs first with the page data handed to its callback, and the app list is read
     * only after that callback or the timeout.
     */
    private void convertMetaServiceAndApp(boolean isPresetAskSuccess, DiscoverPageData discoverPageData) {
        if (isPresetAskSuccess) {
            return;
        }
        if (CollectionUtil.isNotEmpty(discoverPageData.getTorriFenMainFaList())) {
            FaLog.info(TAG,
                "get meta service size:" + discoverPageData.getTorriFenMainFaList().size());
            metaServiceList = torriFenMainFaToFaDetails(discoverPageData.getTorriFenMainFaList());
        }
        if (CollectionUtil.isNotEmpty(discoverPageData.getTorriFenMainOhosAppList())) {
            FaLog.info(TAG,
                "get meta app size:" + discoverPageData.getTorriFenMainOhosAppList().size());
            filterOhosApp(discoverPageData);
            metaAppList = torriFenMainOhosAppToFaDetails(discoverPageData.getTorriFenMainOhosAppList());
        }
    }

    /**
     * The order matters to the request: LOCK_SCREEN_MAIN is added first and only when the preset
     * ask has not succeeded, and that also marks a cloud query as pending. CONFIGURATION is always
     * added. Example: false gives two params, true gives one.
     */
    private List<PageQueryConditionParams> createParamsList(boolean isPresetAskSuccess) {
        List<PageQueryConditionParams> pageQueryConditionParamsList = new ArrayList<>();
        if (!isPresetAskSuccess) {
            pageQueryConditionParamsList.add(
                new PageQueryConditionParams.PageQueryConditionBuilder().setQueryType("BY_PAGE_TYPE")
                    .setPageType("LOCK_SCREEN_MAIN")
                    .build()
            );
            hasCloudQuery = true;
        }
        pageQueryConditionParamsList.add(
            new PageQueryConditionParams.PageQueryConditionBuilder().setQueryType("BY_PAGE_TYPE")
                .setPageType("CONFIGURATION")
                .build()
        );
        return pageQueryConditionParamsList;
    }

    /**
     * Makes room for app slot indexes beyond the combined count: length = max(size,
     * metaAppMaxIndex + 1). Extra slots are filled from the end with non-null empty FaDetails so
     * the service fill loop skips them, while leading slots stay null. Example: size 3 and max
     * index 5 give length 6, with slots 5, 4 and 3 set to placeholders and slots 0–2 null.
     */
    private FaDetails[] createResultArray(int size) {
        int arraySize = Math.max(size, metaAppMaxIndex + 1);
        FaDetails[] faDetails = new FaDetails[arraySize];
        int nullSize = arraySize - size;
        if (nullSize > 0) {
            // fill the trailing extra slots with empty placeholders
            for (int index = arraySize - 1; index >= 0 && nullSize > 0; --index) {
                faDetails[index] = new FaDetails();
                nullSize--;
            }
        }
        return faDetails;
    }

    /**
     * The list has already been filtered. Empty shows the empty view through the consumer;
     * otherwise the whole list goes to the card list consumer. Both are skipped when no listener
     * is set.
     */
    private void dealData(List<FaDetails> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            FaLog.error(TAG, "after filter, merge list is empty");
            Optional.ofNullable(mListener).ifPresent(ExperiencedEmptyViewConsumer.INSTANCE);
            return;
        }
        LogHelper.logSize(dataList, LogHelper.newBuilder("dealData merged list size is "), TAG);
        Optional.ofNullable(mListener)
            .ifPresent(new CardListConsumer(dataList));
    }

    /**
     * Falls back to the light overlay color when there is no blurred bitmap or its bitmap is null.
     * Otherwise color extraction runs on the priority thread pool at priority 2, so it does not
     * block the caller.
     */
    private void doColorPick(Context context, View view, boolean setAlpha) {
        BitmapDrawable bitmapDrawable = ResourceUtil.getQuickBlurBitmap();
        if (bitmapDrawable == null) {
            setViewColor(view, ContextCompat.getColor(context, ColorIds.overlay_light_color_name));
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            setViewColor(view, ContextCompat.getColor(context, ColorIds.overlay_light_color_name));
        } else {
            PriorityThreadPoolUtil
                .executor(new PriorityRunnable(2) {
                    @Override
                    public void run() {
                        TorriFenMainPresenter.this.doColorPickRun(bitmap, context, setAlpha, view);
                    }
                });
        }
    }

    /**
     * Runs on a worker thread. It extracts the bitmap's main color and reduces it to a color type,
     * then stores that type in TorriFenDataManager so later setMainColor calls with a transparent
     * color reuse it instead of picking again. Only the final view update is posted to the UI
     * thread.
     */
    private void doColorPickRun(Bitmap bitmap, Context context, boolean setAlpha, View view) {
        FaLog.info(TAG, "setMainColor do color pick");
        AccentColorClient accentColorClient =
            new AccentColorClient(bitmap);
        int mainColor = accentColorClient.getMainColor();
        new TorriFenToolHelper(EnvironmentUtil.getPackageContext());
        int mainColorType =
            TorriFenToolHelper.getMainColorType(mainColor);
        TorriFenDataManager.getInstance().setMainColorType(mainColorType);
        // Views must be touched on the UI thread, so only the already computed type crosses over.
        ViewUtils.runOnUiThread(() -> runOnUiThread(context, mainColorType, setAlpha, view));
    }

    /**
     * Blocks the calling thread for at most WAIT_FETCH_TIME. isDataReady is false on timeout, and
     * an interruption is only logged; in both cases conversion goes on with the list as it stands.
     */
    private void filterOhosApp(DiscoverPageData discoverPageData) {
        FaLog.info(TAG, "filterOhosApp start");
        CountDownLatch countDownLatch = new CountDownLatch(COUNT_DOWN_SYNC);
        try {
            TorriFenDataManager.getInstance().filterOhosHap(discoverPageData.getTorriFenMainOhosAppList(),
                new OhosAppListCallback(discoverPageData, countDownLatch));
            boolean isDataReady = countDownLatch.await(WAIT_FETCH_TIME, TimeUnit.MILLISECONDS);
            FaLog.info(TAG, "isDataReady " + isDataReady);
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException");
        }
        FaLog.info(TAG, "filterOhosApp end");
    }

    /**
     * Type 2 maps to the light overlay color and every other value to the dark one. Example: 1
     * gives dark and 2 gives light.
     */
    private int getColorByType(Context context, int colorType) {
        return colorType == 2
            ? ContextCompat.getColor(context, ColorIds.overlay_light_color_name)
            : ContextCompat.getColor(context, ColorIds.overlay_dark_color_name);
    }

    /**
     * A prefetched list is used once on the calling thread and then cleared, so the next call
     * reads the database. Otherwise queryAll runs on a worker thread. The listener is then called
     * from that worker thread, and the same list becomes the third-party cache and is passed to
     * PowerKitManager.
     */
    private void getDbCacheData() {
        List<FaDetails> prefetchFormList = TorriFenDataManager.getInstance().getPrefetchedFormList();
        if (CollectionUtil.isNotEmpty(prefetchFormList)) {
            FaLog.info(TAG, "getDbCacheData, database data from cache is valid, use it");
            updateUiContent(prefetchFormList);
            TorriFenDataManager.getInstance().clearPrefetchedFormList();
        } else {
            PriorityThreadPoolUtil
                .executor(new PriorityRunnable(2) {
                    @Override
                    public void run() {
                        FaLog.info(TAG, "getDbCacheData, database data from cache is invalid, query all");
                        List<FaDetails> dbCacheList = TorriFenFaPresenter.getInstance().queryAll();
                        updateUiContent(dbCacheList);
                        TorriFenDataManager.getInstance().setThirdPartyCacheList(dbCacheList);
                        PowerKitManager.getInstance().addIdleList(dbCacheList);
                        PowerKitManager.getInstance().applyForThirdPartyUnfreeze(dbCacheList);
                    }
                });
        }
    }

    /**
     * Apps are placed by their own index and services fill null slots in order. The loop stops at
     * appSize + serviceSize, so trailing placeholders and app slots past that range stay as
     * placed. Example: one app in slot 1 and services A and B give a length of 3, and the loop
     * yields [A, app, B].
     */
    private FaDetails[] getValidFusionArray() {
        int appSize = metaAppList.size();
        int serviceSize = metaServiceList.size();
        FaDetails[] result = createResultArray(appSize + serviceSize);
        metaAppList.forEach(new AppIndexPlacer(result));
        for (int index = 0, subIndex = 0; index < appSize + serviceSize; ++index) {
            // Skips occupied slots, and stops placing once every service has been used.
            if (result[index] != null || subIndex >= serviceSize) {
                continue;
            }
            result[index] = metaServiceList.get(subIndex);
            subIndex++;
        }
        return result;
    }

    /**
     * Returns empty after a non-200 code or an empty list; each check first notifies the listener,
     * unless the preset ask has succeeded. Otherwise it keeps only non-null pages whose type is
     * LOCK_SCREEN_MAIN or CONFIGURATION. That can give an empty list, which handleCloudResponse
     * still processes.
     */
    private Optional<List<DiscoverPageData>> getValidPageDataRsp(ArrayList<DiscoverPageData> discoverPageDataList,
        int retCode, boolean isPresetAskSuccess) {
        if (retCodeCheck(retCode, isPresetAskSuccess)) {
            return Optional.empty();
        }
        if (pageDataCheck(discoverPageDataList, isPresetAskSuccess)) {
            return Optional.empty();
        }
        ArrayList<DiscoverPageData> discoverPageDataResultList = new ArrayList<>();
        for (int index = 0; index < discoverPageDataList.size(); ++index) {
            DiscoverPageData discoverPageData = discoverPageDataList.get(index);
            if (discoverPageData == null) {
                FaLog.info(TAG, "discoverPageData is null");
                continue;
            }
            if ("LOCK_SCREEN_MAIN".equals(discoverPageData.getPageType())) {
                FaLog.info(TAG, "queryDataFromCloud page type is LOCK_SCREEN_MAIN");
                discoverPageDataResultList.add(discoverPageData);
            } else if ("CONFIGURATION".equals(discoverPageData.getPageType())) {
                FaLog.info(TAG, "queryDataFromCloud page type is CONFIGURATION");
                discoverPageDataResultList.add(discoverPageData);
            } else {
                FaLog.info(TAG, "queryDataFromCloud page type wrong");
            }
        }
        return Optional.of(discoverPageDataResultList);
    }

    /**
     * Only ever turns the privacy switch on, never off. The suggestion package always qualifies,
     * and other cards qualify by a white-list match. If either list is empty nothing is touched,
     * even a suggestion card.
     */
    private void initWhitePrivacySwitch(List<FaDetails> validList, CopyOnWriteArrayList<String> whiteServiceSet) {
        if (CollectionUtil.isEmpty(validList) || CollectionUtil.isEmpty(whiteServiceSet)) {
            FaLog.error(TAG, "initWhitePrivacySwitch validList or whiteServiceSet is empty");
            return;
        }
        for (FaDetails faDetails : validList) {
            if (faDetails == null) {
                FaLog.error(TAG, "faDetails is null");
                continue;
            }
            FaLog.info(TAG, "packageName: " + faDetails.getPackageName());
            if ("com.huawei.ohos.suggestion".equals(faDetails.getPackageName()) || WhiteListPresenter
                .getInstance()
                .isInWhiteList(faDetails, whiteServiceSet)) {
                faDetails.setPrivacySwitch(true);
            }
        }
    }

    /**
     * Checks run in order and the first failure rejects the card. A suggestion card needs
     * lock-screen support, and every card needs a form name plus package, module and ability
     * names. Cards whose type is not OHOS_APP pass after those checks. OHOS_APP cards also need an
     * installed module and a matching form, and as a side effect the card's app name and label are
     * overwritten.
     */
    private boolean isValidFaDetails(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is empty");
            return false;
        }
        if ("com.huawei.ohos.suggestion".equals(faDetails.getPackageName())
            && !TorriFenUtils.isTorriFenSupportHiSuggestion()) {
            FaLog.info(TAG, "it is xiaoyi recommender and its meta data do not support show in screen lock");
            return false;
        }
        if (TextUtils.isEmpty(faDetails.getFormName())) {
            FaLog.error(TAG, "faDetails FormName is empty");
            return false;
        }
        if (TextUtils.isEmpty(faDetails.getPackageName()) || TextUtils.isEmpty(faDetails.getModuleName())
            || TextUtils.isEmpty(faDetails.getAbilityName())) {
            FaLog.error(TAG, "bundleName, moduleName or abilityName is empty");
            return false;
        }
        if ("OHOS_APP".equals(faDetails.getAppType())) {
            if (!FaValidCheckUtil.isModuleInstalled(faDetails.getPackageName(), faDetails.getModuleName())) {
                FaLog.error(TAG, faDetails.getModuleName() + " is not installed");
                return false;
            }
            // The app name is null when PackageUtil cannot resolve it.
            faDetails.setAppName(PackageUtil
                .getAppName(EnvironmentUtil.getPackageContext(), faDetails.getPackageName())
                .orElse(null));
            faDetails.setFaLabel(BlacklistManager
                .getInstance()
                .getFaLabelName(EnvironmentUtil.getPackageContext(), faDetails.getPackageName(),
                    faDetails.getAbilityName()));
            List<FormInfo> formInfoList = FormPresenter.getInstance()
                .getFormsInfoByModule(faDetails.getPackageName(), faDetails.getModuleName());
            if (CollectionUtil.isEmpty(formInfoList)) {
                FaLog.error(TAG, "formInfoList is empty");
                return false;
            }
            // A single form info matching both the form name and the dimension is enough.
            return formInfoList.stream().anyMatch((info) -> isValidFormInfo(info, faDetails));
        }
        return true;
    }

    /**
     * Both conditions must hold: equal form names, and the card's form type among the supported
     * dimensions.
     */
    private boolean isValidFormInfo(FormInfo info, FaDetails faDetails) {
        if (info == null) {
            return false;
        }
        List<Integer> dimList = info.getSupportDimensions();
        if (TextUtils.equals(info.getFormName(), faDetails.getFormName())
            && dimList.contains(faDetails.getFormType())) {
            FaLog.info(TAG, "formInfo find faDetails.formType");
            return true;
        }
        return false;
    }

    /**
     * True means the caller must stop. Null and empty lists are treated alike and show the
     * null-card state unless the preset ask has succeeded.
     */
    private boolean pageDataCheck(ArrayList<DiscoverPageData> discoverPageDataList, boolean isPresetAskSuccess) {
        if (discoverPageDataList == null || discoverPageDataList.isEmpty()) {
            FaLog.info(TAG, "queryDataFromCloud page data is empty");
            showCardLayoutDataEmpty(isPresetAskSuccess);
            return true;
        }
        return false;
    }

    /**
     * Changes the given entries in place and returns the same list. Each card is marked preset and
     * gets a negative form id, -now - index, so ids differ within a call. Example: with now 1000,
     * index 0 gives -1000 and index 1 gives -1001. A non-empty icon URL is copied into the logo
     * URL.
     */
    private List<FaDetails> torriFenMainFaToFaDetails(List<FaDetails> metaAppFaList) {
        for (int index = 0; index < metaAppFaList.size(); index++) {
            FaDetails faDetails = metaAppFaList.get(index);
            if (faDetails == null) {
                continue;
            }
            faDetails.setPreset("preset");
            faDetails.setFormId(-System.currentTimeMillis() - index);
            if (!TextUtils.isEmpty(faDetails.getFaIconUrl())) {
                faDetails.setLogoUrl(faDetails.getFaIconUrl());
            }
        }
        return metaAppFaList;
    }

    /**
     * Builds new cards and skips null entries and negative indexes. metaAppMaxIndex only grows
     * here and is never reset, so later calls keep earlier maxima. The service name is used as
     * both the ability name and the label.
     */
    private List<FaDetails> torriFenMainOhosAppToFaDetails(List<TorriFenMainOhosApp> torriFenMainOhosAppList) {
        ArrayList<FaDetails> ohosAppList = new ArrayList<>();
        for (int index = 0; index < torriFenMainOhosAppList.size(); index++) {
            TorriFenMainOhosApp mainOhosApp = torriFenMainOhosAppList.get(index);
            if (mainOhosApp == null || mainOhosApp.getIndex() < 0) {
                continue;
            }
            if (mainOhosApp.getIndex() > metaAppMaxIndex) {
                metaAppMaxIndex = mainOhosApp.getIndex();
            }
            FaDetails faDetails = new FaDetails();
            faDetails.setAppType(mainOhosApp.getAppType());
            faDetails.setPackageName(mainOhosApp.getPackageName());
            faDetails.setModuleName(mainOhosApp.getModuleName());
            faDetails.setAbilityName(mainOhosApp.getServiceName());
            faDetails.setFaLabel(mainOhosApp.getServiceName());
            // The suggestion package gets a positive id from the current time; every other app
            // gets -now - index, as preset services do.
            faDetails.setFormId(
                "com.huawei.ohos.suggestion".equals(faDetails.getPackageName())
                    ? System.currentTimeMillis()
                    : -System.currentTimeMillis() - index
            );
            faDetails.setFormName(mainOhosApp.getFormName());
            // The cloud dimension is turned into a form-type code, which isValidFormInfo later
            // compares against the supported dimensions.
            faDetails.setFormType(DataConvertUtil.dimensionCodeOf(mainOhosApp.getDimension()));
            faDetails.setFaCardNum(FaDetailsDataUtil.getFaCardNum(faDetails));
            faDetails.setTorriFenOhosAppIndex(mainOhosApp.getIndex());
            ohosAppList.add(faDetails);
        }
        return ohosAppList;
    }

    /**
     * Sends all conditions in one fetch under the "torriFenMainAsk" tag, with an empty extra list.
     * The callback receives the page list and the return code.
     */
    private void request(final List<PageQueryConditionParams> queryConditionParamsList,
        ResultCallback<ArrayList<DiscoverPageData>> resultCallback) {
        CloudPresenter.getInstance()
            .fetchDiscoverPages(queryConditionParamsList, "torriFenMainAsk",
                new ArrayList<>(), resultCallback);
    }

    /**
     * Any code but 200 counts as failure and shows the error card, unless the preset ask has
     * succeeded.
     */
    private boolean retCodeCheck(int retCode, boolean isPresetAskSuccess) {
        if (retCode != 200) {
            FaLog.warn(TAG, "queryDataFromCloud retCode is wrong");
            showErrorCardLatout(isPresetAskSuccess);
            return true;
        }
        return false;
    }

    /**
     * UI-thread half of the color pick: type to color, then the optional alpha, then the view.
     */
    private void runOnUiThread(Context context, int mainColorType, boolean setAlpha, View view) {
        int color = getColorByType(context, mainColorType);
        if (setAlpha) {
            color = ColorUtils.setAlphaComponent(color, FORTY_PERCENT_ALPHA);
        }
        setViewColor(view, color);
    }

    /**
     * The checks are independent ifs, not else-ifs. Views of other types are left unchanged, and a
     * progress bar changes only if its indeterminate drawable is the gravitational loading type.
     */
    private void setViewColor(View view, int color) {
        if (view instanceof HwTextView) {
            ((HwTextView) view).setTextColor(color);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
        if (view instanceof HwProgressBar) {
            Drawable drawable = ((HwProgressBar) view).getIndeterminateDrawable();
            if (drawable instanceof HwGravitationalLoadingDrawable) {
                ((HwGravitationalLoadingDrawable) drawable).setColor(color);
            }
        }
    }

    /**
     * When the preset ask has succeeded, content is already on screen, so an empty refresh leaves
     * the view as is.
     */
    private void showCardLayoutDataEmpty(boolean isPresetAskSuccess) {
        if (!isPresetAskSuccess) {
            Optional.ofNullable(mListener).ifPresent(ExperiencedNullCardConsumer.INSTANCE);
        }
    }

    /**
     * Same gate as the empty case: the error card is shown only before the preset ask has
     * succeeded.
     */
    private void showErrorCardLatout(boolean isPresetAskSuccess) {
        if (!isPresetAskSuccess) {
            Optional.ofNullable(mListener).ifPresent(ExperiencedCardConsumer.INSTANCE);
        }
    }

    /**
     * With one list empty, the other is filtered whole with no cap. With both present, the fused
     * array is filtered and limited to QUICK_CENTER_MAX_FA. Filtering runs isValidFaDetails, which
     * can rewrite names and labels on the cards it checks.
     */
    private List<FaDetails> sortAndFilterMergedList(CopyOnWriteArrayList<String> whiteServiceSet) {
        if (CollectionUtil.isEmpty(metaAppList)) {
            FaLog.info(TAG, "sortAndFilterMergedList, metaAppList is empty");
            List<FaDetails> validList = metaServiceList.stream()
                .filter((faDetails) -> isValidFaDetails(faDetails))
                .collect(Collectors.toList());
            initWhitePrivacySwitch(validList, whiteServiceSet);
            return validList;
        }
        if (CollectionUtil.isEmpty(metaServiceList)) {
            FaLog.info(TAG, "sortAndFilterMergedList, metaServiceList is empty");
            List<FaDetails> validList = metaAppList.stream()
                .filter((faDetails) -> isValidFaDetails(faDetails))
                .collect(Collectors.toList());
            initWhitePrivacySwitch(validList, whiteServiceSet);
            return validList;
        }
        FaDetails[] validArray = getValidFusionArray();
        List<FaDetails> validList =
            Arrays.stream(validArray)
                .filter((faDetails) -> isValidFaDetails(faDetails))
                .limit(QUICK_CENTER_MAX_FA)
                .collect(Collectors.toList());
        initWhitePrivacySwitch(validList, whiteServiceSet);
        return validList;
    }

    /**
     * Used by the cache paths. It calls showEmptyView directly, where dealData goes through the
     * empty-view consumer.
     */
    private void updateUiContent(List<FaDetails> faDetailsList) {
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.info(TAG, "updateUiContent: faDetailsList is empty, showEmptyView");
            Optional.ofNullable(mListener).ifPresent(TorriFenMainEvent::showEmptyView);
        } else {
            FaLog.info(TAG, "updateUiContent: faDetailsList is not empty, showCardLayoutView");
            Optional.ofNullable(mListener).ifPresent(new CardListShower(faDetailsList));
        }
    }

    /**
     * handleCloudResponse
     *
     * @param isPresetAskSuccess 是否预置
     * @param pageDataList 请求返回数据
     */
    public void handleCloudResponse(boolean isPresetAskSuccess, List<DiscoverPageData> pageDataList) {
        // Starts empty and is replaced by each page that carries white-list data, so the last such
        // page decides the set used for privacy switches.
        CopyOnWriteArrayList<String> whiteServiceSet = new CopyOnWriteArrayList<>();
        // Pages are non-null here because getValidPageDataRsp drops null entries.
        for (DiscoverPageData discoverPageData : pageDataList) {
            if (discoverPageData.getWhiteListData() != null
                && CollectionUtil.isNotEmpty(discoverPageData.getWhiteListData().getFaWhiteList())) {
                List<FaDetails> faDetailsList = discoverPageData.getWhiteListData().getFaWhiteList();
                FaLog.info(TAG, "get white list size:" + faDetailsList.size());

                // convert white list entries into "package_module_ability_form_dimension" items
                whiteServiceSet = new CopyOnWriteArrayList<>();
                if (CollectionUtil.isEmpty(faDetailsList)) {
                    FaLog.error("WhiteListPresenter", "faDetailsList is empty");
                } else {
                    // A HashSet removes duplicate items before they reach the copy-on-write list.
                    HashSet<String> whiteItemSet = new HashSet<>();
                    for (FaDetails faDetails : faDetailsList) {
                        String packageName = faDetails.getPackageName();
                        String moduleName = faDetails.getModuleName();
                        String abilityName = faDetails.getAbilityName();
                        String formName = faDetails.getFormName();
                        String formDimension = DataConvertUtil.dimensionNameOf(faDetails.getFormType());
                        StringBuilder builder = new StringBuilder();
                        String whiteItem;
                        // The key stops at the first empty part. Example: an empty module gives
                        // "p", an empty ability gives "p_m", and all five parts give "p_m_a_f_d".
                        if (TextUtils.isEmpty(moduleName)) {
                            FaLog.info("WhiteListPresenter", "moduleName is null or empty");
                            whiteItem = builder.append(packageName).toString();
                        } else if (TextUtils.isEmpty(abilityName)) {
                            FaLog.info("WhiteListPresenter", "abilityName is null or empty");
                            whiteItem = builder.append(packageName).append("_").append(moduleName).toString();
                        } else if (TextUtils.isEmpty(formName)) {
                            FaLog.info("WhiteListPresenter", "formName is empty");
                            whiteItem = builder.append(packageName).append("_").append(moduleName).append("_")
                                .append(abilityName).toString();
                        } else if (TextUtils.isEmpty(formDimension)) {
                            FaLog.info("WhiteListPresenter", "formDimension is empty");
                            whiteItem = builder.append(packageName).append("_").append(moduleName).append("_")
                                .append(abilityName).append("_").append(formName).toString();
                        } else {
                            // Builds the full five-part key with the dimension name last.
                            LogHelper.appendAll(builder, packageName, "_", moduleName, "_");
                            LogHelper.appendAll(builder, abilityName, "_", formName, "_");
                            whiteItem = builder.append(formDimension).toString();
                        }
                        whiteItemSet.add(whiteItem);
                        FaLog.info("WhiteListPresenter", "convertFaDetailToWhiteItem" + whiteItem);
                    }
                    whiteServiceSet.addAll(whiteItemSet);
                }

                // replace the stored white list with the received one
                Context packageContext = EnvironmentUtil.getPackageContext();
                WhiteListData whiteListData = discoverPageData.getWhiteListData();
                FaLog.info("WhiteListPresenter", "refreshWhiteList");
                if (whiteListData == null) {
                    FaLog.warn("WhiteListPresenter", "no get white list data");
                } else {
                    ArrayList<FaDetails> whiteFaList = whiteListData.getFaWhiteList();
                    boolean isRefreshed;
                    if (whiteFaList == null || whiteFaList.size() == 0) {
                        FaLog.warn("WhiteListPresenter", "no white list Data");
                        isRefreshed = false;
                    } else {
                        if (packageContext == null) {
                            FaLog.error("WhiteListFaTable", "context is null,delete failed");
                        } else {
                            // Deletes every row, since the selection is null. Zero deleted rows is
                            // only logged, as it also is for an already empty table. The delete
                            // comes before the insert, so a failed insert leaves the table empty.
                            try {
                                int deletedRows = packageContext.getContentResolver()
                                    .delete(TorriFenProvider.whiteListFaUri, null, null);
                                if (deletedRows <= 0) {
                                    FaLog.error("WhiteListFaTable", "whitelist fa delete failed");
                                } else {
                                    LogHelper.logValue("delete all whiteItem, deleted row size is ", deletedRows,
                                        "WhiteListFaTable");
                                }
                            } catch (SQLiteException e) {
                                FaLog.info("WhiteListFaTable", "whitelist fa delete sql error");
                            }
                        }
                        if (whiteFaList.isEmpty()) {
                            FaLog.info("WhiteListFaTable", "faDetailsList is null");
                            isRefreshed = false;
                        } else {
                            FaLog.info("WhiteListFaTable", "insert all faDetail list,size is " + whiteFaList.size());
                            List<ContentValues> valuesList = new ArrayList<>();
                            // Entries are skipped only for a missing context, a null entry or an
                            // empty package name; other columns may be empty.
                            for (FaDetails faDetails : whiteFaList) {
                                boolean isPrimaryKeyValid = true;
                                if (packageContext == null) {
                                    FaLog.error("whiteListFa", "isWhiteListTablePrimaryKeyValid context is null");
                                    isPrimaryKeyValid = false;
                                } else if (faDetails == null) {
                                    FaLog.error("whiteListFa", "isWhiteListTablePrimaryKeyValid formDetail is null");
                                    isPrimaryKeyValid = false;
                                } else if (TextUtils.isEmpty(faDetails.getPackageName())) {
                                    FaLog.error("whiteListFa",
                                        "isWhiteListTablePrimaryKeyValid formDetail.getPackageName() is null or empty");
                                    isPrimaryKeyValid = false;
                                }
                                if (!isPrimaryKeyValid) {
                                    FaLog.error("WhiteListFaTable", "insertAll primaryKey is invalid,continue");
                                    continue;
                                }
                                Optional<ContentValues> contentValuesOpt;
                                if (faDetails == null) {
                                    contentValuesOpt = Optional.empty();
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("packageName", faDetails.getPackageName());
                                    values.put("moduleName", faDetails.getModuleName());
                                    values.put("abilityName", faDetails.getAbilityName());
                                    values.put("formName", faDetails.getFormName());
                                    // The dimension is stored under the same name conversion used
                                    // to build the in-memory keys.
                                    values.put("formDimension", DataConvertUtil.dimensionNameOf(faDetails.getFormType()));
                                    contentValuesOpt = Optional.of(values);
                                }
                                if (!contentValuesOpt.isPresent()) {
                                    FaLog.error("WhiteListFaTable", "insertAll contentValuesOpt is null");
                                    continue;
                                }
                                valuesList.add(contentValuesOpt.get());
                            }
                            ContentValues[] valuesArray = valuesList.toArray(new ContentValues[0]);
                            int insertedRows;
                            try {
                                // With no context nothing is inserted and the count is 0, which is
                                // reported as failure.
                                insertedRows = packageContext == null ? 0 : packageContext.getContentResolver()
                                    .bulkInsert(TorriFenProvider.whiteListFaUri, valuesArray);
                            } catch (SQLiteException e) {
                                FaLog.error("WhiteListFaTable", "whitelist bulk insert SQLiteException");
                                insertedRows = 0;
                            }
                            // The refresh result is only logged; the card flow goes on the same
                            // way either way.
                            if (insertedRows == 0) {
                                FaLog.error("WhiteListFaTable", "whitelist bulk insert failed");
                                isRefreshed = false;
                            } else {
                                isRefreshed = true;
                            }
                        }
                    }
                    if (isRefreshed) {
                        FaLog.info("WhiteListPresenter", "refreshWhiteListInDataBase true");
                    } else {
                        FaLog.info("WhiteListPresenter", "refreshWhiteListInDataBase false");
                    }
                }
                // Runs once for each page with white-list data, after the table rewrite has been
                // attempted.
                TorriFenDataManager.getInstance().prefetchWhiteListData();
            }
            // Every kept page, of either type, passes through conversion; pages without a card
            // list leave the fields as they are.
            convertMetaServiceAndApp(isPresetAskSuccess, discoverPageData);
        }
        // After a successful preset ask, only the white list is refreshed; no card view is pushed.
        if (isPresetAskSuccess) {
            FaLog.info(TAG, "queryDataFromCloud response preset is success, return");
            return;
        }
        // Runs on the callback thread. Any cached card takes precedence over the cloud lists,
        // which stay in the fields unused.
        List<FaDetails> dbCacheList = TorriFenFaPresenter.getInstance().queryAll();
        if (CollectionUtil.isNotEmpty(dbCacheList)) {
            LogHelper.logSize(dbCacheList, LogHelper.newBuilder("queryDataFromCloud hit db cache dbCacheList size = "),
                TAG);
            dealData(dbCacheList);
        } else {
            // Only this path clears the pending cloud-query flag.
            mergeList.clear();
            mergeList.addAll(sortAndFilterMergedList(whiteServiceSet));
            hasCloudQuery = false;
            dealData(mergeList);
        }
    }

    /**
     * handleCurrentViewState
     */
    public void handleCurrentViewState() {
        // Guide when OOBE is off or the user is not experienced; database cache once the preset
        // ask has succeeded; otherwise a full cloud query including preset data.
        if (!TorriFenDataManager.getInstance().isExperienced()
            || !TorriFenKvUtil.isOobeStatusOn()) {
            FaLog.info(TAG, "oobe status is off or has not experienced, show guide");
            mListener.showGuideView();
        } else if (TorriFenDataManager.getInstance().isPresetAskSuccess()) {
            FaLog.info(TAG, "read data from database and query white list data only");
            getDbCacheData();
        } else {
            FaLog.info(TAG, "set preset data fail, query preset and white list data from cloud");
            queryDataFromCloud(false);
        }
    }

    /**
     * init
     */
    public void init() {
        // Existing form rows with no preset flag mean cards already exist, so the preset ask is
        // recorded as done under "quick_center_main_ask".
        if (TorriFenFormDetailPresenter.getInstance().getCount() > 0
            && !TorriFenDataManager.getInstance().isPresetAskSuccess()) {
            FaLog.info(TAG, "init database is not null and preset is not success, give up preset and set flag to true");
            TorriFenSpUtil.storePreferenceBoolean(EnvironmentUtil.getProviderContext(),
                "quick_center_main_ask", true);
        }
        // Basic mode before a successful preset ask shows the guide, since queryDataFromCloud
        // refuses requests in basic mode.
        if (TorriFenKvUtil.isBasicModeAgree() && !TorriFenDataManager.getInstance().isPresetAskSuccess()) {
            mListener.showGuideView();
        } else {
            handleCurrentViewState();
        }
    }

    /**
     * True from the moment a LOCK_SCREEN_MAIN query is built until the merge path finishes. It
     * stays true after a failed reply or a database hit.
     */
    public boolean isHasCloudQuery() {
        return hasCloudQuery;
    }

    /**
     * onAppUninstallEvent
     *
     * @param uninstallEvent 卸载事件
     */
    public void onAppUninstallEvent(AppUninstallEvent uninstallEvent) {
        // The listener is checked here, but the task calls it later from a worker thread, so the
        // listener must handle off-UI-thread calls.
        if (uninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }
        if (mListener == null) {
            FaLog.error(TAG, "onAppUninstallEvent mListener is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // The edit manager filters out cards of the uninstalled package; an empty result
                // shows the empty view.
                List<FaDetails> dataList = TorriFenEditDataManager.getInstance()
                    .filterHasUninstallFa(uninstallEvent.getPackageName());
                if (CollectionUtil.isEmpty(dataList)) {
                    FaLog.error(TAG, "onAppUninstallEvent dataList is null or empty");
                    mListener.showEmptyView();
                } else {
                    mListener.showCardLayoutView(dataList);
                }
            }
        });
    }

    /**
     * queryDataFromCloud
     *
     * @param isPresetAskSuccess 是否预置
     */
    public void queryDataFromCloud(boolean isPresetAskSuccess) {
        FaLog.info(TAG, "start queryDataFromCloud, isPresetAskSuccess: " + isPresetAskSuccess);
        // In basic mode nothing is sent and no listener callback fires, so the current view stays.
        if (TorriFenKvUtil.isBasicModeAgree()) {
            FaLog.info(TAG, "is under basic mode, prohibit requesting data");
            return;
        }
        List<PageQueryConditionParams> fetchList = createParamsList(isPresetAskSuccess);
        // The reply goes through validation; only a non-empty Optional reaches
        // handleCloudResponse, with the same preset flag.
        request(fetchList, (resultList, retCode) -> {
            Optional<List<DiscoverPageData>> pageDataListOptional = getValidPageDataRsp(resultList, retCode,
                isPresetAskSuccess);
            pageDataListOptional.ifPresent(pageDataList -> handleCloudResponse(isPresetAskSuccess, pageDataList));
        });
    }

    /**
     * setTorriFenMainEventListener
     *
     * @param eventListener eventListener
     */
    public void setTorriFenMainEventListener(TorriFenMainPresenter.TorriFenMainEvent eventListener) {
        // Replaces any earlier listener; passing null silences the guarded paths only.
        mListener = eventListener;
    }

    /**
     * setMainColor
     *
     * @param context 上下文
     * @param view 设置的view
     * @param mainColor 主色
     */
    public void setMainColor(Context context, View view, int mainColor) {
        // Same as the four-argument form with no alpha change.
        setMainColor(context, view, mainColor, false);
    }

    /**
     * setMainColor
     * 设置主色
     *
     * @param context context
     * @param view view
     * @param mainColor mainColor
     * @param setAlpha 设置透明度
     */
    public void setMainColor(Context context, View view, int mainColor, boolean setAlpha) {
        // Resolution order: an explicit non-transparent color, then a cached color type above 0,
        // then a fresh color pick. Example: color 0 with cached type 2 gives the light overlay.
        // Only the pick path runs off the UI thread.
        if (context == null || view == null) {
            FaLog.error(TAG, "setMainColor context or view is invalid");
            return;
        }
        if (mainColor != Color.TRANSPARENT) {
            if (setAlpha) {
                mainColor = ColorUtils.setAlphaComponent(mainColor, FORTY_PERCENT_ALPHA);
            }
            setViewColor(view, mainColor);
            return;
        }
        // A type above 0 means an earlier color pick has stored a result.
        int colorType = TorriFenDataManager.getInstance().getMainColorType();
        if (colorType > 0) {
            int color = getColorByType(context, colorType);
            if (setAlpha) {
                color = ColorUtils.setAlphaComponent(color, FORTY_PERCENT_ALPHA);
            }
            setViewColor(view, color);
            return;
        }
        doColorPick(context, view, setAlpha);
    }

    /**
     * TorriFenMainEvent
     *
     */
    public interface TorriFenMainEvent {
        /**
         * showCardLayoutView
         *
         * @param faDetailsList faDetailsList
         */
        void showCardLayoutView(List<FaDetails> faDetailsList);

        /**
         * showEmptyView
         */
        void showEmptyView();

        /**
         * networkUnavailable
         */
        void networkUnavailable();

        /**
         * 显示引导页
         */
        void showGuideView();

        /**
         * onMainConfigurationChanged
         *
         * @param newConfig newConfig
         */
        void onMainConfigurationChanged(Configuration newConfig);
    }
}
