package com.huawei.quickabilitycenter.utils.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ability.resource.ColorIds;
import ability.resource.LayoutResources;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.component.QuickAbilityFormView;
import com.huawei.quickabilitycenter.component.QuickAbilityItemView;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter view binding ability view.
 */
public class QuickAdapterViewAble {
    /**
     * Default adapter layout style.
     */
    public static final int LAYOUT_CARD_DEFAULT = 0;

    /**
     * Mask layer style.
     */
    public static final int LAYOUT_CARD_MASKING = 1;

    /**
     * No network default style.
     */
    public static final int LAYOUT_CARD_NO_NETWORK = 2;

    /**
     * Service card style.
     */
    public static final int LAYOUT_CARD_FORM_VIEW = 3;

    /**
     * Quick default style.
     */
    public static final int LAYOUT_CARD_SHOT_SNAP_DEFAULT = 4;

    private static final float ERROR_CARD_ALPHA = 0.1f;

    private static final String TAG = "QuickAdapterViewCache";

    private final Context mContext;

    private final QuickAbilityItemView mAbilityView;

    /**
     * Holds one view per layout type. Calling setView again with the same type replaces the map
     * entry, but the earlier view stays a child of mAbilityView.
     */
    private Map<Integer, View> mFormLayoutMap = new HashMap<>();

    /**
     * Constructor.
     *
     * @param context     Context
     * @param abilityView Quick Ability Item View
     */
    public QuickAdapterViewAble(Context context, QuickAbilityItemView abilityView) {
        mContext = context;
        mAbilityView = abilityView;
    }

    private ViewGroup.LayoutParams createDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Quick view setup is displayed by default.
     *
     * @return View
     */
    public ImageView crateShotSnapImage() {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setVisibility(View.GONE);
        // A null description leaves the snapshot image undescribed for accessibility.
        image.setContentDescription(null);

        setView(LAYOUT_CARD_SHOT_SNAP_DEFAULT, image, createDefaultLayoutParams());

        return image;
    }

    /**
     * Draw card layout.
     */
    public View createCardDefaultLayout() {
        View view = LayoutInflater.from(mContext)
                .inflate(LayoutResources.quick_center_card_default_bg, null);
        // No params are given and the view was inflated with a null root. The XML root's layout
        // attributes are therefore discarded, and the parent's default layout params apply.
        setView(LAYOUT_CARD_DEFAULT, view);
        return view;
    }

    /**
     * Create Rich Form Layout.
     *
     * @return Quick ability form view
     */
    public QuickAbilityFormView createFormLayout() {
        QuickAbilityFormView formView = new QuickAbilityFormView(mContext);
        formView.setVisibility(View.GONE);
        setView(LAYOUT_CARD_FORM_VIEW, formView, createDefaultLayoutParams());
        return formView;
    }

    /**
     * Create masking draw card layout.
     */
    public RelativeLayout createMaskingLayout() {
        RelativeLayout mask = new RelativeLayout(mContext);
        mask.setVisibility(View.GONE);
        mask.setBackgroundColor(mContext.getResources()
                .getColor(ColorIds.color_white, null));
        setView(LAYOUT_CARD_MASKING, mask, createDefaultLayoutParams());
        return mask;
    }

