/*
 * Holds dimension resource IDs copied from R, with no logic or state. Each value identifies a
 * dimension and says nothing of its size or unit. The size comes from Resources at run time:
 * getDimension returns a float in pixels, getDimensionPixelSize rounds it to a whole pixel count,
 * and getDimensionPixelOffset truncates it.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Dimension resource IDs, one per name, as R gives them.
 */
public final class DimenRes {
    /**
     * The field is static final. When R's field is a compile-time constant, the number is compiled
     * into every caller, which must then be rebuilt along with R. Otherwise the value is read when
     * this class initialises.
     */
    public static final int ability_space_secondary_between = R.dimen.ability_space_secondary_between;
    public static final int ability_space_secondary_margin_item = R.dimen.ability_space_secondary_margin_item;
    public static final int button_bottom_margin = R.dimen.button_bottom_margin;
    public static final int card_image_height = R.dimen.card_image_height;
    public static final int click_slide_button_size = R.dimen.click_slide_button_size;
    public static final int column_system_width_adjustment = R.dimen.column_system_width_adjustment;
    /**
     * Names are copied from R unchanged, mixing camelCase and underscores. A field renamed here
     * must keep pointing at the same R entry. A renamed resource must be updated on the right-hand
     * side, or the build fails.
     */
    public static final int defaultPaddingBottomFixed = R.dimen.defaultPaddingBottomFixed;
    public static final int default_corner_radius = R.dimen.default_corner_radius;
    public static final int elementMarginHorizontalL = R.dimen.elementMarginHorizontalL;
    public static final int elementMarginHorizontalL2 = R.dimen.elementMarginHorizontalL2;
    public static final int elementMarginVerticalM = R.dimen.elementMarginVerticalM;
    public static final int fa_banner_view_padding_start = R.dimen.fa_banner_view_padding_start;
    public static final int fa_card_margin_bottom = R.dimen.fa_card_margin_bottom;
    public static final int fa_grid_card_margin_end = R.dimen.fa_grid_card_margin_end;
    public static final int fa_grid_card_margin_start = R.dimen.fa_grid_card_margin_start;
    public static final int fa_grid_layout_margin_end = R.dimen.fa_grid_layout_margin_end;
    public static final int fa_grid_layout_margin_start = R.dimen.fa_grid_layout_margin_start;
    public static final int fa_list_padding_start = R.dimen.fa_list_padding_start;
    public static final int fa_main_layout_margin_end = R.dimen.fa_main_layout_margin_end;
    public static final int fa_main_layout_margin_start = R.dimen.fa_main_layout_margin_start;
    public static final int fa_margin_between_items = R.dimen.fa_margin_between_items;
    /**
     * Dimensions resolved through Resources are already scaled for screen density, so the result
     * must not be multiplied by density again.
     */
    public static final int fa_shadow_xOffset = R.dimen.fa_shadow_xOffset;
    public static final int fa_shadow_yOffset = R.dimen.fa_shadow_yOffset;
    public static final int fa_sub_title_margin_bottom = R.dimen.fa_sub_title_margin_bottom;
    public static final int fa_sub_title_margin_end = R.dimen.fa_sub_title_margin_end;
    public static final int fa_sub_title_margin_start = R.dimen.fa_sub_title_margin_start;
    public static final int fa_sub_title_margin_top = R.dimen.fa_sub_title_margin_top;
    public static final int mask_alpha = R.dimen.mask_alpha;
    public static final int maxPaddingBottom = R.dimen.maxPaddingBottom;
    public static final int maxPaddingLeft = R.dimen.maxPaddingLeft;
    public static final int maxPaddingRight = R.dimen.maxPaddingRight;
    public static final int maxPaddingStart = R.dimen.maxPaddingStart;
    public static final int menu_shadow_radius = R.dimen.menu_shadow_radius;
    public static final int no_network_icon_size = R.dimen.no_network_icon_size;
    /**
     * getDimensionPixelSize returns at least one pixel for any non-zero size, while
     * getDimensionPixelOffset can return zero. The choice of call therefore matters for very small
     * dimensions.
     */
    public static final int padding_of_my_service_view = R.dimen.padding_of_my_service_view;
    public static final int pc_layout_round_radius = R.dimen.pc_layout_round_radius;
    public static final int privacy_server_center_image_size = R.dimen.privacy_server_center_image_size;
    public static final int secondary_service_from_app_item_start_end_margin =
            R.dimen.secondary_service_from_app_item_start_end_margin;
    public static final int service_from_app_item_internal_margin =
            R.dimen.service_from_app_item_internal_margin;
    public static final int service_from_app_item_start_end_margin =
            R.dimen.service_from_app_item_start_end_margin;
    /**
     * Dimension IDs share the int type with colour and layout IDs, so passing one to the wrong
     * lookup still compiles. Resources throws NotFoundException at run time when the resource type
     * does not match.
     */
    public static final int shadow_shape_radius = R.dimen.shadow_shape_radius;
    public static final int title_content_top_margin = R.dimen.title_content_top_margin;
    /**
     * The number inside a name is only part of the identifier. The value is whatever the resource
     * defines, so read it from Resources and not from the name.
     */
    public static final int ui_0_dp = R.dimen.ui_0_dp;
    /**
     * Fields run in ASCII name order, not numeric order. That is why ui_100_dp precedes ui_10_dp
     * and ui_2_dp sits after ui_28_dp; a new entry goes where its name sorts.
     */
    public static final int ui_100_dp = R.dimen.ui_100_dp;
    public static final int ui_10_dp = R.dimen.ui_10_dp;
    public static final int ui_110_dp = R.dimen.ui_110_dp;
    public static final int ui_128_dp = R.dimen.ui_128_dp;
    public static final int ui_12_dp = R.dimen.ui_12_dp;
    public static final int ui_134_dp = R.dimen.ui_134_dp;
    public static final int ui_135_dp = R.dimen.ui_135_dp;
    public static final int ui_13_dp = R.dimen.ui_13_dp;
    public static final int ui_142_dp = R.dimen.ui_142_dp;
    public static final int ui_144_dp = R.dimen.ui_144_dp;
    public static final int ui_146_dp = R.dimen.ui_146_dp;
    public static final int ui_14_dp = R.dimen.ui_14_dp;
    public static final int ui_150_dp = R.dimen.ui_150_dp;
    public static final int ui_160_dp = R.dimen.ui_160_dp;
    public static final int ui_16_dp = R.dimen.ui_16_dp;
    public static final int ui_186_dp = R.dimen.ui_186_dp;
    public static final int ui_18_dp = R.dimen.ui_18_dp;
    public static final int ui_198_dp = R.dimen.ui_198_dp;
    public static final int ui_200_dp = R.dimen.ui_200_dp;
    public static final int ui_204_dp = R.dimen.ui_204_dp;
    public static final int ui_20_dp = R.dimen.ui_20_dp;
    public static final int ui_22_dp = R.dimen.ui_22_dp;
    public static final int ui_240_dp = R.dimen.ui_240_dp;
    public static final int ui_24_dp = R.dimen.ui_24_dp;
    public static final int ui_25_dp = R.dimen.ui_25_dp;
    public static final int ui_28_dp = R.dimen.ui_28_dp;
    public static final int ui_2_dp = R.dimen.ui_2_dp;
    public static final int ui_30_dp = R.dimen.ui_30_dp;
    public static final int ui_35_dp = R.dimen.ui_35_dp;
    public static final int ui_36_dp = R.dimen.ui_36_dp;
    public static final int ui_3_dp = R.dimen.ui_3_dp;
    public static final int ui_48_dp = R.dimen.ui_48_dp;
    public static final int ui_4_dp = R.dimen.ui_4_dp;
    public static final int ui_50_dp = R.dimen.ui_50_dp;
    public static final int ui_54_dp = R.dimen.ui_54_dp;
    public static final int ui_56_dp = R.dimen.ui_56_dp;
    public static final int ui_5_dp = R.dimen.ui_5_dp;
    public static final int ui_600_dp = R.dimen.ui_600_dp;
    public static final int ui_60_dp = R.dimen.ui_60_dp;
    public static final int ui_64_dp = R.dimen.ui_64_dp;
    public static final int ui_65_dp = R.dimen.ui_65_dp;
    public static final int ui_6_dp = R.dimen.ui_6_dp;
    public static final int ui_70_dp = R.dimen.ui_70_dp;
    public static final int ui_72_dp = R.dimen.ui_72_dp;
    public static final int ui_74_dp = R.dimen.ui_74_dp;
    public static final int ui_76_dp = R.dimen.ui_76_dp;
    public static final int ui_7_dp = R.dimen.ui_7_dp;
    public static final int ui_80_dp = R.dimen.ui_80_dp;
    public static final int ui_85_dp = R.dimen.ui_85_dp;
    public static final int ui_87_dp = R.dimen.ui_87_dp;
    public static final int ui_8_dp = R.dimen.ui_8_dp;
    public static final int ui_96_dp = R.dimen.ui_96_dp;
    public static final int ui_9_dp = R.dimen.ui_9_dp;
    /**
     * Like the rest, its unit is whatever the resource declares. Resources applies font scaling
     * only to dimensions declared in sp.
     */
    public static final int ui_sp_14 = R.dimen.ui_sp_14;
}
