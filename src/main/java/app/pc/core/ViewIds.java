/*
 * Holds integer identifiers as public static final int fields of one class, with no methods, for
 * other code to read by name. Fields come in two kinds: those given a number on their own
 * declaration line, which are constant variables that the compiler copies into every class reading
 * them, and blank finals that the static block at the end fills in when the class is initialized.
 * Callers read the second kind through a real field access at run time, which first runs that
 * block. Once initialization finishes, no value changes, and every value lies between 2131361793
 * and 2131363195.
 */
package app.pc.core;

/**
 * Being final, the class cannot be subclassed. Since it declares no constructor, Java supplies a
 * public no-argument one, but an instance carries no state, because every field is static.
 */
public final class ViewIds {
  /**
   * A read of BOTTOM_END or of any other field with a value on its declaration line is compiled
   * into the reading class as the bare number, and such a read does not initialize ViewIds. If one
   * of these numbers changes, classes compiled against the old value keep using it until they are
   * recompiled as well.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * The values are not contiguous, so no id can be derived from a neighbour by arithmetic.
   * NO_DEBUG + 1 gives 2131361802, which no field here holds; the next field, SHOW_ALL, is
   * 2131361803.
   */
  public static final int NO_DEBUG = 2131361801;

  public static final int SHOW_ALL = 2131361803;

  public static final int SHOW_PATH = 2131361804;

  public static final int SHOW_PROGRESS = 2131361805;

  public static final int TOP_END = 2131361807;

  public static final int TOP_START = 2131361808;

  /**
   * Fields with an inline value like this one may serve as case labels in a switch over an int id,
   * or as annotation element values, because both need compile-time constant expressions. Fields
   * declared without an initializer here cannot be used that way.
   */
  public static final int accelerate = 2131361826;

  public static final int accessibility_action_clickable_span = 2131361827;

  /**
   * The 32 accessibility_custom_action_N fields are numbered in the string order of their names,
   * not in the numeric order of N. _0 is 2131361828, _1 is 2131361829 and _10 is 2131361830, while
   * _2 comes only after _19, at 2131361840. A lookup by index cannot compute
   * accessibility_custom_action_0 + N, since _2 minus _0 is 12, not 2.
   */
  public static final int accessibility_custom_action_0 = 2131361828;

  public static final int accessibility_custom_action_1 = 2131361829;

  public static final int accessibility_custom_action_10 = 2131361830;

  public static final int accessibility_custom_action_11 = 2131361831;

  public static final int accessibility_custom_action_12 = 2131361832;

  public static final int accessibility_custom_action_13 = 2131361833;

  public static final int accessibility_custom_action_14 = 2131361834;

  public static final int accessibility_custom_action_15 = 2131361835;

  public static final int accessibility_custom_action_16 = 2131361836;

  public static final int accessibility_custom_action_17 = 2131361837;

  public static final int accessibility_custom_action_18 = 2131361838;

  public static final int accessibility_custom_action_19 = 2131361839;

  public static final int accessibility_custom_action_2 = 2131361840;

  public static final int accessibility_custom_action_20 = 2131361841;

  public static final int accessibility_custom_action_21 = 2131361842;

  public static final int accessibility_custom_action_22 = 2131361843;

  public static final int accessibility_custom_action_23 = 2131361844;

  public static final int accessibility_custom_action_24 = 2131361845;

  public static final int accessibility_custom_action_25 = 2131361846;

  public static final int accessibility_custom_action_26 = 2131361847;

  public static final int accessibility_custom_action_27 = 2131361848;

  public static final int accessibility_custom_action_28 = 2131361849;

  public static final int accessibility_custom_action_29 = 2131361850;

  public static final int accessibility_custom_action_3 = 2131361851;

  public static final int accessibility_custom_action_30 = 2131361852;

  public static final int accessibility_custom_action_31 = 2131361853;

  public static final int accessibility_custom_action_4 = 2131361854;

  public static final int accessibility_custom_action_5 = 2131361855;

  public static final int accessibility_custom_action_6 = 2131361856;

  public static final int accessibility_custom_action_7 = 2131361857;

  public static final int accessibility_custom_action_8 = 2131361858;

  public static final int accessibility_custom_action_9 = 2131361859;

