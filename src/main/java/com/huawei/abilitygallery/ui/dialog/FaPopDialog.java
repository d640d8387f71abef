package com.huawei.abilitygallery.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.presenter.FormPresenter;
import app.presenter.LauncherFormPresenter;
import app.popup.AddToLauncherListener;
import app.popup.EditAbilityFormListener;
import app.popup.FaPopConfirmListener;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFavoriteCardEvent;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.ohos.localability.FormInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * FA弹出子版块
 *
 */
public class FaPopDialog extends CustomPopView {
    private static final String TAG = "FaPopDialog";

    public boolean mEditSupported = false;

    public final Context mContext;

    public FaDetails mFaDetails;

    public String mPageName;

    public String mDeepLink = null;

    public boolean mIsInstalled = false;

    public int mPosition;

    public Bundle mBundle;

    public ArrayList<PopItemView> mPopItemViewArrayList = new ArrayList<>();

    public FaPopDialog(Context context, View anchorView, ViewGroup itemLayout, Bundle bundle) {
        super(context, anchorView, itemLayout, bundle);
        mContext = context;
        mBundle = bundle;
        getBundleContent();
        FaLog.info(TAG, "isSupportEdit");
        if (mFaDetails == null) {
            return;
        }
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(
                mFaDetails.getPackageName(), mFaDetails.getModuleName());
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.error(TAG, "formInfoList is null");
            return;
        }
        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                FaLog.error(TAG, "formInfo is null");
                continue;
            }
            if (formInfo.getFormName().equals(mFaDetails.getFormName())
                    && formInfo.getAbilityName().equals(mFaDetails.getAbilityName())
                    && formInfo.getBundleName().equals(mFaDetails.getPackageName())
                    && formInfo.getModuleName().equals(mFaDetails.getModuleName())) {
                if (formInfo.getFormConfigAbility() != null
                    && !TextUtils.isEmpty(formInfo.getFormConfigAbility())) {
                    mDeepLink = formInfo.getFormConfigAbility();
                } else {
                    FaLog.info(TAG, "getFormConfigAbility is empty");
                    mDeepLink = formInfo.getDeepLink();
                }
                break;
            }
        }
        if (mDeepLink == null || mDeepLink.isEmpty() || mContext == null) {
            FaLog.error(TAG, "deepLink is null");
            return;
        }
        mEditSupported = true;
    }

    private void getBundleContent() {
        if (mBundle == null) {
            FaLog.error(TAG, "mBundle is null");
            return;
        }
        mFaDetails = mBundle.getParcelable("key_faDetail");
        mIsInstalled = mBundle.getBoolean("key_installed");
        mPageName = mBundle.getString("key_pagename");
        mPosition = mBundle.getInt("key_position");
    }

    @Override
    public void destroy() {
        FaLog.info(TAG, "destroy");
        if ("services discovery".equals(mPageName)) {
            LongClickFavoriteCardEvent animatorEvent = new LongClickFavoriteCardEvent(false);
            EventBus.getDefault().post(animatorEvent);
        }
        super.destroy();
    }

    @Override
    public int getItemCount() {
        if (mPopItemViewArrayList == null) {
            return 0;
        }
        return mPopItemViewArrayList.size();
    }

    @Override
    public int getMaxItemWidth() {
        if (mPopItemViewArrayList == null || mPopItemViewArrayList.isEmpty()) {
            FaLog.error(TAG, "popItemViewArrayList is invalid");
            return 0;
        }
        int maxItemWidth = 0;
        for (PopItemView popItemView : mPopItemViewArrayList) {
            if (popItemView == null) {
                FaLog.error(TAG, "popItemView is invalid");
                return 0;
            }
            int itemWidth = popItemView.getItemWidth();
            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }

        }
        return maxItemWidth;
    }

    @Override
    public void initComponent() {
        if (getContentView() == null) {
            return;
        }
        SystemSettingUtil.usedAbilityCenter();
        LinearLayout dlWrapper = getContentView().findViewById(
                ViewIds.pop_dl_wrapper);
        for (int i = 0; i < 4; ++i) {
            PopItemView popItemView = new PopItemView(mContext);
            if (i == 3) {
                popItemView.setHasLine(false);
            }
            setItemView(popItemView, i);
            LinearLayout.LayoutParams popItemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (mFaDetails.getCode() < 0 && i != 3) {
                FaLog.info(TAG, "hide pop menu, only show unsubscribe");
                popItemView.setVisibility(View.GONE);
            }
            popItemView.setLayoutParams(popItemParams);
            mPopItemViewArrayList.add(popItemView);
            dlWrapper.addView(popItemView);
        }
        mPopItemViewArrayList.remove(0);
        Iterator<PopItemView> iterator = mPopItemViewArrayList.iterator();
        while (iterator.hasNext()) {
            PopItemView popItemView = iterator.next();
            if (getResources().getText(StringResources.fa_main_pop_edit).equals(
                    popItemView.getText()) && !mEditSupported) {
                iterator.remove();
                break;
            }
        }
        for (PopItemView popItemView : mPopItemViewArrayList) {
            ViewGroup.LayoutParams posParams = popItemView.getLayoutParams();
            posParams.width = getMaxItemWidth();
            popItemView.setTextWidth(posParams.width);
        }
        if ("services discovery".equals(mPageName)) {
            LongClickFavoriteCardEvent animatorEvent = new LongClickFavoriteCardEvent(true);
            EventBus.getDefault().post(animatorEvent);
        }
    }

    public void setItemView(PopItemView popItemView, int position) {
        switch (position) {
            case 0:
                popItemView.setVisibility(View.GONE);
                break;
            case 1:
                String editStr = getResources().getText(StringResources.fa_main_pop_edit).toString();
                popItemView.setText(editStr);
                popItemView.setContentDescription(editStr);
                popItemView.setItemIcon(DrawableIds.ic_pop_edit);
                if (!mEditSupported) {
                    FaLog.error(TAG, "current fa do not edit");
                    popItemView.setVisibility(View.GONE);
                    break;
                }
                popItemView.setOnClickListener(new EditAbilityFormListener(this));
                break;
            case 2:
                if (ResourceUtil.getSimpleMode(mContext)
                        || !mIsInstalled
                        || !LauncherFormPresenter.getInstance().isLauncherFormEnabled()) {
                    FaLog.warn(TAG, "is simple mode or card is not installed");
                    popItemView.setVisibility(View.GONE);
                    break;
                }
                String pinStr = getResources().getText(StringResources.fa_main_pop_add).toString();
                popItemView.setText(pinStr);
                popItemView.setContentDescription(pinStr);
                popItemView.setItemIcon(DrawableIds.ic_pop_add_to_launcher);
                popItemView.setClickListener(new FaPopConfirmListener(this, position));
                break;
            case 3:
                String cancelStr = getResources().getText(StringResources.added_cancel).toString();
                popItemView.setText(cancelStr);
                popItemView.setContentDescription(cancelStr);
                popItemView.setItemIcon(DrawableIds.ic_added_cancel);
                popItemView.setOnClickListener(new AddToLauncherListener(this));
                break;
            default:
                break;
        }
    }

}
