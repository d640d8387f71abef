/*
 * Blur listener for a finance item. Once the blur finishes, it gives a long-press vibration and
 * asks PopUtils whether the indexable object is already a favorite. The answer goes to a
 * FinanceInstallCallback built from the same holder, object, activity and position, which then
 * builds the popup menu.
 */
package app.search.view.events;

import android.app.Activity;

import app.melnenix.util.BlurListener;
import app.melnenix.util.SearchVibratorUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;

/**
 * 模糊回调
 *
 */
public final class FinanceBlurCallback implements BlurListener {
    public final FinanceServiceItemView.FinanceViewHolder holder;
    public final IndexableObject indexableObject;
    public final Activity activity;
    public final int position;

    public FinanceBlurCallback(FinanceServiceItemView.FinanceViewHolder holder, IndexableObject indexableObject,
                               Activity activity, int position ) {
        this.holder = holder;
        this.indexableObject = indexableObject;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onBlurFinished() {
        SearchVibratorUtil.vibrateLongPress();
        // The callback gets all four values so the menu it builds matches this exact item and list
        // position.
        PopUtils.queryExistFavorite(indexableObject, new FinanceInstallCallback(holder, indexableObject, activity, position));
    }

}
