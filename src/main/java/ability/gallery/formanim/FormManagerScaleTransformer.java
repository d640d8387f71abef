/*
 * Makes a view pager show cards as a tilted, shrinking stack, with page scales worked out after
 * the pager's first layout pass. The constructor calls computeScales, which picks device-dependent
 * margins and then waits for a global layout to call measureScales with the pager's measured size.
 * measureScales fills mScales, indexed by a card's form type. transformPage runs for each page on
 * every scroll step: it reads mScales through the card's FaDetails tag, then sets scale, vertical
 * offset, X rotation, blurred background and fade from the page position.
 */
package ability.gallery.formanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerCardView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.BackgroundCutUtils;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import app.gallery.common.ui.res.R;
import ability.form.callback.ResultCallback;

import java.util.Optional;

public class FormManagerScaleTransformer implements HwViewPager.PageTransformer {
    private static final String TAG = "ScaleTransformer";

    /**
     * Scale per form type, written by measureScales; index 0 is never assigned there, and in the
     * secondary-column case only index 2 is.
     */
    public float[] mScales;
    public Context mContext;
    public FormManagerContainer mFormContainer;
    public BitmapDrawable mMaskBlur;
    public boolean mUseSecondaryColumns;
    /**
     * Held in dp until computeScales converts them to pixels in place.
     */
    public int mTopMargin = 115;
    public int mBottomMargin = 20;

    /**
     * 卡片缩放类
     *
     * @param context             上下文
     * @param formContainer       控件类
     * @param useSecondaryColumns 是否按二级分类列宽计算
     */
    public FormManagerScaleTransformer(Context context, FormManagerContainer formContainer, boolean useSecondaryColumns) {
        // Returns before any field is assigned, so mContext, mFormContainer and mScales all stay
        // null.
        if (formContainer.getViewpage() == null) {
            FaLog.error(TAG, "abilityFormFullSheet is null or viewpage is null");
            return;
        }
        mContext = context;
        mFormContainer = formContainer;
        mUseSecondaryColumns = useSecondaryColumns;
        mScales = new float[5];
        // Passes no callback because nothing waits for the first measurement.
        computeScales(null);
    }

    /**
     * 缩放比例
     *
     * @param callback 结果回调
     */
    public void computeScales(ResultCallback<Integer> callback) {
        if (DeviceManagerUtil.isTahiti()) {
            if (DeviceManagerUtil.isTahitiExpand()) {
                FaLog.info(TAG, "tahitiExpand");
                mTopMargin = 25;
                mBottomMargin = 10;
            } else {
                mTopMargin = 115;
            }
        } else if (DeviceManagerUtil.isTablet()) {
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                mTopMargin = 20;
                mBottomMargin = 0;
            } else {
                mTopMargin = 40;
                mBottomMargin = 70;
            }
        } else {
            mTopMargin = 115;
        }

        // Converts the dp value picked above to pixels, so after this call the fields hold pixels.
        mTopMargin = (int) ResourceUtil.dpToPx(mContext, mTopMargin);
        mBottomMargin = (int) ResourceUtil.dpToPx(mContext, mBottomMargin);

