/*
 * Holds fifteen int constants whose values rise by one from 2131755008 in the alphabetical order
 * of the names. As static final fields with constant initializers, they are inlined at compile
 * time into any class that reads them. Any class that reads them must be recompiled after a value
 * here changes.
 */
package ability.resource;

public final class StringIds {
    public static final int ability_space_detail_desc = 2131755008;
    public static final int ability_space_detail_service_size_description = 2131755009;
    public static final int dropped_on_screen_row_column = 2131755010;
    public static final int feedback_problem_pics_update = 2131755011;
    public static final int hiad_dismiss_dilaog = 2131755012;
    public static final int hiad_no_prompt_in_days = 2131755013;
    public static final int hiad_reward_countdown = 2131755014;
    public static final int long_press_item_moving_column = 2131755015;
    public static final int long_press_item_moving_row = 2131755016;
    public static final int mtrl_badge_content_description = 2131755017;
    public static final int new_message_count = 2131755018;
    public static final int page_progress = 2131755019;
    public static final int quick_center_add_to_button_repeat = 2131755020;
    public static final int service_detail_permission_acqiured = 2131755021;
    public static final int total_page = 2131755022;
}
