/*
 * Feeds DiffUtil with the old and new FaDetails lists of the edit page, so only changed rows are
 * rebound. Rows match when their form ids are equal. A matched row counts as unchanged unless the
 * new item is flagged remove-parent, which forces a rebind.
 */
package com.huawei.quickabilitycenter.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * 实现编辑页面DiffUtil实现增量更新
 */
public class QuickEditDiffCallBack extends DiffUtil.Callback {

    private static final String TAG = "QuickEditDiffCallBack";

    private List<FaDetails> mOldList;

    private List<FaDetails> mNewList;

    public QuickEditDiffCallBack(List<FaDetails> oldList, List<FaDetails> newList) {
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Has no bounds check, relying on DiffUtil to pass positions within the reported sizes.
        return mOldList.get(oldItemPosition).getFormId() == mNewList.get(newItemPosition).getFormId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Out-of-range positions are logged and treated as unchanged, so no rebind is requested.
        if (oldItemPosition < 0 || oldItemPosition >= mOldList.size() || newItemPosition < 0
                || newItemPosition >= mNewList.size()) {
            FaLog.error(TAG, "oldItemPosition or newItemPosition is invalid");
            return true;
        }

        FaDetails oldFaDetails = mOldList.get(oldItemPosition);
        FaDetails newFaDetails = mNewList.get(newItemPosition);

        FaLog.info(TAG, "old = " + oldFaDetails.isRemoveParent() + " new = " + newFaDetails.isRemoveParent());

        // Only the new item's flag decides; the old one is just logged.
        return !newFaDetails.isRemoveParent();
    }

    @Override
    public int getNewListSize() {
        // An empty list reports size 0.
        return CollectionUtil.isEmpty(mNewList) ? 0 : mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return CollectionUtil.isEmpty(mOldList) ? 0 : mOldList.size();
    }
}
