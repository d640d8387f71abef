/*
 * Priority task that starts a refresh of app service card data. It wraps the caller's callback in
 * a FilterAppDataCallback tied to this task and context, then asks LocalAppDataManager to fetch
 * local app data through an AppDataFetchCallback. The result reaches the callback through that
 * chain rather than from run itself.
 */
package app.presenter;

import android.content.Context;

import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

import ability.form.callback.ResultCallback;

/**
 * FA卡片数据刷新任务
 */
public class FetchAppItemsTask extends PriorityRunnable {

    private final ResultCallback callback;

    private final Context context;

    public final ServiceFromAppPresenter presenter;

    public FetchAppItemsTask(ServiceFromAppPresenter presenter, int priority, Context context,
                             ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        FilterAppDataCallback filterCallback = new FilterAppDataCallback(this, callback, context);
        // A task built without a presenter fails here with NullPointerException, before any fetch
        // starts.
        Objects.requireNonNull(presenter);
        LocalAppDataManager.getInstance().fetchAppDataFromLocal(context, new AppDataFetchCallback(filterCallback));
    }
}