        final HwViewPager viewPager = mFormContainer.getViewpage();
        // Measured height and width are zero until layout, so measurement is deferred to the first
        // global layout.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener fires once per computeScales call instead of on
                // every later layout.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = viewPager.getMeasuredHeight();
                int width = viewPager.getMeasuredWidth();
                measureScales(height, width);
                if (callback != null) {
                    callback.onResult(0, 0);
                }
            }
        });
    }

    // 数组下标对应卡片的 formType
    private void measureScales(int height, int width) {
        // A zero size would make the scale divisions below meaningless, so the method returns
        // early and mScales keeps its earlier values.
        int defaultShellHeight = ResourceUtil.getColumnSize(EnvironmentUtil.getThemeContext(), 3, 4);

        if (defaultShellHeight == 0) {
            return;
        }
        float maxSingleShellScale = 1.0F;
        // Example: height 1000 and default height 600 give 520 / 600 ≈ 0.867, which stays below
        // the 1.0 cap.
        float singleShellHeight = 0.52F * height;
        float singleShellScale = Math.min(maxSingleShellScale, singleShellHeight / defaultShellHeight);
        // Width minus a 24 dp margin on each side; at density 3 that is 1080 - 144 = 936.
        float availableWidth = width - (int) (24.0F
                * EnvironmentUtil.getThemeContext().getResources().getDisplayMetrics().density) * 2;
        // Phones divide by 0.8 below, so their larger forms scale up from the single-shell scale;
        // tablets divide by 1.
        float currentScale = DeviceManagerUtil.isTablet() ? 1 : 0.8f;
        if (mUseSecondaryColumns && mContext != null) {
            int span = mContext.getResources().getInteger(R.integer.classification_secondary_fa_column_count);
            int classificationSecondaryColumnWidth = ResourceUtil.getElementSize(mContext, span,
                    mContext.getResources().getDimensionPixelSize(R.dimen.fa_main_layout_margin_start),
                    mContext.getResources().getDimensionPixelSize(R.dimen.fa_margin_between_items));
            // Only index 2 is set here, so the other form types keep whatever this array already
            // held.
            mScales[2] = (float) classificationSecondaryColumnWidth / 737.0F;
        } else if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            mScales[4] = 0.6F;
            mScales[3] = 0.8F;
            mScales[2] = 0.88F;
            mScales[1] = maxSingleShellScale;
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            mScales[4] = 0.8F;
            mScales[3] = 0.84F;
            mScales[2] = maxSingleShellScale;
            mScales[1] = maxSingleShellScale;
        } else if (PhoneScreenUiUtil.isTabletPortrait()) {
            mScales[4] = 1.0F;
            mScales[3] = 1.1F;
            mScales[2] = 1.15F;
            mScales[1] = 1.15F;
        } else if (DeviceManagerUtil.isPcMode()) {
            mScales[4] = 0.8F;
            mScales[3] = 0.9F;
            mScales[2] = maxSingleShellScale;
            mScales[1] = maxSingleShellScale;
        } else {
            // Default phone case. Continuing the example: 0.867 / 0.8 ≈ 1.083, maxHeight = 936 /
            // 600 = 1.56, so index 3 gets 1.083 and indices 1 and 2 get about 1.19.
            mScales[4] = singleShellScale;
            float fixSingle4x3Height = singleShellScale / currentScale;
            float maxHeight = availableWidth / defaultShellHeight;
            mScales[3] = Math.min(fixSingle4x3Height, maxHeight);
            mScales[2] = fixSingle4x3Height * 1.1F;
            mScales[1] = fixSingle4x3Height * 1.1F;
        }
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        float scale;
        if (!(view instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) view;
        View childAt = relativeLayout.getChildAt(0);
        if (!(childAt instanceof FormManagerCardView)) {
            return;
        }
        FaLog.info(TAG, "pageId" + view.getTag() + "   position" + position);
        FormManagerCardView abilityFormHostView = (FormManagerCardView) relativeLayout.getChildAt(0);
        if (abilityFormHostView != null) {
            if (abilityFormHostView.getTag() instanceof FaDetails) {
                FaDetails faDetails = (FaDetails) abilityFormHostView.getTag();
                // Stores the form-type scale on the card's data so that the next step and other
                // code reading FaDetails share the same value.
                faDetails.setCardScaleInManager(mScales[faDetails.getFormType()]);
            }
        }
        float viewScale = position + 0.0F;
        // About 0.1 smaller per page of distance: position 1 gives 0.9, so a card with base scale
        // 1.083 ends up near 0.975.
        scale = 1.0F - 0.100000024F * viewScale;
        float currentCardScale = 1.f;
        if (abilityFormHostView != null && abilityFormHostView.getTag() instanceof FaDetails) {
            currentCardScale = ((FaDetails) abilityFormHostView.getTag()).getCardScaleInManager() * scale;
            relativeLayout.setScaleX(currentCardScale);
            relativeLayout.setScaleY(currentCardScale);
            // The final scale is also kept as the page's tag so other code can read it back from
            // the view.
            relativeLayout.setTag(currentCardScale);
        } else {
            FaLog.error(TAG, "abilityFormHostVie is error or tag is error");
        }

        int mHeight = view.getHeight();
        // A negative position means the page is sliding off the front of the stack.
        if (viewScale < 0.0F) {
            if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                // For position -0.5 and height 1000 this gives 500 + 510 × -0.5 - 50 dp, which is
                // 245 pixels minus 50 dp.
                view.setTranslationY(
                        -mHeight * viewScale
                                + (int) (mHeight * 0.51F) * viewScale
                                - ResourceUtil.dpToPx(mContext, 50.0F));
            } else if (DeviceManagerUtil.isPcMode()) {
                view.setTranslationY(
                        -mHeight * viewScale
                                + (int) (mHeight * 0.4F) * viewScale
                );
            } else {
                view.setTranslationY(
                        -mHeight * viewScale
                                + (int) (mHeight * 0.62F) * viewScale
                );
            }
        } else {
            // Pages behind the front one are pulled upward by almost their full height, leaving a
            // thin strip visible. Example for the default branch: position 1 and height 1000 give
            // (-1000 + 100) × 0.97 = -873.
            if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                float result = -mHeight * viewScale + (float) (Math.pow(viewScale, 0.77f) / 14.0 * mHeight);
                view.setTranslationY((float) (result * 0.98)
                        - ResourceUtil.dpToPx(mContext, 50.0F));
            } else if (PhoneScreenUiUtil.isTabletPortrait()) {
                float result = -mHeight * viewScale + (float) (Math.pow(viewScale, 0.77f) / 14.0 * mHeight);
                view.setTranslationY((float) (result * 0.962));
            } else if (PhoneScreenUiUtil.isTabletLandscape()) {
                float transY = -mHeight * viewScale + (float) (Math.pow(viewScale, 0.77f) / 14.0 * mHeight);
                view.setTranslationY((float) (transY * 0.97));
            } else if (DeviceManagerUtil.isPcMode()) {
                float result = -mHeight * viewScale + (float) (Math.pow(viewScale, 0.77f) / 10.0 * mHeight);
                view.setTranslationY((float) (result * 0.99));
            } else {
                float result = -mHeight * viewScale + (float) (Math.pow(viewScale, 0.77f) / 10.0 * mHeight);
                view.setTranslationY((float) (result * 0.97));
            }
        }
        // 倾斜角度，随卡片位置变化
        float rotateX = -8;
        // Front page leaving: 8 × position, e.g. -4 degrees at -0.5. Between 0 and 1 the tilt goes
        // from 0 to -8 degrees, and it stays at -8 for every page further back.
        if (viewScale < 0.0F) {
            rotateX = 8;
            rotateX = rotateX * viewScale;
        } else if (viewScale < 1) {
            rotateX = rotateX * viewScale;
        }
        // 以顶部中点为轴绕X轴旋转
        abilityFormHostView.setPivotX(abilityFormHostView.getWidth() / 2f);
        abilityFormHostView.setPivotY(0.0F);
        abilityFormHostView.setRotationX(rotateX);

        FrameLayout defaultContentLayout = abilityFormHostView.findViewById(R.id.ability_form_host_view_content_default);
        if (defaultContentLayout != null) {
            defaultContentLayout.setVisibility(View.VISIBLE);
            // The blurred backdrop is rebuilt only for pages at or behind position 0, using the
            // current card scale so the cut matches the scaled size.
            if (!(viewScale < 0.0F)) {
                mMaskBlur = ResourceUtil.getMaskBlurBitmap();
                if (mMaskBlur != null && abilityFormHostView.getWidth() != 0
                        && abilityFormHostView.getHeight() != 0) {
                    Context context = EnvironmentUtil.getPackageContext();
                    Optional<Bitmap> bitmap = BackgroundCutUtils
                            .getBackgroundBitmap(context, abilityFormHostView, mMaskBlur, 0, currentCardScale);
                    if (!bitmap.isPresent()) {
                        FaLog.warn(TAG, "setBackGroundForCardView bitmap is null");
                    } else {
                        BitmapDrawable inputDrawable =
                                new BitmapDrawable(abilityFormHostView.getResources(), bitmap.get());
                        defaultContentLayout.setBackground(inputDrawable);
                        if (mUseSecondaryColumns) {
                            defaultContentLayout.setBackgroundColor(mContext.getColor(R.color.color_transparent));
                        }
                    }
                }
            }
        }
        FrameLayout frameLayout = abilityFormHostView.findViewById(R.id.ability_form_host_view_content_form);
        if (frameLayout == null) {
            FaLog.error(TAG, "frameLayout is null");
            return;
        }
        float formScale;
        if (viewScale < 0.0F) {
            formScale = 1.0F;
            abilityFormHostView.setAlpha(viewScale * 0.8F + 1.0F);
            abilityFormHostView.setVisibility(View.VISIBLE);
        } else if (viewScale < 1) {
            formScale = 1.0F - viewScale * 0.35000002F;
            abilityFormHostView.setAlpha(1.0F);
            abilityFormHostView.setVisibility(View.VISIBLE);
        } else {
            // At most three cards behind the front one are shown; pages further back are hidden
            // below.
            int pageCount = mFormContainer.getPageCount();
            int cardCount = Math.min(pageCount, 3);
            if (viewScale > cardCount - 1 && viewScale <= cardCount) {
                float remaining = cardCount - viewScale;
                // Square root of the square is the absolute value, so the last visible card fades
                // from 1 to 0 as its position goes from cardCount - 1 to cardCount.
                abilityFormHostView.setAlpha((float) Math.sqrt(remaining * remaining));
            } else {
                abilityFormHostView.setAlpha(1.0F);
            }
            abilityFormHostView.setVisibility(viewScale > cardCount ? View.INVISIBLE : View.VISIBLE);

            // Continues the 0-to-1 branch: at position 1 both give 0.65, and at position 2 this
            // gives 3.25⁻¹ × 0.65 = 0.2.
            float v = (float) (Math.pow(3.25d, 1.0F - viewScale) * 0.65f);
            formScale = v;
        }
        // The value is used as alpha on the form content, so cards further back fade their
        // content.
        frameLayout.setAlpha(formScale);
    }
}
