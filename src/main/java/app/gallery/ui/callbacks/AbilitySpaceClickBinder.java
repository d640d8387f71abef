package app.gallery.ui.callbacks;

/**
 * Consumer that attaches a fresh click listener bound to the space view, replacing any listener
 * the layout already had.
 */
public final class AbilitySpaceClickBinder implements java.util.function.Consumer
{
    public final com.huawei.abilitygallery.ui.view.AbilitySpaceView AbilitySpaceClickBinder_spaceView;
public AbilitySpaceClickBinder(com.huawei.abilitygallery.ui.view.AbilitySpaceView spaceView)
{
this.AbilitySpaceClickBinder_spaceView = spaceView;
}
    @Override
    public final void accept(Object obj)
{
com.huawei.abilitygallery.ui.view.AbilitySpaceView spaceView_ = this.AbilitySpaceClickBinder_spaceView;
// The argument must be a LinearLayout; any other type throws ClassCastException.
android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) obj;

java.util.Objects.requireNonNull(spaceView_);
linearLayout.setOnClickListener(new AbilitySpaceClickListener(spaceView_));
}
}
