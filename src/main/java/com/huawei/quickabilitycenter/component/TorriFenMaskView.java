/*
 * Shows a masking card over a quick-ability card, with the ability's icon, a privacy name, a tip
 * line and a background tinted from the card's snapshot or logo colour. The constructor inflates a
 * layout chosen by form type, looks up the child views, then starts icon and text handling, so all
 * loading begins at construction. Icon and colour may come from the cached FaDetails, a Glide load
 * or an async BlacklistManager request, and each extracted colour is written back into FaDetails
 * through TorriFenUtils so later passes reuse it. Background drawing is posted to the UI thread,
 * and refreshPrivacySwitch(true) fades the host out and detaches this view.
 */
package com.huawei.quickabilitycenter.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.presenter.BlacklistManager;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.ColorUtils;
import com.huawei.quickabilitycenter.ui.graphic.Stereographic;
import com.huawei.quickabilitycenter.ui.graphic.StereographicFactory;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

/**
 * the masking card layout view
 *
 */
@SuppressLint("ViewConstructor")
public class TorriFenMaskView extends RelativeLayout {
    private static final String TAG = "TorriFenMaskView";

    /**
     * Index in the hex colour string where the alpha digits from OPACITY are inserted.
     */
    private static final int OFFSET = 1;
    /**
     * Used as an alpha value in two ways: as the hex text "4d" inserted into a colour string, and
     * as the alpha byte passed to setAlphaComponent.
     */
    private static final int OPACITY = 77;
    private static final int CARD_VIEW_RADIUS_0 = 0;
    /**
     * Multiplier applied to both text sizes when the activity is in split mode.
     */
    private static final float SPLIT_MAX_FONT_SCALE = 0.6f;
    /**
     * default bitmap size
     */
    private static final int MASK_BITMAP_SIZE = 100;

    /**
     * Each use dereferences this with get() at call time, including inside async callbacks.
     */
    private final WeakReference<Context> mWeakContext;
    private final FaDetails mFaDetails;
    private final boolean isEdit;

    private ImageView maskingIconView;
    private CardView snapshotCardView;
    private ImageView cardShotSnap;
    private TextView solidArea;
    private TextView solidWhiteArea;
    private ImageView gradientArea;
    private ImageView gradientWhiteArea;
    private HwTextView maskingInfo1;
    private HwTextView maskingInfo2;

    /**
     * The fields must be assigned before createViewByLayout, because that call runs initItemView,
     * the image and text handling and possibly async requests, all of which read the context, the
     * details and the edit flag.
     */
    public TorriFenMaskView(@NonNull Context context, FaDetails faDetails, Boolean isEdit) {
        super(context);
        this.mWeakContext = new WeakReference<>(context);
        this.mFaDetails = faDetails;
        this.isEdit = isEdit;
        createViewByLayout(faDetails.getFormType());
    }

    private void acquireMaskingImages() {
        // The callback may arrive off the UI thread, so the bitmap is passed on through
        // runOnUiThread before any view is touched; errorCode is ignored and a null bitmap is
        // handled in onMaskingBitmapAcquired.
        BlacklistManager.getInstance().requestIconAsync(mFaDetails,
            (bitmap, errorCode) -> ViewUtils.runOnUiThread(() -> onMaskingBitmapAcquired(bitmap)));
    }

    /**
     * Form type 1, 2 and 3 choose their own layouts; any other value, including 0 or a negative
     * number, falls back to the four-by-four layout.
     */
    private void createViewByLayout(int formType) {
        FaLog.info(TAG, "formType is " + formType);
        if (formType == 1) {
            LayoutInflater.from(getContext()).inflate(
                LayoutResources.quick_center_card_masking_item_one_by_two_layout, this);
        } else if (formType == 2) {
            LayoutInflater.from(getContext()).inflate(
                LayoutResources.quick_center_card_masking_item_two_by_two_layout, this);
        } else if (formType == 3) {
            LayoutInflater.from(getContext()).inflate(
                LayoutResources.quick_center_card_masking_item_two_by_four_layout, this);
        } else {
            LayoutInflater.from(getContext()).inflate(
                LayoutResources.quick_center_card_masking_item_four_by_four_layout, this);
        }

        // Must come after inflation, because the view lookups in initItemView only find children
        // once the layout is attached to this view.
        initItemView();
    }

