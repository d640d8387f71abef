/*
 * Builds the JSON configuration string for search and serializes it with Gson. The MelneNixConfig
 * it fills holds service URLs and the basic-mode state. When allowed, it also holds account
 * credentials, location and a list of app-provided services. Basic mode gates the personal data:
 * when it is on, neither credentials nor location are added. The class is a lazily created
 * singleton that holds no instance state.
 */
package com.huawei.abilitygallery.util;

import android.location.Location;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.presenter.ServiceFromAppPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.MelneNixConfig;
import com.google.gson.Gson;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.ArrayList;
import java.util.Optional;

/**
 * 图库搜索绑定参数工具类
 */
public class SearchBindParameUtil {
    private static final String TAG = "SearchBindParameUtil";
    /**
     * volatile lets double-checked locking publish the fully constructed instance to other
     * threads.
     */
    private static volatile SearchBindParameUtil sInstance;

    private SearchBindParameUtil() {
    }

    /**
     * 图库搜索单例
     *
     * @return SearchBindParameUtil
     */
    public static SearchBindParameUtil getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (SearchBindParameUtil.class) {
                if (sInstance == null) {
                    sInstance = new SearchBindParameUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取图库配置参数
     *
     * @param needAuth       是否需要授权信息
     * @param needServiceApp 是否需要app服务信息
     * @return json格式的图库配置参数
     */
    public String getMelneNixParam(boolean needAuth, boolean needServiceApp) {
        MelneNixConfig managerConfig = new MelneNixConfig();
        managerConfig.setGrsUrl(GrsUtil.getGrsUrl());
        managerConfig.setHiAnalyticsGrsUrl(GrsUtil.getHiAnalyticsGrsUrl());
        // Basic mode is read once, written into the config, and reused for both the credential and
        // location decisions.
        boolean isBaseMode = BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext());
        FaLog.info(TAG, "isBaseMode is " + isBaseMode);
        managerConfig.setBaseMode(isBaseMode);
        // Credentials are added only when requested, with the open-test switch on and basic mode
        // off. A failed silent sign-in leaves uid and authorization unset.
        if (needAuth && OpenTestUtil.getIfOpenTestOn() && !isBaseMode) {
            FaLog.info(TAG, "open openTest");
            Optional<AuthAccount> authAccountOpt = FaTableHelper.silentSignInAccount();
            if (authAccountOpt.isPresent()) {
                managerConfig.setUid(authAccountOpt.get().getUid());
                managerConfig.setAuthorization(authAccountOpt.get().getAccessToken());
            }
        }
        // Location system, latitude and longitude are filled only outside basic mode and only when
        // a current location exists; otherwise they are left unset.
        if (!isBaseMode) {
            Optional<Location> locationOpt = LocationUtil.getCurrentLocation();
            if (locationOpt.isPresent()) {
                Location location = locationOpt.get();
                managerConfig.setLocationSystem(LocationUtil.getLocationSystem());
                managerConfig.setLatitude(LocationUtil.getLocationLatitude(location));
                managerConfig.setLongitude(LocationUtil.getLocationLongitude(location));
            }
        }

        if (needServiceApp) {
            ServiceFromAppPresenter servicePresenter = ServiceFromAppPresenter.getInstance();
            // An empty query result is passed on to convertShuttles as null.
            ArrayList<FaDetails> bindItemFromApp = servicePresenter
                    .convertShuttles(FaTableHelper.queryAllAppServiceDetails().orElse(null));
            FaLog.info(TAG, LogHelper.newBuilder("itemFromApp init size is ").append(bindItemFromApp.size()).toString());
            managerConfig.setServiceFromAppList(bindItemFromApp);
        }

        // A new Gson instance serializes the whole config with default settings.
        return new Gson().toJson(managerConfig);
    }
}
