/*
 * Long-click listener built from an adapter and a view holder. onLongClick returns false without
 * acting, so the long click is left unconsumed.
 */
package view.search.noresult.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ohos.melnenix.search.view.noresultview.BaseAdapter;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final BaseAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    public HolderLongClickListener(BaseAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