  /**
   * acquire_card has no initializer and gets 2131361861 in the static block. Reads from other
   * classes are run-time field accesses that trigger ViewIds' initialization first, and a switch
   * case cannot name this field.
   */
  public static final int acquire_card;

  public static final int action_bar = 2131361865;

  public static final int action_bar_activity_content = 2131361866;

  public static final int action_bar_container = 2131361867;

  public static final int action_bar_root = 2131361868;

  public static final int action_bar_spinner = 2131361869;

  public static final int action_bar_subtitle = 2131361870;

  public static final int action_bar_title = 2131361871;

  public static final int action_container = 2131361872;

  public static final int action_context_bar = 2131361873;

  public static final int action_divider = 2131361874;

  public static final int action_image = 2131361875;

  public static final int action_menu_divider = 2131361876;

  public static final int action_menu_presenter = 2131361877;

  public static final int action_mode_bar = 2131361878;

  public static final int action_mode_bar_stub = 2131361879;

  public static final int action_mode_close_button = 2131361880;

  public static final int action_text = 2131361881;

  public static final int actions = 2131361882;

  public static final int activity_chooser_view_content = 2131361883;

  /**
   * Both kinds of field share one numbering. ad_corner_mark is set below to 2131361888, which lies
   * between activity_chooser_view_content (2131361883) and add (2131361893), both declared around
   * it with inline values.
   */
  public static final int ad_corner_mark;

  public static final int add = 2131361893;

  public static final int air_quality;

  public static final int alertTitle = 2131361897;

  public static final int aligned = 2131361898;

  public static final int always = 2131361901;

  public static final int animateToEnd = 2131361905;

  public static final int animateToStart = 2131361906;

  public static final int asConfigured = 2131361917;

  public static final int associative_word_recycler;

  public static final int async = 2131361919;

  public static final int auto = 2131361921;

  public static final int autoComplete = 2131361922;

  public static final int autoCompleteToEnd = 2131361923;

  public static final int autoCompleteToStart = 2131361924;

  public static final int back_iv;

  public static final int back_iv_ll;

  public static final int banner_view;

  public static final int baseline = 2131361941;

  public static final int blocking = 2131361954;

  public static final int bottom = 2131361958;

  public static final int bottom_layout;

  public static final int bounce = 2131361965;

  public static final int bubble_type = 2131361976;

  public static final int buttonPanel = 2131361978;

  public static final int button_cancel = 2131361979;

  public static final int button_error_cancel = 2131361980;

  public static final int button_error_confirm = 2131361981;

  public static final int button_open = 2131361983;

  public static final int button_type = 2131361984;

  public static final int cancel_button = 2131361988;

  public static final int card_bg = 2131361990;

  /**
   * The card_ fields mix both kinds. card_bg, card_button_type and card_type are inline constants,
   * while the other card_ fields and cardview_border are assigned in the static block, so only
   * those three are usable as switch case labels.
   */
  public static final int card_bottom_fl;

  public static final int card_button_type = 2131361992;

  public static final int card_content_ll;

  public static final int card_description;

  public static final int card_icon;

  public static final int card_label;

  public static final int card_layout;

  public static final int card_shotSnap;

  public static final int card_size;

  public static final int card_title_fl;

  public static final int card_type = 2131362010;

  public static final int card_view;

  public static final int cardview_border;

  public static final int category;

  public static final int center = 2131362021;

  public static final int chain = 2131362025;

  public static final int changeSizeFirst = 2131362027;

  public static final int checkbox = 2131362028;

  public static final int checked = 2131362029;

  public static final int chip = 2131362030;

  public static final int chip_group = 2131362034;

  public static final int chronometer = 2131362036;

  public static final int clamp = 2131362038;

  /**
   * clearSearchResult and clear_text are separate fields with separate values: 2131362043,
   * assigned below, and 2131362045, inline. Only clear_text is a compile-time constant.
   */
  public static final int clearSearchResult;

  public static final int clear_text = 2131362045;

  public static final int confirm_button = 2131362056;

  public static final int confirm_button_progress = 2131362057;

  public static final int constraint_dialog_icon = 2131362059;

  public static final int container = 2131362062;

  public static final int container_view;

  public static final int content = 2131362065;

