/*
 * Reduces a list of discover pages to the app entries of the first main page and passes them to
 * the wrapped callback. The incoming retCode is ignored. The wrapped callback gets code 1 with a
 * non-empty list of FaDetailsShuttle, or code 0 with null whenever nothing usable is found.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.ArrayList;
import java.util.List;

import ability.form.callback.ResultCallback;

/**
 * 从发现页数据中提取应用内容列表的回调类
 *
 */
public final class AppContentFilterCallback implements ResultCallback<ArrayList<DiscoverPageData>> {
    private static final String TAG = "ServiceFromAppPresenter";

    private static final String PAGE_TYPE_MAIN_PAGE = "MAINPAGE";

    private static final String TYPE_PLACEHOLDER_APP = "PLACEHOLDER_APP";

    /**
     * Raw type; it receives either null or a List<FaDetailsShuttle>.
     */
    public final ResultCallback callback;

    public AppContentFilterCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<DiscoverPageData> pageDatas, int retCode) {
        if (CollectionUtil.isEmpty(pageDatas)) {
            FaLog.error(TAG, "pageDatas is empty");
            callback.onResult(null, 0);
            return;
        }
        for (DiscoverPageData pageData : pageDatas) {
            if (pageData == null) {
                FaLog.error(TAG, "pageData is null");
                continue;
            }
            // Pages whose type is not exactly "MAINPAGE" are skipped. Once a main page is reached,
            // every path below returns, so later pages are never read.
            if (!PAGE_TYPE_MAIN_PAGE.equals(pageData.getPageType())) {
                continue;
            }
            List<DiscoveryMainPageData> mainPageData = pageData.getMainPageData();
            if (CollectionUtil.isEmpty(mainPageData)) {
                FaLog.error(TAG, "AppContentList is null");
                callback.onResult(null, 0);
                return;
            }
            List<FaDetailsShuttle> appContentList = new ArrayList<>();
            // Lists from every PLACEHOLDER_APP item are joined in item order. For example, an item
            // holding 2 apps, an item of another type, then an item with 1 app give a 3-entry
            // list. Items with null content or an empty list add nothing.
            for (DiscoveryMainPageData mainPageItem : mainPageData) {
                if (TYPE_PLACEHOLDER_APP.equals(mainPageItem.getType())) {
                    if (mainPageItem.getContent() != null
                        && CollectionUtil.isNotEmpty(mainPageItem.getContent().getAppContentList())) {
                        appContentList.addAll(mainPageItem.getContent().getAppContentList());
                    }
                }
            }
            if (CollectionUtil.isEmpty(appContentList)) {
                FaLog.error(TAG, "AppContentList is null");
                callback.onResult(null, 0);
                return;
            }
            callback.onResult(appContentList, 1);
            return;
        }
        // Reached when no page is a main page, including a list that holds only nulls.
        FaLog.error(TAG, "AppContentList is null");
        callback.onResult(null, 0);
    }
}
