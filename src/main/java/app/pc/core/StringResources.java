/*
 * Holds int constants named after string resources, one per field. Fields with an initializer on
 * the declaration are compile-time constants. The blank finals are assigned in the static block,
 * so they are read from this class at run time. Across all fields, values rise strictly with the
 * field name in character-code order, whichever way a field is set, so no two fields share a
 * value.
 */
package app.pc.core;

public final class StringResources {
    /**
     * Values from here through abc_toolbar_collapse_description run without gaps from 2131820544
     * to 2131820570, one step per field. As a constant expression, this value is copied into any
     * class that reads it when that class is compiled. A change here takes effect there only after
     * recompiling it.
     */
    public static final int abc_action_bar_home_description =
            2131820544;

    public static final int abc_action_bar_up_description =
            2131820545;

    public static final int abc_action_menu_overflow_description =
            2131820546;

    public static final int abc_action_mode_done =
            2131820547;

    public static final int abc_activity_chooser_view_see_all =
            2131820548;

    public static final int abc_activitychooserview_choose_application =
            2131820549;

    public static final int abc_capital_off =
            2131820550;

    public static final int abc_capital_on =
            2131820551;

    public static final int abc_menu_alt_shortcut_label =
            2131820552;

    public static final int abc_menu_ctrl_shortcut_label =
            2131820553;

    public static final int abc_menu_delete_shortcut_label =
            2131820554;

    public static final int abc_menu_enter_shortcut_label =
            2131820555;

    public static final int abc_menu_function_shortcut_label =
            2131820556;

    public static final int abc_menu_meta_shortcut_label =
            2131820557;

    public static final int abc_menu_shift_shortcut_label =
            2131820558;

    public static final int abc_menu_space_shortcut_label =
            2131820559;

    public static final int abc_menu_sym_shortcut_label =
            2131820560;

    public static final int abc_prepend_shortcut_label =
            2131820561;

    /**
     * abc_search_hint (2131820562) and the later search_hint (2131821189) are separate fields with
     * different values.
     */
    public static final int abc_search_hint =
            2131820562;

    public static final int abc_searchview_description_clear =
            2131820563;

    public static final int abc_searchview_description_query =
            2131820564;

    public static final int abc_searchview_description_search =
            2131820565;

    public static final int abc_searchview_description_submit =
            2131820566;

    public static final int abc_searchview_description_voice =
            2131820567;

    public static final int abc_shareactionprovider_share_with =
            2131820568;

    public static final int abc_shareactionprovider_share_with_application =
            2131820569;

    public static final int abc_toolbar_collapse_description =
            2131820570;

    /**
     * Values jump from 2131820570 to 2131820625 here, so neighbouring fields are not always one
     * apart. ad_title sorts before add_card_failed because '_' has a lower character code than
     * 'd'.
     */
    public static final int ad_title =
            2131820625;

    /**
     * Blank final, given 2131820626 in the static block. It is not a constant expression, so it
     * can't be a switch case label or an annotation value. Reading it from another class
     * initializes this class first.
     */
    public static final int add_card_failed;

    public static final int add_successfully;

    public static final int air_quality;

    /**
     * The alert_ fields take 2131820682 to 2131820686 in turn; alert_info_3 precedes
     * alert_info_connect since '3' sorts before 'c'.
     */
    public static final int alert_cancel_button =
            2131820682;

    public static final int alert_info_1 =
            2131820683;

    public static final int alert_info_3 =
            2131820684;

    public static final int alert_info_connect =
            2131820685;

    public static final int alert_open_button =
            2131820686;

    /**
     * Set below to 2131820687 and 2131820688, adjacent in value as in name.
     */
    public static final int already_show_less;

    public static final int already_show_more;

    public static final int appbar_scrolling_view_behavior =
            2131820691;

    public static final int bottom_sheet_behavior =
            2131820708;

    public static final int bundle_size =
            2131820711;

    public static final int bundle_version =
            2131820712;

    public static final int cancel_long_press;

