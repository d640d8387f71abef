package com.huawei.quickabilitycenter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * TorriFenAdapterDelegate，需要自定义的viewType需要继承自QuickAdapterDelegate
 */
public interface IDelegateAdapter<T, H extends RecyclerView.ViewHolder, F> {
    /**
     * 判断是否是对应的viewType
     *
     * @param type type
     * @return boolean
     */
    boolean isForViewType(T type);
    
    /**
     * 设置callback
     *
     * @param delegateCallback delegateCallback
     */
    void setDelegateCallback(F delegateCallback);
    
    /**
     * 创建ViewHolder
     *
     * @param parent parent
     * @param viewType viewType
     * @return H
     */
    H onCreateViewHolder(ViewGroup parent, int viewType);
    
    /**
     * ViewHolder绑定数据
     *
     * @param holder holder
     * @param position position
     * @param type type
     */
    void onBindViewHolder(H holder, int position, T type);
}
