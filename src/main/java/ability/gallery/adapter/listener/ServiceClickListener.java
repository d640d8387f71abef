/*
 * Handles a tap on a card in a service classification list. It resolves the details at the
 * captured position from the classification view reached through the adapter's long-click
 * callback, reports the click, and opens the service either as an ability or through a deep link.
 * Rapid repeated taps, an empty list, an out-of-range position or null details stop the flow after
 * logging. Reporting runs before the launch: the details' data source is set, a click report is
 * sent, and when category data exists an exposure task is queued on the priority thread pool and
 * the cloud presenter records the click. After launching, the card view, if present, reports a
 * business click and its exposure.
 */
package ability.gallery.adapter.listener;

import app.presenter.CloudPresenter;
import app.gallery.ui.callbacks.ServiceClassificationCallback;
import app.gallery.ui.callbacks.ServiceClassificationExposeTask;

public final class ServiceClickListener implements android.view.View.OnClickListener {
    public final com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter;

    public final int position;

    public final com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder;

    public ServiceClickListener(com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter, int position, com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @java.lang.Override
    public final void onClick(android.view.View view) {
        com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter = this.adapter;
        int position = this.position;
        final com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder = this.holder;
        // The callback must be a ServiceClassificationCallback, since its view field supplies the
        // list, context and category data; any other implementation fails the cast below.
        com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemLongClickCallback longClickListener = adapter.longClickListener;
        if (longClickListener == null) {
            com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationFaAdapter", "mCardViewClickListener is null");
        } else {
            com.huawei.abilitygallery.ui.view.MelnenixCardView cardView = holder.cardView;
            ServiceClassificationCallback normalListener = (ServiceClassificationCallback) longClickListener;
            final com.huawei.abilitygallery.ui.view.ServiceClassificationView classificationView = normalListener.view;
            // pos is the position captured when the listener was made and is checked against the
            // current list size; with 3 items only 0 to 2 pass.
            int pos = position;
            // A tap that isFastClick flags is dropped before any lookup, report or launch.
            if (com.huawei.abilitygallery.util.BusinessReportUtils.isFastClick()) {
                com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationView", "click too often");
            } else {
                if (com.huawei.abilitygallery.util.CollectionUtil.isEmpty(classificationView.mFaDetailsList)) {
                    com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationView", "detailsList is null");
                } else if ((pos < 0) || (pos >= classificationView.mFaDetailsList.size())) {
                    com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationView", "position is not correct");
                } else {
                    // -- 处理选中的 faDetails --
                    com.huawei.abilitygallery.support.expose.entities.FaDetails details = classificationView.mFaDetailsList.get(pos);
                    if (details == null) {
                        com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationView", "cur FaDetails is null");
                    } else {
                        // -- 设置来源并发送上报消息 --
                        java.lang.String dataSource = classificationView.getDataSource();
                        // The data source is set on the list's own details object, so the report
                        // and exposure task below see it.
                        details.setDataSource(dataSource);
                        // The report result is only logged; a false value does not stop the
                        // launch.
                        boolean isServiceCardReport = classificationView.reportClickService(pos, java.lang.System.currentTimeMillis());
                        com.huawei.abilitygallery.util.FaLog.debug("ServiceClassificationView", "is ServiceClassificationView send message is " + isServiceCardReport);
                        // -- 构造跳转 FA 的 FaDetails 对象，设置 packageName 和 abilityName --
                        com.huawei.abilitygallery.support.expose.entities.FaDetails faDetails = new com.huawei.abilitygallery.support.expose.entities.FaDetails();
                        java.lang.String abilityName = details.getModuleName();
                        faDetails.setPackageName(details.getPackageName());
                        faDetails.setAbilityName(abilityName);
                        // -- 获取当前的 category data 并上报点击 --
                        com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData category = classificationView.mServiceCategoryData;
                        // Without category data neither the exposure task nor the cloud click
                        // report runs, but the launch still happens.
                        if (category != null) {
                            java.lang.String name = category.getCategoryName();
                            // 触发 ServiceClassificationExposeTask
                            com.huawei.abilitygallery.util.PriorityThreadPoolUtil.executor(new ServiceClassificationExposeTask(classificationView, details, name, pos));
                            CloudPresenter.getInstance().reportClick(details);
                        } else {
                            com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationView", "service category data is null");
                        }
                        // -- 启动跳转 --
                        java.lang.String deepLink = details.getDeepLink();
                        // An empty or null deep link launches the ability in a new task; otherwise
                        // an ACTION_VIEW intent for the parsed URI is used.
                        if (android.text.TextUtils.isEmpty(deepLink)) {
                            com.huawei.abilitygallery.util.FaAbilityUtil.startAbilityByNewTask(details, classificationView.mContext);
                            com.huawei.abilitygallery.util.FaLog.debug("ServiceClassificationView", "if deepLink is null jump ability");
                        } else {
                            com.huawei.abilitygallery.util.FaLog.debug("ServiceClassificationView", "if deepLink is not null jump deeplink");
                            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(deepLink));
                            android.os.Bundle bundle = new android.os.Bundle();
                            java.util.HashMap<java.lang.String, java.lang.String> faParams = details.getFaParams();
                            // Each faParams entry is copied into a Bundle under the same key and
                            // the bundle is attached as one extra; with null params no extra is
                            // added.
                            if (faParams != null) {
                                com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationView", "Passing faParams for FA(via deeplink): " + faDetails.getPackageName() + ", content: " + faParams);
                                java.util.Iterator<java.util.Map.Entry<java.lang.String, java.lang.String>> iterator = faParams.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    java.util.Map.Entry<java.lang.String, java.lang.String> param = iterator.next();
                                    bundle.putString(param.getKey(), param.getValue());
                                }
                                intent.putExtra("ohos.extra.param.key.form_customize", bundle);
                            }
                            // NEW_TASK lets the intent start from a context that is not an
                            // activity, as Android requires for such starts.
                            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            com.huawei.abilitygallery.util.ActivityCollector.startActivity(classificationView.mContext, intent);
                        }
                        // Business click and exposure are reported for both launch paths, after
                        // the start request.
                        if (cardView != null) {
                            com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationView", "reportBusinessClickEvent index is " + pos);
                            cardView.reportBusinessClick(com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum.PROMOTION.getType(), com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum.FA.getType());
                            com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationView", "click exposurePocket");
                            cardView.exposurePocket();
                        }
                    }
                }
            }
        }
    }
}