  public static final int contentPanel = 2131362067;

  public static final int content_type = 2131362072;

  /**
   * contents (2131362074, set below) and content (2131362065, inline) differ only by a trailing s.
   * A caller that picks the wrong one still compiles and silently gets the other number.
   */
  public static final int contents;

  public static final int coordinator = 2131362077;

  public static final int cornerMark;

  public static final int cos = 2131362083;

  public static final int custom = 2131362086;

  public static final int customPanel = 2131362087;

  public static final int cut = 2131362089;

  public static final int dark = 2131362090;

  public static final int date_picker_actions = 2131362091;

  public static final int decelerate = 2131362092;

  public static final int decelerateAndComplete = 2131362093;

  public static final int decor_content_parent = 2131362094;

  public static final int default_activity_button = 2131362095;

  public static final int default_card;

  public static final int default_title_moreiv;

  public static final int default_title_rl;

  public static final int default_title_tv;

  public static final int delete_service_history;

  public static final int deltaRelative = 2131362105;

  /**
   * description is a blank final set to 2131362112. It is distinct from dialog_description and
   * form_description, which are both inline constants with their own values.
   */
  public static final int description;

  public static final int design_bottom_sheet = 2131362113;

  public static final int design_menu_item_action_area = 2131362114;

  public static final int design_menu_item_action_area_stub = 2131362115;

  public static final int design_menu_item_text = 2131362116;

  public static final int design_navigation_view = 2131362117;

  public static final int dialog_button = 2131362124;

  public static final int dialog_description = 2131362125;

  public static final int dialog_error_icon = 2131362126;

  public static final int dialog_error_layout = 2131362127;

  public static final int dialog_error_reason = 2131362128;

  public static final int dialog_error_text = 2131362129;

  public static final int dialog_icon = 2131362130;

  public static final int dialog_outer_layout = 2131362133;

  public static final int dialog_tapped_layout = 2131362135;

  public static final int dialog_title = 2131362136;

  public static final int dialog_update_remind_layout = 2131362137;

  public static final int dragDown = 2131362159;

  public static final int dragEnd = 2131362160;

  public static final int dragLeft = 2131362161;

  public static final int dragRight = 2131362162;

  public static final int dragStart = 2131362163;

  public static final int dragUp = 2131362164;

  public static final int dropdown_menu = 2131362165;

  public static final int easeIn = 2131362166;

  public static final int easeInOut = 2131362167;

  public static final int easeOut = 2131362168;

  public static final int edit_query = 2131362172;

  public static final int end = 2131362181;

  public static final int expand_activities_button = 2131362192;

  public static final int expanded_menu = 2131362193;

  public static final int fa_border_view;

  public static final int fade = 2131362207;

  public static final int fast = 2131362208;

  public static final int fill = 2131362213;

  public static final int filled = 2131362216;

  public static final int filledRing = 2131362217;

  public static final int finance_content;

  public static final int finance_name;

  public static final int finance_num;

  public static final int finance_parent;

  public static final int fixed = 2131362223;

  public static final int fl_service_history_content;

  public static final int flip = 2131362228;

  public static final int floating_large = 2131362230;

  public static final int floating_medium = 2131362231;

  public static final int floating_small = 2131362232;

  public static final int forever = 2131362235;

  public static final int form_description = 2131362238;

  public static final int form_name;

  public static final int ghost_view = 2131362302;

  public static final int ghost_view_holder = 2131362303;

  public static final int glide_custom_view_target_tag = 2131362304;

  public static final int gone = 2131362306;

  public static final int group_divider = 2131362310;

  public static final int hiVision;

  public static final int home = 2131362359;

  public static final int home_content_layout;

  public static final int honorRequest = 2131362362;

  public static final int hot_app_item_view;

  public static final int hot_service;

  public static final int hot_service_list_content;

  public static final int hwrecyclerview_visible_flag = 2131362395;

  public static final int icon = 2131362420;

  public static final int icon_group = 2131362422;

  public static final int ignore = 2131362426;

  public static final int ignoreRequest = 2131362427;

  public static final int image;

  public static final int imageView;

  public static final int info = 2131362439;

  public static final int inner_content_card;

  public static final int inner_hot_word_next;

  public static final int inner_hot_word_previous;

