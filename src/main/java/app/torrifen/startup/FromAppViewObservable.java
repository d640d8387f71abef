/*
 * Process-wide java.util.Observable singleton, created lazily with double-checked locking on the
 * volatile instance field. Observers get an Integer value from a thread pool task. destroyInstance
 * detaches all observers but keeps the instance.
 */
package app.torrifen.startup;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.Observable;

public class FromAppViewObservable extends Observable {
    public static volatile FromAppViewObservable instance;

    public static FromAppViewObservable getInstance() {
        if (instance == null) {
            synchronized (FromAppViewObservable.class) {
                if (instance == null) {
                    instance = new FromAppViewObservable();
                }
            }
        }
        return instance;
    }

    public void destroyInstance() {
        if (instance != null) {
            synchronized (FromAppViewObservable.class) {
                if (countObservers() > 0) {
                    clearChanged();
                    deleteObservers();
                }
                FaLog.debug("FromAppViewObservable", "instance  destroy & countObservers count: " + countObservers());
            }
        }
    }

    public void notifyObserversAsync(int value) {
        if (instance == null) {
            FaLog.error("FromAppViewObservable", "instance is null");
            return;
        }
        synchronized (FromAppViewObservable.class) {
            if (countObservers() > 0) {
                // Observers are counted when the task is queued, so they may be gone by the time
                // it runs. setChanged is needed because notifyObservers does nothing unless the
                // changed flag is set, and notifyObservers clears that flag afterwards. Observers
                // are called on the pool thread.
                PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                    @Override
                    public void run() {
                        setChanged();
                        notifyObservers(Integer.valueOf(value));
                    }
                });
            }
        }
    }
}
