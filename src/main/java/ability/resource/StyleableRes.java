/*
 * Gathers the generated styleable ids of the custom views in one class. Each int[] is the
 * attribute set a view passes when it reads its XML attributes. Each int that shares its prefix is
 * the position of one attribute in that set, used to read the value from the resulting TypedArray.
 * An index is only meaningful together with the array of the same prefix.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Styleable resources of the custom views: each attribute array and the index of each attribute
 * in it, as R gives them.
 */
public final class StyleableRes {
    /**
     * Six indices follow for this array. Reading one of them from a TypedArray obtained with a
     * different array would return some other attribute.
     */
    public static final int[] BottomIndicateAnimView = R.styleable.BottomIndicateAnimView;
    public static final int BottomIndicateAnimView_circlePadding =
            R.styleable.BottomIndicateAnimView_circlePadding;
    public static final int BottomIndicateAnimView_circleRadiusInNotPad =
            R.styleable.BottomIndicateAnimView_circleRadiusInNotPad;
    public static final int BottomIndicateAnimView_circleRadiusInPad =
            R.styleable.BottomIndicateAnimView_circleRadiusInPad;
    public static final int BottomIndicateAnimView_dotCount = R.styleable.BottomIndicateAnimView_dotCount;
    public static final int BottomIndicateAnimView_dotRadius = R.styleable.BottomIndicateAnimView_dotRadius;
    public static final int BottomIndicateAnimView_dotTranslateRatio =
            R.styleable.BottomIndicateAnimView_dotTranslateRatio;
    public static final int[] CustomScaleTextView = R.styleable.CustomScaleTextView;
    public static final int CustomScaleTextView_max_scale = R.styleable.CustomScaleTextView_max_scale;
    public static final int[] DividerTabLayout = R.styleable.DividerTabLayout;
    public static final int DividerTabLayout_tl_divider_color = R.styleable.DividerTabLayout_tl_divider_color;
    public static final int DividerTabLayout_tl_divider_height =
            R.styleable.DividerTabLayout_tl_divider_height;
    public static final int DividerTabLayout_tl_divider_width = R.styleable.DividerTabLayout_tl_divider_width;
    public static final int DividerTabLayout_tl_tab_padding = R.styleable.DividerTabLayout_tl_tab_padding;
    public static final int DividerTabLayout_tl_tab_space_equal =
            R.styleable.DividerTabLayout_tl_tab_space_equal;
    public static final int DividerTabLayout_tl_tab_width = R.styleable.DividerTabLayout_tl_tab_width;
    public static final int DividerTabLayout_tl_textSize = R.styleable.DividerTabLayout_tl_textSize;
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_maxHeight;
    /**
     * ReflectionColor and SearchBarLayout expose only their arrays here; this class defines no
     * index constants for their attributes.
     */
    public static final int[] ReflectionColor = R.styleable.ReflectionColor;
    public static final int[] SearchBarLayout = R.styleable.SearchBarLayout;
}
