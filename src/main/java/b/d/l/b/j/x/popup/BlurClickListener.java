/*
 * Dismisses the popup view when the blurred backdrop behind it is tapped, logging the tap first,
 * so a click outside the menu closes it.
 */
package b.d.l.b.j.x.popup;

import android.view.View;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.dialog.CustomPopView;

public final class BlurClickListener implements View.OnClickListener {
    public final CustomPopView popView;

    public BlurClickListener(CustomPopView customPopView) {
        this.popView = customPopView;
    }

    @Override
    public final void onClick(View view) {
        CustomPopView customPopView = this.popView;
        SearchLog.info("CustomPopDialog", "blurView click");
        customPopView.dismiss();
    }
}