    public static final int character_counter_content_description =
            2131820722;

    public static final int character_counter_overflowed_content_description =
            2131820723;

    public static final int character_counter_pattern =
            2131820724;

    public static final int chip_text =
            2131820728;

    public static final int clear_history;

    public static final int clear_input_button =
            2131820736;

    public static final int clear_text_end_icon_content_description =
            2131820737;

    public static final int confirm =
            2131820742;

    public static final int description_target_saoyisao =
            2131820752;

    public static final int download_failed_error_info =
            2131820759;

    public static final int emui_text_font_family_medium =
            2131820763;

    public static final int emui_text_font_family_regular =
            2131820764;

    public static final int error_icon_content_description =
            2131820774;

    public static final int everyone_is_using_it =
            2131820775;

    public static final int exposed_dropdown_menu_content_description =
            2131820783;

    /**
     * fa_main_pop_add (2131820784) and fa_service_title (2131820792) come before
     * fab_transformation_scrim_behavior (2131820802) because '_' sorts below 'b'.
     */
    public static final int fa_main_pop_add;

    public static final int fa_service_title;

    public static final int fab_transformation_scrim_behavior =
            2131820802;

    public static final int fab_transformation_sheet_behavior =
            2131820803;

    public static final int finance_card_more =
            2131820827;

    /**
     * finance_card_title, set below to 2131820828, sits between finance_card_more and
     * finance_last_price_title. This shows that constant and static-block fields share one
     * sequence.
     */
    public static final int finance_card_title;

    public static final int finance_last_price_title =
            2131820829;

    public static final int finance_market_cap_title;

    /**
     * finance_price_change_ptc_title (2131820831) precedes finance_price_change_title (2131820832)
     * because 'p' sorts before 't'.
     */
    public static final int finance_price_change_ptc_title =
            2131820831;

    public static final int finance_price_change_title =
            2131820832;

    public static final int finance_show_detail;

    public static final int finance_turnover_title;

    public static final int finance_volume_title;

    public static final int form_click_me =
            2131820840;

    public static final int form_manager_view_add_failed;

    public static final int form_manager_view_add_favorites;

    public static final int found_new_version =
            2131820862;

    public static final int hide_bottom_view_on_scroll_behavior =
            2131820949;

    /**
     * hisearch_action_bar_go_back and hisearch_history_delete (2131820952, 2131820953) precede
     * history_search (2131820954), as 'e' sorts before 't'.
     */
    public static final int hisearch_action_bar_go_back =
            2131820952;

    public static final int hisearch_history_delete =
            2131820953;

    public static final int history_search =
            2131820954;

    public static final int hot_service =
            2131820961;

    public static final int icon_content_description =
            2131820970;

    public static final int load_error =
            2131820982;

    /**
     * loading gets 2131820983 below, one past load_error, since '_' sorts before 'i'.
     */
    public static final int loading;

    public static final int max_temperature;

    public static final int meta_fa_service_title;

    public static final int min_temperature;

    public static final int more_service_card_title;

    /**
     * These three take 2131821022, 2131821023 and 2131821025. The mtrl_picker_ run that follows is
     * unbroken from 2131821026 to 2131821056.
     */
    public static final int mtrl_badge_numberless_content_description =
            2131821022;

    public static final int mtrl_chip_close_icon_content_description =
            2131821023;

    public static final int mtrl_exceed_max_badge_number_suffix =
            2131821025;

    public static final int mtrl_picker_a11y_next_month =
            2131821026;

    public static final int mtrl_picker_a11y_prev_month =
            2131821027;

    public static final int mtrl_picker_announce_current_selection =
            2131821028;

    public static final int mtrl_picker_cancel =
            2131821029;

    public static final int mtrl_picker_confirm =
            2131821030;

    public static final int mtrl_picker_date_header_selected =
            2131821031;

    public static final int mtrl_picker_date_header_title =
            2131821032;

    public static final int mtrl_picker_date_header_unselected =
            2131821033;

