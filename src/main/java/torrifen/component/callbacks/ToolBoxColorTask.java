/*
 * Resolves a color for the captured type from the toolbox view that owns the given
 * ColorPickRunnable, then has that view's tool helper apply the color to the same view.
 */
package torrifen.component.callbacks;

import com.huawei.quickabilitycenter.component.QuickToolBoxView;

/**
 * Runnable that sets the toolbox view color for the given color type.
 */
public final class ToolBoxColorTask implements Runnable {
    public final QuickToolBoxView.ColorPickRunnable toolBoxListener;
    public final int colorType;

    public ToolBoxColorTask(QuickToolBoxView.ColorPickRunnable toolBoxListener, int colorType) {
        this.toolBoxListener = toolBoxListener;
        this.colorType = colorType;
    }

    @Override
    public void run() {
        // The color is looked up when the task runs, not when it is constructed.
        int color = toolBoxListener.owner.getColorByType(colorType);
        toolBoxListener.owner.mTorriFenToolHelper.setViewColor(toolBoxListener.owner, color);
    }
}
