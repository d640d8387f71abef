/*
 * Supplies a fixed set of pre-built item views as the pages of a pager, copying the given list
 * once at construction. For each requested position, instantiateItem rotates the view by 180
 * degrees, sizes it to wrap its content, and gives it a top padding that is a share of basePadding
 * chosen by screen and device mode. It then adds the view to the container and returns the view
 * itself as the page key, and destroyItem takes it out again. Because isViewFromObject compares by
 * identity, the returned view is the key the pager matches pages by.
 */
package ability.gallery.adapter.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.ui.view.AbilityKitAddHomeItemView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddHomeViewPagerAdapter extends HwPagerAdapter {
    private static final String TAG = "AddHomeViewPagerAdapter";

    public final List<AbilityKitAddHomeItemView> views = new ArrayList<>();
    /**
     * Must be set before pages are created, because instantiateItem reads it each time it lays out
     * a page; a later change only affects pages built afterwards.
     */
    public int basePadding;
    public AddHomeViewPagerAdapter(@NonNull List<AbilityKitAddHomeItemView> views) {
        if (CollectionUtil.isNotEmpty(views)) {
            this.views.addAll(views);
        }
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Out-of-range positions, e.g. -1 or a position equal to views.size(), return the
        // container instead of a page view, so isViewFromObject matches it to no page.
        if (views.isEmpty() || position >= views.size() || position <= -1) {
            FaLog.error(TAG, "instantiateItem: invalid mViews or position");
            return container;
        }
        View view = views.get(position);
        view.setRotation(180);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Top padding is a share of the base padding that depends on the device type and orientation
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            // The checks run in order and the first match wins. With basePadding 100, a landscape
            // phone gets 26, a tablet in portrait or PC mode gets 30, and anything else gets 22.
            // The int cast truncates, so 0.22 × 101 gives 22.
            view.setPadding(0, (int) (basePadding * 0.26f), 0, 0);
        } else if (PhoneScreenUiUtil.isTabletPortrait()) {
            view.setPadding(0, (int) (basePadding * 0.30f), 0, 0);
        } else if (DeviceManagerUtil.isPcMode()) {
            view.setPadding(0, (int) (basePadding * 0.3f), 0, 0);
        } else {
            view.setPadding(0, (int) (basePadding * 0.22f), 0, 0);
        }
        container.addView(view);
        view.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof View) {
            // The same view object is handed out again for this position, and a view that still
            // has a parent cannot be added to another container, so it must be removed here.
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

}
