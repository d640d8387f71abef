/*
 * Pager adapter whose pages are a fixed list of horizontal recycler views. instantiateItem adds
 * the view at the position to the container and returns it as the page key. isViewFromObject
 * matches views by identity, and destroyItem removes the view again.
 */
package ability.gallery.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.List;

/**
 * The PagerAdapter that pages between horizontal recycler views.
 *
 */
public class CombinationPagerAdapter extends HwPagerAdapter {
    public List<HorizontalOverScrollRecyclerView> views = null;

    public CombinationPagerAdapter(@NonNull List<HorizontalOverScrollRecyclerView> pageViews) {
        this.views = pageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // A null or empty list, or a position outside 0 to size - 1, is logged, and the container
        // itself is returned with no view added.
        if (views == null || views.isEmpty() || position >= views.size() || position <= -1) {
            FaLog.error("CombinationViewPagerAdapter", "destroyItem: invalid mViews or position");
            return container;
        }

        View view = views.get(position);
        FaLog.debug("CombinationViewPagerAdapter", view.toString());
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Only View objects are removed, matching instantiateItem, which returns the view as the
        // page object.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
