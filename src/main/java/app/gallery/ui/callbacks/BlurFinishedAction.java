/*
 * Runs when a blur finishes for a recent-use card: it detaches the card's first child and shows it
 * in an always-use pop dialog over the activity's window. The child is handed to the dialog
 * together with the card container, the bundle and the recent-use view. PC mode selects the PC
 * dialog variant. SystemSettingUtil.usedAbilityCenter is called afterwards, whether or not the
 * dialog could be shown.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapter;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.pc.PcAlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class BlurFinishedAction implements ResourceUtil.BlurFinishedListener {
    public final Activity activity;
    public final Bundle bundle;
    public final RecentlyAdapter.RecentlyHolder holder;
    public final RecentlyUseView view;

    @Override
    public final void onBlurFinished() {
        RecentlyUseView recentlyUseView = view;
        RecentlyAdapter.RecentlyHolder recentlyHolder = holder;
        Objects.requireNonNull(recentlyUseView);
        Objects.requireNonNull(recentlyHolder);
        // When the holder's card view is null, nothing is removed or shown and the method returns
        // early.
        WeakReference weakReference = new WeakReference(recentlyHolder.cardView);
        if (weakReference.get() == null) {
            FaLog.error("RecentlyUseView", "rootLayout is null");
            return;
        }
        // The child is read before removal so that the same view instance can be passed into the
        // dialog.
        View childAt = ((MelnenixCardView) weakReference.get()).getChildAt(0);
        ((MelnenixCardView) weakReference.get()).removeView(childAt);
        PcModeAdapter pcModeAdapter = PcAdapterHolder.ADAPTER;
        Context context = recentlyUseView.mContext;
        ViewGroup viewGroup = (ViewGroup) weakReference.get();
        Objects.requireNonNull((PcModeAdapterImpl) pcModeAdapter);
        // DeviceManagerUtil.isPcMode selects PcAlwaysUsePopDialog, otherwise AlwaysUsePopDialog;
        // both take the same five arguments.
        CustomPopView alwaysUsePopDialog = DeviceManagerUtil.isPcMode() ? new PcAlwaysUsePopDialog(context, childAt,viewGroup, bundle, recentlyUseView) : new AlwaysUsePopDialog(context, childAt,viewGroup, bundle, recentlyUseView);
        View decorView = activity.getWindow().getDecorView();
        FaLog.info("RecentlyUseView", "main view is: " + decorView);
        // popAndShow needs a ViewGroup root; if the decor view is not one, only an error is
        // logged, and the child stays removed from the card.
        if (decorView instanceof ViewGroup) {
            alwaysUsePopDialog.popAndShow((ViewGroup) decorView);
        } else {
            FaLog.error("RecentlyUseView", "FaPopDialog#popAndShow not in ViewGroup");
        }
        SystemSettingUtil.usedAbilityCenter();
    }

    public BlurFinishedAction(RecentlyUseView recentlyUseView, RecentlyAdapter.RecentlyHolder recentlyHolder, Bundle bundle, Activity activity) {
        this.view = recentlyUseView;
        this.holder = recentlyHolder;
        this.bundle = bundle;
        this.activity = activity;
    }
}