  public static final int invisible = 2131362453;

  public static final int italic = 2131362455;

  public static final int item_image;

  public static final int item_text;

  public static final int item_touch_helper_previous_elevation = 2131362460;

  public static final int iv;

  public static final int iv_hot_word_next;

  public static final int iv_hot_word_previous;

  public static final int iv_icon;

  public static final int iv_live;

  public static final int iv_one_hour;

  public static final int iv_search = 2131362479;

  public static final int iv_tow_hour;

  public static final int jumpToEnd = 2131362481;

  public static final int jumpToStart = 2131362482;

  public static final int labeled = 2131362487;

  public static final int large = 2131362488;

  public static final int largeLabel = 2131362489;

  public static final int lastPrice;

  public static final int layout = 2131362491;

  public static final int layout_search_edit;

  public static final int left = 2131362498;

  /**
   * length is an ordinary static int field. ViewIds.length reads the 2131362502 assigned below and
   * has no relation to the length of any array.
   */
  public static final int length;

  public static final int light = 2131362503;

  public static final int line1 = 2131362504;

  public static final int line3 = 2131362505;

  public static final int linear = 2131362506;

  public static final int listMode = 2131362507;

  public static final int list_item = 2131362509;

  public static final int live_recyclerView;

  public static final int ll_clear_service_history;

  public static final int ll_content;

  public static final int ll_delete_history = 2131362513;

  public static final int ll_parent;

  public static final int ll_service_history;

  public static final int location_name;

  public static final int main_content;

  public static final int masked = 2131362546;

  public static final int media_content;

  public static final int media_content_recycler;

  public static final int media_parent;

  public static final int media_recycler;

  public static final int medium = 2131362575;

  public static final int menu_content;

  public static final int menu_icon = 2131362577;

  public static final int message = 2131362578;

  public static final int meta_service_item_iv;

  public static final int meta_service_item_tv;

  public static final int meta_service_parent;

  public static final int meta_service_recyclerview;

  public static final int middle = 2131362590;

  public static final int mini = 2131362591;

  public static final int mirror = 2131362592;

  public static final int month_grid = 2131362593;

  public static final int month_navigation_bar = 2131362594;

  public static final int month_navigation_fragment_toggle = 2131362595;

  public static final int month_navigation_next = 2131362596;

  public static final int month_navigation_previous = 2131362597;

  public static final int month_title = 2131362598;

  public static final int more_card_icon;

  public static final int motion_base = 2131362603;

  /**
   * Every mtrl_ field carries its value inline, so each of them can appear as a case label and is
   * copied into the classes that read it.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131362611;

  public static final int mtrl_calendar_days_of_week = 2131362612;

  public static final int mtrl_calendar_frame = 2131362613;

  public static final int mtrl_calendar_main_pane = 2131362614;

  public static final int mtrl_calendar_months = 2131362615;

  public static final int mtrl_calendar_selection_frame = 2131362616;

  public static final int mtrl_calendar_text_input_frame = 2131362617;

  public static final int mtrl_calendar_year_selector_frame = 2131362618;

  public static final int mtrl_card_checked_layer_id = 2131362619;

  public static final int mtrl_child_content_container = 2131362620;

  public static final int mtrl_internal_children_alpha_tag = 2131362621;

  public static final int mtrl_picker_fullscreen = 2131362623;

  public static final int mtrl_picker_header = 2131362624;

  public static final int mtrl_picker_header_selection_text = 2131362625;

  public static final int mtrl_picker_header_title_and_selection = 2131362626;

  public static final int mtrl_picker_header_toggle = 2131362627;

  public static final int mtrl_picker_text_input_date = 2131362628;

  public static final int mtrl_picker_text_input_range_end = 2131362629;

  public static final int mtrl_picker_text_input_range_start = 2131362630;

  public static final int mtrl_picker_title_text = 2131362631;

  public static final int multiply = 2131362633;

  public static final int navigation_header_container = 2131362642;

  /**
   * nearbyIcon is inline at 2131362643, and nearbyMark is one higher at 2131362644 but assigned in
   * the static block. A switch over these two ids can list nearbyIcon as a case, but nearbyMark
   * must be tested with an if.
   */
  public static final int nearbyIcon = 2131362643;

