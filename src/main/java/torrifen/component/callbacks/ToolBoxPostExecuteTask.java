/*
 * Runs the post-execute handling of the toolbox view that owns the given InstalledStatusRunnable,
 * passing the Context captured at construction.
 */
package torrifen.component.callbacks;

import android.content.Context;

import com.huawei.quickabilitycenter.component.QuickToolBoxView;

/**
 * Runnable that runs the toolbox post-execute handling with the given context.
 */
public final class ToolBoxPostExecuteTask implements Runnable {
    public final QuickToolBoxView.InstalledStatusRunnable toolBoxListener;
    /**
     * Context held by this task until it runs, then handed unchanged to the owner's handler.
     */
    public final Context context;

    public ToolBoxPostExecuteTask(QuickToolBoxView.InstalledStatusRunnable toolBoxListener, Context context) {
        this.toolBoxListener = toolBoxListener;
        this.context = context;
    }

    @Override
    public void run() {
        toolBoxListener.owner.handleonPostExecute(context);
    }
}
