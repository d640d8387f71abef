/*
 * Decides whether an ability space can be added to the launcher and performs that add. The single
 * shared presenter, built through getInstance, holds the shared DragStateHolder, whose
 * pendingRequests mark spaces still being prepared, and the package context taken at construction.
 * getAbilitySpaceStatus folds three checks into one status code: that pending state, the install
 * state of each listed module, and whether a valid resource zip is present. addToLauncher passes
 * the zip path to the form helper of LauncherFormPresenter, answers the caller with a result code,
 * and sends the outcome as a timed report event.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ability.form.callback.SimpleResultCallback;

import ability.myadded.DragStateHolder;

import app.cloud.request.CloudStrategy;

import app.util.LogHelper;

import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.MetaDataUtil;

import java.io.File;
import java.util.List;

/**
 * Presenter for the status of ability spaces and for adding them to the launcher.
 */
public class AbilitySpacePresenter {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built presenter.
     */
    public static volatile AbilitySpacePresenter instance;

    /**
     * Package context from EnvironmentUtil; getAbilitySpaceStatus builds the default resource path
     * from it and answers 1 when it is null.
     */
    public Context context;

    public CloudStrategy launcherHelper = new CloudStrategy();

    public boolean isReady = false;

    /**
     * Same object as DragStateHolder.instance; its pendingRequests map is keyed by ability space
     * id.
     */
    public DragStateHolder abilitySpaceManager;

    public AbilitySpacePresenter() {
        // Creates the shared DragStateHolder with the same double-checked locking as getInstance,
        // so every presenter reads one set of pending requests.
        if (DragStateHolder.instance == null) {
            synchronized (DragStateHolder.class) {
                if (DragStateHolder.instance == null) {
                    DragStateHolder.instance = new DragStateHolder();
                }
            }
        }
        abilitySpaceManager = DragStateHolder.instance;
        context = EnvironmentUtil.getPackageContext();
    }

