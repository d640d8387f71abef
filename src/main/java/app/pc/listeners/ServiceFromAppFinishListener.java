/*
 * Click listener that finishes the PcServiceFromAppActivity it holds, so clicking any view it is
 * set on closes that activity.
 */
package app.pc.listeners;

import android.view.View;

import com.huawei.abilitygallery.ui.pc.PcServiceFromAppActivity;

public final class ServiceFromAppFinishListener implements View.OnClickListener {
    public final PcServiceFromAppActivity activity;

    public ServiceFromAppFinishListener(PcServiceFromAppActivity pcServiceFromAppActivity) {
        this.activity = pcServiceFromAppActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
