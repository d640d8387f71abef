/*
 * When a blur effect finishes, this vibrates as for a long press and asks whether the item is
 * already a favorite. It then opens the card's pop-up menu on the no-result view with that answer.
 * The constructor captures the view, item, view holder and position that the menu call needs.
 */
package view.search.noresult.listeners;

import app.melnenix.util.BlurListener;
import app.melnenix.util.SearchVibratorUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.noresultview.NoResultRecommendFaAdapter;
import com.huawei.ohos.melnenix.search.view.noresultview.SearchNoResultView;

public final class BlurFinishedCallback implements BlurListener {
    public final SearchNoResultView view;

    public final IndexableObject item;

    public final NoResultRecommendFaAdapter.FacardViewHolder holder;

    public final int position;

    public BlurFinishedCallback(SearchNoResultView view, IndexableObject item,
        NoResultRecommendFaAdapter.FacardViewHolder holder, int position) {
        this.view = view;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onBlurFinished() {
        SearchVibratorUtil.vibrateLongPress();
        // The menu is opened from inside the favorite-query callback, so it receives the lookup
        // result rather than an assumed favorite state.
        PopUtils.queryExistFavorite(item, result -> view.showCardPopMenu(holder, item, position, result));
    }
}
