/*
 * Holds colour resource IDs copied from R, with no logic or state. Each value is an identifier,
 * not an ARGB colour. It must be resolved, for example with Context.getColor or
 * Resources.getColor, before it goes to setBackgroundColor or setTextColor, which would otherwise
 * treat the ID's bits as a colour.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Colour resource IDs, one per name, as R gives them.
 */
public final class ColorIds {
    /**
     * If the matching R field is a compile-time constant, so is this one. Callers then compile the
     * number in and must be rebuilt when R changes. If it is not, the value is read once when this
     * class is initialised.
     */
    public static final int card_color = R.color.card_color;
    public static final int classification_secondary_layout_background =
            R.color.classification_secondary_layout_background;
    public static final int color_black = R.color.color_black;
    public static final int color_error = R.color.color_error;
    public static final int color_mask_color = R.color.color_mask_color;
    public static final int color_news_text_loading = R.color.color_news_text_loading;
    public static final int color_search_bg_stroke = R.color.color_search_bg_stroke;
    public static final int color_text_black_primary = R.color.color_text_black_primary;
    public static final int color_text_black_secondary = R.color.color_text_black_secondary;
    /**
     * color_transparent and transparent refer to two separate R entries, so editing one resource
     * leaves the other as it was.
     */
    public static final int color_transparent = R.color.color_transparent;
    public static final int color_white = R.color.color_white;
    /**
     * The light and dark entries are separate IDs. Nothing in this class picks between them, so
     * the choice of which to resolve is made where they are used.
     */
    public static final int color_xiaoyi_dark = R.color.color_xiaoyi_dark;
    public static final int color_xiaoyi_light = R.color.color_xiaoyi_light;
    public static final int dialog_color_error = R.color.dialog_color_error;
    public static final int discovery_card_panel_bg = R.color.discovery_card_panel_bg;
    public static final int divider_color = R.color.divider_color;
    public static final int emui_activated = R.color.emui_activated;
    public static final int emui_appbar_bg = R.color.emui_appbar_bg;
    public static final int emui_appbar_subbg = R.color.emui_appbar_subbg;
    public static final int emui_appbar_subbg_dark = R.color.emui_appbar_subbg_dark;
    public static final int emui_bottomsheet_bg = R.color.emui_bottomsheet_bg;
    public static final int emui_color_bg = R.color.emui_color_bg;
    public static final int emui_color_subbg = R.color.emui_color_subbg;
    public static final int emui_color_text_primary = R.color.emui_color_text_primary;
    public static final int emui_color_text_primary_dark = R.color.emui_color_text_primary_dark;
    public static final int emui_color_text_secondary = R.color.emui_color_text_secondary;
    public static final int emui_color_text_secondary_dark = R.color.emui_color_text_secondary_dark;
    public static final int emui_color_text_tertiary = R.color.emui_color_text_tertiary;
    public static final int emui_functional_blue = R.color.emui_functional_blue;
    public static final int emui_functional_red = R.color.emui_functional_red;
    public static final int emui_primary = R.color.emui_primary;
    public static final int form_manager_bg = R.color.form_manager_bg;
    /**
     * Each field name must match its R entry letter for letter. If a colour resource is renamed
     * and the right-hand side here is not updated, the build stops.
     */
    public static final int form_manager_loading_icon_default_color =
            R.color.form_manager_loading_icon_default_color;
    /**
     * A colour resource may be a state list rather than a single colour. getColorStateList reads
     * both kinds, while getColor returns only the default colour of a state list.
     */
    public static final int hwbutton_selector_text_emphasize_emui =
            R.color.hwbutton_selector_text_emphasize_emui;
    public static final int hwprogressbutton_text = R.color.hwprogressbutton_text;
    public static final int ic_hag_default_fill_color = R.color.ic_hag_default_fill_color;
    public static final int ic_public_back_fill_color = R.color.ic_public_back_fill_color;
    public static final int id_public_split_line_color = R.color.id_public_split_line_color;
    public static final int main_center_background_black = R.color.main_center_background_black;
    public static final int main_center_background_white = R.color.main_center_background_white;
    public static final int menu_bg_shadow_color = R.color.menu_bg_shadow_color;
    public static final int overlay_dark_color_desc = R.color.overlay_dark_color_desc;
    public static final int overlay_dark_color_name = R.color.overlay_dark_color_name;
    public static final int overlay_light_color_desc = R.color.overlay_light_color_desc;
    public static final int overlay_light_color_name = R.color.overlay_light_color_name;
    public static final int qc_shadow_card_color = R.color.qc_shadow_card_color;
    public static final int quick_screen_top = R.color.quick_screen_top;
    public static final int recommend_text_selected = R.color.recommend_text_selected;
    public static final int second_service_from_app_item_text_color =
            R.color.second_service_from_app_item_text_color;
    /**
     * An ID resolved against a Context takes that Context's configuration, such as night mode,
     * into account. Resolve it with the Context whose theme the view actually shows.
     */
    public static final int service_center_background_color = R.color.service_center_background_color;
    public static final int superimpose_color = R.color.superimpose_color;
    public static final int superimpose_color_isolated = R.color.superimpose_color_isolated;
    public static final int text_color_primary = R.color.text_color_primary;
    public static final int text_top_title = R.color.text_top_title;
    public static final int text_top_title_white = R.color.text_top_title_white;
    public static final int transparent = R.color.transparent;
    public static final int user_center_background_color = R.color.user_center_background_color;
    /**
     * Entries run in name order, so a new colour goes where its name sorts; position has no effect
     * on the value.
     */
    public static final int user_center_bg_list_color = R.color.user_center_bg_list_color;
}