    private void dismiss() {
        ViewParent parent = getParent();
        // Does nothing when the host is not a RelativeLayout, so the mask stays in place.
        if (!(parent instanceof RelativeLayout)) {
            return;
        }

        final RelativeLayout maskHostLayout = (RelativeLayout) parent;
        TorriFenAnimationUtils.fadeOut(maskHostLayout, new TorriFenAnimationUtils.SampleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                FaLog.info(TAG, "remove mask view, and set the parent gone");
                // Removal waits for the fade-out to end so the animation runs on a still-attached
                // view; the host is then hidden as well.
                maskHostLayout.removeView(TorriFenMaskView.this);
                maskHostLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Fills a 100x100 bitmap with the default fill colour, then paints the given colour over it
     * with alpha 0x4d, and sets the result as this view's background.
     */
    private void drawMaskingRootLayoutBackground(int color) {
        // 刷新遮罩背景时，为防止子线程中操作背景色，导致的背景色不变异常，将主任务放在主线程中执行
        ViewUtils.runOnUiThread(() -> {
            Bitmap bitmap = Bitmap.createBitmap(MASK_BITMAP_SIZE, MASK_BITMAP_SIZE, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawColor(mWeakContext.get().getColor(ColorIds.ic_hag_default_fill_color));

            // 背景色根据遮罩色生成
            String maskColor = ColorUtils.int2Hex(color);
            StringBuilder strBuilder = new StringBuilder(maskColor);
            String hexTransparent = Integer.toHexString(OPACITY);
            // The two hex digits of OPACITY go in after the first character of the string from
            // int2Hex; for example, a string "#1A2B3C" would become "#4d1A2B3C".
            int bgColor = ColorUtils.hex2Int(strBuilder.insert(OFFSET, hexTransparent).toString());
            // drawColor blends the translucent colour over the default fill, and RGB_565 stores no
            // alpha, so the final background is opaque.
            canvas.drawColor(bgColor);

            BitmapDrawable drawable = new BitmapDrawable(mWeakContext.get().getResources(), bitmap);
            FaLog.info(TAG, "the masking root layout background color is " + maskColor);
            setBackground(drawable);
        });
    }

    /**
     * Picks the icon source in order: a bitmap already cached in FaDetails, then a Glide load when
     * an icon URL exists, otherwise an async icon request whose result later drives the
     * background.
     */
    private void handleMaskingImage() {
        FaLog.debug(TAG, "start handleMaskingImage");
        ResourceUtil.adaptSplit(mWeakContext.get(), maskingIconView);

        if (mFaDetails.getMaskingBitmap() != null) {
            maskingIconView.setImageBitmap(mFaDetails.getMaskingBitmap());
            // The icon is already known here, so the background is set at once.
            setMaskingBackground();
        } else {
            // load logo
            if (!TextUtils.isEmpty(TorriFenUtils.getIconUrl(mFaDetails))) {
                // 设置默认图
                int defaultIconRes = TorriFenUtils.getDefaultIconBitmapRes(mWeakContext.get());
                RequestOptions options = new RequestOptions().error(defaultIconRes);
                String iconUrl = mFaDetails.getLogoUrl();
                // Glide shows defaultIconRes if the load fails. The URL check uses getIconUrl, but
                // the load uses getLogoUrl.
                GlideUtil.overrideIconByUrl(mWeakContext.get(), iconUrl, maskingIconView, options);
                setMaskingBackground();
            } else {
                FaLog.debug(TAG, "masking icon or its color is null, need acquire");
                // In this path the background is not set here; onMaskingBitmapAcquired calls
                // setMaskingBackground once the icon arrives.
                acquireMaskingImages();
            }
        }
    }

    private void initItemView() {
        maskingIconView = findViewById(ViewIds.masking_icon);
        snapshotCardView = findViewById(ViewIds.snapshotCardView);
        cardShotSnap = findViewById(ViewIds.card_shotSnap);
        solidArea = findViewById(ViewIds.bottom_color_area);
        solidWhiteArea = findViewById(ViewIds.out_bottom_color_area);
        gradientArea = findViewById(ViewIds.gradient_area);
        gradientWhiteArea = findViewById(ViewIds.out_gradient_area);
        maskingInfo1 = findViewById(ViewIds.masking_info_1);
        maskingInfo2 = findViewById(ViewIds.masking_info_2);
        // Lookups come first because the image path can reach setSnapshotGradientColor, which
        // needs the gradient and solid area views.
        handleMaskingImage();
        handleMaskingText(isEdit);
    }

    /**
     * Loads the snapshot into cardShotSnap and, once it is ready, re-derives the snapshot colour
     * from the pixels.
     */
    private void loadTheSnapshot(String imageUrl) {
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the ic_space_default error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                FaLog.info(TAG, " onResourceReady");
                Bitmap bitmap = ResourceUtil.drawableToBitmap(resource);
                if (bitmap == null) {
                    return false;
                }
                // 获取色值
                int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
                // The gradient is redrawn only when the extracted colour differs from the cached
                // one, which avoids repainting the same tint that setMaskingBackgroundFromSnapshot
                // may already have applied.
                if (color != mFaDetails.getSnapshotColor()) {
                    TorriFenUtils.updateSnapshotColor(mFaDetails, color);
                    setSnapshotGradientColor(color);
                }

                FaLog.info(TAG, " onResourceReady done");
                // False keeps Glide's default handling, so the drawable is still set into
                // cardShotSnap.
                return false;
            }
        };
        // Posted so the split-mode sizing runs after the card view has been laid out.
        snapshotCardView.post( () -> {
            ResourceUtil.adaptSplit(mWeakContext.get(), mFaDetails, snapshotCardView);
        });
        RequestOptions options = new RequestOptions().error(DrawableIds.ic_space_default)
                .priority(mFaDetails.isPrivacySwitch() ? Priority.NORMAL : Priority.HIGH);
        GlideUtil.overrideSnapshotByUrl(mWeakContext.get(), imageUrl, cardShotSnap, options, listener);
    }

    /**
     * Logs and skips when either view is null; a child that already has a parent is detached
     * first, because Android's addView throws for a child that is still attached elsewhere.
     */
    private void safelyAddView(ViewGroup parent, View childView) {
        if (parent == null || childView == null) {
            FaLog.error(TAG, "safelyAddView but parent or child is null");
            return;
        }

        if (childView.getParent() instanceof ViewGroup) {
            // the child has bean ever added to a parent, therefore, it should be removed from the parent at first.
            FaLog.info(TAG, "safelyAddView and child has parent, must call removeView() "
                    + "on the child's parent first.");
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
        parent.addView(childView);
    }

    /**
     * Tints the stereographic view with the snapshot colour and adds it to the card. A cached
     * colour that fails validation is first re-extracted from a freshly loaded snapshot and stored
     * back into FaDetails.
     */
    private void setBackgroundColor(Stereographic stererographic) {
        if (!TorriFenUtils.isValidBackgroundColor(mWeakContext.get(), mFaDetails.getSnapshotColor())) {
            FaLog.info(TAG, "setMaskingBackgroundFromImage color is invalid, need reacquire");

            BlacklistManager.getInstance().loadSnapshot(mFaDetails, (bitmap, errorCode) -> {
                // 获取色值
                int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
                TorriFenUtils.updateSnapshotColor(mFaDetails, color);

                drawMaskingRootLayoutBackground(mFaDetails.getSnapshotColor());
                // The snapshot callback's thread is not assumed, so the tint and addView are
                // posted to the UI thread.
                ViewUtils.runOnUiThread(() -> {
                    stererographic.setMainColor(mFaDetails.getSnapshotColor());
                    safelyAddView(snapshotCardView, stererographic);
                });
            });
        } else {
            drawMaskingRootLayoutBackground(mFaDetails.getSnapshotColor());
            ViewUtils.runOnUiThread(() -> {
                stererographic.setMainColor(mFaDetails.getSnapshotColor());
                safelyAddView(snapshotCardView, stererographic);
            });
        }
    }

    /**
     * Same two-layer bitmap as drawMaskingRootLayoutBackground, but the colour is painted as
     * given, with no alpha digits inserted.
     */
    private void setMaskColor(final int color) {
        // 刷新遮罩背景时，为防止子线程中操作背景色，导致的背景色不变异常，将主任务放在主线程中执行
        ViewUtils.runOnUiThread(() -> {
            Bitmap bp = Bitmap.createBitmap(MASK_BITMAP_SIZE, MASK_BITMAP_SIZE, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bp);
            canvas.drawColor(mWeakContext.get().getColor(ColorIds.ic_hag_default_fill_color));
            canvas.drawColor(color);
            setBackground(new BitmapDrawable(mWeakContext.get().getResources(), bp));
        });
    }

    /**
     * Decision table: a 1x2 card takes its tint from the snapshot colour if the snapshot URL is
     * legal, else from the logo colour. Other forms use a random stereographic when loading is
     * pending or the snapshot URL is empty, and the snapshot with gradients otherwise.
     */
    private void setMaskingBackground() {
        if (mFaDetails.getFormType() == 1) {
            // 1x2卡片形态：快照地址合法时取快照色，否则取图标色
            if (!Utils.isUrlLegal(TorriFenUtils.getSnapshotUrl(mFaDetails))) {
                setMaskingBackgroundFromIcon();
            } else {
                setMaskingBackgroundFromImage();
            }

            return;
        }

        if (mFaDetails.isNeedLoading() || TextUtils.isEmpty(TorriFenUtils.getSnapshotUrl(mFaDetails))) {
            setMaskingBackgroundFromStereographic();
            return;
        }

        // A non-empty but illegal URL reaches here and makes setMaskingBackgroundFromSnapshot
        // return after a warning, so no background is set.
        setMaskingBackgroundFromSnapshot(TorriFenUtils.getSnapshotUrl(mFaDetails));
    }

    /**
     * Uses the cached logo colour when it passes validation; otherwise the icon is requested
     * again, its colour extracted and stored, and only then is the background drawn.
     */
    private void setMaskingBackgroundFromIcon() {
        if (!TorriFenUtils.isValidBackgroundColor(mWeakContext.get(), mFaDetails.getLogoColor())) {
            FaLog.info(TAG, "setMaskingBackgroundFromIcon color is invalid, need reacquire");

            BlacklistManager.getInstance().requestIconAsync(mFaDetails, (bitmap, errorCode) -> {
                // 获取色值
                int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
                TorriFenUtils.updateIconColor(mFaDetails, color);

                drawMaskingRootLayoutBackground(mFaDetails.getLogoColor());
            });
        } else {
            drawMaskingRootLayoutBackground(mFaDetails.getLogoColor());
        }
    }

    /**
     * Same flow as the icon variant, but it uses and refreshes the snapshot colour through
     * loadSnapshot.
     */
    private void setMaskingBackgroundFromImage() {
        if (!TorriFenUtils.isValidBackgroundColor(mWeakContext.get(), mFaDetails.getSnapshotColor())) {
            FaLog.info(TAG, "setMaskingBackgroundFromImage color is invalid, need reacquire");

            BlacklistManager.getInstance().loadSnapshot(mFaDetails, (bitmap, errorCode) -> {
                // 获取色值
                int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
                TorriFenUtils.updateSnapshotColor(mFaDetails, color);

                drawMaskingRootLayoutBackground(mFaDetails.getSnapshotColor());
            });
        } else {
            drawMaskingRootLayoutBackground(mFaDetails.getSnapshotColor());
        }
    }

    private void setMaskingBackgroundFromSnapshot(String imageUrl) {
        if (!Utils.isUrlLegal(imageUrl)) {
            FaLog.warn(TAG, "imageUrl is illegal");
            return;
        }

        // A valid cached colour is applied before the load starts, so the gradient shows at once
        // and loadTheSnapshot only repaints if the pixels give a different colour.
        if (TorriFenUtils.isValidBackgroundColor(mWeakContext.get(), mFaDetails.getSnapshotColor())) {
            setSnapshotGradientColor(mFaDetails.getSnapshotColor());
        }

        loadTheSnapshot(imageUrl);
    }

    private void setMaskingBackgroundFromStereographic() {
        FaLog.info(TAG, "setMaskingBackgroundFromStereographic");
        // Runs after layout so adaptSplit sees the card's measured size.
        snapshotCardView.post(() -> {
            ResourceUtil.adaptSplit(mWeakContext.get(), mFaDetails, snapshotCardView);
            // Square corners, and any view from an earlier pass is removed so repeated calls do
            // not stack stereographics.
            snapshotCardView.setRadius(CARD_VIEW_RADIUS_0);
            snapshotCardView.removeAllViews();
            StereographicFactory factory = StereographicFactory.getInstance();
            Stereographic randomStereographic = factory.createRandomStereographic(mWeakContext.get());

            if (randomStereographic == null) {
                FaLog.info(TAG, "randomStereographic is null");
                return;
            }

            // The stereographic fills the whole card.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            randomStereographic.setLayoutParams(layoutParams);

            if (Utils.isUrlLegal(TorriFenUtils.getSnapshotUrl(mFaDetails))) {
                // 设置基色
                setBackgroundColor(randomStereographic);
            } else {
                FaLog.info(TAG, "setMaskingBackgroundFromIcon color is invalid, need reacquire");

                // Without a legal snapshot URL the icon is always requested again, even if a logo
                // colour is cached, and its colour becomes both the root background and the
                // stereographic tint.
                BlacklistManager.getInstance().requestIconAsync(mFaDetails, (bitmap, errorCode) -> {
                    // 获取色值
                    int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
                    TorriFenUtils.updateIconColor(mFaDetails, color);
                    drawMaskingRootLayoutBackground(mFaDetails.getLogoColor());
                    ViewUtils.runOnUiThread(() -> {
                        randomStereographic.setMainColor(mFaDetails.getLogoColor());
                        safelyAddView(snapshotCardView, randomStereographic);
                    });
                });
            }
        });
    }

    /**
     * A colour of 0 is rejected, as are missing area views.
     */
    private void setSnapshotGradientColor(int color) {
        if (mFaDetails == null || color == 0) {
            FaLog.error(TAG, "background params is null");
            return;
        }

        if (solidArea == null || solidWhiteArea == null || gradientArea == null || gradientWhiteArea == null) {
            FaLog.error(TAG, "snapshot gradient area is null");
            return;
        }

        // Replaces only the alpha byte with 77, so for example 0xFF336699 becomes 0x4D336699.
        int backgroundColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, OPACITY);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // With GradientDrawable's default top-to-bottom orientation, the area fades from
        // transparent at the top to the translucent tint at the bottom; the white variant does the
        // same towards opaque white.
        gradientDrawable.setColors(new int[] {Color.TRANSPARENT, backgroundColor});

        GradientDrawable gradientWhiteDrawable = new GradientDrawable();
        gradientWhiteDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientWhiteDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientWhiteDrawable.setColors(new int[] {Color.TRANSPARENT, Color.WHITE});

        // The raw colour is stored on FaDetails, while the root background gets the translucent
        // one blended over the default fill.
        mFaDetails.setColor(color);
        setMaskColor(backgroundColor);

        solidArea.setBackgroundColor(backgroundColor);
        solidWhiteArea.setBackgroundColor(Color.WHITE);
        gradientWhiteArea.setBackground(gradientWhiteDrawable);
        gradientArea.setBackground(gradientDrawable);
    }

    /**
     * Expected on the UI thread, as acquireMaskingImages delivers it; a failed request still ends
     * with the default icon shown.
     */
    public void onMaskingBitmapAcquired(Bitmap bitmap) {
        // 获取图标。 注意：无论acquire有无异常发生，icon都已处理，因此其为第一优先级
        if (bitmap == null) {
            FaLog.debug(TAG, "masking acquire has failed true, show default icon");
            bitmap = TorriFenUtils.getDefaultIconBitmap(mWeakContext.get());
        }

        // Caching the bitmap in FaDetails means a later handleMaskingImage takes its first branch
        // and skips the request.
        mFaDetails.setMaskingBitmap(bitmap);
        maskingIconView.setImageBitmap(mFaDetails.getMaskingBitmap());

        // The logo colour is derived from this bitmap only when the cached one fails validation,
        // before setMaskingBackground reads it.
        if (!TorriFenUtils.isValidBackgroundColor(mWeakContext.get(), mFaDetails.getLogoColor())) {
            int color = TorriFenUtils.getColorFromBitmap(mWeakContext.get(), bitmap);
            TorriFenUtils.updateIconColor(mFaDetails, color);
        }
        setMaskingBackground();
        FaLog.info(TAG, "acquireMaskingImages done");
    }

    /**
     * The parameter shadows the field of the same name; callers pass the edit state explicitly.
     */
    public void handleMaskingText(boolean isEdit) {
        maskingInfo1.setVisibility(View.VISIBLE);
        String privacyName = TorriFenUtils.getPrivacyName(mWeakContext.get(), mFaDetails);
        maskingInfo1.setText(privacyName);
        // If no activity can be found from the context, the text sizes are left as the layout set
        // them.
        PhoneViewUtils.getActivityFromContext(mWeakContext.get()).ifPresent( activity -> {
            if (DeviceManagerUtil.isSplit(activity)) {
                // In split mode each size is scaled by 0.6; for example, a 16 dp dimension of 48
                // px gives 28.8 px.
                maskingInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mWeakContext.get().getResources().getDimensionPixelSize(DimenRes.ui_16_dp)
                                * SPLIT_MAX_FONT_SCALE);
                maskingInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mWeakContext.get().getResources().getDimensionPixelSize(DimenRes.ui_12_dp)
                                * SPLIT_MAX_FONT_SCALE);
            } else {
                maskingInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mWeakContext.get().getResources().getDimensionPixelSize(DimenRes.ui_16_dp));
                maskingInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mWeakContext.get().getResources().getDimensionPixelSize(DimenRes.ui_12_dp));
            }
        });
        // Edit mode with privacy off always gets the false variant of the tip. Otherwise the tip
        // gets the loading flag when the screen is unlocked or loading is pending, and false in
        // all other cases.
        if (isEdit && !mFaDetails.isPrivacySwitch()) {
            ResourceUtil.setCardContentTips(mWeakContext.get(), maskingInfo2, false);
        } else {
            if (TorriFenUtils.isScreenUnlock(mWeakContext.get()) || mFaDetails.isNeedLoading()) {
                ResourceUtil.setCardContentTips(mWeakContext.get(), maskingInfo2, mFaDetails.isNeedLoading());
            } else {
                ResourceUtil.setCardContentTips(mWeakContext.get(), maskingInfo2, false);
            }
        }
    }

    public void refreshPrivacySwitch(boolean isPrivacySwitch) {
        // Only true removes the mask; false leaves it as it is.
        if (isPrivacySwitch) {
            dismiss();
        }
    }
}
