/*
 * Stateless singleton callback handed to each PcWindowCloseReceiver that PcWindowLifecycleCallback
 * creates.
 */
package app.torrifen.pc;

import com.huawei.abilitygallery.ui.pc.PcWindowCloseReceiver;

public final class PcWindowCloseCallback implements PcWindowCloseReceiver.WindowCloseCallback {
    public static final PcWindowCloseCallback INSTANCE = new PcWindowCloseCallback();
}
