/*
 * Holds layout resource IDs copied from R, one static final int per layout and nothing else. A
 * value names an XML layout to be turned into views, for example by LayoutInflater.inflate or
 * Activity.setContentView. The class itself inflates nothing and keeps no state, and its implicit
 * public constructor makes instances that hold nothing.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Layout resource IDs, one per name, as R gives them.
 */
public final class LayoutResources {
    /**
     * When the R field is a compile-time constant, this field is one too, so callers receive the
     * number at compile time and must be rebuilt when R changes. It can then serve as a switch
     * case label. When it is not a constant, the value is read at class initialisation and a
     * switch on it will not compile.
     */
    public static final int ability_center_basic_layout = R.layout.ability_center_basic_layout;
    public static final int ability_center_basic_view = R.layout.ability_center_basic_view;
    public static final int ability_center_main_layout = R.layout.ability_center_main_layout;
    public static final int ability_center_main_view = R.layout.ability_center_main_view;
    public static final int ability_center_search_shading_word_view =
            R.layout.ability_center_search_shading_word_view;
    /**
     * A layout inflated with a given Context takes theme attributes from that Context's theme.
     * Inflating with the application Context instead of an Activity or dialog Context can
     * therefore give different styling.
     */
    public static final int ability_kit_add_home_dialog_content =
            R.layout.ability_kit_add_home_dialog_content;
    public static final int ability_kit_add_home_dialog_item_view =
            R.layout.ability_kit_add_home_dialog_item_view;
    public static final int ability_kit_privacy_confirm_dialog_content =
            R.layout.ability_kit_privacy_confirm_dialog_content;
    public static final int ability_kit_privacy_confirm_layout = R.layout.ability_kit_privacy_confirm_layout;
    /**
     * A layout ID is not a view ID. findViewById with one of these values finds no view and
     * returns null, even though both are plain ints and the call compiles.
     */
    public static final int ability_space_detail_item = R.layout.ability_space_detail_item;
    public static final int ability_space_details = R.layout.ability_space_details;
    public static final int ability_space_detial_bubble_layout = R.layout.ability_space_detial_bubble_layout;
    /**
     * LayoutInflater.inflate(id, parent, false) uses parent only to build the root's layout
     * parameters. With a null parent, the root's layout_width and layout_height are ignored.
     * Passing true also adds the result to parent and returns parent instead of the new root. A
     * RecyclerView item attached this way throws IllegalStateException when the list adds it
     * again.
     */
    public static final int ability_space_item = R.layout.ability_space_item;
    public static final int ability_space_layout = R.layout.ability_space_layout;
    public static final int ability_space_secondary_item = R.layout.ability_space_secondary_item;
    public static final int ability_space_secondary_layout = R.layout.ability_space_secondary_layout;
    /**
     * Each field name copies its R entry exactly. Renaming a layout file changes the R name, so
     * the right-hand side here must follow or the build fails, while renaming the field breaks its
     * callers.
     */
    public static final int activity_accessibility_setting = R.layout.activity_accessibility_setting;
    public static final int activity_banner_service_secondary = R.layout.activity_banner_service_secondary;
    /**
     * If a layout's root is a merge element, inflate needs a non-null parent with attachToRoot
     * true and throws InflateException otherwise.
     */
    public static final int activity_content_layout = R.layout.activity_content_layout;
    public static final int activity_edit_screen_lock_card = R.layout.activity_edit_screen_lock_card;
    public static final int activity_message_list = R.layout.activity_message_list;
    public static final int activity_message_manager = R.layout.activity_message_manager;
    public static final int activity_message_settings = R.layout.activity_message_settings;
    public static final int activity_personalized_setting = R.layout.activity_personalized_setting;
    public static final int activity_problem_and_suggestion = R.layout.activity_problem_and_suggestion;
    public static final int activity_quick_center_section = R.layout.activity_quick_center_section;
    public static final int activity_service_details = R.layout.activity_service_details;
    public static final int activity_service_mode_setting = R.layout.activity_service_mode_setting;
    /**
     * The same ID can resolve to different XML under configuration qualifiers such as layout-land
     * or layout-sw600dp. The system picks the file from the Context's configuration at inflation
     * time, not from anything in this class.
     */
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_web_detail = R.layout.activity_web_detail;
    public static final int added_fa_card_list_item_layout = R.layout.added_fa_card_list_item_layout;
    public static final int added_list_always_use_layout = R.layout.added_list_always_use_layout;
    public static final int auto_play_banner_view = R.layout.auto_play_banner_view;
    public static final int bali_bubble_layout = R.layout.bali_bubble_layout;
    public static final int banner_image_layout = R.layout.banner_image_layout;
    public static final int banner_layout = R.layout.banner_layout;
    public static final int banner_service_secondary_item_layout =
            R.layout.banner_service_secondary_item_layout;
    public static final int bubble_layout = R.layout.bubble_layout;
    public static final int category_app_service_layout = R.layout.category_app_service_layout;
    public static final int category_base_layout = R.layout.category_base_layout;
    public static final int category_combination_layout = R.layout.category_combination_layout;
    public static final int category_recently_use_layout = R.layout.category_recently_use_layout;
    public static final int category_title_layout = R.layout.category_title_layout;
    public static final int cell_detail_permissions_layout = R.layout.cell_detail_permissions_layout;
    public static final int cell_detail_permissions_line = R.layout.cell_detail_permissions_line;
    public static final int classification_secondary_layout = R.layout.classification_secondary_layout;
    public static final int click_slide_layout = R.layout.click_slide_layout;
    public static final int combination_title_layout = R.layout.combination_title_layout;
    public static final int detail_permissions_layout = R.layout.detail_permissions_layout;
    public static final int device_item_layout = R.layout.device_item_layout;
    public static final int device_list_layout = R.layout.device_list_layout;
    public static final int dialog_msg_more_event = R.layout.dialog_msg_more_event;
    public static final int dialog_service_discovery_content = R.layout.dialog_service_discovery_content;
    public static final int discovery_main_ability_space_view = R.layout.discovery_main_ability_space_view;
    public static final int discovery_main_classification_view = R.layout.discovery_main_classification_view;
    public static final int discovery_main_from_app_view = R.layout.discovery_main_from_app_view;
    public static final int discovery_main_layout = R.layout.discovery_main_layout;
    public static final int discovery_main_pps_layout = R.layout.discovery_main_pps_layout;
    public static final int discovery_main_recommend_view = R.layout.discovery_main_recommend_view;
    public static final int discovery_pps_ad_view = R.layout.discovery_pps_ad_view;
    public static final int discovery_service_from_app_item = R.layout.discovery_service_from_app_item;
    public static final int experience_improvement_layout = R.layout.experience_improvement_layout;
    public static final int fa_privacy_layout = R.layout.fa_privacy_layout;
    public static final int fa_user_agreement_layout = R.layout.fa_user_agreement_layout;
    public static final int fa_value_added_services_layout = R.layout.fa_value_added_services_layout;
    public static final int first_remind_dialog_content = R.layout.first_remind_dialog_content;
    /**
     * Inflation parses the layout each time it runs, so every call builds new views and none are
     * shared between inflations. Inflated views must be attached and changed on the UI thread.
     */
    public static final int form_manager_container = R.layout.form_manager_container;
    public static final int form_manager_item_layout = R.layout.form_manager_item_layout;
    public static final int intact_service_mode_dialog_content = R.layout.intact_service_mode_dialog_content;
    public static final int intact_service_mode_dialog_layout = R.layout.intact_service_mode_dialog_layout;
    public static final int item_banner_horizontal = R.layout.item_banner_horizontal;
    public static final int item_banner_quick = R.layout.item_banner_quick;
    public static final int item_detail_info_layout = R.layout.item_detail_info_layout;
    public static final int item_fa_list_one_one_vertical = R.layout.item_fa_list_one_one_vertical;
    public static final int item_msg_info_list = R.layout.item_msg_info_list;
    /**
     * Separately named layouts stay independent even when their names are alike. An adapter using
     * several of them usually returns a different view type for each, since recycled views are
     * reused only within one view type.
     */
    public static final int item_msg_list = R.layout.item_msg_list;
    public static final int item_msg_type_notice_list = R.layout.item_msg_type_notice_list;
    public static final int item_quick_app_view = R.layout.item_quick_app_view;
    public static final int item_quick_banner_view = R.layout.item_quick_banner_view;
    public static final int item_quick_info_view = R.layout.item_quick_info_view;
    public static final int item_subscribe_msg_list = R.layout.item_subscribe_msg_list;
    /**
     * ID values are assigned at build time and can differ between builds, so they must not be
     * stored persistently, for example in saved preferences. Store the name instead and resolve it
     * with Resources.getIdentifier when needed.
     */
    public static final int layout_card_item = R.layout.layout_card_item;
    public static final int layout_classification_secondary_grid_card =
            R.layout.layout_classification_secondary_grid_card;
    public static final int layout_grid_card = R.layout.layout_grid_card;
    public static final int layout_recently_use = R.layout.layout_recently_use;
    /**
     * listview_footer and listview_footer_empty are separate layouts; switching between them means
     * inflating the other one, not changing this value.
     */
    public static final int listview_footer = R.layout.listview_footer;
    public static final int listview_footer_empty = R.layout.listview_footer_empty;
    public static final int lottie_loading_layout = R.layout.lottie_loading_layout;
    public static final int main_pop_item_layout = R.layout.main_pop_item_layout;
    public static final int melnenix_entrance_content = R.layout.melnenix_entrance_content;
    public static final int my_added_layout = R.layout.my_added_layout;
    public static final int new_msg_prompt_layout = R.layout.new_msg_prompt_layout;
    public static final int no_network_activity_layout = R.layout.no_network_activity_layout;
    public static final int normal_loading_layout = R.layout.normal_loading_layout;
    public static final int open_source_layout = R.layout.open_source_layout;
    public static final int oprate_guided_dialog_layout = R.layout.oprate_guided_dialog_layout;
    public static final int permission_layout = R.layout.permission_layout;
    public static final int personal_info_list_layout = R.layout.personal_info_list_layout;
    public static final int popup_dialog_layout = R.layout.popup_dialog_layout;
    public static final int privacy_confirm_layout = R.layout.privacy_confirm_layout;
    public static final int problem_category_item_layout = R.layout.problem_category_item_layout;
    public static final int problem_category_layout = R.layout.problem_category_layout;
    public static final int quick_center_bubble_layout = R.layout.quick_center_bubble_layout;
    public static final int quick_center_bubble_menu_layout = R.layout.quick_center_bubble_menu_layout;
    public static final int quick_center_card_default_bg = R.layout.quick_center_card_default_bg;
    public static final int quick_center_card_list_item_layout = R.layout.quick_center_card_list_item_layout;
    /**
     * The masking-item entries are four separate layouts. This class maps nothing to them, so any
     * choice among them is made where they are used.
     */
    public static final int quick_center_card_masking_item_four_by_four_layout =
            R.layout.quick_center_card_masking_item_four_by_four_layout;
    public static final int quick_center_card_masking_item_one_by_two_layout =
            R.layout.quick_center_card_masking_item_one_by_two_layout;
    public static final int quick_center_card_masking_item_two_by_four_layout =
            R.layout.quick_center_card_masking_item_two_by_four_layout;
    public static final int quick_center_card_masking_item_two_by_two_layout =
            R.layout.quick_center_card_masking_item_two_by_two_layout;
    public static final int quick_center_content_layout = R.layout.quick_center_content_layout;
    public static final int quick_center_main_layout = R.layout.quick_center_main_layout;
    public static final int quick_center_xiaoyi_card_item_layout =
            R.layout.quick_center_xiaoyi_card_item_layout;
    public static final int quick_section_banner_layout = R.layout.quick_section_banner_layout;
    public static final int quick_section_info_layout = R.layout.quick_section_info_layout;
    public static final int quick_xiaoyi_card_list_item_layout = R.layout.quick_xiaoyi_card_list_item_layout;
    public static final int recently_grid_item_layout = R.layout.recently_grid_item_layout;
    public static final int recommend_secondary_activity = R.layout.recommend_secondary_activity;
    public static final int recommend_secondary_view = R.layout.recommend_secondary_view;
    public static final int recommendation_banner_view = R.layout.recommendation_banner_view;
    public static final int scale_image_fullscreen_show_layout = R.layout.scale_image_fullscreen_show_layout;
    public static final int search_bar_layout = R.layout.search_bar_layout;
    public static final int service_from_app_item = R.layout.service_from_app_item;
    public static final int service_from_app_layout = R.layout.service_from_app_layout;
    public static final int service_mode_dialog_content = R.layout.service_mode_dialog_content;
    public static final int settings_about_layout = R.layout.settings_about_layout;
    public static final int shared_info_list_layout = R.layout.shared_info_list_layout;
    public static final int sub_tab_item_layout = R.layout.sub_tab_item_layout;
    public static final int torrifen_popup_dialog_layout = R.layout.torrifen_popup_dialog_layout;
    public static final int user_center_layout = R.layout.user_center_layout;
    public static final int value_added_services_layout = R.layout.value_added_services_layout;
    /**
     * Likewise three separate layouts, with no selection logic here.
     */
    public static final int xiaoyi_2x2_default_layout = R.layout.xiaoyi_2x2_default_layout;
    public static final int xiaoyi_2x4_default_layout = R.layout.xiaoyi_2x4_default_layout;
    /**
     * Last in name order. Entries sort as plain strings, so digits and underscores order by
     * character code, and a new layout goes where its name sorts.
     */
    public static final int xiaoyi_4x4_default_layout = R.layout.xiaoyi_4x4_default_layout;
}
