/*
 * Builds one rounded-corner drop shadow for PC-mode windows and applies it. The ShadowDrawable is
 * cached in a static field guarded by RW_LOCK. getShadowBackground creates it lazily from
 * dimension and color resources, and clearShadowBackground drops it so that the next call rebuilds
 * it. The setShadowBackground overloads pad the content view inward by the shadow margins, then
 * set the shared drawable as the background of the hardware-layered decor view. The outline
 * providers clip a view to a rounded rect that covers either its full bounds or the bounds inset
 * by those same margins.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import app.shadow.ShadowDrawable;

import java.util.Optional;

/**
 * PC shadow util
 *
 */
public class PcShadowUtil {
    private static final String TAG = "PcShadowUtil";

    /**
     * A dp value, converted to pixels by ResourceUtil.dpToPx when updateShadowShape is called with
     * enabled true.
     */
    private static final float RUNNING_PERMISSIONS_MASK_CORNER_RADIUS = 10.8f;

    // decorView's ShadowDrawable, shared by all windows
    private static ShadowDrawable shadowDrawable;

    /**
     * getShadowBackground and clearShadowBackground hold this lock, so lazy creation and clearing
     * of the cached drawable cannot interleave.
     */
    private static final Object RW_LOCK = new Object();

    private PcShadowUtil() {
    }

