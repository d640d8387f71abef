/*
 * Holds integer constants, one per named configuration entry, with no methods or instance state.
 * The values run consecutively from 2131427328 to 2131427397 in the alphabetical order of the
 * names. Each field is static final with a constant initializer, so Java treats it as a
 * compile-time constant and copies the number into every class that reads it. Changing a value
 * here therefore has no effect on those classes until they are recompiled.
 */
package ability.resource;

/**
 * The class is final and has only static fields, so it cannot be subclassed and there is nothing
 * to gain from an instance. Because the fields are compile-time constants, they can also serve as
 * case labels in a switch.
 */
public final class GridConfigIds {
    /**
     * Each value is one more than the one above it, so all seventy are distinct. A new entry given
     * a value already in use would make two names equal and impossible to tell apart in any lookup
     * or switch on them.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int always_use_row_count = 2131427330;
    public static final int app_bar_elevation_anim_duration = 2131427331;
    public static final int bali_bubble_column_size = 2131427332;
    public static final int banner_pps_scaling = 2131427333;
    public static final int bottom_sheet_slide_duration = 2131427334;
    public static final int bubble_column_size = 2131427335;
    public static final int button_column_count = 2131427336;
    public static final int button_column_size_count = 2131427337;
    public static final int cancel_button_image_alpha = 2131427338;
    public static final int card_large_column_count = 2131427339;
    public static final int card_small_column_count = 2131427340;
    public static final int card_tiny_column_count = 2131427341;
    public static final int classification_secondary_fa_column_count = 2131427342;
    public static final int config_tooltipAnimTime = 2131427343;
    public static final int design_snackbar_text_max_lines = 2131427344;
    public static final int design_tab_indicator_anim_duration_ms = 2131427345;
    public static final int edit_button_column_count = 2131427346;
    public static final int emui_device_type = 2131427347;
    public static final int fa_card_column_count = 2131427348;
    public static final int hide_password_duration = 2131427349;
    public static final int home_page_column_count = 2131427350;
    public static final int hwanimations_hover_animation_duration = 2131427351;
    public static final int hwbutton_max_line_square = 2131427352;
    public static final int hwbutton_single_line = 2131427353;
    public static final int hwcheckbox_animation_duration = 2131427354;
    public static final int hwcheckbox_inner_animation_duration = 2131427355;
    /**
     * The five hwprogressbar entries sit together only because of alphabetical order. Their values
     * carry no grouping beyond the shared consecutive numbering.
     */
    public static final int hwprogressbar_background_ring_alpha = 2131427356;
    public static final int hwprogressbar_comet_range_degrees = 2131427357;
    public static final int hwprogressbar_comet_tail_count = 2131427358;
    public static final int hwprogressbar_duration = 2131427359;
    public static final int hwprogressbar_ring_alpha = 2131427360;
    public static final int hwsubtab_bg_blur_type = 2131427361;
    public static final int land_column_count = 2131427362;
    public static final int layout_weight_1 = 2131427363;
    public static final int mask_alpha_layout = 2131427364;
    public static final int max_column_count = 2131427365;
    public static final int mtrl_badge_max_character_count = 2131427366;
    public static final int mtrl_btn_anim_delay_ms = 2131427367;
    public static final int mtrl_btn_anim_duration_ms = 2131427368;
    public static final int mtrl_calendar_header_orientation = 2131427369;
    public static final int mtrl_calendar_selection_text_lines = 2131427370;
    public static final int mtrl_calendar_year_selector_span = 2131427371;
    public static final int mtrl_card_anim_delay_ms = 2131427372;
    public static final int mtrl_card_anim_duration_ms = 2131427373;
    public static final int mtrl_chip_anim_duration = 2131427374;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427375;
    public static final int net_button_column_count = 2131427376;
    /**
     * Several pc_ entries have unprefixed namesakes further down, such as settings_down_ratio and
     * ui_about_weight_sum. Each of these pairs holds two different values, so the two names cannot
     * be swapped for each other.
     */
    public static final int pc_button_column_size_count = 2131427377;
    public static final int pc_settings_down_ratio = 2131427378;
    public static final int pc_settings_upper_ratio = 2131427379;
    public static final int pc_ui_about_weight_sum = 2131427380;
    public static final int port_column_count = 2131427381;
    public static final int recommend_combination_row_count = 2131427382;
    public static final int search_bar_scanner_image_visibility = 2131427383;
    public static final int search_column_size = 2131427384;
    public static final int search_editor_char_limit = 2131427385;
    public static final int secondary_service_from_app_column_count = 2131427386;
    public static final int service_from_app_column_count = 2131427387;
    public static final int settings_down_ratio = 2131427388;
    public static final int settings_left_ratio = 2131427389;
    public static final int settings_right_ratio = 2131427390;
    public static final int settings_upper_ratio = 2131427391;
    public static final int show_password_duration = 2131427392;
    public static final int single_bottom_button_column_count = 2131427393;
    public static final int single_button_column_count = 2131427394;
    public static final int status_bar_notification_info_maxnum = 2131427395;
    public static final int text_column_size_count = 2131427396;
    /**
     * This is the last and highest value, 2131427397, so the next number not yet used in the run
     * is 2131427398.
     */
    public static final int ui_about_weight_sum = 2131427397;
}
