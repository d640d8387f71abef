/*
 * Runs as a prioritised task that asks the shared search service for ban and alias data, passing
 * startTime to a BanAliasCallbackStub. If no service is connected, or the call throws, it logs and
 * reports a failed service call instead.
 */
package app.melnenix.util;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.kit.utils.BanAliasCallbackStub;

/**
 * class of BanAliasTask 禁止别名任务
 */
public final class BanAliasTask extends PriorityTask {
    public BanAliasTask(int taskType) {
        super(taskType);
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // Returns early with status 1001 and no request sent, timed from startTime.
        if (SearchPaUtil.searchService == null) {
            SearchLog.error("SearchPaUtil", "getBanAndAliasData::getBanAndAliasData not connected");
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("pageQuery", startTime, 1001);
            return;
        }
        try {
            SearchPaUtil.searchService.getBanAndAliasData("", new BanAliasCallbackStub(startTime));
        } catch (Exception e) {
            SearchLog.error("SearchPaUtil", "receiptBusiness::receiptBusiness is error");
            // Status -1 marks a thrown call, distinct from the not-connected case.
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("pageQuery", startTime, -1);
        }
    }
}