    /**
     * create ShadowDrawable
     *
     * @param context context
     * @return ShadowDrawable
     */
    public static ShadowDrawable createShadowDrawable(Context context) {
        FaLog.info(TAG, "shadowDrawable null, creating new");
        // Each call builds a new drawable from this context's resources and overwrites the cached
        // field, so later getShadowBackground calls return this instance instead of any earlier
        // one.
        int mainCornerRadius = context.getResources().getDimensionPixelSize(DimenRes.pc_layout_round_radius);
        int mainShadowColor = context.getResources().getColor(ColorIds.menu_bg_shadow_color);
        int mainShadowRadius = context.getResources().getDimensionPixelSize(DimenRes.menu_shadow_radius);
        int mainShadowXOffsets = context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_xOffset);
        int mainShadowYOffsets = context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_yOffset);
        int mainBackgroundColor = context.getResources().getColor(ColorIds.service_center_background_color);
        // The constructor arguments are, in order: background color, corner radius, shadow color,
        // shadow radius, x offset, y offset, then null for the last parameter.
        shadowDrawable = new ShadowDrawable(mainBackgroundColor, mainCornerRadius, mainShadowColor, mainShadowRadius,
            mainShadowXOffsets, mainShadowYOffsets, null);
        return shadowDrawable;
    }

    /**
     * clearShadowBackground
     */
    public static void clearShadowBackground() {
        synchronized (RW_LOCK) {
            // Views that already use the old drawable keep it; only later getShadowBackground
            // calls build a fresh one.
            shadowDrawable = null;
        }
    }

    /**
     * get container Outline Provider
     *
     * @param context context
     * @return OutlineProvider for pc layout container
     */
    public static ViewOutlineProvider getContainerOutlineProvider(@NonNull Context context) {
        // With false the margins are an empty Rect, so the outline spans the whole view, from 0,0
        // to width,height.
        return getOutlineProviderWithMarginOrNot(context, false);
    }

    /**
     * get MarginRectForShadow
     *
     * @param context context
     * @return margin Rect for shadow
     */
    public static Rect getMarginRectForShadow(@NonNull Context context) {
        // Each side is the shadow radius minus or plus the offset, divided by the PC window scale
        // and rounded. For example, radius 20, xOffset 4 and scale 2 give left round(16/2)=8 and
        // right round(24/2)=12. A positive offset therefore moves space from the left side to the
        // right. A scale of 0 leaves the value undivided.
        int marginLeft =
            Math.round(safeDivision(context.getResources().getDimensionPixelSize(DimenRes.menu_shadow_radius)
                - context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_xOffset),
                PhoneScreenUiUtil.getPcWindowScale()));
        int marginTop =
            Math.round(safeDivision(context.getResources().getDimensionPixelSize(DimenRes.menu_shadow_radius)
                - context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_yOffset),
                PhoneScreenUiUtil.getPcWindowScale()));
        int marginRight =
            Math.round(safeDivision(context.getResources().getDimensionPixelSize(DimenRes.menu_shadow_radius)
                + context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_xOffset),
                PhoneScreenUiUtil.getPcWindowScale()));
        int marginBottom =
            Math.round(safeDivision(context.getResources().getDimensionPixelSize(DimenRes.menu_shadow_radius)
                + context.getResources().getDimensionPixelSize(DimenRes.fa_shadow_yOffset),
                PhoneScreenUiUtil.getPcWindowScale()));

        // The Rect carries four independent insets (left, top, right, bottom), not a position.
        return new Rect(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * get Outline Provider With MarginOrNot
     *
     * @param context context
     * @param needToComputeMargin needToComputeMargin
     * @return Outline Provider
     */
    private static ViewOutlineProvider getOutlineProviderWithMarginOrNot(@NonNull Context context,
                                                                       boolean needToComputeMargin) {
        // Margins are computed once, when the provider is created, so a later change in window
        // scale only takes effect through a newly created provider.
        Rect shadowMargins = (needToComputeMargin) ? getMarginRectForShadow(context) : new Rect();
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rect is inset from the view's current size on every outline query, and the
                // corner radius is reread from resources each time.
                outline.setRoundRect(shadowMargins.left,
                    shadowMargins.top,
                    view.getWidth() - shadowMargins.right,
                    view.getHeight() - shadowMargins.bottom,
                    context.getResources().getDimensionPixelSize(DimenRes.shadow_shape_radius));
            }
        };
    }

    /**
     * getShadowBackground
     *
     * @param context context
     * @return ShadowDrawable
     */
    public static ShadowDrawable getShadowBackground(@NonNull Context context) {
        synchronized (RW_LOCK) {
            // orElseGet runs createShadowDrawable only when the field is null, and the lock keeps
            // two threads from both creating one.
            return Optional.ofNullable(shadowDrawable)
                .orElseGet(() -> createShadowDrawable(context));
        }
    }

    /**
     * get window Outline Provider
     *
     * @param context context
     * @return OutlineProvider for pc specific window
     */
    public static ViewOutlineProvider getWindowOutlineProvider(@NonNull Context context) {
        // Insets the outline by the shadow margins so that the clip matches the content area
        // inside the padding set by setOmniPaddingForShadow.
        return PcShadowUtil.getOutlineProviderWithMarginOrNot(context, true);
    }

    /**
     * When target is zero the original comes back unchanged, e.g. 10 and 0 give 10 instead of
     * infinity.
     */
    private static float safeDivision(float original, float target) {
        // guard against divide by 0
        return Float.compare(target, 0) != 0 ? original / target : original;
    }

    /**
     * set padding for Shadow
     *
     * @param context context
     * @param view    view
     */
    public static void setOmniPaddingForShadow(@NonNull Context context, @NonNull View view) {
        // Padding equals the shadow margins, so the content sits inside the area the shadow
        // drawable leaves around it.
        Rect rectForShadow = PcShadowUtil.getMarginRectForShadow(context);
        view.setPadding(rectForShadow.left, rectForShadow.top, rectForShadow.right, rectForShadow.bottom);
    }

    /**
     * set ShadowBackground
     *
     * @param activity activity
     */
    public static void setShadowBackground(@NonNull Activity activity) {
        setOmniPaddingForShadow(activity, activity.findViewById(android.R.id.content));
        View decorView = activity.getWindow().getDecorView();
        // This drawable is the shared instance, created here if no window has requested it yet.
        ShadowDrawable shadowDrawable = PcShadowUtil.getShadowBackground(activity);
        if (decorView == null) {
            FaLog.error("ShadowDrawable", "view is null");
        } else {
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ViewCompat.setBackground(decorView, shadowDrawable);
        }
    }

    /**
     * update ShadowShape
     *
     * @param context context
     * @param enabled enabled
     */
    public static void updateShadowShape(@NonNull Context context, boolean enabled) {
        ShadowDrawable shadow = PcShadowUtil.getShadowBackground(context);
        // This mutates the shared cached drawable, so the radius changes for every window that
        // uses it. Enabled gives the fixed 10.8 dp corner, otherwise the shadow_shape_radius
        // resource in pixels, and the int cast drops any fraction.
        shadow.radius = (int) (enabled ? ResourceUtil.dpToPx(context, RUNNING_PERMISSIONS_MASK_CORNER_RADIUS) :
            context.getResources().getDimensionPixelSize(DimenRes.shadow_shape_radius));
    }

    /**
     * setShadowBackground
     *
     * @param window window
     */
    public static void setShadowBackground(@NonNull Window window) {
        // Does the same as the Activity overload, taking the context and views from the window
        // instead.
        setOmniPaddingForShadow(window.getContext(), window.getDecorView().findViewById(android.R.id.content));
        View decorView = window.getDecorView();
        ShadowDrawable shadowDrawable = PcShadowUtil.getShadowBackground(window.getContext());
        if (decorView == null) {
            FaLog.error("ShadowDrawable", "view is null");
        } else {
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ViewCompat.setBackground(decorView, shadowDrawable);
        }
    }
}
