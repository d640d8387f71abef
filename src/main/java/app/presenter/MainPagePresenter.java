/*
 * Requests the main, configuration and "my" page layouts from the cloud through CloudPresenter,
 * skipping the request while the shared last response code is HTTP 200. The query names the three
 * pages by page type. When the caller supplies a version list, the locally stored main page id and
 * version are added to it, and that same list goes to CloudResponseCallback.
 */
package app.presenter;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.DataVersion;
import com.huawei.abilitygallery.support.expose.entities.FaPageVersionData;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.util.FaLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * main page presenter
 */
public class MainPagePresenter {
    private static final String TAG = "AbilityCenterMainPresenter";

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    public static volatile MainPagePresenter instance;

    /**
     * This is a static shared by all callers and starts at 0. askMainPageFromCloud does nothing
     * while it equals 200.
     */
    public static int sLastResponseCode;

    public static MainPagePresenter getInstance() {
        if (instance == null) {
            synchronized (MainPagePresenter.class) {
                if (instance == null) {
                    instance = new MainPagePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * requests the main, configuration and my pages from the cloud
     */
    public void askMainPageFromCloud(ArrayList<DataVersion> dataVersionList) {
        FaLog.info(TAG, "enter askMainPageFormCloud");
        // if the last response code is 200, return
        if (sLastResponseCode == HttpURLConnection.HTTP_OK) {
            FaLog.info(TAG, "askMainPageFormCloud Requested successfully");
            return;
        }
        // Three conditions are added in the order main, configuration, my, each built with query
        // type BY_PAGE_TYPE.
        ArrayList<PageQueryConditionParams> queryConditionsList = new ArrayList<>();
        PageQueryConditionParams mainPageParams = new PageQueryConditionParams.
                PageQueryConditionBuilder()
                .setQueryType("BY_PAGE_TYPE")
                .setPageType("MAINPAGE")
                .build();
        PageQueryConditionParams configurationPageParams = new PageQueryConditionParams.
                PageQueryConditionBuilder()
                .setQueryType("BY_PAGE_TYPE")
                .setPageType("CONFIGURATION")
                .build();
        PageQueryConditionParams myPageParams = new PageQueryConditionParams.
                PageQueryConditionBuilder()
                .setQueryType("BY_PAGE_TYPE")
                .setPageType("MY")
                .build();
        queryConditionsList.add(mainPageParams);
        queryConditionsList.add(configurationPageParams);
        queryConditionsList.add(myPageParams);
        // A null list skips the version step and is passed on as null. Otherwise the caller's list
        // is changed in place: one MAINPAGE DataVersion is appended only when both page id and
        // version are non-empty.
        if (dataVersionList != null) {
            FaPageVersionQuery faPageVersionQuery = FaPageVersionQuery.getInstance();
            FaPageVersionData faPageVersionData = faPageVersionQuery.
                    queryPageVersionData("MAINPAGE");
            if (faPageVersionData == null) {
                FaLog.error(TAG, "constructDataVersion: pageVersionData is null");
            } else if (TextUtils.isEmpty(faPageVersionData.getPageId())
                    || TextUtils.isEmpty(faPageVersionData.getPageVersion())) {
                FaLog.error(TAG, "constructDataVersion: pageId or getPageVersion is null");
            } else {
                DataVersion mainPageDataVersion = new DataVersion(faPageVersionData.getPageId(),
                        faPageVersionData.getPageVersion());
                dataVersionList.add(mainPageDataVersion);
            }
        }
        // "discoveryAsk1" is passed as is. The callback holds the same list object that was just
        // extended.
        CloudPresenter.getInstance().fetchDiscoverPages(queryConditionsList,
                "discoveryAsk1", dataVersionList,
                new CloudResponseCallback(dataVersionList));
    }
}
