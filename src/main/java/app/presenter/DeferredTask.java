/*
 * Priority-scheduled task that, when run, deletes every stored FA detail record through
 * FaTableHelper; the presenter argument is not stored.
 */
package app.presenter;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * 删除全部FA数据任务
 *
 */
public class DeferredTask extends PriorityRunnable {
    
    /**
     * 删除全部FA数据任务构造
     *
     * @param presenter 未使用
     * @param priority priority
     */
    public DeferredTask(ServiceFromAppPresenter presenter, int priority) {
        super(priority);
    }
    
    @Override
    public void run() {
        FaTableHelper.deleteAllFaDetails();
    }
}
