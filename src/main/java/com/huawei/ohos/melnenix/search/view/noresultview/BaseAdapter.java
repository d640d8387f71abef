/*
 * Base RecyclerView adapter that holds a public item list and gives every bound row the same press
 * feedback. Subclasses fill rows in bindViewHolderData. onBindViewHolder calls it first and then
 * replaces the row's click, long-click, touch and generic-motion listeners. So a subclass that
 * sets any of these on itemView inside bindViewHolderData has them overwritten. The touch listener
 * plays a shared press animation on down and release, but it never consumes the event.
 */
package com.huawei.ohos.melnenix.search.view.noresultview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import view.search.noresult.listeners.GenericMotionListener;
import view.search.noresult.listeners.HolderLongClickListener;

import java.util.List;

public abstract class BaseAdapter<E, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private static final String TAG = "BaseAdapter";

    /**
     * May be null, which getItemCount reports as zero rows and getItem as null for every position.
     */
    public List<E> items;

    public PressAnimationManager pressHandler;

    public TouchCallback touchCallback;

    public BaseAdapter() {
        super();
        // The press animation only runs while this is non-null, so setting it to null turns the
        // press effect off.
        touchCallback = new TouchCallback() {

        };
    }

    /**
     * 获取指定位置的数据
     *
     * @param position 位置
     * @return 数据，位置无效时为null
     */
    public E getItem(int position) {
        // Example: with 3 items, positions 0 to 2 return their items, while -1 or 3 log an error
        // and return null.
        if (items == null || position < 0 || position >= items.size()) {
            SearchLog.error(TAG, "getItem position invalid");
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public abstract void bindViewHolderData(VH holder, int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindViewHolderData(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Haptic feedback is turned off on the row so the long-click listener set below runs
        // without a vibration from the view.
        holder.itemView.setHapticFeedbackEnabled(false);

        // The same long-click listener instance also backs the generic-motion listener set at the
        // end.
        HolderLongClickListener listener = new HolderLongClickListener(this, holder);
        holder.itemView.setOnLongClickListener(listener);

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchCallback != null) {
                    holder.getAdapterPosition();
                    // 按下和抬起时播放按压动画
                    pressHandler = PressAnimationManager.InstanceHolder.INSTANCE;
                    switch (motionEvent.getAction()) {
                        // Cancel is treated like up, so a press cut short, for example by
                        // scrolling, still plays the release animation.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            pressHandler.startUpAnimation(view);
                            SearchLog.info(TAG, "view ACTION_CANCEL");
                            break;
                        case MotionEvent.ACTION_DOWN:
                            pressHandler.startDownAnimation(view);
                            SearchLog.info(TAG, "view ACTION_DOWN");
                            break;
                        default:
                            SearchLog.info(TAG, "view other action");
                    }
                }
                // Returning false leaves the event to the view, so clicks and long clicks still
                // fire after the animation starts.
                return false;
            }
        });

        holder.itemView.setOnGenericMotionListener(new GenericMotionListener(listener));
    }

    public interface TouchCallback {

    }
}
