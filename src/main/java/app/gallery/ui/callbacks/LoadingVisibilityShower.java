package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.NormalLoadingView;

public final class LoadingVisibilityShower implements Runnable
{
    public final NormalLoadingView loadingView;
public LoadingVisibilityShower(NormalLoadingView loadingView)
{
this.loadingView = loadingView;
}
    @Override
    public final void run()
{
// Wrapping the change as a Runnable lets it be posted to the view's thread.
this.loadingView.setVisibility(android.view.View.VISIBLE);
}
}
