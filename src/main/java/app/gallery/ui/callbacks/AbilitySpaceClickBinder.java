/*
 * Consumer that attaches a click listener to a given LinearLayout, bound to the AbilitySpaceView
 * captured at construction.
 */
package app.gallery.ui.callbacks;

public final class AbilitySpaceClickBinder implements java.util.function.Consumer
{
    public final com.huawei.abilitygallery.ui.view.AbilitySpaceView spaceView;
public AbilitySpaceClickBinder(com.huawei.abilitygallery.ui.view.AbilitySpaceView spaceView)
{
this.spaceView = spaceView;
}
    @Override
    public final void accept(Object obj)
{
android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) obj;

// A null view fails here at binding, not on a later click.
java.util.Objects.requireNonNull(spaceView);
linearLayout.setOnClickListener(new AbilitySpaceClickListener(spaceView));
}
}
