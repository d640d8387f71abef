/*
 * Switches a TorriFen section view into its network error state for a given error type. The type
 * picks which message the network-unavailable view shows. For any known type, the no-internet
 * wrapper is then shown, the titles and background are set, and a click listener is attached.
 * Window and icon styling then follow the context's dark mode.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.StringResources;

/**
 * network error runnable
 */
public final class TorriFenNetworkErrorRunnable implements Runnable {

    public final TorriFenSectionView view;

    /**
     * Expected to be disconnected_network, poor_network or no_data_network. Any other string logs
     * an error and changes no views, and null throws NullPointerException from the string switch.
     */
    public final String errorType;

    @Override
    public final void run() {
        TorriFenSectionView sectionView = this.view;
        String type = this.errorType;
        String tag = "TorriFenSectionView";
        int typeIndex = -1;
        // The string is first mapped to an index from 0 to 2, with -1 for unknown types; the
        // branches below work on that index.
        switch (type) {
            case "disconnected_network":
                typeIndex = 0;
                break;
            case "poor_network":
                typeIndex = 1;
                break;
            case "no_data_network":
                typeIndex = 2;
                break;
            default:
                break;
        }
        if (typeIndex != 0) {
            if (typeIndex == 1) {
                FaLog.info(tag, "poor network");
                sectionView.mNetworkUnavailableView.showConnectServerFail();
            } else if (typeIndex != 2) {
                FaLog.error(tag, "network error type unknown");
                return;
            } else {
                FaLog.info(tag, "no data network");
                sectionView.mNetworkUnavailableView.showNoServiceCard();
            }
        } else {
            FaLog.info(tag, "disconnected network");
            sectionView.mNetworkUnavailableView.showNoNetwork();
        }
        // Shows the no-internet wrapper. Hides the toolbar with INVISIBLE, so it keeps its layout
        // space.
        sectionView.mNoInternetWrapperView.setVisibility(View.VISIBLE);
        sectionView.mTopToolbar.setVisibility(View.INVISIBLE);
        sectionView.mTitleView.setText(sectionView.mContext.getResources().getString(StringResources.screen_lock_zone));
        sectionView.mExceptionTitleView.setText(sectionView.mContext.getResources().getString(StringResources.screen_lock_zone));
        sectionView.mContentLayout.setBackgroundColor(ContextCompat.getColor(sectionView.mContext, ColorIds.form_manager_bg));
        // The click listener is set on every call and replaces any earlier one on the
        // network-unavailable view.
        sectionView.mNetworkUnavailableView.setOnClickListener(new TorriFenClickListener(sectionView));
        Context context = sectionView.mContext;
        // A context that is not the section activity logs an error, but the view changes above
        // stay applied.
        if (!(context instanceof TorriFenSectionActivity)) {
            FaLog.error(tag, "mContext not Activity");
        } else {
            TorriFenSectionActivity activity = (TorriFenSectionActivity) context;
            // Light mode uses the dark window feature with the black back and dark edit icons;
            // dark mode keeps the icons and uses the white title color.
            if (!Utils.isDarkMode(context)) {
                activity.initWindowFeatureDark();
                sectionView.mExceptionBackButton.setImageDrawable(ContextCompat.getDrawable(sectionView.mContext, DrawableIds.ic_public_black_back));
                sectionView.mExceptionEditButton.setImageDrawable(ContextCompat.getDrawable(sectionView.mContext, DrawableIds.ic_edit_dark));
                sectionView.mExceptionTitleView.setTextColor(ContextCompat.getColor(sectionView.mContext, ColorIds.text_top_title));
            } else {
                sectionView.mExceptionTitleView.setTextColor(ContextCompat.getColor(sectionView.mContext, ColorIds.text_top_title_white));
                activity.initWindowFeature();
            }
        }
    }

    public TorriFenNetworkErrorRunnable(TorriFenSectionView sectionView, String errorType) {
        super();
        this.view = sectionView;
        this.errorType = errorType;
    }
}