  public static final int nearbyMark;

  public static final int never = 2131362649;

  public static final int noRing = 2131362659;

  /**
   * Among the no_ fields, only no_network_iv has an inline value. no_internet_configure,
   * no_network_ll, no_result_recyclerview and no_result_title all receive theirs in the static
   * block.
   */
  public static final int no_internet_configure;

  public static final int no_network_iv = 2131362668;

  public static final int no_network_ll;

  public static final int no_result_recyclerview;

  public static final int no_result_title;

  public static final int none = 2131362674;

  public static final int normal = 2131362675;

  public static final int notification_background = 2131362677;

  public static final int notification_main_column = 2131362678;

  public static final int notification_main_column_container = 2131362679;

  public static final int now_temperature;

  public static final int off = 2131362683;

  public static final int on = 2131362685;

  public static final int one_hour_before_weather;

  public static final int open_button_progress = 2131362688;

  public static final int out_content_card;

  public static final int outline = 2131362701;

  public static final int packed = 2131362706;

  public static final int parallax = 2131362714;

  /**
   * parent is a blank final set to 2131362715. parentPanel, parentRelative and parent_matrix,
   * declared next to it, are inline constants with the consecutive values 2131362716 to
   * 2131362718.
   */
  public static final int parent;

  public static final int parentPanel = 2131362716;

  public static final int parentRelative = 2131362717;

  public static final int parent_matrix = 2131362718;

  public static final int password_toggle = 2131362719;

  public static final int path = 2131362720;

  public static final int pathRelative = 2131362721;

  public static final int pc_card_view;

  public static final int pc_child_view;

  public static final int pc_ll;

  public static final int percent = 2131362726;

  public static final int pin = 2131362737;

  public static final int pop_dl_wrapper;

  public static final int pop_item_image;

  public static final int pop_item_line;

  public static final int pop_item_text;

  public static final int position = 2131362744;

  public static final int position_name = 2131362745;

  public static final int postLayout = 2131362747;

  public static final int priceChange;

  public static final int priceChangePct;

  public static final int progress_circular = 2131362773;

  public static final int progress_horizontal = 2131362774;

  public static final int radio = 2131362787;

  public static final int rectangles = 2131362796;

  public static final int repeat = 2131362800;

  public static final int reverseSawtooth = 2131362803;

  public static final int right = 2131362804;

  public static final int right_icon = 2131362809;

  public static final int right_side = 2131362810;

  public static final int rl_hover_delete_item_history;

  public static final int rl_service_history;

  public static final int rootView;

  public static final int rounded = 2131362839;

  public static final int save_non_transition_alpha = 2131362844;

  public static final int save_overlay_view = 2131362845;

  public static final int sawtooth = 2131362846;

  public static final int scale = 2131362847;

  public static final int screen = 2131362849;

  public static final int scrollIndicatorDown = 2131362851;

  public static final int scrollIndicatorUp = 2131362852;

  public static final int scrollView = 2131362853;

  public static final int scrollable = 2131362855;

  /**
   * The search_ fields mix both kinds. search, search_appability_divider, search_edit_text_hint,
   * search_edittext, search_hot_app_divider, search_iv, search_result_list and search_scroll_view
   * are set in the static block; every other search_ field is inline.
   */
  public static final int search;

  public static final int search_appability_divider;

  public static final int search_badge = 2131362858;

  public static final int search_bar = 2131362859;

  public static final int search_button = 2131362862;

  public static final int search_close_btn = 2131362863;

  public static final int search_edit_frame = 2131362864;

  public static final int search_edit_text_hint;

  public static final int search_edittext;

  public static final int search_go_btn = 2131362867;

  public static final int search_hot_app_divider;

  public static final int search_iv;

  public static final int search_mag_icon = 2131362872;

  public static final int search_nest_scroll_view = 2131362873;

  public static final int search_plate = 2131362874;

  public static final int search_result_list;

  public static final int search_scroll_view;

  public static final int search_src_text = 2131362877;

  public static final int search_voice_btn = 2131362879;

  public static final int select_dialog_listview = 2131362883;

  public static final int selected = 2131362884;

  public static final int service_center_associational_word_view;

  public static final int service_center_result_view;

