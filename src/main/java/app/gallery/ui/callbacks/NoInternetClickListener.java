/*
 * Click handler for a no-internet screen that opens the system wireless settings and then queues a
 * report task.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.NoInternetFullView;

public final class NoInternetClickListener implements android.view.View.OnClickListener
{
    public final NoInternetFullView view;
public NoInternetClickListener(NoInternetFullView view)
{
this.view = view;
}
    @Override
    public final void onClick(android.view.View obj)
{

java.util.Objects.requireNonNull(view);
android.content.Intent intent = new android.content.Intent();
intent.setAction("android.settings.WIRELESS_SETTINGS");
intent.putExtra("use_emui_ui",true);
com.huawei.abilitygallery.util.ActivityCollector.startActivity(view.context,intent);
// The report is queued after the start request, on the priority thread pool, off the UI thread.
com.huawei.abilitygallery.util.PriorityThreadPoolUtil.executor(new NoInternetReportTask(view));
}
}
