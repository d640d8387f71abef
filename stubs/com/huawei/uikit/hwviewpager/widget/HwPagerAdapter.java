/*
 * Stand-in for the vendor UI widget kit's HwPagerAdapter (com.huawei.uikit.hwviewpager), which no registry
 * serves: an androidx PagerAdapter whose default destroyItem takes a page view out of the pager.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View && ((View) object).getParent() == container) {
            container.removeView((View) object);
        }
    }
}
