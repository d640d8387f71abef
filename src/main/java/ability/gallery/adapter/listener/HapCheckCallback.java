/*
 * Receives the result of an asynchronous check of whether a card's package is installed. It hands
 * that result, along with the adapter, view holder, details and form id captured at creation, to a
 * SnapshotCardTask run on the UI thread, which either acquires the form or shows the snapshot.
 */
package ability.gallery.adapter.listener;

import ability.form.callback.ResultCallback;

public final class HapCheckCallback implements ResultCallback {
    public final com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter;

    public final com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder;

    public final com.huawei.abilitygallery.support.expose.entities.FaDetails details;

    public final long formId;

    public HapCheckCallback(com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter, com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder, com.huawei.abilitygallery.support.expose.entities.FaDetails details, long formId) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.details = details;
        this.formId = formId;
    }

    @java.lang.Override
    public final void onResult(java.lang.Object result, int errorCode) {
        com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter = this.adapter;
        com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder = this.viewHolder;
        com.huawei.abilitygallery.support.expose.entities.FaDetails details = this.details;
        long formId = this.formId;
        // The result must be a Boolean or null; a null is passed through and SnapshotCardTask
        // treats it like false.
        java.lang.Boolean isHapInstallStatus = (java.lang.Boolean) result;
        // -- 切换到 UI 线程处理安装检查结果 --
        com.huawei.abilitygallery.util.ViewUtils.runOnUiThread(new SnapshotCardTask(adapter, isHapInstallStatus, viewHolder, details, formId));
    }
}
