/*
 * Generic RecyclerView adapter base that keeps the context and backing list, delegates per-item
 * binding to bindViewHolderData and wires click, long-click, generic-motion and press-animation
 * listeners on every bind. Subclasses implement only the binding; onBindViewHolder calls it before
 * attaching listeners, and the listeners read the holder's adapter position at event time. The
 * mutation helpers edit mItems in place and issue the matching notify calls, so callers need to
 * supply a mutable list. The default touch listener drives ActionAnimationManager press and
 * release animations, which cancelAnimation stops.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.FaRemoveRunnable;
import ability.gallery.adapter.listener.RightClickListener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.VibratorUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

public abstract class BaseAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "BaseAdapter";

    /**
     * Sentinel for remove(int): an index of -1 returns false without touching the list.
     */
    private static final int INVALID_INDEX = -1;

    private OnItemClickListener mItemClickListener;

    /**
     * Fetches the animation singleton on each event and keeps it for cancelAnimation; plays the
     * press animation on ACTION_DOWN and the release animation on UP or CANCEL, skipping both once
     * release() has set mContext to null.
     */
    private OnItemTouchListener mItemTouchListener = new OnItemTouchListener() {
        @Override
        public void onItemTouch(int index, View itemView, MotionEvent event) {
            // 获取单例“动画管理类”
            mActionAnimationManager = ActionAnimationManager.getInstance();
            if (mActionAnimationManager == null) {
                FaLog.error(TAG, "mActionAnimationManager is null");
                return;
            }
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN: {
                    if (mContext != null) {
                        mActionAnimationManager.startActionDownAnimation(itemView);
                    }
                    FaLog.info(TAG, "view ACTION_DOWN");
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mContext != null) {
                        mActionAnimationManager.startActionUpAnimation(itemView);
                    }
                    FaLog.info(TAG, "view ACTION_CANCEL");
                    break;
                }
                default:
                    FaLog.info(TAG, "view other action");
            }
        }
    };

    private OnItemLongClickListener mItemLongClickListener;

    /**
     * Shared with subclasses for inflation, resources and Glide; release() sets it to null, which
     * also stops the touch animations.
     */
    public Context mContext;

    /**
     * Backing list owned by the caller and changed in place by add, remove and refreshList;
     * getItemCount tolerates null, but the mutators need a non-null list.
     */
    public List<E> mItems;

    /**
     * Stored and returned for callers; nothing in this class reads it.
     */
    private String dataSource;

    private ActionAnimationManager mActionAnimationManager;

    public BaseAdapter() {
    }

    public BaseAdapter(Context context, List<E> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Logs and returns null for a null list or an index outside 0..size-1, so callers have to
     * null-check the result.
     */
    public E getItem(int position) {
        if (mItems != null && position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        FaLog.error(TAG, "getItem position invalid");
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so items are not told apart by id.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Listeners are set after bindViewHolderData, so any click, long-click, touch or
     * generic-motion listener a subclass sets on itemView there is replaced.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindViewHolderData(holder, position);

        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    // The adapter position is read at click time; it can be
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), itemView);
                    }
                }
            }
        );
        // Turns off the view's own haptic feedback; the long-press vibration comes from
        // VibratorUtil instead.
        holder.itemView.setHapticFeedbackEnabled(false);
        // Consumes the long click only when a listener is set; before calling it, asks the parent
        // not to intercept touches, so a scrolling parent does not take over the ongoing gesture.
        View.OnLongClickListener longClickListener = itemView -> {
            boolean consumeButtonUp = false;
            if (mItemLongClickListener != null) {
                if (itemView.getParent() != null) {
                    itemView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                mItemLongClickListener.onItemLongClick(holder.getAdapterPosition(), itemView);
                VibratorUtil.doVibrateExLongPress();
                consumeButtonUp = true;
            }
            return consumeButtonUp;
        };
        holder.itemView.setOnLongClickListener(longClickListener);
        if (hasClickAnimation()) {
            setTouchListener(holder);
        }

        // RightClickListener is given the same long-click handler.
        holder.itemView.setOnGenericMotionListener(new RightClickListener(longClickListener));
    }

    /**
     * 添加按压动画
     *
     * @param holder holder
     */
    private void setTouchListener(@NonNull VH holder) {
        // Returns false so the touch is not consumed and click and long-click still fire;
        // mItemTouchListener is read at each event, so replacing it also affects holders that are
        // already bound.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mItemTouchListener != null) {
                    mItemTouchListener.onItemTouch(holder.getAdapterPosition(), view, event);
                }
                return false;
            }
        });
    }

    public abstract void bindViewHolderData(VH holder, int position);

    /**
     * Subclasses return false to skip attaching the press-animation touch listener.
     */
    public boolean hasClickAnimation() {
        return true;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    /**
     * indexOf and remove(Object) both match by equals, so with duplicates the first equal item is
     * removed and its index notified; an absent item returns false.
     */
    public boolean remove(E deleteItem) {
        int delIndex = mItems.indexOf(deleteItem);
        if (delIndex >= 0) {
            mItems.remove(deleteItem);
            notifyItemRemoved(delIndex);
            return true;
        }
        return false;
    }

    /**
     * Removes by index and rebinds the items after it, e.g. removing index 2 from 5 items notifies
     * removal at 2 and a change for 4 - 2 = 2 items (positions 2 and 3); a null element returns
     * false and stays in the list.
     */
    public boolean remove(int index) {
        if (index == INVALID_INDEX || mItems.get(index) == null) {
            return false;
        }
        mItems.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, mItems.size() - index);
        return true;
    }

    /**
     * After the argument checks, posts FaRemoveRunnable to the UI thread so the list change and
     * notify calls happen there.
     */
    public void removeInvalidBackupCard(FaDetails faDetails) {
        FaLog.info(TAG, "remove inValid backup card");
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }
        if (CollectionUtil.isEmpty(mItems)) {
            FaLog.error(TAG, "mItems is null");
            return;
        }
        ViewUtils.runOnUiThread(new FaRemoveRunnable(this, faDetails));
    }

    /**
     * Uses the old size as the inserted index, e.g. with 3 items the new one is notified at 3.
     */
    public void add(E addItem) {
        int itemIndex = mItems.size();
        mItems.add(addItem);
        notifyItemInserted(itemIndex);
    }

    /**
     * items has to be a different list from mItems, since mItems is cleared before the copy.
     */
    public void refreshList(List<E> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Acts only after a touch has fetched the manager; until then the field is null.
     */
    public void cancelAnimation() {
        if (mActionAnimationManager != null) {
            mActionAnimationManager.cancelDownAnimation();
            mActionAnimationManager.cancelUpAnimation();
        }
    }

    //释放上下文引用，防止内存泄漏
    public void release() {
        if (mContext != null) {
            mContext = null;
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Replaces the list reference without any notify call, so callers have to notify the adapter
     * themselves.
     */
    public void setItems(List<E> items) {
        this.mItems = items;
    }

    public List getItems() {
        return this.mItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, View itemView);
    }

    public interface OnItemTouchListener {
        void onItemTouch(int index, View itemView, MotionEvent event);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int index, View itemView);
    }

    public OnItemTouchListener getItemTouchListener() {
        return mItemTouchListener;
    }

    /**
     * Setting null stops the press animations for all holders, because the touch wrapper checks
     * for null at each event.
     */
    public void setItemTouchListener(OnItemTouchListener itemTouchListener) {
        this.mItemTouchListener = itemTouchListener;
    }
}