    /**
     * Create network default draw card layout.
     */
    public View createNetDefaultLayout() {
        View view = new View(mContext);
        // At alpha 0.1 the coloured background shows only as a faint tint.
        view.setAlpha(ERROR_CARD_ALPHA);
        // Use the toolbox color when one is set, otherwise the primary color.
        if (TorriFenUtils.getToolBoxColor() != 0) {
            view.setBackgroundColor(TorriFenUtils.getToolBoxColor());
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(ColorIds.emui_primary, null));
        }
        setView(LAYOUT_CARD_NO_NETWORK, view, createDefaultLayoutParams());
        return view;
    }

    /**
     * Get interception for masking out.
     *
     * @return Return whether the mask is being displayed.
     */
    public boolean getInterceptForMaskingOut() {
        // Only a visible no-network or default card intercepts. The mask and a visible form view
        // both return false.
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_NO_NETWORK)
                && (mFormLayoutMap.get(LAYOUT_CARD_NO_NETWORK).getVisibility() == View.VISIBLE)) {
            return true;
        }
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_DEFAULT)
                && (mFormLayoutMap.get(LAYOUT_CARD_DEFAULT).getVisibility() == View.VISIBLE)) {
            return true;
        }
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_FORM_VIEW)
                && (mFormLayoutMap.get(LAYOUT_CARD_FORM_VIEW).getVisibility() == View.VISIBLE)) {
            // A visible form view does not intercept.
        }
        return false;
    }

    /**
     * FA failed to start.
     *
     * @return Whether the default card is tagged as failed.
     */
    public boolean isFormFailure() {
        if (!mFormLayoutMap.containsKey(LAYOUT_CARD_DEFAULT)) {
            return false;
        }
        View defaultView = mFormLayoutMap.get(LAYOUT_CARD_DEFAULT);
        // An untagged view, or one with a non-Integer tag, counts as position 0 and so as not
        // failed.
        Integer itemPosition = 0;
        if (defaultView.getTag() instanceof Integer) {
            itemPosition = (Integer) defaultView.getTag();
        }

        // The Integer is unboxed here, so this compares values and not references. Only a tag of
        // exactly -4 marks failure.
        return itemPosition == -4;
    }

    /**
     * Match rich media to match form size.
     */
    public boolean matchRichForm() {
        // The rich form matches only when the form view is visible and no overlay card is. The
        // snapshot image is not considered.
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_NO_NETWORK)
                && (mFormLayoutMap.get(LAYOUT_CARD_NO_NETWORK).getVisibility() == View.VISIBLE)) {
            return false;
        }
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_DEFAULT)
                && (mFormLayoutMap.get(LAYOUT_CARD_DEFAULT).getVisibility() == View.VISIBLE)) {
            return false;
        }
        if (mFormLayoutMap.containsKey(LAYOUT_CARD_MASKING)
                && (mFormLayoutMap.get(LAYOUT_CARD_MASKING).getVisibility() == View.VISIBLE)) {
            return false;
        }
        return mFormLayoutMap.containsKey(LAYOUT_CARD_FORM_VIEW)
                && (mFormLayoutMap.get(LAYOUT_CARD_FORM_VIEW).getVisibility() == View.VISIBLE);
    }

    /**
     * Set up different ability card pages.
     *
     * @param layoutType Layout type.
     * @param layout Layout view.
     */
    public void setView(int layoutType, View layout) {
        setView(layoutType, layout, null);
    }

    /**
     * Show form.
     *
     * @param layoutType Layout type.
     */
    public void showForm(int layoutType) {
        // An unregistered type changes no visibility.
        if (mFormLayoutMap == null || !mFormLayoutMap.containsKey(layoutType)) {
            FaLog.error(TAG, "mFormLayoutMap exclusive layoutType");
            return;
        }
        // Afterwards exactly one registered view is visible. Children added outside setView are
        // left alone.
        for (int formType : mFormLayoutMap.keySet()) {
            View view = mFormLayoutMap.get(formType);
            view.setVisibility(formType == layoutType ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set up different ability card pages.
     *
     * @param layoutType Layout type.
     * @param layout Layout view.
     * @param params Layout params.
     */
    public void setView(int layoutType, View layout, ViewGroup.LayoutParams params) {
        // The map is updated before adding. Passing a view that already has a parent makes addView
        // throw IllegalStateException after the entry is stored.
        mFormLayoutMap.put(layoutType, layout);

        if (params != null) {
            mAbilityView.addView(layout, params);
        } else {
            mAbilityView.addView(layout);
        }

    }
}
