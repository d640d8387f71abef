/*
 * Helpers for form card visuals: a border drawable, a corner radius, the card size from the column
 * count, bitmap recycling, a rounded outline, and a background toggle. The border and radius
 * methods first load the app's own resource as a default. They then try an override looked up by
 * name in the "androidhwext" package, and keep the default when that lookup fails.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import java.util.Optional;

/**
 * The util of image.
 *
 */
public class ImageUtil {
    private static final String FA_CARD_BORDER_ID = "fa_card_border";

    private static final String FA_CARD_BORDER_DARK_ID = "fa_card_border_dark";

    private static final String DRAWABLE_TYPE = "drawable";

    private static final String TAG = "ImageUtil";

    /**
     * Package searched by getIdentifier for the border and radius overrides.
     */
    private static final String DEF_PACKAGE = "androidhwext";

    private static final String FA_CORNER_RADIUS_ID = "id_fa_corner_radius_card";

    private static final String DIMEN_TYPE = "dimen";

    private ImageUtil() {
    }

    /**
     * Get card view border.
     * 
     * @param context context
     * @return Drawable
     */
    public static Optional<Drawable> getCardViewBorder(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getCardViewBorder context is null!");
            return Optional.empty();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FaLog.error(TAG, "getCardViewBorder resources null!");
            return Optional.empty();
        }
        // Loaded first so it remains the result in PC mode and whenever the named lookup below
        // fails.
        Drawable cardViewBorderImage = resources.getDrawable(DrawableIds.fa_card_border);
        // In PC mode the app's own border is returned without any named lookup or dark-mode
        // choice.
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.debug(TAG, "pc cardViewBorderImage is " + cardViewBorderImage);
            return Optional.of(cardViewBorderImage);
        }
        int id;
        if (Utils.isDarkMode(context)) {
            // getIdentifier returns 0 when the name is not found. getDrawable(0) then throws
            // NotFoundException, which is caught below, so the default border is kept.
            id = context.getResources().getIdentifier(FA_CARD_BORDER_DARK_ID, DRAWABLE_TYPE, DEF_PACKAGE);
        } else {
            id = context.getResources().getIdentifier(FA_CARD_BORDER_ID, DRAWABLE_TYPE, DEF_PACKAGE);
        }
        try {
            // Unlike the first load, this one applies the context theme.
            cardViewBorderImage = resources.getDrawable(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            FaLog.error(TAG, "getCardViewBorder not found!");
        }
        FaLog.debug(TAG, "cardViewBorderImage is " + cardViewBorderImage);
        return Optional.of(cardViewBorderImage);
    }

    /**
     * Get card view radius.
     * 
     * @param context context
     * @return float
     */
    public static float getCardViewRadius(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getCardViewRadius context is null!");
            return 0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FaLog.error(TAG, "getCardViewRadius resources null!");
            return 0f;
        }
        // 0 if missing, which makes getDimension throw below and leaves the default radius in
        // place.
        int id = resources.getIdentifier(FA_CORNER_RADIUS_ID, DIMEN_TYPE, DEF_PACKAGE);
        // In pixels, as getDimension returns; the override below is in pixels too.
        float cardViewRadius = resources.getDimension(DimenRes.default_corner_radius);
        try {
            cardViewRadius = resources.getDimension(id);
        } catch (Resources.NotFoundException e) {
            FaLog.error(TAG, "getCardViewRadius not found!");
        }
        FaLog.debug(TAG, "cardViewRadius is " + cardViewRadius);
        return cardViewRadius;
    }

    /**
     * Get card view size.
     * 
     * @param context context
     * @return cardViewSize
     */
    public static int getCardViewSize(Context context) {
        // There is no null guard here, so context must be non-null, unlike the other methods.
        int countColumn = ColumnCountUtil.getColumnCount(context);
        int numMar = context.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start);
        int numPad = context.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items);
        int cardViewSize = ResourceUtil.getElementSize(context, countColumn, numMar, numPad);
        LogHelper.logNumber("cardViewSize is ", cardViewSize, TAG);
        return cardViewSize;
    }

    /**
     * Recycle bitmap.
     *
     * @param bitmap bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // A bitmap is recycled at most once. Null and already recycled bitmaps only log, both with
        // the same message.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        } else {
            FaLog.info(TAG,"the bitmap has been recycled");
        }
    }

    /**
     * Set form card round corners.
     * 
     * @param view view
     * @param width width
     * @param height height
     * @param roundRectRadius roundRectRadius
     */
    public static void setFormViewOutline(View view, int width, int height, int roundRectRadius) {
        // width, height and radius are captured now, so the outline does not follow later size
        // changes. It shapes the shadow, and clips content only when clipToOutline is true.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, width, height, roundRectRadius);
            }
        });
    }

    /**
     * Show or hide background of form card.
     * 
     * @param context context
     * @param cardView cardView
     * @param show show
     */
    public static void showDefaultCard(Context context, View cardView, boolean show) {
        if (context == null || cardView == null) {
            FaLog.error(TAG, "context is null or cardView can be destroyed");
            return;
        }
        if (show) {
            // The colour is resolved against the context, so it follows the current theme
            // resources.
            cardView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.discovery_card_panel_bg));
        } else {
            // A null background removes any background entirely rather than making it transparent.
            cardView.setBackground(null);
        }
    }
}