  public static final int service_combo_item_iv;

  public static final int service_combo_item_tv;

  public static final int service_history;

  public static final int shortcut = 2131362931;

  public static final int sin = 2131362936;

  public static final int slide = 2131362939;

  public static final int slow = 2131362940;

  public static final int small = 2131362941;

  public static final int smallLabel = 2131362942;

  public static final int smallest = 2131362943;

  public static final int snackbar_action = 2131362944;

  public static final int snackbar_text = 2131362945;

  public static final int spacer = 2131362958;

  public static final int spline = 2131362962;

  public static final int split_action_bar = 2131362963;

  public static final int spread = 2131362965;

  public static final int spread_inside = 2131362966;

  public static final int square = 2131362968;

  public static final int src_atop = 2131362969;

  public static final int src_in = 2131362970;

  public static final int src_over = 2131362971;

  public static final int standard = 2131362972;

  public static final int start = 2131362973;

  public static final int startHorizontal = 2131362974;

  public static final int startVertical = 2131362976;

  public static final int staticLayout = 2131362977;

  public static final int staticPostLayout = 2131362978;

  public static final int stop = 2131362979;

  public static final int stretch = 2131362981;

  public static final int submenuarrow = 2131362984;

  public static final int submit_area = 2131362985;

  public static final int tabMode = 2131362996;

  public static final int tag_accessibility_actions = 2131363000;

  public static final int tag_accessibility_clickable_spans = 2131363001;

  public static final int tag_accessibility_heading = 2131363002;

  public static final int tag_accessibility_pane_title = 2131363003;

  public static final int tag_screen_reader_focusable = 2131363007;

  public static final int tag_transition_group = 2131363009;

  public static final int tag_unhandled_key_event_manager = 2131363010;

  public static final int tag_unhandled_key_listeners = 2131363011;

  public static final int test_checkbox_android_button_tint = 2131363013;

  public static final int test_checkbox_app_button_tint = 2131363014;

  /**
   * text is a blank final set to 2131363017 below, whereas text2, declared right after it, is the
   * inline constant 2131363018. A switch may use case ViewIds.text2 but not case ViewIds.text.
   */
  public static final int text;

  public static final int text2 = 2131363018;

  public static final int textSpacerNoButtons = 2131363020;

  public static final int textSpacerNoTitle = 2131363021;

  public static final int text_bundle_name = 2131363024;

  public static final int text_bundle_size_label = 2131363025;

  public static final int text_bundle_version_label = 2131363026;

  public static final int text_input_end_icon = 2131363029;

  public static final int text_input_start_icon = 2131363031;

  public static final int text_update_user_agreement = 2131363033;

  public static final int textinput_counter = 2131363034;

  public static final int textinput_error = 2131363035;

  public static final int textinput_helper_text = 2131363036;

  public static final int tickRing = 2131363040;

  public static final int time = 2131363041;

  /**
   * title gets 2131363042 in the static block, one below titleDividerNoCustom (2131363043), which
   * is an inline constant.
   */
  public static final int title;

  public static final int titleDividerNoCustom = 2131363043;

  public static final int title_template = 2131363048;

  public static final int top = 2131363054;

  public static final int topPanel = 2131363055;

  public static final int touch_outside = 2131363060;

  public static final int transition_current_scene = 2131363063;

  public static final int transition_layout_save = 2131363064;

  public static final int transition_position = 2131363065;

  public static final int transition_scene_layoutid_cache = 2131363066;

  public static final int transition_transform = 2131363067;

  public static final int translucent = 2131363068;

  public static final int triangle = 2131363069;

  public static final int turnover;

  public static final int turnover_title;

  /**
   * Every tv_ field is a blank final. None of them can be a case label, and each read goes through
   * the field at run time rather than a copied number.
   */
  public static final int tv_data;

  public static final int tv_desc;

  public static final int tv_finance_card_title;

  public static final int tv_hot_word_next;

  public static final int tv_hot_word_previous;

  public static final int tv_live_status;

  public static final int tv_live_title;

  public static final int tv_logo_title;

  public static final int tv_media_card_title;

  public static final int tv_media_more;

  public static final int tv_more;

  public static final int tv_one_hour_temperature;

  public static final int tv_one_hour_title;