    public static final int mtrl_picker_day_of_week_column_header =
            2131821034;

    public static final int mtrl_picker_invalid_format =
            2131821035;

    public static final int mtrl_picker_invalid_format_example =
            2131821036;

    public static final int mtrl_picker_invalid_format_use =
            2131821037;

    public static final int mtrl_picker_invalid_range =
            2131821038;

    public static final int mtrl_picker_navigate_to_year_description =
            2131821039;

    public static final int mtrl_picker_out_of_range =
            2131821040;

    public static final int mtrl_picker_range_header_only_end_selected =
            2131821041;

    public static final int mtrl_picker_range_header_only_start_selected =
            2131821042;

    public static final int mtrl_picker_range_header_selected =
            2131821043;

    public static final int mtrl_picker_range_header_title =
            2131821044;

    public static final int mtrl_picker_range_header_unselected =
            2131821045;

    public static final int mtrl_picker_save =
            2131821046;

    public static final int mtrl_picker_text_input_date_hint =
            2131821047;

    public static final int mtrl_picker_text_input_date_range_end_hint =
            2131821048;

    public static final int mtrl_picker_text_input_date_range_start_hint =
            2131821049;

    public static final int mtrl_picker_text_input_day_abbr =
            2131821050;

    public static final int mtrl_picker_text_input_month_abbr =
            2131821051;

    public static final int mtrl_picker_text_input_year_abbr =
            2131821052;

    public static final int mtrl_picker_toggle_to_calendar_input_mode =
            2131821053;

    public static final int mtrl_picker_toggle_to_day_selection =
            2131821054;

    public static final int mtrl_picker_toggle_to_text_input_mode =
            2131821055;

    public static final int mtrl_picker_toggle_to_year_selection =
            2131821056;

    /**
     * network_connect_1 and _2 (2131821063, 2131821064) precede no_local_result, set below to
     * 2131821073, and no_network at 2131821076.
     */
    public static final int network_connect_1 =
            2131821063;

    public static final int network_connect_2 =
            2131821064;

    public static final int no_local_result;

    public static final int no_network =
            2131821076;

    public static final int other_error_info =
            2131821087;

    public static final int password_toggle_content_description =
            2131821089;

    /**
     * A name that is a prefix of another sorts first, so path_password_eye (2131821090) precedes
     * both path_password_eye_mask_ fields.
     */
    public static final int path_password_eye =
            2131821090;

    public static final int path_password_eye_mask_strike_through =
            2131821091;

    public static final int path_password_eye_mask_visible =
            2131821092;

    public static final int path_password_strike_through =
            2131821093;

    public static final int pc_sure_clear_history =
            2131821094;

    public static final int permission_calender =
            2131821096;

    public static final int permission_calllog =
            2131821097;

    public static final int permission_camera =
            2131821098;

    public static final int permission_contacts =
            2131821099;

    /**
     * Numbered names sort by character, not by number. permission_list_1, _10 and _11 take
     * 2131821100 to 2131821102, and permission_list_2 takes 2131821103, up to permission_list_9 at
     * 2131821110.
     */
    public static final int permission_list_1 =
            2131821100;

    public static final int permission_list_10 =
            2131821101;

    public static final int permission_list_11 =
            2131821102;

    public static final int permission_list_2 =
            2131821103;

    public static final int permission_list_3 =
            2131821104;

    public static final int permission_list_4 =
            2131821105;

    public static final int permission_list_5 =
            2131821106;

    public static final int permission_list_6 =
            2131821107;

    public static final int permission_list_7 =
            2131821108;

    public static final int permission_list_8 =
            2131821109;

    public static final int permission_list_9 =
            2131821110;

    public static final int permission_location =
            2131821111;

    public static final int permission_message =
            2131821112;

    public static final int permission_mircophone =
            2131821113;

    /**
     * permission_phone and its longer variants (2131821114 to 2131821118) come before
     * permission_physical at 2131821119, as 'o' sorts before 'y'.
     */
    public static final int permission_phone =
            2131821114;

