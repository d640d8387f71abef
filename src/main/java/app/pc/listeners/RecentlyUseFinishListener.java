/*
 * Click listener that finishes the PcRecentlyUseActivity given at construction, whatever view was
 * clicked.
 */
package app.pc.listeners;

import android.view.View;

import com.huawei.abilitygallery.ui.pc.PcRecentlyUseActivity;

public final class RecentlyUseFinishListener implements View.OnClickListener {
    public final PcRecentlyUseActivity activity;

    public RecentlyUseFinishListener(PcRecentlyUseActivity pcRecentlyUseActivity) {
        this.activity = pcRecentlyUseActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
