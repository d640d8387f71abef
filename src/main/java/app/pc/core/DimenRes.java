/*
 * Gathers the dimension resource IDs used by the PC and search layouts as constants copied from R.
 * Each value is a resource ID, not a size. Callers must resolve it through Resources, for example
 * with getDimensionPixelSize, to get pixels scaled for the screen.
 */
package app.pc.core;

import com.huawei.ohos.melnenix.R;

/**
 * Dimension resource IDs, one per name, as R gives them.
 */
public final class DimenRes {
    /**
     * Corner radius IDs: a general default and one for cards.
     */
    public static final int default_corner_radius = R.dimen.default_corner_radius;
    public static final int emui_corner_radius_card = R.dimen.emui_corner_radius_card;
    public static final int fa_grid_card_margin_start = R.dimen.fa_grid_card_margin_start;
    public static final int fa_margin_between_items = R.dimen.fa_margin_between_items;
    /**
     * Three density variants of one margin; nothing here picks between them, so the caller chooses
     * the constant that matches the screen density.
     */
    public static final int menu_min_side_margin_480dpi = R.dimen.menu_min_side_margin_480dpi;
    public static final int menu_min_side_margin_530dpi = R.dimen.menu_min_side_margin_530dpi;
    public static final int menu_min_side_margin_560dpi = R.dimen.menu_min_side_margin_560dpi;
    public static final int menu_top_padding = R.dimen.menu_top_padding;
    /**
     * Dock control-centre width, with the same three density variants as the menu margins above;
     * the caller picks one.
     */
    public static final int pc_dock_controlcenter_layout_width_480dpi =
            R.dimen.pc_dock_controlcenter_layout_width_480dpi;
    public static final int pc_dock_controlcenter_layout_width_530dpi =
            R.dimen.pc_dock_controlcenter_layout_width_530dpi;
    public static final int pc_dock_controlcenter_layout_width_560dpi =
            R.dimen.pc_dock_controlcenter_layout_width_560dpi;
    /**
     * Shadow offsets and radius for PC windows, resolved separately for the x and y directions.
     */
    public static final int pc_shadow_xOffset = R.dimen.pc_shadow_xOffset;
    public static final int pc_shadow_yOffset = R.dimen.pc_shadow_yOffset;
    public static final int pc_status_bar_height = R.dimen.pc_status_bar_height;
    public static final int pc_window_shadow_radius = R.dimen.pc_window_shadow_radius;
    public static final int pc_window_shadow_yOffset = R.dimen.pc_window_shadow_yOffset;
    public static final int search_button_max_width = R.dimen.search_button_max_width;
    /**
     * The size in each ui_ name comes from the dimension resource, not from this constant, so code
     * should not assume the number in the name.
     */
    public static final int ui_0_dp = R.dimen.ui_0_dp;
    public static final int ui_100_dp = R.dimen.ui_100_dp;
    public static final int ui_10_dp = R.dimen.ui_10_dp;
    public static final int ui_12_dp = R.dimen.ui_12_dp;
    public static final int ui_13_dp = R.dimen.ui_13_dp;
    public static final int ui_150_dp = R.dimen.ui_150_dp;
    public static final int ui_16_dp = R.dimen.ui_16_dp;
    public static final int ui_1_dp = R.dimen.ui_1_dp;
    public static final int ui_20_dp = R.dimen.ui_20_dp;
    public static final int ui_24_dp = R.dimen.ui_24_dp;
    public static final int ui_28_dp = R.dimen.ui_28_dp;
    public static final int ui_2_dp = R.dimen.ui_2_dp;
    public static final int ui_304_dp = R.dimen.ui_304_dp;
    public static final int ui_32_dp = R.dimen.ui_32_dp;
    public static final int ui_344_dp = R.dimen.ui_344_dp;
    public static final int ui_36_dp = R.dimen.ui_36_dp;
    public static final int ui_42_dp = R.dimen.ui_42_dp;
    public static final int ui_49_dp = R.dimen.ui_49_dp;
    public static final int ui_4_dp = R.dimen.ui_4_dp;
    public static final int ui_54_dp = R.dimen.ui_54_dp;
    public static final int ui_55_dp = R.dimen.ui_55_dp;
    public static final int ui_56_dp = R.dimen.ui_56_dp;
    public static final int ui_5_dp = R.dimen.ui_5_dp;
    public static final int ui_64_dp = R.dimen.ui_64_dp;
    public static final int ui_6_dp = R.dimen.ui_6_dp;
    public static final int ui_7_dp = R.dimen.ui_7_dp;
    public static final int ui_80_dp = R.dimen.ui_80_dp;
    public static final int ui_8_dp = R.dimen.ui_8_dp;
    public static final int ui_96_dp = R.dimen.ui_96_dp;
}
