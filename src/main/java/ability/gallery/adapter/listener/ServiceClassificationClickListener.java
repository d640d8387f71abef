/*
 * Handles a short click on a card in a service category list by opening the form manager layer
 * over the discovery page. The callback stored on the adapter is cast to
 * ServiceClassificationItemListener to reach its ServiceClassificationView, whose detail list,
 * category data, column type and context supply the data. After the guard checks it reports the
 * click and fills a Bundle with the card's details and layout values. It then shows a
 * FormManagerLayer built from that Bundle, announces its title for TalkBack and queues a
 * ServiceReportTask.
 */
package ability.gallery.adapter.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.ui.callbacks.ServiceClassificationItemListener;
import app.gallery.ui.callbacks.ServiceReportTask;
import ability.myadded.FormManagerLayer;
import ability.resource.ViewIds;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

/**
 * ServiceClassificationAdapter短按 监听
 *
 */
public class ServiceClassificationClickListener implements View.OnClickListener {
    public final ServiceClassificationFaAdapter adapter;

    public final int position;

    public final ServiceClassificationFaAdapter.ItemViewHolder holder;

    public ServiceClassificationClickListener(ServiceClassificationFaAdapter adapter,
            int position, ServiceClassificationFaAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no callback there is no view to read from, so the click is dropped with an error
        // log.
        ServiceClassificationFaAdapter.ItemClickCallback callback = this.adapter.clickListener;
        if (callback == null) {
            FaLog.error("ServiceClassificationFaAdapter", "mCardDescClickListener is null");
            return;
        }
        int position = this.position;
        View view = this.holder.cardView;
        // The cast requires the adapter's callback to be a ServiceClassificationItemListener; any
        // other type throws ClassCastException.
        ServiceClassificationView classificationView = ((ServiceClassificationItemListener) callback).view;
        // The checks run in this order, and the first one that fails ends the click: clicked too
        // fast, no details, position out of range, form manager already open. For a list of 5,
        // positions 0 to 4 pass and 5 falls to the last else.
        if (BusinessReportUtils.isFastClick()) {
            FaLog.error("ServiceClassificationView", "click too often");
        } else if (CollectionUtil.isEmpty(classificationView.mFaDetailsList)) {
            FaLog.error("ServiceClassificationView", "faDetailsList is null");
        } else if (position >= 0 && position < classificationView.mFaDetailsList.size()) {
            FaLog.info("ServiceClassificationView", "short click" + position);
            if (ResourceUtil.getHadOpenFormManager()) {
                FaLog.info("ServiceClassificationView", "already open form manager");
            } else {
                // The click is reported before the item is read, so it is sent even when the
                // details at this position turn out to be null.
                LogHelper.logValue("is ServiceClassificationView send message is ",
                        classificationView.reportClickService(position, System.currentTimeMillis()),
                        "ServiceClassificationView");
                FaDetails details = classificationView.mFaDetailsList.get(position);
                if (details == null) {
                    FaLog.error("ServiceClassificationView", "curFaDetails is null");
                } else {
                    Bundle bundle = new Bundle();
                    // The card_view child of the clicked card gives the measured width stored as
                    // the default card size, and it is also the card view passed to the layer
                    // config.
                    ViewGroup group = (ViewGroup) view.findViewById(ViewIds.card_view);
                    ServiceCategoryData categoryData = classificationView.mServiceCategoryData;
                    // The view's data source is written into the same details object that sits in
                    // the list, before that object is parceled into the Bundle.
                    details.setDataSource(classificationView.mDataSource);
                    bundle.putParcelable("form_manager_fa_details", details);
                    bundle.putString("form_manager_type", "1");
                    bundle.putString("background_type", "0");
                    bundle.putInt("form_manager_card_size_default", group.getMeasuredWidth());
                    // Source and column name both carry the category name, and both are left out
                    // when no category data is set.
                    if (categoryData != null) {
                        bundle.putString("source", categoryData.getCategoryName());
                    }
                    LogHelper.appendAndLog(LogHelper.builder("mColumnType"), classificationView.mColumnType,
                            "ServiceClassificationView");
                    // Type 1 for the PRODUCTTAG column and 2 for any other column type; null also
                    // gets 2, because the constant is the one whose equals is called.
                    if ("PRODUCTTAG".equals(classificationView.mColumnType)) {
                        bundle.putInt("enter_calendar_type", 1);
                    } else {
                        bundle.putInt("enter_calendar_type", 2);
                    }
                    bundle.putString("page_name", "services discovery");
                    if (categoryData != null) {
                        bundle.putString("column_name", categoryData.getCategoryName());
                    }
                    bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
                    bundle.putInt("form_index", position);
                    Context context = classificationView.mContext;
                    // The config is assigned before show, so the layer opens with this Bundle,
                    // card view and main view; its container is read only after show.
                    FormManagerLayer layer = new FormManagerLayer(context);
                    layer.config = FormManagerConfig.build().setBundle(bundle).setCardView(group)
                            .setMainView(classificationView.mMainView).setColumnName(1).setBelowDiscovery(true)
                            .create();
                    layer.show(null);
                    FormManagerContainer container = layer.container;
                    TalkBackUtil.announceFormManagerTitle(classificationView.mContext, container, null);
                    // The report task runs on the priority pool with the same details and
                    // position, which keeps that work out of the click handler.
                    PriorityThreadPoolUtil.executor(new ServiceReportTask(classificationView, details, position));
                }
            }
        } else {
            FaLog.error("ServiceClassificationView", "position is not correct");
        }
    }
}
