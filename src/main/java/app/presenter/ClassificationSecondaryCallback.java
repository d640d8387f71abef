/*
 * Narrows a discover-page result to the service category data of its first displayable block and
 * forwards it to the wrapped callback. The incoming data is read as an ArrayList whose first
 * element is a DiscoverPageData. Each failure along that path (empty list, null page, no main-page
 * blocks, no matching block type, no content) reports null with code -2 instead of the upstream
 * code. The upstream retCode is forwarded unchanged only on success.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.ContentData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClassificationSecondaryCallback implements ResultCallback {
    public final ResultCallback callback;

    @Override
    public final void onResult(Object data, int retCode) {
        ResultCallback callback = this.callback;
        // A non-ArrayList payload makes this cast throw ClassCastException; null is allowed and
        // falls through to the -2 branch.
        ArrayList dataList = (ArrayList) data;
        FaLog.info("CloudPresenter", "fetchClassificationSecondaryDataFromCloud data" + dataList + ",retCode:" + retCode);
        if(dataList != null && dataList.size() >= 1) {
            // Only the first page in the list is inspected.
            DiscoverPageData discoverPageData = (DiscoverPageData) dataList.get(0);
            DiscoveryMainPageData itemData = null;
            if(discoverPageData == null) {
                callback.onResult(null, -2);
                return;
            }
            List<DiscoveryMainPageData> mainPageDataList = discoverPageData.getMainPageData();
            if(mainPageDataList == null || mainPageDataList.size() < 1) {
                callback.onResult(null, -2);
                return;
            }

            // 取第一个类型可展示分类数据的块
            Iterator<DiscoveryMainPageData> iterator = mainPageDataList.iterator();
            while(iterator.hasNext()) {
                DiscoveryMainPageData mainPageData = iterator.next();
                // Blocks are checked in list order and the first of the four types wins; e.g.
                // types [X, LIST, NEARBY] pick the LIST block. A null type matches none of them.
                if("FEATURETAG".equals(mainPageData.getType()) || "ABILITY_TEST".equals(mainPageData.getType())
                        || "NEARBY".equals(mainPageData.getType()) || "LIST".equals(mainPageData.getType())) {
                    itemData = mainPageData;
                    break;
                }
            }

            if(itemData == null) {
                callback.onResult(null, -2);
            } else {
                ContentData contentData = itemData.getContent();
                if(contentData == null) {
                    callback.onResult(null, -2);
                } else {
                    // The category data may itself be null; it is forwarded as is with the
                    // original retCode.
                    callback.onResult(contentData.getServiceCategoryData(), retCode);
                }
            }
        } else {
            callback.onResult(null, -2);
        }
    }

    public ClassificationSecondaryCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
