/*
 * RecyclerView adapter over a list of FaDetails that hands view creation and binding to registered
 * delegates and serves as the callback those delegates call. getItemViewType returns the index of
 * the first delegate that accepts an item, and onCreateViewHolder and onBindViewHolder use that
 * index to find the delegate again. Uninstall callbacks remove the item and its cached form;
 * acquire failure and the entry form type are kept as fields for outside readers; keyguard and
 * finish events go to the optional activity event.
 */
package com.huawei.quickabilitycenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.torrifen.cache.TorriFenDataCacheManager;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.QuickMainActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickAbilityCenterAdapter
 */
public class TorriFenAdapter extends BaseAdapter<FaDetails, RecyclerView.ViewHolder>
    implements IQuickDelegateCallback {
    private static final String TAG = TorriFenAdapter.class.getSimpleName();
    
    private final QuickMainActivityEvent mActivityEvent;
    
    private TorriFenMainView mMainView;
    
    /**
     * card remove click listener
     */
    private CardRemoveClickListener mCardRemoveClickListener;
    
    /**
     * delegateAdapters
     */
    private List<QuickAdapterDelegate<FaDetails, ? extends RecyclerView.ViewHolder, IQuickDelegateCallback>>
        delegateAdapters = new ArrayList<>();
    
    /**
     * whether acquiring a form has failed
     */
    private boolean hasAcquireFailed;
    
    /**
     * enter form type
     */
    private String mEnterFormType;
    
    public TorriFenAdapter(Context context, List<FaDetails> items) {
        // With no activity event, finish and the keyguard callbacks do nothing.
        this(context, items, null);
    }
    
    /**
     * TorriFenAdapter
     */
    public TorriFenAdapter(Context context, List<FaDetails> items, QuickMainActivityEvent activityEvent) {
        super(context, items);
        mActivityEvent = activityEvent;
    }
    
    /**
     * 添加delegate用来处理不同ViewType的页面
     *
     * @param delegate delegate
     */
    public void addDelegate(
        QuickAdapterDelegate<FaDetails, ? extends RecyclerView.ViewHolder, IQuickDelegateCallback> delegate) {
        // The delegate gets the main view stored at this moment; a later setMainView does not
        // reach delegates already added, so it must be called first.
        delegate.setDelegateCallback(this);
        delegate.setMainView(mMainView);
        // List order fixes the view types: the first delegate added is type 0, the second type 1.
        delegateAdapters.add(delegate);
    }
    
    
    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position) {
        FaLog.debug(TAG, "bindViewHolderData");
    }
    
    /**
     * cardRemoveClick
     */
    public void cardRemoveClick(int index) {
        if (mCardRemoveClickListener != null) {
            mCardRemoveClickListener.cardRemoveClick(index);
        }
    }
    
    @Override
    public boolean checkDataValidity(int index) {
        if (mItems == null) {
            FaLog.error(TAG, "mItems is null");
            return false;
        }
        // Valid indices run from 0 to size - 1; with three items, both 3 and -1 are rejected.
        if (index < 0 || index > mItems.size() - 1) {
            FaLog.error(TAG, "index is invalid");
            return false;
        }
        return true;
    }
    
    @Override
    public void finish() {
        if (mActivityEvent != null) {
            mActivityEvent.finishAfterJump();
        }
    }
    
    /**
     * get enter form type
     *
     * @return String
     */
    public String getEnterFormType() {
        return mEnterFormType;
    }
    
    @Override
    public FaDetails getFaDetails(int index) {
        return mItems.get(index);
    }
    
    @Override
    public int getFormViewType(int index) {
        if (index < 0 || index > mItems.size() - 1) {
            // An out-of-range index falls back to type 2, the two-by-two card size.
            return 2;
        }
        return mItems.get(index).getFormType();
    }
    
    @Override
    public int getItemViewType(int position) {
        FaDetails faDetails = mItems.get(position);
        // The first accepting delegate wins: if delegates A and B both accept an item, it gets
        // type 0. If none accepts, the base adapter's type is returned, and that value must still
        // index a delegate for creation to work.
        for (QuickAdapterDelegate adapterDelegate : delegateAdapters) {
            if (adapterDelegate.isForViewType(faDetails)) {
                return delegateAdapters.indexOf(adapterDelegate);
            }
        }
        return super.getItemViewType(position);
    }
    
    @Override
    public void handleUninstallFa(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }
        // The position is read before removal, since indexOf can no longer find the item
        // afterwards; notifyItemRemoved then uses that slot.
        int position = mItems.indexOf(faDetails);
        mItems.remove(faDetails);
        notifyItemRemoved(position);
        // After the list update, the form is dropped from the data cache by its id as a string,
        // and its stored detail is deleted.
        TorriFenDataCacheManager.SingletonHolder.INSTANCE.removeForm(String.valueOf(faDetails.getFormId()), false);
        TorriFenFormDetailPresenter.getInstance().deleteFormDetail(faDetails);
    }
    
    /**
     * isHasAcquireFailed
     *
     * @return boolean
     */
    public boolean isHasAcquireFailed() {
        return hasAcquireFailed;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first; then the holder's view type selects the same delegate that
        // created it, which binds the item at position.
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        ((QuickAdapterDelegate) delegateAdapters.get(viewType)).onBindViewHolder(holder, position,
            mItems.get(position));
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateAdapters.get(viewType).onCreateViewHolder(parent, viewType);
    }
    
    @Override
    public void onDismissCancel() {
        if (mActivityEvent != null) {
            mActivityEvent.onDismissCancel();
        }
    }
    
    @Override
    public void onDismissSucceeded(boolean isFromBiometric) {
        if (mActivityEvent != null) {
            mActivityEvent.onDismissSucceeded(isFromBiometric);
        }
    }
    
    @Override
    public void onShowKeyguard() {
        if (mActivityEvent != null) {
            mActivityEvent.onShowKeyguard();
        }
    }
    
    /**
     * removeItem
     *
     * @param position 下标
     */
    public void removeItem(int position) {
        LogHelper.logInt("removeItem position: ", position, TAG);
        // Unlike cardRemoveClick, this calls the listener directly, so setCardRemoveClickListener
        // must have been called first.
        mCardRemoveClickListener.cardRemoveClick(position);
    }
    
    /**
     * reset enter form type
     */
    public void resetEnterFormType() {
        mEnterFormType = null;
    }
    
    /**
     * setCardRemoveClickListener
     */
    public void setCardRemoveClickListener(CardRemoveClickListener listener) {
        mCardRemoveClickListener = listener;
    }
    
    /**
     * setEnterFormType
     *
     * @param enterFormType formType
     */
    public void setEnterFormType(String enterFormType) {
        mEnterFormType = enterFormType;
    }
    
    @Override
    public void setHasAcquireFailed(boolean hasAcquireFailed) {
        this.hasAcquireFailed = hasAcquireFailed;
    }
    
    public void setMainView(TorriFenMainView mainView) {
        mMainView = mainView;
    }
    
    /**
     * 隐藏或展开卡片
     *
     * @param position index
     */
    public void showOrHideContent(int isShow, int position) {
        if (!checkDataValidity(position)) {
            return;
        }
        LogHelper.logInt("showOrHideContent position: ", position, TAG);
        // Only the value 4 turns the privacy switch off; any other value, such as 0, turns it on.
        // The item changes in place with no notify call, so the row shows it only on its next
        // bind.
        mItems.get(position).setPrivacySwitch(isShow != 4);
    }
    
    /**
     * 卡片移除点击监听
     */
    public interface CardRemoveClickListener {
        /**
         * 移除卡片数据
         *
         * @param index 下标
         */
        void cardRemoveClick(int index);
    }
}
