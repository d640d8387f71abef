/*
 * Sets how each page of the add-to-home dialog's view pager looks, using the page's position. The
 * page must be a RelativeLayout whose first child is a FormManagerCardView, and its scale,
 * vertical offset, X rotation and alphas are set from that position. Base scales per form type are
 * kept in mScales. updateLayout fills them in after the pager's next global layout, using its
 * measured size and the device mode. Negative positions are pages moved to one side, 0 to 1 runs
 * from the current page to the next, and above 1 are the further pages.
 */
package ability.gallery.formanim;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityDetail;
import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.ui.view.FormManagerCardView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import ability.form.callback.ResultCallback;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.ViewIds;

/**
 * Page transformer that scales, shifts and rotates the form cards.
 */
public class ScaleTransformer implements HwViewPager.PageTransformer {
    private static final String TAG = "AbilityKitScaleTransformer";
    /**
     * Starts as a dp value; updateLayout resets it from dp literals and converts it to pixels in
     * place, so repeated calls do not convert twice.
     */
    public int mCardSize = 115;

    // margin of card start or end.
    public int mCardMargin = 20;

    // Three columns.
    private final static int COLUMN_NUM = 3;

    /**
     * Passed with COLUMN_NUM to ResourceUtil.getColumnSize, and the result divides sizes in
     * getPageScales.
     */
    private final static int COLUMN_SPAN = 4;

    // Horizontal margin in dp on each side.
    private final static int COLUMN_END_MARGIN = 24;

    /**
     * Supplies the view pager that is measured and the page count used by animCard.
     */
    public AbilityKitAddHomeDialog mAddHomeDialog;
    public boolean mIsFullSheet;
    public Context mContext;

    // Card scale per form type.
    public float[] mScales;

    public ScaleTransformer(Context context,
                            AbilityKitAddHomeDialog abilityFormFullSheet, boolean isFullSheet) {
        // With no pager the constructor returns before any field is set, leaving mContext,
        // mAddHomeDialog and mScales null.
        if (abilityFormFullSheet.getViewpager() == null) {
            FaLog.error(TAG, "abilityFormFullSheet is null or viewpager is null");
            return;
        }
        mContext = context;
        mAddHomeDialog = abilityFormFullSheet;
        mIsFullSheet = isFullSheet;
        mScales = new float[5];
        // Runs after mContext and mAddHomeDialog are set, since updateLayout reads both; null
        // means no refresh callback.
        updateLayout(null);
    }

    /**
     * Updates the card sizes and recomputes the page scales after the next layout pass.
     */
    public void updateLayout(ResultCallback<Integer> mRefreshPageCallback) {
        // Update card size.
        if (DeviceManagerUtil.isTahiti()) {
            if (DeviceManagerUtil.isTahitiExpand()) {
                FaLog.info(TAG, "tahitiExpand");
                mCardSize = 25;
                mCardMargin = 10;
            } else {
                mCardSize = 115;
                mCardMargin = 20;
            }
        } else if (DeviceManagerUtil.isTablet()) {
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                mCardSize = 20;
                mCardMargin = 0;
            } else {
                mCardSize = 40;
                mCardMargin = 70;
            }
        } else {
            mCardSize = 115;
            mCardMargin = 20;
        }

