/*
 * Binds cached form data to a recommended card holder. When run, it looks up the holder's tag in
 * the adapter's formDataCache and passes the entry it finds to bindFormView.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * RecommendAdapter 数据绑定
 *
 */
public final class RecommendDataBindRunnable implements Runnable {
    public final RecommendAdapter adapter;

    public final String tag;

    public final RecommendAdapter.RecommendHolder holder;

    public RecommendDataBindRunnable(RecommendAdapter adapter, String tag,
            RecommendAdapter.RecommendHolder holder) {
        this.adapter = adapter;
        this.tag = tag;
        this.holder = holder;
    }

    @Override
    public void run() {
        RecommendAdapter adapter = this.adapter;
        String holderTag = this.tag;
        RecommendAdapter.RecommendHolder holder = this.holder;
        // The lookup happens when the runnable runs, not when it is built, so an entry added in
        // between is used. If the tag has no entry, the holder stays unbound and only an info line
        // is logged.
        AbilityFormData data = adapter.formDataCache.get(holderTag);
        if (data == null) {
            FaLog.info("RecommendAdapter", "holderTag data is null");
            return;
        }
        adapter.bindFormView(holder, data);
    }

}
