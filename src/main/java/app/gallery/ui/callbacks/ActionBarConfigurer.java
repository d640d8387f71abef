/*
 * Consumer that sets up a FormManagerViewHolder's host activity. It installs the holder's toolbar
 * as the action bar, styles the back arrow, and pads the default layout so it clears the
 * navigation bar. The padding goes on the bottom unless the device is a landscape phone without
 * isTahitiExpand. In that case it goes on the right, where a display cutout can add more.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.util.FaLog;

public final class ActionBarConfigurer implements java.util.function.Consumer
{
    public final FormManagerViewHolder holder;
public ActionBarConfigurer(FormManagerViewHolder holder)
{
this.holder = holder;
}
    @Override
    public final void accept(Object obj)
{
    // The activity is stored on the holder first because the action bar is read back through
    // holder.mActivity.
    android.app.Activity activity = (android.app.Activity) obj;
    holder.mActivity = activity;
    activity.setActionBar(holder.mToolbar);
    android.app.ActionBar actionBar = holder.mActivity.getActionBar();

    // Without an action bar nothing else runs, so neither the indicator nor the padding is set.
    if(((actionBar == null)))
    {
    FaLog.error("FormManagerViewHolder","hostActivity getActionBar is null");
    }
    else
    {
    actionBar.setTitle("");
    actionBar.setDisplayHomeAsUpEnabled(true);
    // The back icon is tinted with SRC_ATOP, which keeps its shape and replaces its colour with
    // the fill colour.
    android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(holder.mContext,ability.resource.DrawableIds.ic_public_back);
    android.graphics.ColorFilter colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(androidx.core.content.ContextCompat.getColor(holder.mContext,ability.resource.ColorIds.ic_public_back_fill_color),androidx.core.graphics.BlendModeCompat.SRC_ATOP);

    if(((drawable != null)))
    {
    drawable.setColorFilter(colorFilter);
    }

    // In PC mode the tinted icon is not installed and the default up indicator stays.
    if(((!com.huawei.abilitygallery.util.DeviceManagerUtil.isPcMode())))
    {
    actionBar.setHomeAsUpIndicator(drawable);
    }

    holder.updateToolbarMargins();
    int navigationHeight;

    // Both branches read the same navigation height; only the side it pads differs.
    if((!com.huawei.abilitygallery.util.PhoneScreenUiUtil.isCellPhoneLandscape() || com.huawei.abilitygallery.util.DeviceManagerUtil.isTahitiExpand()))
    {
    navigationHeight = com.huawei.abilitygallery.util.ScreenUiUtil.getNavigationHeight(holder.mContext);
    holder.defaultLayout.setPadding(0,0,0,navigationHeight);
    }
    else
    {
    navigationHeight = com.huawei.abilitygallery.util.ScreenUiUtil.getNavigationHeight(holder.mContext);
    android.view.WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();

    // If the insets are not yet available, the cutout cannot be read, so only the navigation
    // height is used.
    if(((windowInsets == null)))
    {
    FaLog.error("FormManagerViewHolder","windowInsets is null, only add navigation height to right padding");
    holder.defaultLayout.setPadding(0,0,navigationHeight,0);
    }
    else
    {
    android.view.DisplayCutout displayCutout = windowInsets.getDisplayCutout();

    if(((displayCutout == null)))
    {
    FaLog.error("FormManagerViewHolder","cutout is null, only add navigation height to right padding");
    holder.defaultLayout.setPadding(0,0,navigationHeight,0);
    }
    else
    {
    // setPadding replaces all four sides. ROTATION_90 adds the cutout's left inset. ROTATION_270
    // adds the right inset to the navigation padding. Any other value leaves the padding as it was.
    int displayRotate = com.huawei.abilitygallery.util.ScreenUtil.getDisplayRotate(holder.mContext);

    if((((displayRotate == android.view.Surface.ROTATION_90))))
    {
    // Example: a left inset of 80 and a navigation height of 120 give padding (80, 0, 120, 0). At
    // ROTATION_270, a right inset of 80 gives (0, 0, 200, 0).
    holder.defaultLayout.setPadding(displayCutout.getSafeInsetLeft(),0,navigationHeight,0);
    }

    if((((displayRotate == android.view.Surface.ROTATION_270))))
    {
    holder.defaultLayout.setPadding(0,0,navigationHeight + displayCutout.getSafeInsetRight(),0);
    }
    }
    }
    }
    }
}
}
