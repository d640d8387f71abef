/*
 * Runnable that sets a view's top margin so its content sits near a fraction of the screen height,
 * allowing for the hint text, action bar and buttons. It must run after the holder's buttons and
 * hint text are laid out, because it reads their measured heights, which are 0 before layout.
 */
package app.gallery.ui.callbacks;

public final class ViewMarginUpdater implements Runnable
{
    public final FormManagerViewHolder holder;
public final float errorHintTextHeight;
public final int screenHeight;
public final float marginCoefficient;
public final android.widget.LinearLayout.LayoutParams layoutParams;
public final android.view.View targetView;
public ViewMarginUpdater(FormManagerViewHolder holder, float errorHintTextHeight, int screenHeight, float marginCoefficient, android.widget.LinearLayout.LayoutParams layoutParams, android.view.View targetView)
{
this.holder = holder;
this.errorHintTextHeight = errorHintTextHeight;
this.screenHeight = screenHeight;
this.marginCoefficient = marginCoefficient;
this.layoutParams = layoutParams;
this.targetView = targetView;
}
    @Override
    public final void run()
{
android.view.View view = this.targetView;
int buttonsHeight = holder.mSetNetButton.getHeight();
buttonsHeight += holder.mToServiceCenterButton.getHeight();

// Padding is added only when either button has height. If both measure 0, as when neither is laid
// out, none is added.
if((buttonsHeight > 0))
{
buttonsHeight += holder.mContext.getResources().getDimensionPixelSize(ability.resource.DimenRes.defaultPaddingBottomFixed);
}

// topMargin = screenHeight*marginCoefficient - (errorHintTextHeight + hint + marginM)/2 - actionBar -
// buttons/2. Example: 1000*0.5 - (40+60+20)/2 - 100 - 100/2 = 290. The inner sum is truncated to
// int before halving. The result can be negative.
layoutParams.topMargin = (int) (screenHeight * marginCoefficient - (int) (errorHintTextHeight + holder.mErrorHintText.getHeight() + holder.mContext.getResources().getDimensionPixelSize(ability.resource.DimenRes.elementMarginVerticalM)) * 0.5F - com.huawei.abilitygallery.util.ScreenUiUtil.getActionBarHeight(holder.mContext) - (float) buttonsHeight * 0.5F);
// The layoutParams object is changed in place and reapplied so the view is laid out again.
view.setLayoutParams(layoutParams);
}
}
