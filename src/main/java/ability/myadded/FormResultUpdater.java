/*
 * Switches a FormManagerViewController into its failure state for one result code when run;
 * because it touches views, it must run on the UI thread. Content is hidden while the error and
 * empty layouts show, and the empty image and action button depend on whether the code is -2.
 * DisplayResultUtil then writes the message for the code, and the icon layout is sized last.
 */
package ability.myadded;

import android.view.View;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.DisplayResultUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

public final class FormResultUpdater implements Runnable {
    public final FormManagerViewController holder;
    public final int resultCode;

    @Override
    public final void run() {
        FormManagerViewController formManagerView = this.holder;
        int resultCode = this.resultCode;
        // Hides the content and shows the error and empty layouts.
        formManagerView.contentLayout.setVisibility(View.GONE);
        formManagerView.errorLayout.setVisibility(View.VISIBLE);
        formManagerView.emptyLayout.setVisibility(View.VISIBLE);
        // Only -2, which the log reports as network unavailable, gets a network image and a
        // visible action button; any other code uses the no-result image and hides the button.
        if (resultCode == -2) {
            FaLog.error("FormManagerViewController", "onResult free install failed: network unavailable");
            if (DeviceManagerUtil.isPcMode()) {
                // In PC mode the icon follows dark mode, with dark mode selecting the light
                // variant; other devices use one icon regardless of theme.
                if (Utils.isDarkMode(formManagerView.context)) {
                    formManagerView.emptyImage.setImageDrawable(formManagerView.context.getResources().getDrawable(DrawableIds.ic_error_net_light));
                } else {
                    formManagerView.emptyImage.setImageDrawable(formManagerView.context.getResources().getDrawable(DrawableIds.error_network));
                }
            } else {
                formManagerView.emptyImage.setImageDrawable(formManagerView.context.getResources().getDrawable(DrawableIds.ic__eorrornetwork));
            }
            formManagerView.actionButton.setVisibility(View.VISIBLE);
        } else {
            formManagerView.setNoResultImage();
            formManagerView.actionButton.setVisibility(View.GONE);
        }
        DisplayResultUtil.displayResult(formManagerView.resultText, resultCode);
        // Sizes the error icon layout around the chosen image, using the no-network icon dimension
        // for every result code.
        formManagerView.viewHolder.setErrorIconLayout(formManagerView.emptyImage, ResourceUtil.getDimensionPixelSize(DimenRes.no_network_icon_size));
    }

    public FormResultUpdater(FormManagerViewController formManagerViewController, int resultCode) {
        this.holder = formManagerViewController;
        this.resultCode = resultCode;
    }
}
