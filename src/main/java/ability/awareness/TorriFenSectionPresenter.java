/*
 * Manages paged loading of a discover-page column. remainingData holds the IDs still to fetch, and
 * loadExtendContent sends a batch of up to 20 to CloudQueryTask. handlePageData chooses between an
 * empty state, another fetch and showing the page, and canLoadMore gates the repeat fetch.
 */
package ability.awareness;

import android.content.Context;

import app.presenter.CloudPresenter;
import app.presenter.CloudQueryTask;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class TorriFenSectionPresenter {
    public final TorriFenView view;
    public final Context context;

    public DiscoverPageData discoveryPageData;
    public List<FaDetails> faDetailsList;
    /**
     * IDs not yet fetched. loadExtendContent's batchData is either a subList view of the first 20
     * or this list itself, so it is not a separate copy.
     */
    public LinkedList<String> remainingData = new LinkedList<>();
    public List<String> batchData = new ArrayList<>();
    public boolean canLoadMore = true;

    public TorriFenSectionPresenter(Context context, TorriFenView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Queries the next batch of the column's extended content from the cloud.
     *
     * @param resultCallback receives the queried FaDetails
     */
    public void loadExtendContent(ResultCallback<ArrayList<FaDetails>> resultCallback) {
        if (discoveryPageData == null) {
            FaLog.error("TorriFenSectionPresenter", "mDiscoveryPageData is null");
            return;
        }
        ColumnQueryConditionParams.ColumnQueryConditionBuilder builder =
                new ColumnQueryConditionParams.ColumnQueryConditionBuilder();
        // Query type, limit and start offset are the same on every call; only the page and column
        // ids come from discoveryPageData.
        ColumnQueryConditionParams params = builder.setQueryType("COLUMN_EXTEND_CONTENT")
                .setPageId(discoveryPageData.getPageId())
                .setColumnId(discoveryPageData.getColumnId())
                .setLimit(50)
                .setStart("51")
                .build();
        // For example, 45 remaining IDs give a batch of the first 20, while 12 give all 12. With
        // none left, batchData keeps its previous value and the query still runs.
        if (CollectionUtil.isEmpty(remainingData)) {
            canLoadMore = false;
            FaLog.error("TorriFenSectionPresenter", "remainData: list is empty or null");
        } else {
            // 剩余数据按批次加载，找出当前批次需要加载的快应用ID
            batchData = remainingData.size() > 20 ? remainingData.subList(0, 20)
                    : remainingData;
        }
        // canLoadMore ends false on every path that reaches the query, so handlePageData fetches
        // again only after it is set true once more.
        canLoadMore = false;
        CloudPresenter cloudPresenter = CloudPresenter.getInstance();
        // The query runs on the thread pool at priority 2. TorriFenCallbackWrapper passes its
        // result on to resultCallback.
        PriorityThreadPoolUtil.executor(new CloudQueryTask(cloudPresenter, 2, params, batchData,
                new TorriFenCallbackWrapper(this, resultCallback)));
    }

    public final void handlePageData(DiscoverPageData pageData) {
        // Both lists empty or null shows the no-data state. Fewer than 30 items, or a null list,
        // with loading allowed starts another fetch whose callback receives pageData; otherwise
        // the page is shown. A null view skips both UI steps.
        if (CollectionUtil.isEmpty(faDetailsList) && CollectionUtil.isEmpty(remainingData)) {
            // 两个列表数据都为空
            Optional.ofNullable(view).ifPresent(NoDataNetworkOnEmptyListsConsumer.INSTANCE);
        } else if ((faDetailsList == null || faDetailsList.size() < 30) && canLoadMore) {
            // 当前仅剩余一批小于一批量，需要再次拉取剩余数据，不显示
            loadExtendContent(new LockScreenDataCallback(this, pageData));
        } else {
            Optional.ofNullable(view).ifPresent(new PageDataUiConsumer(pageData));
        }
    }

    public interface TorriFenView {}
}
