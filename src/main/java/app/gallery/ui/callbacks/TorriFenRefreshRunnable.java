/*
 * Takes a TorriFen section view out of its error state and fills it with new page data. It hides
 * the no-internet wrapper and progress bar and shows the toolbar. When a presenter is set, it sets
 * titles, description, images, colors and window styling, then replaces the main adapter's list
 * with the page's sorted entries. It reverses the wrapper and toolbar changes made by
 * TorriFenNetworkErrorRunnable.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionMainAdapter;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.QuickSectionLayoutUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.StringResources;

/**
 * refresh view data runnable
 */
public final class TorriFenRefreshRunnable implements Runnable {

    public final TorriFenSectionView view;

    /**
     * Source of the description, the background image and the main list entries.
     */
    public final DiscoverPageData pageData;

    @Override
    public final void run() {
        TorriFenSectionView sectionView = this.view;
        DiscoverPageData data = this.pageData;
        FaLog.info("TorriFenSectionView", "refresh view data");
        // Error views are reset only when both exist. GONE makes the wrapper give up its layout
        // space.
        if ((sectionView.mNetworkUnavailableView != null) && (sectionView.mNoInternetWrapperView != null)) {
            sectionView.mNoInternetWrapperView.setVisibility(View.GONE);
            sectionView.mNetworkUnavailableView.progressBar.setVisibility(View.GONE);
        }

        // The toolbar is shown even when the presenter is null; in that case everything below is
        // skipped and the old list remains.
        sectionView.mTopToolbar.setVisibility(View.VISIBLE);
        if (sectionView.mPresenter == null) {
            FaLog.error("TorriFenSectionView", "mQuickSectionPresenter is null");
        } else {
            sectionView.mQuickTitleView.setText(StringResources.screen_lock_zone);
            sectionView.mTitleView.setText(StringResources.screen_lock_zone);
            sectionView.mExceptionTitleView.setText(StringResources.screen_lock_zone);
            QuickSectionLayoutUtil.adaptAppBarOffsetChange(sectionView.mAppBarLayout, sectionView.mTitleView, sectionView.mBackgroundImage);
            // An empty or null page description falls back to the default description string.
            if (!TextUtils.isEmpty(data.getPageDesc())) {
                sectionView.mQuickDescriptionView.setText(data.getPageDesc());
            } else {
                sectionView.mQuickDescriptionView.setText(StringResources.screen_lock_description);
            }

            sectionView.mCardImage.setImageDrawable(ContextCompat.getDrawable(sectionView.mContext, DrawableIds.ic_quick_center_image));
            // The background image from the page data is loaded through the layout utility with
            // the view's context.
            QuickSectionLayoutUtil.setBackgroundImage((Context) new WeakReference<>(sectionView.mContext).get(),
                    sectionView.mBackgroundImage, data.getBackgroundImage());
            sectionView.mContentLayout.setBackgroundColor(ContextCompat.getColor(sectionView.mContext, ColorIds.quick_screen_top));
            sectionView.mRecyclerView.setVisibility(View.VISIBLE);
            Context context = sectionView.mContext;
            // Unlike the error runnable, the styling here ignores dark mode: the section activity
            // always gets initWindowFeature, the light icons and the white title color.
            if (!(context instanceof TorriFenSectionActivity)) {
                FaLog.error("TorriFenSectionView", "mContext not Activity");
            } else {
                ((TorriFenSectionActivity) context).initWindowFeature();
                sectionView.mBackButton.setImageDrawable(ContextCompat.getDrawable(sectionView.mContext, DrawableIds.ic_public_back_light));
                sectionView.mEditButton.setImageDrawable(ContextCompat.getDrawable(sectionView.mContext, DrawableIds.ic_edit_light));
                sectionView.mTitleView.setTextColor(ContextCompat.getColor(sectionView.mContext, ColorIds.text_top_title_white));
            }

            TorriFenSectionMainAdapter adapter = sectionView.mMainAdapter;
            List<DiscoveryMainPageData> mainPageData = data.getMainPageData();
            // The list is replaced rather than merged: it is cleared, filled with the page
            // entries, sorted by their natural ordering, then fully redrawn with
            // notifyDataSetChanged.
            adapter.dataList.clear();
            adapter.dataList.addAll(mainPageData);
            Collections.sort(adapter.dataList);
            adapter.notifyDataSetChanged();
            // The footer is hidden after each refresh.
            adapter.setFooterVisible(false);
        }
    }

    public TorriFenRefreshRunnable(TorriFenSectionView sectionView, DiscoverPageData pageData) {
        super();
        this.view = sectionView;
        this.pageData = pageData;
    }
}
