/*
 * Keeps single selection in the problem category list. A click sends the clicked bean's category
 * level, tagged with the adapter title, to the selection listener if one is set. It then marks the
 * bean selected, checks the clicked holder's radio button and clears the previously selected bean.
 * It redraws the old and new rows and stores the clicked index in the adapter's selectedPosition,
 * where -1 means nothing is selected yet.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ProblemTypeDialogBean;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 问题分类点击监听类
 *
 */
public final class ProblemCategoryClickListener implements BaseAdapter.OnItemClickListener {
    /** 问题分类适配器 */
    public final ProblemCategoryAdapter adapter;
    /** 问题分类holder */
    public final ProblemCategoryAdapter.ProblemViewHolder categoryListener;

    /**
     * 问题分类点击监听类构造方法名
     *
     * @param adapter 问题分类适配器
     * @param categoryListener 问题分类holder
     */
    public ProblemCategoryClickListener(
            ProblemCategoryAdapter adapter,
            ProblemCategoryAdapter.ProblemViewHolder categoryListener
    ) {
        this.adapter = adapter;
        this.categoryListener = categoryListener;
    }

    @Override
    public void onItemClick(int index, View view) {
        ProblemCategoryAdapter adapter = this.adapter;
        ProblemCategoryAdapter.ProblemViewHolder categoryListener = this.categoryListener;
        // The index must lie within mItems; List.get throws IndexOutOfBoundsException otherwise,
        // and that is not caught here.
        ProblemTypeDialogBean bean = adapter.mItems.get(index);
        String selectedValue;
        if ("ONELEVEL".equalsIgnoreCase(adapter.title)) {
            selectedValue = bean.getCategoryLevel();
        } else {
            selectedValue = bean.getCategoryLevel();
        }
        if (adapter.selectionListener != null) {
            adapter.selectionListener.callback(
                    adapter.title, selectedValue);
        }
        bean.setSelected(true);
        categoryListener.radioButton.setChecked(true);
        int lastIndex = adapter.selectedPosition;
        // The old bean is cleared only when a different row was selected before. The catch lets a
        // stale selectedPosition that is past the end of a shrunken list just be logged.
        if (lastIndex != index && lastIndex != -1) {
            try {
                adapter.mItems.get(lastIndex).setSelected(false);
            } catch (IndexOutOfBoundsException e) {
                FaLog.info(
                        "ProblemCategoryAdapter", "IndexOutOfBoundsException invoked");
            }
        }
        // The old row is refreshed before selectedPosition is overwritten. Clicking the selected
        // row again notifies the same row twice.
        if (adapter.selectedPosition != -1) {
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        adapter.notifyItemChanged(index);
        // Updated last so that the checks above still see the previous selection.
        adapter.selectedPosition = index;
    }
}