  public static final int tv_service_history;

  public static final int tv_sky_max_min_temperature;

  public static final int tv_title;

  public static final int tv_tow_hour_temperature;

  public static final int tv_tow_hour_title;

  public static final int tv_weather_condition;

  public static final int tv_word;

  public static final int two_hours_before_weather;

  public static final int unchecked = 2131363124;

  public static final int uniform = 2131363125;

  public static final int unlabeled = 2131363126;

  public static final int up = 2131363127;

  /**
   * Likewise, every view_meta_service_ and view_service_combo_ field and view_divider are blank
   * finals. view_offset_helper, declared between those groups, is inline at 2131363162.
   */
  public static final int view_divider;

  public static final int view_meta_service_fa_rl;

  public static final int view_meta_service_out_iv;

  public static final int view_meta_service_out_ll;

  public static final int view_meta_service_thumbnai_iv;

  public static final int view_meta_service_thumbnai_rl;

  public static final int view_meta_service_tv;

  public static final int view_offset_helper = 2131363162;

  public static final int view_service_combo_default_iv;

  public static final int view_service_combo_default_rl;

  public static final int view_service_combo_fa_rl;

  public static final int view_service_combo_iv;

  public static final int view_service_combo_out_ll;

  public static final int visible = 2131363173;

  public static final int volume;

  public static final int volume_title;

  public static final int wait_dialog_title = 2131363179;

  public static final int waiting_layout = 2131363180;

  public static final int weather_content;

  public static final int weather_inner_content;

  public static final int weather_out_content;

  public static final int wrap = 2131363193;

  public static final int wrapFirst = 2131363194;

  /**
   * wrap_content holds 2131363195, the largest value in the class, and BOTTOM_END's 2131361793 is
   * the smallest. All ids therefore lie in that range, and every one is positive.
   */
  public static final int wrap_content = 2131363195;

