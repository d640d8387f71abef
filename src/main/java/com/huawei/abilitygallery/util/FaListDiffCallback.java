/*
 * Serves as the DiffUtil callback that compares an old and a new list of FaDetails, treating a
 * null list as empty. Two positions hold the same item when package, module and ability names
 * match, and an optional maxItemCount stops any old position at or past it from matching. Content
 * equality depends on label, use record, preset status and snapshot data. Diffing also has side
 * effects: when contents match, form data, and for some preset items snapshot data, is copied from
 * the old item onto the new one.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.List;

/**
 * FA list diff callback
 *
 */
public class FaListDiffCallback extends DiffUtil.Callback {
    /**
     * Passed by the two-argument constructor to turn off the position cap in areItemsTheSame.
     */
    private static final int UNSET = -1;

    /**
     * Old positions at or beyond this count are never the same item, so DiffUtil sees them as
     * removed. For example, with 4, old position 4 returns false even if it equals the new item.
     */
    private int maxItemCount;
    private List<FaDetails> oldFaList;
    private List<FaDetails> newFaList;

    public FaListDiffCallback(List<FaDetails> oldList, List<FaDetails> newList, int maxItemCount) {
        oldFaList = oldList;
        newFaList = newList;
        this.maxItemCount = maxItemCount;
    }

    public FaListDiffCallback(List<FaDetails> oldList, List<FaDetails> newList) {
        this(oldList, newList, UNSET);
    }

    /**
     * A null list reports size 0, so DiffUtil treats it as empty rather than failing.
     */
    @Override
    public int getOldListSize() {
        if (oldFaList == null) {
            return 0;
        }
        return oldFaList.size();
    }

    @Override
    public int getNewListSize() {
        if (newFaList == null) {
            return 0;
        }
        return newFaList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The cap is tested before the bounds, so an old position past the cap fails even when it
        // is in range.
        if (maxItemCount != UNSET && oldItemPosition >= maxItemCount) {
            return false;
        }
        if (oldFaList == null || oldItemPosition < 0 || oldItemPosition >= oldFaList.size()) {
            return false;
        }
        if (newFaList == null || newItemPosition < 0 || newItemPosition >= newFaList.size()) {
            return false;
        }
        // Identity ignores the label, so a renamed FA still counts as the same item and goes on to
        // areContentsTheSame.
        return FaValidCheckUtil.isFaDetailsResourceEqual(oldFaList.get(oldItemPosition),
                newFaList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldFaList == null  || oldItemPosition < 0 || oldItemPosition >= oldFaList.size()) {
            return false;
        }
        if (newFaList == null || newItemPosition < 0 || newItemPosition >= newFaList.size()) {
            return false;
        }
        FaDetails oldFaDetails = oldFaList.get(oldItemPosition);
        FaDetails newFaDetails = newFaList.get(newItemPosition);
        // Only on a match does the new item take the old item's form name and id, so the item
        // DiffUtil keeps in place carries the form already bound to it.
        if (isContentsTheSame(oldFaDetails, newFaDetails)) {
            saveFormInfoToNewFa(oldFaDetails, newFaDetails);
            return true;
        }
        return false;
    }

    private void saveFormInfoToNewFa(FaDetails oldFaDetails, FaDetails newFaDetails) {
        if (oldFaDetails == null || newFaDetails == null) {
            return;
        }
        newFaDetails.setFormName(oldFaDetails.getFormName());
        newFaDetails.setFormId(oldFaDetails.getFormId());
    }

    private boolean isContentsTheSame(FaDetails oldFaDetails, FaDetails newFaDetails) {
        if (oldFaDetails == null || newFaDetails == null) {
            return false;
        }
        // The label must match first; after that, either use record decides the outcome before any
        // preset or snapshot rule is reached.
        if (!TextUtils.equals(oldFaDetails.getFaLabel(), newFaDetails.getFaLabel())) {
            return false;
        }
        // If the old item has a use record, the result is simply whether the new one has one too.
        if (oldFaDetails.isHaveUseRecord()) {
            return newFaDetails.isHaveUseRecord();
        }
        if (newFaDetails.isHaveUseRecord()) {
            return false;
        }
        // Preset items split on whether the new item is promotional; promotional ones compare
        // snapshot image strings.
        if (TextUtils.equals(oldFaDetails.getPreset(), "preset")) {
            if (newFaDetails.isPromotionalFa()) {
                return TextUtils.equals(oldFaDetails.getFaSnapshotImages(), newFaDetails.getFaSnapshotImages());
            } else {
                // A non-promotional preset matches only when the old item's snapshot URL was
                // already updated. In that case its logo, privacy URL, cp name, snapshot list and
                // images replace the new item's values, and true is returned whatever those values
                // were.
                if (oldFaDetails.isUpdatedSnapShotUrl()) {
                    newFaDetails.setLogoUrl(oldFaDetails.getLogoUrl());
                    newFaDetails.setPrivacyUrl(oldFaDetails.getPrivacyUrl());
                    newFaDetails.setCpName(oldFaDetails.getCpName());
                    newFaDetails.setSnapshotDataArrayList(oldFaDetails.getSnapshotDataArrayList());
                    newFaDetails.setFaSnapshotImages(oldFaDetails.getFaSnapshotImages());
                    newFaDetails.setUpdatedSnapShotUrl(true);
                    return true;
                }
                return false;
            }
        } else {
            // Non-preset items match when their snapshot image strings are equal, null matching
            // null.
            return TextUtils.equals(oldFaDetails.getFaSnapshotImages(), newFaDetails.getFaSnapshotImages());
        }
    }
}
