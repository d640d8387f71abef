/*
 * Finishes one card acquisition for the added-cards list in two phases, using the callback
 * holder's details, form id and screen references together with the acquired form data. The
 * bookkeeping phase runs only when formData, its view and the holder's details are all non-null.
 * In that phase it caches the data under the details string, attaches an enter animation, rewrites
 * the stored local form id when the holder's id is 0, refreshes the app name and label for device
 * default cards, and clears snapshot images before passing the details to the presenter's launch.
 * The display phase then checks that the context, adapter and view holder targets are still
 * present. In order: a shown cached view ends the task, a negative code routes to deletion, retry
 * or reacquisition, missing data goes to the blacklist check, and otherwise the form view is
 * attached if the row still shows this card, after which the form data is released.
 */
package ability.gallery.adapter.listener;

import ability.form.common.DataConvertUtil;
import app.presenter.AddedFaPresenter;
import app.presenter.FaSubscribeTable;
import app.presenter.FormPresenter;
import app.presenter.cache.AddedDataCache;
import ability.gallery.formanim.FormEnterAnimation;
import app.common.data.FaTableHelper;

public final class AcquireFormTask implements java.lang.Runnable {
    public final com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.FormAcquireCallback holder;

    public final com.huawei.abilitygallery.support.expose.entities.AbilityFormData formData;

    public AcquireFormTask(com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.FormAcquireCallback holder, com.huawei.abilitygallery.support.expose.entities.AbilityFormData formData) {
        this.holder = holder;
        this.formData = formData;
    }