  // Assigned here rather than inline, so these ids are not compile-time constants.
  static {
    // Every field declared above without an initializer must be assigned exactly once in this
    // block. Java's definite-assignment check rejects the class if one is left unassigned or set
    // twice, so adding a new blank final id also means adding its line here. Until this block
    // runs, such a field reads as 0, which no id here uses; that can be observed only by code that
    // runs during ViewIds' own initialization.
    acquire_card = 2131361861;
    ad_corner_mark = 2131361888;
    air_quality = 2131361896;
    associative_word_recycler = 2131361918;
    back_iv = 2131361927;
    back_iv_ll = 2131361928;
    banner_view = 2131361936;
    bottom_layout = 2131361963;
    card_bottom_fl = 2131361991;
    card_content_ll = 2131361994;
    card_description = 2131361995;
    card_icon = 2131361996;
    card_label = 2131362000;
    card_layout = 2131362002;
    card_shotSnap = 2131362007;
    card_size = 2131362008;
    card_title_fl = 2131362009;
    card_view = 2131362011;
    cardview_border = 2131362014;
    category = 2131362016;
    clearSearchResult = 2131362043;
    container_view = 2131362063;
    contents = 2131362074;
    cornerMark = 2131362079;
    default_card = 2131362097;
    default_title_moreiv = 2131362100;
    default_title_rl = 2131362101;
    default_title_tv = 2131362102;
    delete_service_history = 2131362104;
    description = 2131362112;
    fa_border_view = 2131362203;
    finance_content = 2131362218;
    finance_name = 2131362219;
    finance_num = 2131362220;
    finance_parent = 2131362221;
    fl_service_history_content = 2131362225;
    form_name = 2131362294;
    hiVision = 2131362322;
    home_content_layout = 2131362361;
    hot_app_item_view = 2131362364;
    hot_service = 2131362365;
    hot_service_list_content = 2131362366;
    image = 2131362428;
    imageView = 2131362429;
    inner_content_card = 2131362446;
    inner_hot_word_next = 2131362447;
    inner_hot_word_previous = 2131362448;
    item_image = 2131362457;
    item_text = 2131362459;
    iv = 2131362461;
    iv_hot_word_next = 2131362472;
    iv_hot_word_previous = 2131362473;
    iv_icon = 2131362474;
    iv_live = 2131362476;
    iv_one_hour = 2131362478;
    iv_tow_hour = 2131362480;
    lastPrice = 2131362490;
    layout_search_edit = 2131362497;
    length = 2131362502;
    live_recyclerView = 2131362510;
    ll_clear_service_history = 2131362511;
    ll_content = 2131362512;
    ll_parent = 2131362515;
    ll_service_history = 2131362516;
    location_name = 2131362525;
    main_content = 2131362535;
    media_content = 2131362571;
    media_content_recycler = 2131362572;
    media_parent = 2131362573;
    // No assignment in this block reads another field, so the order of its lines has no effect on
    // the resulting values.
    media_recycler = 2131362574;
    menu_content = 2131362576;
    meta_service_item_iv = 2131362586;
    meta_service_item_tv = 2131362587;
    meta_service_parent = 2131362588;
    meta_service_recyclerview = 2131362589;
    more_card_icon = 2131362600;
    nearbyMark = 2131362644;
    no_internet_configure = 2131362663;
    no_network_ll = 2131362669;
    no_result_recyclerview = 2131362670;
    no_result_title = 2131362671;
    now_temperature = 2131362681;
    one_hour_before_weather = 2131362687;
    out_content_card = 2131362696;
    parent = 2131362715;
    pc_card_view = 2131362722;
    pc_child_view = 2131362723;
    pc_ll = 2131362724;
    pop_dl_wrapper = 2131362738;
    pop_item_image = 2131362739;
    pop_item_line = 2131362740;
    pop_item_text = 2131362741;
    priceChange = 2131362755;
    priceChangePct = 2131362756;
    rl_hover_delete_item_history = 2131362815;
    rl_service_history = 2131362823;
    rootView = 2131362826;
    search = 2131362856;
    search_appability_divider = 2131362857;
    search_edit_text_hint = 2131362865;
    search_edittext = 2131362866;
    search_hot_app_divider = 2131362868;
    search_iv = 2131362869;
    search_result_list = 2131362875;
    search_scroll_view = 2131362876;
    service_center_associational_word_view = 2131362886;
    service_center_result_view = 2131362889;
    service_combo_item_iv = 2131362891;
    service_combo_item_tv = 2131362892;
    service_history = 2131362895;
    // These assignments run as part of class initialization, which the JVM performs once under its
    // initialization lock. Any thread that reads a field after initialization has completed sees
    // the assigned value without further synchronization.
    text = 2131363017;
    title = 2131363042;
    turnover = 2131363073;
    turnover_title = 2131363074;
    tv_data = 2131363080;
    tv_desc = 2131363081;
    tv_finance_card_title = 2131363086;
    tv_hot_word_next = 2131363087;
    tv_hot_word_previous = 2131363088;
    tv_live_status = 2131363089;
    tv_live_title = 2131363090;
    tv_logo_title = 2131363091;
    tv_media_card_title = 2131363092;
    tv_media_more = 2131363093;
    tv_more = 2131363094;
    tv_one_hour_temperature = 2131363096;
    tv_one_hour_title = 2131363097;
    tv_service_history = 2131363103;
    tv_sky_max_min_temperature = 2131363109;
    tv_title = 2131363116;
    tv_tow_hour_temperature = 2131363118;
    tv_tow_hour_title = 2131363119;
    tv_weather_condition = 2131363121;
    tv_word = 2131363122;
    two_hours_before_weather = 2131363123;
    view_divider = 2131363152;
    view_meta_service_fa_rl = 2131363156;
    view_meta_service_out_iv = 2131363157;
    view_meta_service_out_ll = 2131363158;
    view_meta_service_thumbnai_iv = 2131363159;
    view_meta_service_thumbnai_rl = 2131363160;
    view_meta_service_tv = 2131363161;
    view_service_combo_default_iv = 2131363164;
    view_service_combo_default_rl = 2131363165;
    view_service_combo_fa_rl = 2131363166;
    view_service_combo_iv = 2131363167;
    view_service_combo_out_ll = 2131363168;
    volume = 2131363175;
    volume_title = 2131363176;
    weather_content = 2131363181;
    weather_inner_content = 2131363182;
    // Class initialization finishes once the static block completes. From then on, no field in
    // ViewIds changes, since all of them are final.
    weather_out_content = 2131363183;
  }
}
