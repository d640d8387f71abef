/*
 * Replaces the host's content view with its panel: the panel gets full width and the content's
 * measured height, the content is made invisible but keeps its space, and the title shows the
 * given string resource.
 */
package app.ability.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LayoutUpdateTask implements Runnable {
    public final AbilityHost host;
    public final int stringId;

    public LayoutUpdateTask(AbilityHost host, int stringId) {
        this.host = host;
        this.stringId = stringId;
    }

    @Override
    public void run() {
        // getMeasuredHeight returns 0 until the content view has been measured, which would give
        // the panel zero height.
        int height = host.contentView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height);
        host.contentView.setVisibility(View.INVISIBLE);
        host.panelView.setLayoutParams(layoutParams);
        host.panelView.setVisibility(View.VISIBLE);
        host.titleView.setText(host.context.getResources().getString(stringId));
    }
}
