/*
 * Grid layout manager whose onLayoutChildren catches the IndexOutOfBoundsException RecyclerView
 * throws when adapter data and layout state disagree. It logs the exception instead of letting it
 * propagate, and the interrupted layout pass is left unfinished.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.util.FaLog;

/**
 * 捕获布局时数据不一致异常的grid布局管理器
 */
public class ClassificationLayoutManager extends GridLayoutManager {
    public ClassificationLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ClassificationLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            FaLog.error("ClassificationSecondaryLayoutManager", "Inconsistency detected " + ex.toString());
        }
    }
}
