/*
 * One-shot layout listener that passes a FormManagerContainer's form layout height on once that
 * layout has been measured.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public class FormContainerLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    public final FormManagerContainer container;
public FormContainerLayoutListener(FormManagerContainer container)
{
this.container = container;
}
    @Override
public void onGlobalLayout()
{
// Removing itself first keeps later layout passes from resizing again.
this.container.formLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
int height = this.container.formLayout.getHeight();
com.huawei.abilitygallery.ui.view.FormManagerContainer.updateLayoutHeight(this.container,height);
}
}
