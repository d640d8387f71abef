/*
 * Stack listener that only keeps the PC mode adapter it was built with.
 */
package app.activity.pc;

import app.activity.ActivityStackListener;

/**
 * PC模式下的Activity栈监听器
 */
public class PcModeStackListener implements ActivityStackListener {
    public final PcModeAdapter adapter;

    public PcModeStackListener(PcModeAdapter adapter) {
        this.adapter = adapter;
    }
}
