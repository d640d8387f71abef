/*
 * Query callback that builds the long-press popup for a media item once it is known whether the
 * item is already a favorite. It detaches the content layout from its parent and works out the add
 * and install entries. It puts the menu types and item data into a Bundle and shows a FaPopDialog
 * with the suggestion keyword as query word. Then it reports an exposure to HiView and
 * HiAnalytics.
 */
package app.search.view.events;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.log.SearchLog;
import app.search.model.SearchResultItem;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;
import com.huawei.ohos.melnenix.search.view.itemview.MediaServiceItemView;

import java.util.ArrayList;

/**
 * 菜单
 *
 */
public final class MediaMenuCallback implements PopUtils.QueryCallback {

    public final MediaServiceItemView.MediaViewHolder holder;
    public final IndexableObject indexableObject;
    public final int searchType;
    public final int position;

    public MediaMenuCallback(MediaServiceItemView.MediaViewHolder holder, IndexableObject reserved4
            , int searchType, int position) {
        this.holder = holder;
        this.indexableObject = reserved4;
        this.searchType = searchType;
        this.position = position;
    }

    @Override
    public final void onMenuItemsReady(boolean existFavoriteParam) {
        // The minimum height is set from the content before it is removed, so the parent keeps its
        // size while the content is in the popup.
        holder.parentLayout.setMinimumHeight(holder.contentLayout.getHeight());
        holder.parentLayout.removeView(holder.contentLayout);
        Bundle args = new Bundle();
        int installHapCode = SearchPaUtil.isHapInstalled(indexableObject.getReserved1(), indexableObject.getReserved2());
        boolean isHapInstalled = installHapCode == 1;
        boolean simpleMode = UiUtil.isSimpleMode(holder.outer.getContext());
        SearchLog.info("MediaViewHolder", "installHapCode=" + installHapCode + ",isSimpleMode=" + simpleMode);
        String formName = indexableObject.getFormName();
        // The install entry needs a non-empty form name, an install code of exactly 1 and simple
        // mode off. The add entry needs a non-empty form name and no existing favorite. Example:
        // an empty form name hides both entries.
        boolean isShowInstall = !TextUtils.isEmpty(formName) && isHapInstalled && !simpleMode;
        boolean isShowAdd = false;
        if (!existFavoriteParam && !TextUtils.isEmpty(formName)) {
            isShowAdd = true;
        }
        ArrayList<Integer> menuTypeArray = PopUtils.buildMenuTypes(isShowAdd, isShowInstall);
        args.putString("search_type", String.valueOf(searchType));
        args.putIntegerArrayList("itemMenu", menuTypeArray);
        args.putSerializable("index_object_data", indexableObject);
        args.putBoolean("servicePa", false);
        args.putString("position", String.valueOf(position));
        FaPopDialog popDialog = new FaPopDialog(holder.outer.getContext(), holder.contentLayout,
                holder.parentLayout, args, position);
        popDialog.setQueryWord(holder.outer.mSuggestionData.getKeyword());
        // Uses the PopUtils layout when one is present, otherwise null.
        popDialog.show(PopUtils.getLayout().isPresent() ? (ViewGroup) PopUtils.getLayout().get() : null);
        HiViewReportUtil.reportIndexableObject(indexableObject, "0");
        // holder.outer.mSuggestionData is cast to SearchResultItem here, so the cast throws at run
        // time if it holds any other type.
        HiAnalyticsReporter.InstanceHolder.INSTANCE
                .reportSearchExpose(indexableObject, "0", position,
                        (SearchResultItem) holder.outer.mSuggestionData,
                        20);
    }

}
