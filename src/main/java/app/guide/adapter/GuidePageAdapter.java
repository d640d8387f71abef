/*
 * Supplies guide pages to a view pager. Each page inflates one item layout and shows either an
 * animation asset or a drawable, depending on the page data. It then fills the title and
 * description and adds the view to the container. The inflated view itself is returned as the page
 * key, which is what makes the identity check and removal by view work. Both kinds of visual are
 * resized to the device mode in the same way.
 */
package app.guide.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.resources.guide.R;

import com.huawei.abilitygallery.ui.view.HwLottieView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.functionguide.bean.GuideFunctionPageData;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends HwPagerAdapter {
    private static final String TAG = "GuidePageAdapter";
    public Context context;
    /**
     * The constructor replaces this list, so it can end up null; getCount treats null like an
     * empty list.
     */
    public List<GuideFunctionPageData> pages = new ArrayList();

    public GuidePageAdapter(List<GuideFunctionPageData> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (this.pages == null || this.pages.isEmpty()) {
            return 0;
        }
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key from instantiateItem is the page view, so a page matches only its own view.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.guide_page_item_layout, null);
        // An out-of-range position returns the inflated view unfilled and without adding it to the
        // container.
        if (position < 0 || position >= this.pages.size()) {
            FaLog.error(TAG, "position is invalid");
            return itemView;
        }
        ImageView image = itemView.findViewById(R.id.image);
        HwLottieView hwLottieView = itemView.findViewById(R.id.lottieImage);
        GuideFunctionPageData data = this.pages.get(position);
        // A non-empty source path takes priority: the animation view is shown and the drawable id
        // is ignored. Otherwise the drawable id is used.
        if (!TextUtils.isEmpty(data.getSourcePath())) {
            image.setVisibility(View.GONE);
            hwLottieView.setVisibility(View.VISIBLE);
            hwLottieView.setAnimation(data.getSourcePath());
            adjustImageSize(hwLottieView);
        } else {
            image.setVisibility(View.VISIBLE);
            hwLottieView.setVisibility(View.GONE);
            image.setImageResource(data.getSourceId());
            adjustImageSize(image);
        }
        TextView title = itemView.findViewById(R.id.title);
        TextView desc = itemView.findViewById(R.id.desc);
        title.setText(data.getTitle());
        // Spannable text gets LinkMovementMethod so its clickable spans respond to taps; plain
        // text does not.
        if (data.getSpannableString() != null) {
            desc.setText(data.getSpannableString());
            desc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            desc.setText(data.getDesc());
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            // Only views are removed, which matches what instantiateItem returns.
            container.removeView((View) object);
        }
    }

    public final void adjustImageSize(ImageView view) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The isTahitiExpand case is checked first, so it wins over phone landscape; both
            // branches set a square size from a dimension resource. Views whose params are not
            // LinearLayout params are left unchanged.
            if (DeviceManagerUtil.isTahitiExpand()) {
                layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.tahiti_image_size);
                layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.tahiti_image_size);
                view.setLayoutParams(layoutParams);
            } else if (DeviceManagerUtil.isCellPhone() && DeviceManagerUtil.getScreenOrientation(this.context) == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.landscape_image_size);
                layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.landscape_image_size);
                view.setLayoutParams(layoutParams);
            } else {
                FaLog.info(TAG, "no deal");
            }
        }
    }
}