    public static AbilitySpacePresenter getInstance() {
        if (instance == null) {
            synchronized (AbilitySpacePresenter.class) {
                if (instance == null) {
                    instance = new AbilitySpacePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * The callback gets -5 when no path is found, when the helper throws IllegalArgumentException
     * or when it returns no bundle; otherwise it gets the bundle's raw resultType. Every outcome
     * except the missing path is also reported as a timed event.
     */
    public void addToLauncher(Context context, AbilitySpaceDetails details,
        SimpleResultCallback<String> simpleResultCallback) {
        LauncherFormPresenter launcherFormPresenter = LauncherFormPresenter.getInstance();
        FaLog.info("LauncherPresenter", "call the launcher start");
        ReportEventData.ServiceCall callInfo = new ReportEventData.ServiceCall();
        callInfo.startTime = System.currentTimeMillis();
        callInfo.serviceAPI = "addAbilitySpaceToLauncher";
        callInfo.spaceId = details.getAbilitySpaceId();
        // A space without its own resource path falls back to filesDir/abilityspace/<spaceId>.zip,
        // the same rule getAbilitySpaceStatus uses.
        String resPath = details.getResourcePath();
        if (TextUtils.isEmpty(resPath)) {
            resPath = FileUtil.getFilePath(new File(context.getFilesDir(), "abilityspace"),
                details.getAbilitySpaceId() + ".zip");
        }
        if (TextUtils.isEmpty(resPath)) {
            FaLog.error("LauncherPresenter", "resPath is null");
            simpleResultCallback.onItem("", -5);
        } else {
            Bundle outBundle;
            try {
                outBundle = launcherFormPresenter.formHelper.addOnePageAbilityForm(resPath, context);
            } catch (IllegalArgumentException e) {
                FaLog.error("LauncherPresenter", "addAbilitySpaceToLauncher error: IllegalArgumentException");
                simpleResultCallback.onItem("", -5);
                callInfo.result = "116";
                launcherFormPresenter.reportTimeEvent(callInfo);
                // Return here because outBundle has no value after the exception, and the event
                // for this case is already sent.
                return;
            }
            if (outBundle == null) {
                FaLog.error("LauncherPresenter", "addAbilitySpaceToLauncher error: out bundle is null");
                simpleResultCallback.onItem("", -5);
                callInfo.result = "117";
                launcherFormPresenter.reportTimeEvent(callInfo);
            } else {
                // The report collapses every nonzero helper result to 1, while detailResult keeps
                // the raw value: a resultType of 3 gives the callback 3, detailResult "3" and
                // result "1".
                int resultType;
                if (outBundle.getInt("resultType") == 0) {
                    resultType = 0;
                } else {
                    resultType = 1;
                }
                simpleResultCallback.onItem("", outBundle.getInt("resultType"));
                callInfo.detailResult = String.valueOf(outBundle.getInt("resultType"));
                callInfo.result = String.valueOf(resultType);
                launcherFormPresenter.reportTimeEvent(callInfo);
                FaLog.info("LauncherPresenter", "processCallLauncher end, resultType = " + resultType);
            }
        }
    }

    /**
     * Returns 3 when the space can be added and 2 while a request for it is pending. Otherwise it
     * returns 1: for null input, an empty ability list, a module that is not installed, or a zip
     * that is missing or fails validation.
     */
    public int getAbilitySpaceStatus(AbilitySpaceDetails abilitySpaceDetails) {
        if (context == null || abilitySpaceDetails == null) {
            FaLog.error("AbilitySpacePresenter", "getAbilitySpaceStatus: context or abilitySpaceDetails is null");
            return 1;
        }
        FaLog.info("AbilitySpacePresenter", LogHelper
            .newBuilder("getAbilitySpaceStatus: ").append(abilitySpaceDetails.getAbilitySpaceId())
            .toString());
        // The pending check comes before every other check, so a space still being prepared
        // reports 2 even if it is already installed.
        if (abilitySpaceManager.pendingRequests.containsKey(abilitySpaceDetails.getAbilitySpaceId())) {
            FaLog.info("AbilitySpacePresenter", abilitySpaceDetails.getName() + " is preparing, please wait");
            return 2;
        }
        List<FaDetails> faDetailsList = abilitySpaceDetails.getAbilityInfoList();
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.warn("AbilitySpacePresenter", "faDetailsList of getAbilitySpaceStatus is empty");
            return 1;
        }
        // Starts false, so an empty scan can never count as installed. A null entry stops the scan
        // and keeps the value from the entry before it: [installed, null] ends true, while [null,
        // ...] ends false.
        boolean isAllInstalled = false;
        for (FaDetails faDetails : faDetailsList) {
            if (faDetails == null) {
                FaLog.warn("AbilitySpacePresenter", "faDetails is null");
                break;
            }
            isAllInstalled = FaValidCheckUtil.isModuleInstalled(faDetails.getPackageName(),
                faDetails.getModuleName());
            if (!isAllInstalled) {
                FaLog.warn("AbilitySpacePresenter",
                    faDetails.getPackageName() + ", " + faDetails.getModuleName() + " is not installed");
                break;
            }
        }
        FaLog.info("AbilitySpacePresenter", "isAllInstalled: " + isAllInstalled);
        String resPath = abilitySpaceDetails.getResourcePath();
        if (TextUtils.isEmpty(resPath)) {
            File file = new File(context.getFilesDir(), "abilityspace");
            resPath = FileUtil.getFilePath(file, abilitySpaceDetails.getAbilitySpaceId() + ".zip");
        }
        FaLog.info("AbilitySpacePresenter", "resPath: " + resPath);
        // The zip must exist and match the space's resource package signature; both this and the
        // install check must hold to return 3.
        boolean isFileExisted = FileUtil.isFileExistAndValid(resPath,
            abilitySpaceDetails.getResourcePkgSignature());
        LogHelper.logFlag("isFileExisted: ", isFileExisted, "AbilitySpacePresenter");
        if (isAllInstalled && isFileExisted) {
            FaLog.info("AbilitySpacePresenter", "all has been ready, can add to launcher");
            return 3;
        }
        return 1;
    }

    /**
     * Reads the integer support flag from the launcher package's meta-data, with defaultFlag as
     * the fallback. Any value of 1 or more means supported, so 0 gives false and 2 gives true.
     */
    public boolean isAddOnePageSupported(Context context, int defaultFlag) {
        Integer abilitySpaceSupportFlag =  MetaDataUtil
                .getApplicationMetaData(context, "com.huawei.android.launcher",
                    "support_add_one_page_ability_cards", defaultFlag);
        FaLog.info("AbilitySpacePresenter", "abilitySpaceSupportFlag = " + abilitySpaceSupportFlag);
        return abilitySpaceSupportFlag.intValue() >= 1;
    }

}
