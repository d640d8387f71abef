/*
 * For each subscription, builds a HotWordAndServiceCallback around the emitter and the start time.
 * It then asks the search service for main page data with an empty query, passing the callback
 * inside a HotSearchCallbackStub. If there is no service, or the call throws, it reports an error
 * to the same callback with code 1001 or -1. Results reach the emitter through the callback, and
 * the time spent in subscribe is logged.
 */
package app.melnenix.util;

import app.log.SearchLog;

import app.util.LogHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.kit.utils.HotSearchCallbackStub;
import com.huawei.ohos.melnenix.search.utils.HotWordAndServiceCallback;

import java.util.Map;

/**
 * MainPageDataSource
 */
public final class MainPageDataSource implements ObservableOnSubscribe<Map<String, Boolean>> {
    private static final String TAG = "HotWordAndServiceRequestUtil";

    @Override
    public void subscribe(ObservableEmitter<Map<String, Boolean>> emitter) throws Exception {
        long startTime = System.currentTimeMillis();
        HotWordAndServiceCallback callback = new HotWordAndServiceCallback(startTime, emitter);
        // Without a connection the failure goes straight to the callback
        if (SearchPaUtil.searchService == null) {
            SearchLog.error("SearchPaUtil", "searchMainPage::searchPA not connected");
            SearchPaUtil.searchHotErrorCallback(callback, 1001, "Service not connected");
        } else {
            try {
                SearchPaUtil.searchService.searchMainPage("", new HotSearchCallbackStub(callback));
            } catch (Exception e) {
                SearchPaUtil.searchHotErrorCallback(callback, -1, "Connection error");
            }
        }
        // Measures only the time spent inside subscribe; a reply that arrives later through the
        // callback is not counted.
        long endTime = System.currentTimeMillis();
        SearchLog.info(TAG, LogHelper.newBuilder("requestHotDataListFromPa::duration: ").append(endTime - startTime)
                .append("MS").toString());
    }
}