    public static final int permission_phone_answer =
            2131821115;

    public static final int permission_phone_call =
            2131821116;

    public static final int permission_phone_continue =
            2131821117;

    public static final int permission_phone_read_info =
            2131821118;

    public static final int permission_physical =
            2131821119;

    public static final int permission_sensors =
            2131821120;

    public static final int permission_storage =
            2131821121;

    public static final int permission_voicemail =
            2131821122;

    /**
     * phone_permission_list_1 to _5 hold 2131821125 to 2131821129 in order.
     */
    public static final int phone_permission_list_1 =
            2131821125;

    public static final int phone_permission_list_2 =
            2131821126;

    public static final int phone_permission_list_3 =
            2131821127;

    public static final int phone_permission_list_4 =
            2131821128;

    public static final int phone_permission_list_5 =
            2131821129;

    public static final int result_see_more_2 =
            2131821179;

    public static final int search =
            2131821187;

    public static final int search_for_service =
            2131821188;

    /**
     * Set below to 2131821189, between search_for_service (2131821188) and search_menu_title
     * (2131821190).
     */
    public static final int search_hint;

    public static final int search_menu_title =
            2131821190;

    public static final int search_result_banner_title =
            2131821191;

    public static final int service_card_title;

    public static final int service_combo_card_load_fail =
            2131821200;

    public static final int service_combo_card_title;

    public static final int service_teams_cancel;

    public static final int set_network =
            2131821225;

    public static final int show_less;

    public static final int show_more;

    public static final int status_bar_notification_info_overflow =
            2131821232;

    public static final int sure_clear_history;

    /**
     * textFontFamilyMedium and textFontFamilyRegular (2131821254, 2131821255) fall between
     * sure_clear_history and toast_query_fail. Their capitals are never compared with a lowercase
     * letter at the same place, so the order holds.
     */
    public static final int textFontFamilyMedium =
            2131821254;

    public static final int textFontFamilyRegular =
            2131821255;

    public static final int toast_query_fail;

    public static final int try_click_me =
            2131821266;

    /**
     * The update_ fields run from 2131821270 to 2131821273 without gaps.
     */
    public static final int update_cancel =
            2131821270;

    public static final int update_confirm =
            2131821271;

    public static final int update_error =
            2131821272;

    public static final int update_user_agreement =
            2131821273;

    public static final int view_more =
            2131821294;

    /**
     * Set below to 2131821295, the largest value here, so every field lies between 2131820544 and
     * 2131821295, well inside the int range.
     */
    public static final int weather_title;

    // assigned here, so these ids are not compile-time constants
    static {
        // Java rejects the class if any blank final above is left unset or set twice. These
        // assignments run once, when the class is initialized.
        add_card_failed = 2131820626;
        add_successfully = 2131820627;
        air_quality = 2131820681;
        already_show_less = 2131820687;
        already_show_more = 2131820688;
        cancel_long_press = 2131820715;
        clear_history = 2131820735;
        fa_main_pop_add = 2131820784;
        fa_service_title = 2131820792;
        finance_card_title = 2131820828;
        finance_market_cap_title = 2131820830;
        finance_show_detail = 2131820833;
        finance_turnover_title = 2131820834;
        finance_volume_title = 2131820835;
        form_manager_view_add_failed = 2131820844;
        form_manager_view_add_favorites = 2131820845;
        loading = 2131820983;
        max_temperature = 2131821006;
        meta_fa_service_title = 2131821013;
        min_temperature = 2131821015;
        more_service_card_title = 2131821019;
        no_local_result = 2131821073;
        search_hint = 2131821189;
        service_card_title = 2131821196;
        service_combo_card_title = 2131821201;
        service_teams_cancel = 2131821223;
        show_less = 2131821227;
        show_more = 2131821228;
        sure_clear_history = 2131821247;
        toast_query_fail = 2131821262;
        weather_title = 2131821295;
    }
}
