/*
 * Dismisses the popup view on a long press on the blurred backdrop and returns true, which marks
 * the long press as consumed so no click follows it.
 */
package b.d.l.b.j.x.popup;

import android.view.View;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.dialog.CustomPopView;

public final class BlurLongClickListener implements View.OnLongClickListener {
    public final CustomPopView popView;

    public BlurLongClickListener(CustomPopView customPopView) {
        this.popView = customPopView;
    }

    @Override
    public final boolean onLongClick(View view) {
        CustomPopView customPopView = this.popView;
        SearchLog.info("CustomPopDialog", "blurView long click");
        customPopView.dismiss();
        return true;
    }
}
