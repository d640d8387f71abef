/*
 * Pager adapter for form manager pages. It copies the given form views and FaDetails into its own
 * lists. instantiateItem turns the view at a position into a page only when both lists have an
 * entry there. Each page view is rotated 180 degrees, sized to wrap content, given a top padding
 * derived from paddingRatio by device layout, detached from any earlier pager and tagged with its
 * position. destroyItem removes that same list view from the container.
 */
package ability.gallery.adapter.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerAbilityItemView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;

/**
 * The PagerAdapter used for the form manager item views
 *
 */
public class FormPagerAdapter extends HwPagerAdapter {
    public ArrayList<FormManagerAbilityItemView> formViews = new ArrayList<>();
    public ArrayList<FaDetails> faDetailsList = new ArrayList<>();
    public int paddingRatio;

    /**
     * Null or empty inputs leave the matching list empty. The lists are new copies, so later
     * changes to the caller's lists do not reach the pager.
     */
    public FormPagerAdapter(ArrayList<FaDetails> faDetailsList, ArrayList<FormManagerAbilityItemView> mFormViews,
            Activity activity) {
        if (CollectionUtil.isNotEmpty(faDetailsList)) {
            this.faDetailsList.addAll(faDetailsList);
        }
        if (CollectionUtil.isNotEmpty(mFormViews)) {
            this.formViews.addAll(mFormViews);
        }
    }

    @Override
    public int getCount() {
        return formViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        if (formViews == null || formViews.isEmpty() || position >= formViews.size() || position <= -1) {
            FaLog.error("FormPagerAdapter", "destroyItem: invalid mViews or position");
            return container;
        }
        // A page also needs a details entry, so when the FaDetails list is shorter than the view
        // list, the extra positions return the container instead.
        if (faDetailsList == null || faDetailsList.isEmpty() || position >= faDetailsList.size() || position <= -1) {
            FaLog.error("FormPagerAdapter", "destroyItem: invalid mFaDetailsList or position");
            return container;
        }

        View view = formViews.get(position);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setRotation(180);
        view.setLayoutParams(layoutparams);
        // Top padding is a share of paddingRatio, truncated by the int cast. With paddingRatio
        // 1000, a landscape phone outside the expand check gets 260 px, tablet portrait or PC mode
        // gets 300, and anything else gets 220.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            view.setPadding(0, (int) (paddingRatio * 0.26f), 0, 0);
        } else if (PhoneScreenUiUtil.isTabletPortrait()) {
            view.setPadding(0, (int) (paddingRatio * 0.3f), 0, 0);
        } else if (DeviceManagerUtil.isPcMode()) {
            view.setPadding(0, (int) (paddingRatio * 0.3f), 0, 0);
        } else {
            view.setPadding(0, (int) (paddingRatio * 0.22f), 0, 0);
        }
        // A view can have only one parent, so it is taken out of an earlier pager first; addView
        // would otherwise throw.
        if (view.getParent() instanceof HwViewPager) {
            HwViewPager viewPager = (HwViewPager) (view.getParent());
            if (viewPager != null) {
                viewPager.removeView(view);
            }
        }
        container.addView(view);
        view.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Out-of-range positions are logged and ignored.
        if (formViews == null || formViews.isEmpty() || position >= formViews.size() || position <= -1) {
            FaLog.error("FormPagerAdapter", "destroyItem: invalid mViews or position");
            return;
        }
        container.removeView(formViews.get(position));
    }

}
