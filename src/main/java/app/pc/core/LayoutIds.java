/*
 * Gathers layout resource IDs for the search screens and their PC variants as constants copied
 * from R. Each value is meant for inflation, for example
 * LayoutInflater.inflate(LayoutIds.searching, parent, false). Many layouts come in pairs, a phone
 * form and a pc_ form, and callers choose which one to inflate by the current mode.
 */
package app.pc.core;

import com.huawei.ohos.melnenix.R;

/**
 * Layout resource IDs, one per name, as R gives them.
 */
public final class LayoutIds {
    /**
     * Paired with pc_activity_search_service; the activity inflates one or the other.
     */
    public static final int activity_search_service = R.layout.activity_search_service;
    public static final int associative_word_view = R.layout.associative_word_view;
    public static final int layout_no_result_grid_card = R.layout.layout_no_result_grid_card;
    public static final int pc_activity_search_service = R.layout.pc_activity_search_service;
    /**
     * Hot app grid items come in normal and big sizes, each with a pc_ and a search_ form.
     */
    public static final int pc_ia_grid_item_hot_app = R.layout.pc_ia_grid_item_hot_app;
    public static final int pc_ia_grid_item_hot_app_big = R.layout.pc_ia_grid_item_hot_app_big;
    public static final int pc_mode_menu = R.layout.pc_mode_menu;
    public static final int pc_search_appability = R.layout.pc_search_appability;
    public static final int pc_search_meta_service_item = R.layout.pc_search_meta_service_item;
    public static final int pc_search_service_history_item = R.layout.pc_search_service_history_item;
    /**
     * PC counterpart of searching, the layout shown while a search runs.
     */
    public static final int pc_searching = R.layout.pc_searching;
    public static final int real_time_search_view = R.layout.real_time_search_view;
    public static final int search_appability = R.layout.search_appability;
    public static final int search_banner = R.layout.search_banner;
    public static final int search_content_card_view = R.layout.search_content_card_view;
    public static final int search_delete_service_history_menu = R.layout.search_delete_service_history_menu;
    public static final int search_finance_content_item = R.layout.search_finance_content_item;
    public static final int search_ia_grid_item_hot_app = R.layout.search_ia_grid_item_hot_app;
    public static final int search_ia_grid_item_hot_app_big = R.layout.search_ia_grid_item_hot_app_big;
    public static final int search_layout_auto_scroll_hot_word_view =
            R.layout.search_layout_auto_scroll_hot_word_view;
    public static final int search_media_content = R.layout.search_media_content;
    /**
     * Media content items in three forms: default, three and four; the caller picks one per
     * result.
     */
    public static final int search_media_content_item = R.layout.search_media_content_item;
    public static final int search_media_content_item_four = R.layout.search_media_content_item_four;
    public static final int search_media_content_item_three = R.layout.search_media_content_item_three;
    public static final int search_meta_service = R.layout.search_meta_service;
    public static final int search_meta_service_item = R.layout.search_meta_service_item;
    public static final int search_no_network = R.layout.search_no_network;
    public static final int search_no_result = R.layout.search_no_result;
    public static final int search_service_combo_item = R.layout.search_service_combo_item;
    public static final int search_service_history_item = R.layout.search_service_history_item;
    public static final int search_view_meta_service = R.layout.search_view_meta_service;
    public static final int search_view_service_combo = R.layout.search_view_service_combo;
    public static final int search_weather = R.layout.search_weather;
    public static final int search_weather_live_item = R.layout.search_weather_live_item;
    public static final int searching = R.layout.searching;
}
