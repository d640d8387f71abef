/*
 * Defers AbilityCenterMainView.initSecondView until the thread's message queue goes idle.
 */
package app.gallery.ui.callbacks;

import android.os.MessageQueue;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;

/**
 * 主线程空闲时初始化其余视图
 */
public class AbilityCenterIdleHandler implements MessageQueue.IdleHandler {
    public final AbilityCenterMainView view;

    public AbilityCenterIdleHandler(AbilityCenterMainView view) {
        this.view = view;
    }

    @Override
    public boolean queueIdle() {
        view.initSecondView();
        // Returning false removes this handler after its first run, so initSecondView is called
        // once per registration.
        return false;
    }
}
