/*
 * Click listener that finishes the PcClassificationSecondaryActivity it was built with, so
 * clicking any view it is set on closes that activity.
 */
package app.pc.listeners;

import android.view.View;

import com.huawei.abilitygallery.ui.pc.PcClassificationSecondaryActivity;

public final class ClassificationSecondaryFinishListener implements View.OnClickListener {
    public final PcClassificationSecondaryActivity activity;

    public ClassificationSecondaryFinishListener(PcClassificationSecondaryActivity pcClassificationSecondaryActivity) {
        this.activity = pcClassificationSecondaryActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
