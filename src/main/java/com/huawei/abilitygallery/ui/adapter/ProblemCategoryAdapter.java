/*
 * Shows problem categories as rows, each with a label, a radio button and a separator, capped at
 * ten rows. Binding uses the holder's adapter position. It sets the label and accessibility text
 * from the bean, sets the radio state from the bean's selection flag, and installs touch,
 * item-click and radio-click listeners built around that holder. The separator is hidden only on
 * the last item of the list.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.ProblemCategoryTouchListener;
import ability.gallery.adapter.listener.ProblemClickListener;
import ability.gallery.adapter.listener.ProblemCategoryClickListener;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ProblemTypeDialogBean;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * Adapter for the problem category list
 */
public class ProblemCategoryAdapter extends BaseAdapter<ProblemTypeDialogBean, RecyclerView.ViewHolder> {
    private static final String TAG = "ProblemCategoryAdapter";

    public String title;

    /**
     * Starts at -1, which is outside every valid row index.
     */
    public int selectedPosition = -1;

    /**
     * Receives a chosen category level together with a title.
     */
    public OnSelectionListener selectionListener;

    public ProblemCategoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public boolean hasClickAnimation() {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProblemViewHolder(parent);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        bindProblemCategory((ProblemViewHolder) holder);
    }

    /**
     * Binds a problem category item
     *
     * @param problemCategoryView the view holder to bind
     */
    public void bindProblemCategory(ProblemViewHolder problemCategoryView) {
        int index = problemCategoryView.getAdapterPosition();
        // Rows whose adapter position is -1 or past the end of the list are logged and left
        // unbound.
        if (index < 0 || index >= mItems.size()) {
            FaLog.error(TAG, "index invalid");
            return;
        }
        if (index != mItems.size() - 1) {
            problemCategoryView.separateLine.setVisibility(View.VISIBLE);
        } else {
            problemCategoryView.separateLine.setVisibility(View.INVISIBLE);
        }
        ProblemTypeDialogBean problemCategory = mItems.get(index);
        FaLog.info(TAG, LogHelper.newBuilder("problem category content: ")
                .append(problemCategory.getCategoryLevel()).toString());
        problemCategoryView.contentText.setContentDescription(problemCategory.getCategoryLevel());
        problemCategoryView.contentText.setText(problemCategory.getCategoryLevel());
        problemCategoryView.itemView.setOnTouchListener(new ProblemCategoryTouchListener(problemCategoryView));
        setItemClickListener(new ProblemCategoryClickListener(this, problemCategoryView));
        // The checked state always comes from the bean, so a recycled row never keeps the previous
        // row's selection.
        problemCategoryView.radioButton.setChecked(problemCategory.isSelected());
        problemCategoryView.radioButton.setOnClickListener(new ProblemClickListener(problemCategoryView));
    }

    /**
     * A null list yields 0 rows. For example, 15 categories give 10 rows and 4 categories give 4.
     */
    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        }
        // Show at most 10 rows
        return Math.min(mItems.size(), 10);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The cast throws for any other holder type. This adapter only creates ProblemViewHolder
        // instances.
        super.onViewRecycled((ProblemViewHolder) viewHolder);
    }

    @NonNull
    public ProblemViewHolder createProblemViewHolder(@NonNull ViewGroup viewGroup) {
        View view =
                LayoutInflater.from(mContext).inflate(LayoutResources.problem_category_item_layout, viewGroup, false);
        return new ProblemViewHolder(view);
    }

    public static class ProblemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public RadioButton radioButton;
        public View separateLine;

        public ProblemViewHolder(@NonNull View view) {
            super(view);
            view.findViewById(ViewIds.problem_category_view);
            contentText = view.findViewById(ViewIds.problem_category_content);
            radioButton = view.findViewById(ViewIds.radio_button);
            separateLine = view.findViewById(ViewIds.problem_separate_line_view);
        }
    }

    /**
     * Reports a chosen category as its level string together with a title.
     */
    public interface OnSelectionListener {
        void callback(String level, String title);
    }
}
