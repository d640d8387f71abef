/*
 * Consumer applied to each tab content of a RECOMMEND_V2 column. Every accepted non-null content
 * appends one RecommendV2Data to the caller's list. The column name comes from the column fixed at
 * construction and the tab name from the content. Each slot becomes an inner list built by
 * toRecommendData, which copies the slot's tracking fields and converts the item's detail into
 * FaDetails tagged with the data source.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Content.RecommendContent;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Content.RecommendContent.RecommendContentObj;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Turns one tab of a RECOMMEND_V2 column into a RecommendV2Data: one inner list per recommendation
 * slot, holding its items in order, each item with the slot's placement, source and monitor data.
 */
public final class RecommendV2ContentConsumer implements Consumer {
    /**
     * These log entries appear under the DataConvertUtil tag.
     */
    private static final String TAG = "DataConvertUtil";

    /**
     * Owned by the caller. This consumer only appends to it, in the order contents arrive.
     */
    public final ArrayList recommendV2List;

    public final PagesQueryBean.Page.Column column;

    /**
     * Written both to the RecommendV2Data and to every converted FaDetails.
     */
    public final String dataSource;

    public RecommendV2ContentConsumer(ArrayList recommendV2List, PagesQueryBean.Page.Column column,
            String dataSource) {
        this.recommendV2List = recommendV2List;
        this.column = column;
        this.dataSource = dataSource;
    }

    @Override
    public final void accept(Object item) {
        PagesQueryBean.Page.Column.Content content = (PagesQueryBean.Page.Column.Content) item;
        // A null content is logged and adds nothing, so the output list can be shorter than the
        // tab list.
        if (content == null) {
            FaLog.error(TAG, "recommend v2 content is null");
            return;
        }
        ArrayList<ArrayList<RecommendData>> slots = new ArrayList<>();
        // A null recommend list still yields an entry, with an empty slot list.
        if (content.getColumnRecommendList() != null) {
            for (RecommendContent recommendContent : content.getColumnRecommendList()) {
                // Null slots and slots without contents are skipped entirely, so slot positions
                // can shift: slots A, null, B give two lists, A then B.
                if (recommendContent == null || recommendContent.getContents() == null) {
                    continue;
                }
                ArrayList<RecommendData> items = new ArrayList<>();
                for (RecommendContentObj contentObj : recommendContent.getContents()) {
                    // Null items are dropped, but a slot whose items are all null still adds an
                    // empty list.
                    if (contentObj != null) {
                        items.add(toRecommendData(recommendContent, contentObj));
                    }
                }
                slots.add(items);
            }
        }
        recommendV2List.add(new RecommendV2Data(column.getColumnName(), content.getColumnName(), slots,
                dataSource));
    }

    /**
     * Every item of one slot gets the same activity, receipt, trace and monitor values, because
     * they are read from the slot, not from the item.
     */
    private RecommendData toRecommendData(RecommendContent recommendContent, RecommendContentObj contentObj) {
        RecommendData recommendData = new RecommendData();
        recommendData.setActivityId(recommendContent.getActivityId());
        recommendData.setNeedReceipt(recommendContent.isNeedReceipt());
        recommendData.setPromotionTraceId(recommendContent.getPromotionTraceId());
        recommendData.setClickMonitorLink(recommendContent.getClickMonitorLink());
        recommendData.setExposureMonitorLink(recommendContent.getExposureMonitorLink());
        // Without a PosSrc, position, row, column and source keep RecommendData's defaults.
        RecommendContent.PosSrc posSrc = recommendContent.getPosSrc();
        if (posSrc != null) {
            recommendData.setPosition(posSrc.getPosition());
            recommendData.setRow(posSrc.getRow());
            recommendData.setColumn(posSrc.getColumn());
            recommendData.setSource(posSrc.getSource());
        }
        if (contentObj.getDetail() != null) {
            // A detail that fails conversion leaves the RecommendData without FaDetails, but it is
            // still returned and added to the slot.
            FaDetails faDetails = DataConvertUtil.abilityToFaDetails(contentObj.getDetail()).orElse(null);
            if (faDetails != null) {
                faDetails.setDataSource(dataSource);
                recommendData.setFaDetails(faDetails);
            }
        }
        return recommendData;
    }
}
