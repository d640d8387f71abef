/*
 * Singleton that connects an outer container to the card view inside it. bindTouchDelegate records
 * the container as the popup anchor and defers touch-delegate setup to the container's message
 * queue. handleItemClick passes an outer click on to the card's own click handling, chosen by the
 * card's runtime type. For SearchAbilityCardView, the click starts the ability described by its
 * IndexableObject, and asks for install on demand when the shell activity is not found.
 */
package app.melnenix.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import b.d.l.b.j.x.popup.PopUtils;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.view.RecentUseAppItemView;
import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceView;
import com.huawei.ohos.famanager.search.view.itemview.SearchFaServiceItemView;
import com.huawei.ohos.melnenix.search.view.itemview.SearchWeatherServiceItemView;
import com.huawei.ohos.melnenix.search.view.noresultview.SearchAbilityCardView;

import java.lang.ref.WeakReference;

/**
 * 触控代理辅助类：转发卡片点击事件
 *
 */
public class TouchDelegateHelper {
    /**
     * 创建单例
     *
     */
    public static final class InstanceHolder {
        /**
         * Created the first time InstanceHolder is accessed; class initialisation makes this
         * creation thread-safe.
         */
        public static final TouchDelegateHelper INSTANCE = new TouchDelegateHelper();

        private InstanceHolder() {
        }
    }

    private TouchDelegateHelper() {
    }

    /**
     * 在容器view布局完成后绑定触控代理
     *
     * @param clickView 点击view
     * @param containView 容器view
     * @param slipView 卡片view
     */
    public void bindTouchDelegate(View clickView, View containView, View slipView) {
        // Any null view makes the call a no-op, so no anchor is recorded either.
        if (containView == null || slipView == null || clickView == null) {
            return;
        }
        // Held weakly, so the static anchor does not keep a detached container alive.
        PopUtils.anchorViewRef = new WeakReference<>(containView);
        // Posting runs the setup later, on the UI thread, instead of during this call.
        containView.post(new TouchDelegateSetupSimpleTask(this, slipView, clickView, containView));
    }

    /**
     * 外层卡片点击事件处理。
     */
    public final void handleItemClick(View narrowSlipView, View clickView, Context context) {
        // Without both views nothing is dispatched.
        if (clickView == null || narrowSlipView == null) {
            return;
        }
        // The FA service and weather item views handle the click themselves, and the dispatch ends
        // there.
        if (narrowSlipView instanceof SearchFaServiceItemView) {
            ((SearchFaServiceItemView) narrowSlipView).doOnClickEvent();
            return;
        }
        if (narrowSlipView instanceof SearchWeatherServiceItemView) {
            ((SearchWeatherServiceItemView) narrowSlipView).doOnClickEvent();
            return;
        }
        if (narrowSlipView instanceof FinanceServiceView) {
            ((FinanceServiceView) narrowSlipView).doOnClickEvent();
        }
        if (narrowSlipView instanceof SearchAbilityCardView) {
            SearchAbilityCardView searchAbilityCardView = (SearchAbilityCardView) narrowSlipView;
            if (searchAbilityCardView.getIndexableObject() != null) {
                IndexableObject indexableObject = searchAbilityCardView.getIndexableObject();
                SearchLog.error("TouchDelegateHelper", "onClick startAbility");
                if (indexableObject == null) {
                    SearchLog.error("TouchDelegateHelper", "onClick startAbility is null.");
                } else {
                    // Example: if reserved3 is "Main", the check looks for "MainShellActivity". If
                    // it exists, the ability starts with no extras; otherwise it starts with a
                    // bundle whose INSTALL_ON_DEMAND flag is true.
                    if (PcModeState.isFaAppExist(context, indexableObject.getReserved1(),
                            indexableObject.getReserved3() + "ShellActivity")) {
                        SearchPaUtil.startAbility(context, indexableObject.getReserved1(),
                                indexableObject.getReserved2(), indexableObject.getReserved3(), null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
                        SearchPaUtil.startAbility(context, indexableObject.getReserved1(),
                                indexableObject.getReserved2(), indexableObject.getReserved3(), bundle);
                    }
                }
            }
        }
        if (narrowSlipView instanceof RecentUseAppItemView) {
            ((RecentUseAppItemView) narrowSlipView).doClickListener();
        }
    }
}
