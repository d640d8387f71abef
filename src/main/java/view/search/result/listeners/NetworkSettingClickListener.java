/*
 * On click, opens the system wireless settings screen from the result view's context. When PC mode
 * is active with a positive display id, the screen is sent to that display.
 */
package view.search.result.listeners;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import app.log.SearchLog;
import app.melnenix.util.PcModeState;

import com.huawei.ohos.melnenix.search.view.resultview.SearchResultView;

public final class NetworkSettingClickListener implements View.OnClickListener {
    public final SearchResultView resultView;

    public NetworkSettingClickListener(SearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        // The context is read from the result view at click time. A null context logs an error,
        // and the click does nothing.
        if (resultView.context == null) {
            SearchLog.error("SV", "start network setting, mContext is null");
        } else {
            // Any exception while building or starting the intent is caught and only logged, for
            // example when no settings activity matches.
            try {
                Intent intent = new Intent();
                intent.setPackage("com.android.settings");
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                intent.putExtra("use_emui_ui", true);
                ActivityOptions options;
                // Launch options are built only for PC mode with a display id above 0. For
                // example, PC mode with id 2 launches on display 2, while an id of 0 falls back to
                // a plain startActivity.
                if (PcModeState.pcMode && PcModeState.pcDisplayId > 0) {
                    options = ActivityOptions.makeBasic();
                    options.setLaunchDisplayId(PcModeState.pcDisplayId);
                } else {
                    options = null;
                }
                if (options != null) {
                    resultView.context.startActivity(intent, options.toBundle());
                } else {
                    resultView.context.startActivity(intent);
                }
            } catch (Exception e) {
                SearchLog.error("SV", "start network setting error");
            }
        }
    }
}
