/*
 * Startup task that fills the TorriFenDataManager singleton, first from the database and then with
 * white list data. Both loads happen on whichever thread runs the task.
 */
package app.torrifen.startup;

import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

public class DataPrefetchTask extends PriorityRunnable {
    public DataPrefetchTask(AbilityCenterApplication app, int priority) {
        super(priority);
    }

    @Override
    public void run() {
        TorriFenDataManager.getInstance().prefetchFromDatabase();
        TorriFenDataManager.getInstance().prefetchWhiteListData();
    }
}
