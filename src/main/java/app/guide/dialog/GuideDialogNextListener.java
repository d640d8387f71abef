/*
 * Handles the positive button. On the last page it reports a finishing action and finishes the
 * guide; otherwise it reports action 1 and moves the pager one page ahead.
 */
package app.guide.dialog;

import android.view.View;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.functionguide.bean.GuideFunctionData;

public final class GuideDialogNextListener implements View.OnClickListener {
    public final GuideDialog guideDialog;

    public GuideDialogNextListener(GuideDialog guideDialog) {
        this.guideDialog = guideDialog;
    }

    @Override
    public final void onClick(View view) {
        GuideDialog guideDialog = this.guideDialog;
        GuideFunctionData data = guideDialog.guideFunctionData;
        if (data == null) {
            FaLog.error("GuideDialog", "mGuideFunctionData is null");
        } else if (guideDialog.currentPage == data.getPageDataList().size() - 1) {
            // Finishing reports 3 for the ability-space guide and 2 for every other type. Example:
            // on the two-page card guide, page 0 advances and page 1 finishes.
            if ("guide_1.0_card_and_tab".equals(guideDialog.type)) {
                guideDialog.reportAction("2");
            } else if ("guide_1.0_ability_space".equals(guideDialog.type)) {
                guideDialog.reportAction("3");
            } else {
                guideDialog.reportAction("2");
            }
            guideDialog.finishGuide();
        } else {
            guideDialog.reportAction("1");
            guideDialog.guidePager.setCurrentItem(guideDialog.currentPage + 1);
        }
    }
}
