/*
 * Gathers colour resource IDs for the finance, search and PC menu views as constants copied from
 * R. The values are IDs, so callers resolve them through the context or Resources, for example
 * getColor, to get an ARGB colour.
 */
package app.pc.core;

import com.huawei.ohos.melnenix.R;

/**
 * Colour resource IDs, one per name, as R gives them.
 */
public final class ResourceIds {
    /**
     * Finance data colours for values that go down, are empty, stay normal or go up.
     */
    public static final int color_finance_data_down = R.color.color_finance_data_down;
    public static final int color_finance_data_empty = R.color.color_finance_data_empty;
    public static final int color_finance_data_normal = R.color.color_finance_data_normal;
    public static final int color_finance_data_up = R.color.color_finance_data_up;
    /**
     * Seven numbered finance type colours; the caller maps its own type index to one constant.
     */
    public static final int color_finance_type1 = R.color.color_finance_type1;
    public static final int color_finance_type2 = R.color.color_finance_type2;
    public static final int color_finance_type3 = R.color.color_finance_type3;
    public static final int color_finance_type4 = R.color.color_finance_type4;
    public static final int color_finance_type5 = R.color.color_finance_type5;
    public static final int color_finance_type6 = R.color.color_finance_type6;
    public static final int color_finance_type7 = R.color.color_finance_type7;
    public static final int emui_appbar_bg = R.color.emui_appbar_bg;
    public static final int emui_color8 = R.color.emui_color8;
    /**
     * Functional blue, with a dark variant beside it.
     */
    public static final int emui_functional_blue = R.color.emui_functional_blue;
    public static final int emui_functional_blue_dark = R.color.emui_functional_blue_dark;
    public static final int fastapp_transparent = R.color.fastapp_transparent;
    /**
     * Start and end colours of one gradient, used as a pair.
     */
    public static final int gradientColor_end = R.color.gradientColor_end;
    public static final int gradientColor_start = R.color.gradientColor_start;
    public static final int image_place_holder = R.color.image_place_holder;
    public static final int mask_color = R.color.mask_color;
    public static final int over_color = R.color.over_color;
    public static final int pc_color_default_search = R.color.pc_color_default_search;
    public static final int pc_menu_shadow_bg = R.color.pc_menu_shadow_bg;
    public static final int popup_window_bg = R.color.popup_window_bg;
    public static final int popup_window_shadow_color = R.color.popup_window_shadow_color;
    public static final int search_menu_bg_color = R.color.search_menu_bg_color;
    public static final int text_color_link = R.color.text_color_link;
}