        mCardSize = (int) ResourceUtil.dpToPx(mContext, mCardSize);
        mCardMargin = (int) ResourceUtil.dpToPx(mContext, mCardMargin);
        final HwViewPager pager = mAddHomeDialog.getViewpager();
        // The scales depend on the pager's measured size, so they are computed on the next global
        // layout. The listener removes itself first, so it fires only once per updateLayout call,
        // then reports (0, 0) to the optional callback.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Note the order: height is passed before width.
                getPageScales(pager.getMeasuredHeight(), pager.getMeasuredWidth());
                if (mRefreshPageCallback != null) {
                    mRefreshPageCallback.onResult(0, 0);
                }
            }
        });
    }

    private void getPageScales(int height, int width) {
        float element = ResourceUtil.getColumnSize(EnvironmentUtil.getThemeContext(), COLUMN_NUM, COLUMN_SPAN);
        // A zero column size returns early and keeps the previous scales, which avoids dividing by
        // zero below.
        if (element == 0) {
            return;
        }

        // For example, a 1000 px height with an element size of 800 gives 520 / 800 = 0.65, capped
        // at 1.
        float maxHeightScale = Math.min(1, height * 0.52f / element);
        // The width less 24 dp on each side, truncated; for example, 1080 px at density 3 gives
        // 1080 - 144 = 936.
        float maxWidthScale = (int) (width - EnvironmentUtil.getThemeContext().getResources().getDisplayMetrics().density
                * COLUMN_END_MARGIN * 2.0f);
        float scale;
        if (DeviceManagerUtil.isTablet()) {
            scale = 1f;
        } else {
            scale = 0.8f;
        }
        // The branches are tried in order, and the full-sheet case wins. It writes only slot 2, so
        // the other slots keep earlier values, or 0 on the first run.
        if (mIsFullSheet && mContext != null) {
            mScales[2] = ResourceUtil.getElementSize(mContext,
                    mContext.getResources().getInteger(
                            GridConfigIds.classification_secondary_fa_column_count),
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items)) / 737f;
        } else if ((PhoneScreenUiUtil.isCellPhoneLandscape()) && !DeviceManagerUtil.isTahitiExpand()) {
            mScales[4] = 0.6f;
            mScales[3] = 0.8f;
            mScales[2] = 0.88f;
            mScales[1] = 1f;
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            mScales[4] = 0.8f;
            mScales[3] = 0.84f;
            mScales[2] = 1f;
            mScales[1] = 1f;
        } else if (PhoneScreenUiUtil.isTabletPortrait()) {
            mScales[4] = 1f;
            mScales[3] = 1.1f;
            mScales[2] = 1.15f;
            mScales[1] = 1.15f;
        } else if (DeviceManagerUtil.isPcMode()) {
            mScales[4] = 0.8f;
            mScales[3] = 0.9f;
            mScales[2] = 1f;
            mScales[1] = 1f;
        } else {
            // Phone example with the numbers above and scale 0.8: slot 4 is 0.65, slot 3 is
            // min(0.8125, 936 / 800 = 1.17) = 0.8125, and slots 2 and 1 are 0.8125 × 1.1 =
            // 0.89375.
            mScales[4] = maxHeightScale;
            mScales[3] = Math.min(maxHeightScale / scale, maxWidthScale / element);
            mScales[2] = maxHeightScale / scale * 1.1f;
            mScales[1] = mScales[2];
        }
    }

    /**
     * Page animation.
     *
     * @param view view of page.
     * @param position position of page.
     */
    @Override
    public void transformPage(@NonNull View view, float position) {
        // These guards are the only checks; scale, rotationX and animCard all cast the page and
        // its first child without testing them again.
        if (!(view instanceof RelativeLayout)) {
            return;
        }
        if (!(((RelativeLayout) view).getChildAt(0) instanceof FormManagerCardView)) {
            return;
        }

        scale(view, position);
        view.setTranslationY(getTranslationY(view, position));
        rotationX(view, position);
        animCard(view, position);
    }

    protected void animCard(View view, float position) {
        RelativeLayout abilityKitFormHostView = (RelativeLayout) view;
        FormManagerCardView abilityFormHostView = (FormManagerCardView) abilityKitFormHostView.getChildAt(0);

        FrameLayout abilityKitFormHostViewContentForm = abilityFormHostView.findViewById(ViewIds.ability_kit_form_host_view_content_form);
        if (abilityKitFormHostViewContentForm == null) {
            FaLog.error(TAG, "frameLayout is null");
            return;
        }
        float scaleN;
        // Pages at negative positions keep full content alpha while the card fades: alpha is 0.6
        // at -0.5 and 0.2 at -1.
        if (position < 0) {
            scaleN = 1;
            abilityFormHostView.setAlpha(1 + 0.8f * position);
            abilityFormHostView.setVisibility(View.VISIBLE);
        } else if (position < 1) {
            // The content fades from 1 at position 0 to 0.65 at position 1, which matches the
            // value the next branch gives at 1.
            scaleN = 1 - 0.35000002f * position;
            abilityFormHostView.setAlpha(1);
            abilityFormHostView.setVisibility(View.VISIBLE);
        } else {
            // Only up to three pages get the edge fade: the card's alpha is |count - position|
            // inside (count - 1, count], for example 0.5 at 2.5 when count is 3, and beyond count
            // the card is hidden.
            int pageCount = mAddHomeDialog.getPageCount();
            // Page count is capped at three.
            float tempPageCount = pageCount > 3 ? 3 : pageCount;
            if (position > (tempPageCount - 1) && position <= tempPageCount) {
                float x = tempPageCount - position;
                abilityFormHostView.setAlpha((float) Math.sqrt(x * x));
            } else {
                abilityFormHostView.setAlpha(1);
            }
            abilityFormHostView.setVisibility(position > tempPageCount ? View.INVISIBLE : View.VISIBLE);

            // This keeps dividing by 3.25 per page: 0.65 at 1 and 0.2 at 2.
            scaleN = (float) Math.pow(3.25, 1 - position) * 0.65f;
        }
        abilityKitFormHostViewContentForm.setAlpha(scaleN);
    }

    /**
     * Rotation on X axis.
     */
    protected void rotationX(View view, float position) {
        RelativeLayout abilityKitFormHostView = (RelativeLayout) view;
        FormManagerCardView abilityFormHostView = (FormManagerCardView) abilityKitFormHostView.getChildAt(0);
        // The tilt ramps linearly from 0 at the current page to -8 degrees at ±1, for example -4
        // at both -0.5 and 0.5, and stays at -8 from position 1 on.
        float rotationX = -8f;
        if (position < 0) {
            rotationX = 8f * position;
        } else if (position < 1) {
            rotationX = -8f * position;
        }
        // A pivot at the top centre makes the card tilt about its top edge.
        abilityFormHostView.setPivotX(abilityFormHostView.getWidth() / 2.0f);
        abilityFormHostView.setPivotY(0);
        abilityFormHostView.setRotationX(rotationX);
        FrameLayout abilityKitFormHostViewContentDefault;
        abilityKitFormHostViewContentDefault = (FrameLayout) abilityFormHostView.findViewById(ViewIds.ability_form_host_view_content_default);
        if (abilityKitFormHostViewContentDefault != null) {
            abilityKitFormHostViewContentDefault.setVisibility(View.VISIBLE);
            // Only pages at or after the current one get the bottom sheet background; pages at
            // negative positions keep whatever background they already had.
            if (position >= 0) {
                abilityKitFormHostViewContentDefault.setBackgroundColor(mContext.getColor(ColorIds.emui_bottomsheet_bg));
            }
        }
    }

    protected void scale(View view, float position) {
        RelativeLayout abilityFormHostView = (RelativeLayout) view;
        FaLog.info(TAG, "pageId" + view.getTag() + "   position" + position);
        FormManagerCardView abilityViewGroupHostWeather = (FormManagerCardView) abilityFormHostView.getChildAt(0);
        if (abilityViewGroupHostWeather != null && abilityViewGroupHostWeather.getTag() instanceof AbilityDetail) {
            AbilityDetail weatherAbility = (AbilityDetail) abilityViewGroupHostWeather.getTag();
            // This writes the per-type base scale into the card's AbilityDetail, which the next
            // step reads back.
            weatherAbility.setCardScaleInManager(mScales[weatherAbility.getFormType()]);
        }
        // Each page step takes off 10% before the base scale is applied; for example, at position
        // 2 with base 0.89375 the result is 0.8 × 0.89375 ≈ 0.715, and at -1 it is 1.1 × base.
        float scale = (1 - position * 0.100000024f);
        if (abilityViewGroupHostWeather != null && abilityViewGroupHostWeather.getTag() instanceof AbilityDetail) {
            scale = scale * ((AbilityDetail) abilityViewGroupHostWeather.getTag()).getCardScaleInManager();
            abilityFormHostView.setScaleX(scale);
            abilityFormHostView.setScaleY(scale);
            // The page's own tag is overwritten with the scale as a Float, replacing any earlier
            // tag.
            abilityFormHostView.setTag(scale);
        } else {
            FaLog.error(TAG, "abilityFormHostVie is error or tag is error");
        }
    }

    private float getTranslationY(View view, float position) {
        // This is the unscaled layout height, so the offset does not depend on the scale just
        // applied.
        float viewHeight = view.getHeight();
        float translationY;
        if (position < 0) {
            if ((PhoneScreenUiUtil.isCellPhoneLandscape()) && !DeviceManagerUtil.isTahitiExpand()) {
                // This simplifies to 0.49 × height × |position| downward, minus 50 dp.
                translationY = -viewHeight * position + 0.51f * viewHeight * position - ResourceUtil.dpToPx(mContext, 50);
            } else {
                float ration = DeviceManagerUtil.isPcMode() ? 0.40f : 0.62f;
                // For negative positions the page moves down by (1 - ration) × height ×
                // |position|; for example, height 1000 at -0.5 gives 0.38 × 1000 × 0.5 = 190 px.
                translationY = -viewHeight * position + ration * viewHeight * position;
            }
        } else {
            if ((PhoneScreenUiUtil.isCellPhoneLandscape()) && !DeviceManagerUtil.isTahitiExpand()) {
                translationY = (float) ((-viewHeight * position + (float) (Math.pow(position, 0.77f) / 14 * viewHeight)) * 0.98) - ResourceUtil.dpToPx(mContext, 50);
            } else {
                if (PhoneScreenUiUtil.isTabletPortrait()) {
                    translationY = (float) ((-viewHeight * position + (float) (Math.pow(position, 0.77f) / 14 * viewHeight)) * 0.962);
                } else if (PhoneScreenUiUtil.isTabletLandscape()) {
                    translationY = (float) ((-viewHeight * position + (float) (Math.pow(position, 0.77f) / 14 * viewHeight)) * 0.97);
                } else if (DeviceManagerUtil.isPcMode()) {
                    translationY = (float) ((-viewHeight * position + (float) (Math.pow(position, 0.77f) / 10 * viewHeight)) * 0.99);
                } else {
                    // Each later page is pulled up almost its full height: height 1000 gives
                    // (-1000 + 100) × 0.97 = -873 at position 1, and about (-2000 + 170.5) × 0.97
                    // ≈ -1775 at position 2; both sides give 0 at position 0.
                    translationY = (float) ((-viewHeight * position + (float) (Math.pow(position, 0.77f) / 10 * viewHeight)) * 0.97);
                }
            }
        }
        return translationY;
    }
}
