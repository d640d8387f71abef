package app.gallery.ui.callbacks;

import android.content.Context;
import android.text.TextUtils;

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

import ability.resource.ColorRes2;
import ability.resource.DrawableIds;
import ability.resource.StringResources;

/**
 * refresh view data runnable
 */
public final class TorriFenRefreshRunnable implements Runnable {

    public final TorriFenSectionView view;

    public final DiscoverPageData pageData;

    @Override
    public final void run() {
        TorriFenSectionView sectionView = this.view;
        DiscoverPageData data = this.pageData;
        FaLog.info("TorriFenSectionView", "refresh view data");
        // Error views are reset only when both exist. 8 is View.GONE, so the wrapper gives up its
        // layout space.
        if ((sectionView.networkUnavailableView != null) && (sectionView.noInternetWrapperView != null)) {
            sectionView.noInternetWrapperView.setVisibility(8);
            sectionView.networkUnavailableView.reset();
        }

        // The toolbar is shown again even when the presenter is null.
        sectionView.topToolbar.setVisibility(0);
        // Without a presenter, only the error views and the toolbar change. Titles, images and the
        // list keep their old content.
        if (sectionView.presenter == null) {
            FaLog.error("TorriFenSectionView", "mQuickSectionPresenter is null");
        } else {
            sectionView.quickTitleView.setText(StringResources.screen_lock_zone);
            sectionView.titleView.setText(StringResources.screen_lock_zone);
            sectionView.exceptionTitleView.setText(StringResources.screen_lock_zone);
            QuickSectionLayoutUtil.adaptAppBarOffsetChange(sectionView.appBarLayout, sectionView.titleView, sectionView.backgroundImage);
            // A null or empty page description falls back to the default screen-lock description.
            if (!TextUtils.isEmpty(data.getPageDesc())) {
                sectionView.quickDescriptionView.setText(data.getPageDesc());
            } else {
                sectionView.quickDescriptionView.setText(StringResources.screen_lock_description);
            }

            sectionView.cardImage.setImageDrawable(ContextCompat.getDrawable(sectionView.context, DrawableIds.ic_quick_center_image));
            QuickSectionLayoutUtil.setBackgroundImage((Context) new WeakReference<>(sectionView.context).get(),
                    sectionView.backgroundImage, data.getBackgroundImage());
            sectionView.contentLayout.setBackgroundColor(ContextCompat.getColor(sectionView.context, ColorRes2.quick_screen_top));
            sectionView.recyclerView.setVisibility(0);
            Context context = sectionView.context;
            // Window features and light icons apply only when the context is the section activity.
            // The list is refreshed either way.
            if (!(context instanceof TorriFenSectionActivity)) {
                FaLog.error("TorriFenSectionView", "mContext not Activity");
            } else {
                ((TorriFenSectionActivity) context).initWindowFeature();
                sectionView.backButton.setImageDrawable(ContextCompat.getDrawable(sectionView.context, DrawableIds.ic_public_back_light));
                sectionView.editButton.setImageDrawable(ContextCompat.getDrawable(sectionView.context, DrawableIds.ic_edit_light));
                sectionView.titleView.setTextColor(ContextCompat.getColor(sectionView.context, ColorRes2.text_top_title_white));
            }

            TorriFenSectionMainAdapter adapter = sectionView.mainAdapter;
            List<DiscoveryMainPageData> mainPageData = data.getMainPageData();
            // The adapter's list is replaced in place: cleared, filled, then sorted by the
            // elements' natural ordering. A null page list makes addAll throw after the clear.
            adapter.dataList.clear();
            adapter.dataList.addAll(mainPageData);
            Collections.sort(adapter.dataList);
            // Notifies once, after sorting, so the list rebinds a single time in its final order.
            adapter.notifyDataSetChanged();
            adapter.setFooterVisible(false);
        }
    }

    public TorriFenRefreshRunnable(TorriFenSectionView sectionView, DiscoverPageData pageData) {
        super();
        this.view = sectionView;
        this.pageData = pageData;
    }
}
