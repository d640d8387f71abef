/*
 * Query callback that turns the favorite-exists answer into a long-press popup for a finance item.
 * It detaches the item's content layout from its parent and decides which menu entries to show. It
 * then packs the menu types and item data into a Bundle and opens a FaPopDialog around the
 * detached content. After the dialog is shown, it binds a touch delegate on the finance view and
 * reports an exposure to HiView and HiAnalytics.
 */
package app.search.view.events;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.log.SearchLog;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;
import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;

import java.util.ArrayList;

/**
 * 弹出菜单回调
 *
 */
public final class FinanceInstallCallback implements PopUtils.QueryCallback {

    public final FinanceServiceItemView.FinanceViewHolder holder;
    public final IndexableObject indexableObject;
    public final Activity activity;
    public final int position;

    public FinanceInstallCallback(FinanceServiceItemView.FinanceViewHolder holder, IndexableObject indexableObject,
                                  Activity activity, int position) {
        this.holder = holder;
        this.indexableObject = indexableObject;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onMenuItemsReady(boolean existFavoriteParam) {
        boolean existFavorite = existFavoriteParam;
        // The parent takes the content's current height as its minimum before the content is
        // removed, so the row keeps its size while the content is shown in the popup.
        holder.parentLayout.setMinimumHeight(holder.contentLayout.getHeight());
        holder.parentLayout.removeView(holder.contentLayout);
        Bundle args = new Bundle();
        int installHapCode = SearchPaUtil.isHapInstalled(indexableObject.getReserved1(), indexableObject.getReserved2());
        // Only an install code of exactly 1 counts as installed; any other value hides the install
        // entry.
        boolean isHapInstalled = installHapCode == 1;
        boolean simpleMode = UiUtil.isSimpleMode(activity);
        SearchLog.info("FinanceServiceItemView", "installHapCode=" + installHapCode + ",isSimpleMode=" + simpleMode);
        String formName = indexableObject.getFormName();
        // The install entry needs a form name, the HAP installed and simple mode off. The add
        // entry needs a form name and no existing favorite. Example: form name set, already a
        // favorite, installed, not simple mode gives isShowAdd false and isShowInstall true.
        boolean isShowInstall = !TextUtils.isEmpty(formName) && isHapInstalled && !simpleMode;
        boolean isShowAdd = false;
        if (!existFavorite && !TextUtils.isEmpty(formName)) {
            isShowAdd = true;
        }
        ArrayList<Integer> menuTypeArray = PopUtils.buildMenuTypes(isShowAdd, isShowInstall);
        args.putIntegerArrayList("itemMenu", menuTypeArray);
        args.putSerializable("index_object_data", indexableObject);
        args.putBoolean("servicePa", false);
        args.putString("position", String.valueOf(position));
        // Position and search type are stored as strings, and the search type comes from the outer
        // item view's suggestion, not from a field of this callback.
        args.putString("search_type", String.valueOf(holder.outer.mFaAbilitySuggestion.sourceType));
        FaPopDialog popDialog = new FaPopDialog(activity, holder.contentLayout, holder.parentLayout,
                args, position);
        popDialog.setQueryWord(holder.outer.mFaAbilitySuggestion.queryWord);
        // Shows the dialog in the layout held by PopUtils when one is present, otherwise passes
        // null.
        popDialog.show(PopUtils.getLayout().isPresent() ? (ViewGroup) PopUtils.getLayout().get() : null);
        TouchDelegateHelper.InstanceHolder.INSTANCE.bindTouchDelegate(holder.financeView, holder.financeView,
                holder.contentLayout);
        HiViewReportUtil.reportIndexableObject(indexableObject, "0");
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(
                indexableObject, "0", position,
                holder.outer.mFaAbilitySuggestion, 30);
    }

}
