/*
 * Stand-in for the vendor system action bar extension ActionBarEx (huawei.android.widget), which no registry
 * serves: puts an icon button at the start or the end of the toolbar that serves as the action bar.
 */
package huawei.android.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

public final class ActionBarEx {
    private static final String END_ICON_TAG = "ActionBarEx.endIcon";

    private ActionBarEx() {
    }

    /**
     * Sets the start icon. Shown, it is the toolbar's navigation button with the listener; hidden, the drawable
     * serves as the action bar's own up button, which goes back as the activity's home item does.
     *
     * @param actionBar the action bar
     * @param toolbar the toolbar that serves as the action bar
     * @param isIconVisible whether the start icon is the toolbar's own button
     * @param icon the icon
     * @param listener the click listener of the shown icon; null leaves the current one
     */
    public static void setStartIcon(ActionBar actionBar, Toolbar toolbar, boolean isIconVisible, Drawable icon,
        View.OnClickListener listener) {
        if (isIconVisible) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(icon);
                if (listener != null) {
                    toolbar.setNavigationOnClickListener(listener);
                }
            }
            return;
        }
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    /**
     * Sets the end icon: an icon button at the end of the toolbar, shown or hidden.
     *
     * @param actionBar the action bar
     * @param toolbar the toolbar that serves as the action bar
     * @param isIconVisible whether the icon shows
     * @param icon the icon
     * @param listener the click listener
     */
    public static void setEndIcon(ActionBar actionBar, Toolbar toolbar, boolean isIconVisible, Drawable icon,
        View.OnClickListener listener) {
        if (toolbar == null) {
            return;
        }
        View existing = toolbar.findViewWithTag(END_ICON_TAG);
        ImageButton button;
        if (existing instanceof ImageButton) {
            button = (ImageButton) existing;
        } else {
            button = new ImageButton(toolbar.getContext(), null, android.R.attr.actionButtonStyle);
            button.setTag(END_ICON_TAG);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            toolbar.addView(button, params);
        }
        button.setImageDrawable(icon);
        button.setOnClickListener(listener);
        button.setVisibility(isIconVisible ? View.VISIBLE : View.GONE);
    }
}