    @java.lang.Override
    public final void run() {
        com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.FormAcquireCallback holder = this.holder;
        com.huawei.abilitygallery.support.expose.entities.AbilityFormData formData = this.formData;
        // Details and id come from the callback, not from formData; an id of 0 triggers the
        // stored-id rewrite below.
        com.huawei.abilitygallery.support.expose.entities.FaDetails faDetails = holder.faDetails;
        long formId = holder.formId;
        // When no view was produced the bookkeeping is skipped, but the display phase below still
        // runs and sends that case to the blacklist check.
        if ((formData != null) && (formData.getFormView() != null)) {
            if (faDetails != null) {
                // -- 缓存卡片数据 --
                AddedDataCache instance = AddedDataCache.getInstance();
                java.lang.String formDetails = faDetails.getFormDetails();
                // An empty details string cannot serve as the key, so the data is not cached while
                // the other steps still run.
                if (android.text.TextUtils.isEmpty(formDetails)) {
                    com.huawei.abilitygallery.util.FaLog.error("AddedDataCacheManager", "key is null");
                } else {
                    instance.cacheMap.put(formDetails, formData);
                }
                // -- 设置动画 --
                if (formData.getForm() != null) {
                    formData.getForm().setAnimation(new FormEnterAnimation(formData.getFormView()));
                }
                // -- formId 为 0 时更新 formId --
                if (formId == 0) {
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "form id need refresh");
                    // -- 更新表单ID --
                    android.content.Context context = com.huawei.abilitygallery.util.EnvironmentUtil.getPackageContext();
                    if (context == null) {
                        com.huawei.abilitygallery.util.FaLog.error("FormSubscribeDetailPresenter", "updateFormId context is null");
                    } else {
                        // Conversion returns an empty Optional on failure, which is logged and
                        // leaves the stored row untouched.
                        java.util.Optional<com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail> optFormSubscribeDetail = DataConvertUtil.faDetailsToFormSubscribe(faDetails);
                        com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail formSubscribeDetail = optFormSubscribeDetail.orElse(null);
                        if (formSubscribeDetail == null) {
                            com.huawei.abilitygallery.util.FaLog.error("FormSubscribeDetailPresenter", "AbilityFormPresenter updateFormId formSubscribeDetail is null");
                        } else if (!FaTableHelper.isFormSubscribeKeyValid(context, formSubscribeDetail)) {
                            com.huawei.abilitygallery.util.FaLog.error("FormSubscribeDetailTable", "FormSubscribeDetailTable updateSortedFlagByBaseInfo faSubscribe primaryKey is invalid");
                        } else {
                            // Only the localFormId column is written, with the value from the
                            // converted record, so other columns keep their stored values.
                            android.content.ContentValues values = new android.content.ContentValues();
                            values.put("localFormId", formSubscribeDetail.getLocalFormId());
                            FaTableHelper.updateFormSubscribeDetail(context, formSubscribeDetail, values);
                        }
                    }
                }
                // Runs after the id handling whatever its outcome, since a view has now arrived
                // for this card.
                faDetails.setFreeInstalling(false);
                // 是否为设备默认卡片
                if (faDetails.getIsDefaultDeviceCard() == 1) {
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "the card is default card from device, need to update database");
                    // -- 获取应用名称并更新数据库 --
                    android.content.Context context = com.huawei.abilitygallery.util.EnvironmentUtil.getPackageContext();
                    android.content.pm.PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        com.huawei.abilitygallery.util.FaLog.error("AddedPresenter", "package manager is null");
                    } else {
                        try {
                            // 获取应用信息
                            android.content.pm.ApplicationInfo applicationInfo = packageManager.getApplicationInfo(faDetails.getPackageName(), 0);
                            // 判断获取到的应用名称是否为 String 类型
                            if (packageManager.getApplicationLabel(applicationInfo) instanceof java.lang.String) {
                                faDetails.setAppName((java.lang.String) packageManager.getApplicationLabel(applicationInfo));
                            }
                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                            com.huawei.abilitygallery.util.FaLog.error("AddedPresenter", "getApplicationInfo NameNotFoundException");
                        }
                        android.content.Context packageContext = com.huawei.abilitygallery.util.EnvironmentUtil.getPackageContext();
                        // 更新 faDetail faLabel
                        faDetails.setFaLabel(FormPresenter.getInstance().getFormDescription(packageContext, faDetails));
                        java.util.Optional<com.huawei.abilitygallery.support.expose.entities.FaSubscribe> optFaSubscribe = DataConvertUtil.faDetailsToFaSubscribe(faDetails);
                        com.huawei.abilitygallery.support.expose.entities.FaSubscribe faSubscribe = optFaSubscribe.orElse(null);
                        if (faSubscribe == null) {
                            com.huawei.abilitygallery.util.FaLog.error("AddedPresenter", "updateDefaultDeviceData faSubscribe is null");
                        } else {
                            java.util.Optional<?> storedFaSubscribe = FaSubscribeTable.getInstance().queryByFaInfo(packageContext, faSubscribe);
                            // Only an existing row is updated; a card whose info is not found is
                            // not inserted.
                            if (!storedFaSubscribe.isPresent()) {
                                com.huawei.abilitygallery.util.FaLog.error("AddedPresenter", "updateDefaultDeviceData faSubscribe is not in database");
                            } else {
                                FaSubscribeTable.getInstance().updateSubscribe(packageContext, faSubscribe);
                            }
                        }
                    }
                }
                // -- 清除已有的快照图片 --
                if (!android.text.TextUtils.isEmpty(faDetails.getFaSnapshotImages())) {
                    faDetails.setFaSnapshotImages(null);
                    AddedFaPresenter.getInstance().launch(faDetails);
                }
            }
        }
        // -- 验证 activity 是否存在以及检查 ItemViewHolder 是否为空 --
        if ((holder.contextRef == null) || (holder.contextRef.get() == null)) {
            com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "context or adapter is null, activity may be destroyed");
        } else if ((holder.adapterRef == null) || (holder.adapterRef.get() == null)) {
            com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "context or adapter is null, activity may be destroyed");
        } else {
            if ((holder.holderRef == null) || (holder.holderRef.get() == null)) {
                com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "item view holder is null");
            } else {
                // -- 显示缓存视图 --
                if (holder.adapterRef.get().showCachedForm(holder.holderRef.get(), holder.faDetails, false)) {
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "acquireForm after, show cache view");
                    return;
                }
                // -- 处理错误卡片 --
                if (holder.faDetails.getCode() < 0) {
                    com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter = holder.adapterRef.get();
                    com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder itemViewHolder = holder.holderRef.get();
                    com.huawei.abilitygallery.support.expose.entities.FaDetails cardDetails = holder.faDetails;
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "handleFormWithError code: " + cardDetails.getCode());
                    // 是否为设备默认卡片
                    if (cardDetails.getIsDefaultDeviceCard() == 1) {
                        com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "the error card is default card from device, need to be deleted");
                        adapter.handleUninstallFa(cardDetails);
                        return;
                    }
                    // errorTime counts earlier -2 retries. Example: with 4 and code -2 the card
                    // retries and stores 5; on the next failure 5 reaches the limit, the code
                    // becomes -4 and the default branch sends it to the blacklist check.
                    int errorTime = cardDetails.getErrorTime();
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", cardDetails.getPackageName() + ", get error card for " + errorTime + " times, need delete that card");
                    if (errorTime >= 5) {
                        com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "get error card for 5 times, need delete that card");
                        cardDetails.setCode(-4);
                    }
                    // -1 deletes, -2 counts a retry and goes to the blacklist check, -3 reacquires
                    // with a fresh id, and -4 or any other negative code goes to the blacklist
                    // check.
                    switch (cardDetails.getCode()) {
                        case -1 :
                            com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "need to delete this form directly");
                            adapter.handleUninstallFa(cardDetails);
                            break;
                        case -2 :
                            com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "need to acquire form again");
                            cardDetails.setErrorTime(errorTime + 1);
                            adapter.checkBlacklistStatus(itemViewHolder, cardDetails);
                            break;
                        case -3 :
                            com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "need to acquire form again with new form id");
                            // Id and code are reset to 0 so the repeated acquisition starts as a
                            // new request and these details no longer carry -3.
                            cardDetails.setFormId(0);
                            cardDetails.setCode(0);
                            adapter.acquireForm(itemViewHolder, cardDetails, 0);
                            break;
                        default :
                            com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "need to delete this form after pop dialog");
                            adapter.checkBlacklistStatus(itemViewHolder, cardDetails);
                            break;
                    }
                    // Every error path ends here, so formData is neither attached nor released by
                    // this task.
                    return;
                }
                // -- 处理 formData 和 formView --
                if (formData == null) {
                    com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "acquireAbilityForm, formData is null");
                    holder.adapterRef.get().checkBlacklistStatus(holder.holderRef.get(), holder.faDetails);
                    return;
                }
                android.view.View formView = formData.getFormView();
                if (formView == null) {
                    com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "formView is null");
                    holder.adapterRef.get().checkBlacklistStatus(holder.holderRef.get(), holder.faDetails);
                    return;
                }
                // The row's root tag is compared with this card's details string, so a view holder
                // rebound to another card is not given this view.
                if (holder.faDetails.getFormDetails().equals(holder.holderRef.get().rootLayout.getTag())) {
                    com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "handleItemViewHolder faDetails.getFormDetails():" + holder.faDetails.getFormDetails());
                    holder.adapterRef.get().addFormView(holder.holderRef.get(), formView);
                }
                // -- 释放 formData 资源 --
                holder.adapterRef.get().releaseFormData(formData, false);
            }
        }
    }
}
