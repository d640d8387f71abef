/*
 * Holds the shared constants for the ability center: intent and URI parameter names, preference
 * and settings keys, request, result and event codes, and device type names. Two maps translate
 * between DeviceBasicInfo.DeviceType values and the uppercase device names, and each is read
 * through an accessor that returns an unmodifiable view. Nothing here changes after class loading,
 * and the private constructor keeps the class from being instantiated. Only PHONE and PAD map to a
 * name of their own in both directions; every other listed type collapses to an unknown value,
 * which is not a key in the reverse map.
 */
package com.huawei.abilitygallery.util;

import com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 能力中心公共常量.
 *
 */
public class AbilityCenterConstants {
    public static final int SCREEN_SHOT_SCALE = 8;

    public static final int NOTIFICATION_SERVICE_WAIT_MILLIONS = 60;

    public static final int BLUR_RADIUS = 13;

    public static final float BLUR_SATURATION = 1.5f;

    /**
     * Plain integer 2, kept as a named value so a halving or doubling reads as a constant rather
     * than a bare literal.
     */
    public static final int DOUBLE = 2;

    /**
     * Size an empty collection reports, so comparing size() with it is the same as calling
     * isEmpty().
     */
    public static final int EMPTY_COLLECTION = 0;

    // 屏幕密度信息
    public static final String SCREEN_DENSITY_KEY = "DensitySpKey";

    // 字体缩放信息
    public static final String FONT_SCALE_KEY = "FontScaleSpKey";

    // 国际化区域
    public static final String SYSTEM_LANGUAGE_LOCALE_KEY = "LanguageLocaleSpKey";

    // 墨水屏基础模式隐私声明日期
    public static final String HW_ABILITYCENTER_INK_BASIC_PRIVACY_DATE = "2021年9月03日";

    // 禁止初始化
    private AbilityCenterConstants() {
    }

    public static final String FA_MANAGER_PANEL_COLUMN = "fa_manager_panel";

    /**
     * The uppercase names from here to DEVICE_TV are the keys of LOCAL_DEVICES, and DEVICE_PHONE
     * and DEVICE_PAD also appear as values in DEVICE_TYPES.
     */
    public static final String DEVICE_SPEAKER = "SPEAKER";

    public static final String DEVICE_LAPTOP = "LAPTOP";

    public static final String DEVICE_PHONE = "PHONE";

    public static final String DEVICE_PAD = "PAD";

    public static final String DEVICE_WATCH = "WATCH";

    public static final String DEVICE_CAR = "CAR";

    public static final String DEVICE_TV = "TV";

    /**
     * Mixed case, unlike the other device names, and not a key of LOCAL_DEVICES, so a name
     * produced by DEVICE_TYPES for an unmapped type does not convert back.
     */
    public static final String DEVICE_UN_KNOWN = "Unknown";

    /**
     * These lowercase keys differ from the uppercase device names, and string map keys are
     * case-sensitive, so "phone" and "PHONE" are different keys.
     */
    public static final String DEVICE_TYPE_KEY_CAR = "car";

    public static final String DEVICE_TYPE_KEY_TV = "tv";

    public static final String DEVICE_TYPE_KEY_WATCH = "watch";

    public static final String DEVICE_TYPE_KEY_PHONE = "phone";

    /**
     * The tablet key is spelled "tablet" rather than matching DEVICE_PAD, so it cannot be used in
     * place of that name.
     */
    public static final String DEVICE_TYPE_KEY_PAD = "tablet";

    /**
     * Same text as DEFAULT_USER_ID and DEFAULT; in LOCAL_DEVICES this key resolves to PHONE.
     */
    public static final String DEVICE_TYPE_KEY_DEFAULT = "default";

    public static final String ENTER_CALENDAR_TYPE = "enter_calendar_type";

    public static final String ENTER_BALI_SOURE_TYPE = "enter_bali_source_type";

    public static final String ENTER_BALI_TYPE = "enter_bali_type";

    public static final String INTENT_ENTER_TYPE = "INTENT_ENTER_TYPE";

    public static final String SOURCE_TYPE_INTO_PRIVACY_KEY = "SOURCE_ENTER_TYPE";

    public static final String CALENDAR_TYPE = "CALENDAR";

    /**
     * Entry types 1 and 2 do not collide with ENTER_BALI_INSIDE_TYPE (0) or the deep link types (4
     * and 3), so all five entry codes in this class are distinct.
     */
    public static final int DISCOVER_CALENDAR_ENTER = 1;

    public static final int DISCOVER_NO_CALENDAR_ENTER = 2;

    // intent中传递service来源参数的名字
    public static final String INTENT_PARAMETER_SOURCE = "source_intent_param";

    // intent中传递callPkgName参数的名字，即上游调用方包名
    public static final String INTENT_PARAMETER_CALL_PKG_NAME = "callerpkgname_intent_param";

    /**
     * Intent extras use the suffixed names from INTENT_PARAMETER_SOURCE to here, while card
     * queries use the bare names URI_PARAMETER_SOURCE to URI_PARAMETER_COLUMN_TYPE; the same value
     * is carried under a different key on each path.
     */
    public static final String INTENT_PARAMETER_COLUMN_TYPE = "columntype_intent_param";

    // 查询服务卡片传递service来源参数的名字
    public static final String URI_PARAMETER_SOURCE = "source";

    // 查询服务卡片传递callPkgName参数的名字，即上游调用方包名
    public static final String URI_PARAMETER_CALL_PKG_NAME = "callerpkgname";

    public static final String URI_PARAMETER_COLUMN_TYPE = "columntype";

    public static final String CHINA_BETA_VERSION = "domesticBeta";

    public static final String EMPTY_STRING = "";

    /**
     * Joining two parts with it gives, for example, "a" + "_" + "b" = "a_b".
     */
    public static final String CONNECTOR = "_";

    // 默认 userId
    public static final String DEFAULT_USER_ID = "default";

    // default_NA
    public static final String DEFAULT_NA = "NA";

    /**
     * APP_NAME, FA_PANEL_PACKAGE_NAME and HISEARCH_PKG_NAME all hold the same package string as
     * separate constants.
     */
    public static final String APP_NAME = "com.huawei.ohos.melnenix";

    public static final String APPLICATIONID_KEY = "applicationId";

    public static final String FA_PANEL_PACKAGE_NAME = "com.huawei.ohos.melnenix";

    public static final String FA_PANEL_ABILITY_NAME = "com.huawei.ohos.melnenix.ui.FaPanelAbility";

    public static final String FA_PANEL_VERSION = "1.0";

    public static final String FA_PANEL_INTENT = "FA_PANEL_INTENT";

    public static final String FA_BUNDLE = "bundle";

    /**
     * Unlike APP_NAME, this package name belongs to a different application from the panel
     * constants above.
     */
    public static final String FA_PACKAGE_NAME = "com.huawei.intelligent";

    public static final String FA_ABILITY = "ability";

    public static final String FA_MODULE = "module";

    /**
     * MELNENIX_AGREED_USER_AGREEMENT, KEY_MELNENIX_AGREED_VERSION and both oversea constants are
     * all "2.0" but independent. Raising the agreed version in one place does not raise it in the
     * others.
     */
    public static final String MELNENIX_AGREED_USER_AGREEMENT = "2.0";

    public static final String MELNENIX_PRIVACY_DISAGREE = "off";

    /**
     * The privacy agree and disagree values are the same "on" and "off" strings as the
     * cross-device sync switch values.
     */
    public static final String MELNENIX_PRIVACY_AGREE = "on";

    public static final String EXTENDED_FA_CARD_TYPE_BALI = "TYPE_BALI";

    // BALI页面类型
    public static final String BALI_PAGE_TYPE = "BALI";

    /**
     * BALI_PAGE_TYPE and BALI_TYPE hold the same text, so comparing against either gives the same
     * result.
     */
    public static final String BALI_TYPE = "BALI";

    public static final String QUERY_TYPE = "BY_PAGE_TYPE";

    public static final int BALI_ENTER = 1;

    public static final int NO_BALI_ENTER = 0;

    /**
     * Shares the value 0 with NO_BALI_ENTER, RESULT_FAILURE_CODE and IS_FIRST_TIME, so an int 0
     * alone cannot tell these meanings apart.
     */
    public static final int INVALID = 0;

    // 返回码
    public static final int RESULT_SUCCESS_CODE = 1;

    // 数字最大文本框字符大小
    public static final int DIGIT_MAX_TEXT_SIZE = 51;

    // 普通文本最大大小
    public static final int MAX_TEXT_SIZE = 61;

    /**
     * The request codes 2, 7, 3, 4, 5 and 10 are all distinct, so an activity result can be routed
     * by code alone.
     */
    public static final int REQUEST_CODE_FOR_CLASSIFICATION = 0x00000002;

    public static final int REQUEST_CODE_FOR_QUICK_CENTER = 0x00000007;

    // 判断当前序列中最后一个卡片是否可见
    public static final int LAST_INVISIBLE = 0;

    /**
     * Paired with LAST_INVISIBLE as a two-value flag, 1 for visible and 0 for not.
     */
    public static final int LAST_VISIBLE = 1;

    // 卡片展示位置添加视图拥有坐标的个数
    public static final int COORDINATION_ARRAY_LENGTH = 2;

    // 视图坐标Y的索引
    public static final int VIEW_COORDINATION_Y_INDEX = 1;

    // 视图在容器中的位置为第一位的索引
    public static final int VIEW_CHILD_ZERO_INDEX = 0;

    // 卡片展示位置视图的外边距数量
    public static final int LAYOUT_MARGIN_NUMBER = 2;

    public static final String MAIN_PAGE = "MAINPAGE";

    public static final String MY = "MY";

    public static final String KEY_INNER_HOT_WORD_ACTION_SEARCH =
            "com.huawei.ohos.phone.melnenix.action.FA_SEARCH";

    // 设备名称
    public static final String DEVICE_NAME = "DeviceName";

    public static final String SERVICE_TYPE = "ServiceType";

    public static final String SERVICE_FROM_APP = "APP_DIMENSION";

    public static final String FORM_NAME = "FormName";

    public static final String HISEARCH_JUMP_CLASS =
            "com.huawei.ohos.melnenix.search.SearchServiceActivity";

    public static final String HISEARCH_JUMP_CLASS_PC =
            "com.huawei.ohos.melnenix.search.PcSearchServiceActivity";

    public static final String HISEARCH_PKG_NAME = "com.huawei.ohos.melnenix";

    public static final String APP_TYPE_HARMONY = "0";

    public static final String SOURCE_FIELD = "UDID";

    public static final String FORM_DIMENSION = "FormDimension";

    public static final String DESKTOP_WALLPAPER = "deskpaper";

    public static final String NO_DATA_NETWORK = "no_data_network";

    public static final String POOR_NETWORK = "poor_network";

    public static final String DISCONNECTED_NETWORK = "disconnected_network";

    public static final String CONNECTED_NETWORK = "connected_network";

    public static final String ADD_QUICK_CENTER_HAS_CHECKED = "check_box_have_change";

    /**
     * Equals String.valueOf(false), so it matches a boolean that has been stored as text.
     */
    public static final String FALSE = "false";

    public static final String POP_DIALOG_SOURCE = "pop_dialog_source";

    public static final String ADD_QUICK_CENTER_FIRST_SHOW_TIP_DIALOG = "first_show_tip_dialog";

    public static final String RESULT = "Result";

    /**
     * String forms of the result codes, "1" and "0", matching RESULT_SUCCESS_CODE and
     * RESULT_FAILURE_CODE as text.
     */
    public static final String RESULT_SUCCESS = "1";

    public static final String RESULT_FAILURE = "0";

    public static final int RESULT_FAILURE_CODE = 0;

    // 非刷新页面时返回的结果
    public static final int RESULT_NON_REFRESH_CODE = 2;

    public static final int IS_FIRST_TIME = 0;

    public static final int IS_NOT_FIRST_TIME = 1;

    /**
     * Event codes 1003, 1005 and 1006 are distinct; 1004 is not defined among them.
     */
    public static final int EVENT_ADD_TO_HOME = 1003;

    public static final int EVENT_SUBSCRIBE = 1005;

    public static final int EVENT_UNSUBSCRIBE = 1006;

    public static final String SUBSCRIBE_ADD_TO_HOME_FLAG = "subscribe_add_to_home_flag";

    public static final String SUBSCRIBE_SHOW_CONTENT_UNLOCKED_FLAG = "subscribe_show_content_unlocked_flag";

    /**
     * Appended to a package name, this gives the platform's default shared preferences file name.
     * For example, APP_NAME plus this suffix is "com.huawei.ohos.melnenix_preferences".
     */
    public static final String SHARE_PREFERENCE_SUFFIX = "_preferences";

    public static final long POP_ANIMATOR_CLOSE_TIME = 250;

    // 开关默认状态值为-1
    public static final int SWITCH_DEFAULT_NEGATIVE_ONE = -1;

    // 开关ON状态值为1
    public static final int SWITCH_BUTTON_POSITIVE_STATUS = 1;

    // 开关off状态值为0
    public static final int SWITCH_BUTTON_NEGATIVE_STATUS = 0;

    public static final String SUGGESTION_TAB_FLAG = "SUGGESTION";

    /**
     * SUGGESTION sits at tab position 1 and PROBLEM at position 0, so the two tab positions do not
     * overlap.
     */
    public static final int SUGGESTION_TAB_POSITION = 1;

    public static final String QUICK_CENTER_INTENT = "QUICK_CENTER_INTENT";

    public static final String QUICK_CENTER_EDIT_INTENT = "QUICK_CENTER_EDIT_INTENT";

    public static final String QUICK_CENTER_CONFIGURATION = "CONFIGURATION";

    public static final String QUICK_CENTER_SECONDARY_PAGE_TYPE = "DETAIL";

    public static final String QUICK_CENTER_MAIN_EXPERIENCE = "experience";

    public static final String QUICK_CENTER_MAIN_NO_CARD = "no_card";

    public static final String QUICK_CENTER_MAIN_ASK_RESULT = "quick_center_main_ask";

    public static final String ENTER_QUICK_CENTER_TYPE = "enter_quick_center_type";

    public static final String PAGE_STAY_ID = "page_stay_id";

    // 快捷中心引导页是否已经引导过
    public static final String IS_FIRST_ENTER_QUICK_CENTER_KEY = "first_enter_quick_center";

    // 快捷中心编辑引导页是否已经引导过
    public static final String IS_SECOND_ENTER_QUICK_CENTER_EDIT_KEY =
            "second_enter_quick_center_edit";

    // 服务详情引导页是否已经引导过
    public static final String IS_FIRST_ENTER_ABILITY_DETAIL_KEY = "first_enter_ability_space_detail";

    // 快捷中心编辑引导页是否已经引导过
    public static final String IS_FIRST_ENTER_QUICK_CENTER_EDIT_KEY =
            "first_enter_quick_center_edit";

    public static final String KEY_VALUE_ADDED_SERVICES_OF_RECOMMEND = "value_added_services_of_recommend";

    public static final String KEY_VALUE_ADDED_SERVICES_OF_ADVERTISEMENT =
            "value_added_services_of_advertisement";

    public static final String EXTENDED_FA_CARD = "EXTENED_FA_CARD";

    /**
     * Same string as QUICK_CENTER_SECTION_PAGE, so the type and the section page name cannot be
     * told apart by value.
     */
    public static final String QUICK_CENTER_TYPE = "LOCK_SCREEN_SECTION";

    public static final String QUICK_CENTER_MAIN_PAGE = "LOCK_SCREEN_MAIN";

    public static final String QUICK_CENTER_SECTION_PAGE = "LOCK_SCREEN_SECTION";

    public static final String QUICK_CENTER_SECONDARY_TITLE = "QUICK_CENTER_SECONDARY_TITLE";

    public static final String QUICK_CENTER_SESSION_ID = "QUICK_CENTER_SESSION_ID";

    public static final String SESSION_ID = "session_id";

    public static final String AUDIENCE_ID = "audience_id";

    /**
     * Both mode names contain a space, so they cannot be split on whitespace without breaking them
     * apart.
     */
    public static final String BASIC_SERVICE_MODE = "basic mode";

    public static final String INTACT_SERVICE_MODE = "intact mode";

    public static final int PACKAGE_INFO_FLAG = 0;

    public static final String KEY_INNER_HOT_WORD = "innerHotWord";

    public static final String KEY_INNER_HOT_CONTENT_ID = "innerHotContentId";

    public static final String KEY_INNER_HOT_WORD_MASK_ID = "innerHotWordMaskId";

    public static final String QUICK_CENTER = "torriFen";

    // search ui的约定key
    public static final String SEARCH_UI_GET_PARAM_KEY = "searchUiGetParmarKey";

    public static final int PROBLEM_TAB_POSITION = 0;

    public static final String PROBLEM_TAB_FLAG = "PROBLEM";

    /**
     * A single hyphen used as a separator for the problem tab flag.
     */
    public static final String PROBLEM_TAB_HYPHEN_SLASH = "-";

    public static final String ACTIVITY_START_FROM_FA_SEARCH = "FaSearch";

    public static final String ACTIVITY_START_FROM_FA_CENTER = "FaCenter";

    /**
     * Milliseconds held as a long: 1500 ms is 1.5 seconds.
     */
    public static final long DELAY_1500_MILLISECONDS = 1500;

    public static final long INSTALL_APP_BROADCAST_TIME = 200;

    /**
     * Two caps on font scale: 2.0 is the larger and 1.75 the smaller, and any scale above 1.75
     * exceeds MAX_FONT_SCALE.
     */
    public static final float MAX_FONT_SCALE_DOUBLE = 2.0f;

    public static final float MAX_FONT_SCALE = 1.75f;

    public static final float RTL_ROLLOVER_VALUE = 180.0f;

    public static final String HW_SEID = "[HW_SESID]";

    public static final int HW_ACCOUNT_PAGE_ACTIVITY_FLAG = 1;

    public static final int HW_ACCOUNT_PAGE_OTHER_FLAG = 0;

    /**
     * Negative sentinel of -1.0 for latitude and longitude held as doubles.
     */
    public static final double INVALID_LOCATION = -1.0;

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    public static final int EXPOSE_INTERVAL = 500;

    /**
     * SimpleDateFormat-style pattern that yields 15 characters: 8 date digits, an underscore, then
     * 6 time digits on a 24-hour clock because of HH.
     */
    public static final String TIME_FORMAT = "yyyyMMdd_HHmmss";

    /**
     * Yields 19 characters with a space between the date and time parts; HH gives 24-hour hours.
     */
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String FA_CONTENT_ID = "contentId";

    public static final String JS_CHECK_MORE_NAME = "checkMore";

    public static final String FORM_MANAGER_CARD_SIZE_DEFAULT = "form_manager_card_size_default";

    public static final String LOCATION_INFO = "locationInfo";

    public static final int KB_SIZE = 1024;

    /**
     * Equals KB_SIZE * KB_SIZE = 1048576; held as an int, so 10 * MB_SIZE = 10485760 still fits
     * well below the int limit.
     */
    public static final int MB_SIZE = 1024 * 1024;

    public static final String LOCATION_SYSTEM = "locationSystem";

    public static final String WINDOW_BACKGROUND_COLOR_WHITE = "white";

    public static final String WINDOW_BACKGROUND_COLOR_DEFALT = "defalt";

    /**
     * Both background colours are six hex digits with no leading '#', so any colour parser that
     * needs the '#' must have it added first.
     */
    public static final String DARK_BG_COLOUR = "000000";

    public static final String LIGHT_BG_COLOUR = "F1F3F5";

    public static final String KEY_HISEARCH_META_DATA = "com_huawei_ohos_search_support_abilitygallery_search";

    // 站点
    public static final String SITE_EUROPE = "Europe";

    public static final String SITE_ASIAN_AFRICAN_LATIN_AMERICAN = "Asian-African-Latin American";

    public static final String SITE_RUSSA = "Russa";

    public static final String QUICK_CENTER_EDIT = "edit_quick_page";

    /**
     * Same index 1 as VIEWPAGER_INDEX_SERVICE_DISCOVERY, with VIEWPAGER_INDEX_MY_ADDED_VIEW at 0.
     */
    public static final int INDEX_MAIN_VIEW_PAGER = 1;

    public static final int ENTER_BALI_INSIDE_TYPE = 0;

    public static final int DEEP_LINK_INSIDE_ENTER = 4;

    public static final int DEEP_LINK_OUTSIDE_ENTER = 3;

    public static final int VIEWPAGER_INDEX_MY_ADDED_VIEW = 0;

    public static final int VIEWPAGER_INDEX_SERVICE_DISCOVERY = 1;

    public static final String COMMA = ",";

    public static final String NEEDLESS = "NEEDLESS";

    // 气泡上次显示时间与显示次数的存储key
    public static final String TIPS_LAST_DISPLAYED_TIME = "tips_last_displayed_time";

    public static final String TIPS_SHOW_NUMBER = "tips_show_number";

    /**
     * INVALID_COLOR, INVALID_POSITION and INVALID_SIZE all use -1, which lies outside the range of
     * valid positions and sizes, which start at 0.
     */
    public static final int INVALID_COLOR = -1;

    public static final int INVALID_POSITION = -1;

    public static final int INVALID_SIZE = -1;

    public static final String POP_UP_WINDOW_STATUS = "popupWindow_status";

    /**
     * Same key string as SETTTINGS_RECOMMENDATION_CONFIRM_KEY, so both names read and write the
     * same stored setting.
     */
    public static final String AGREEMENT_OPERATION_KEY = "melnenix_personal_recommendation_confirm_state";

    public static final String KEY_MELNENIX_AGREED_USER_AGREEMENT = "melnenix_agreed_user_agreement";

    /**
     * Despite the KEY_ prefix this holds a version value, "2.0", and not a storage key.
     */
    public static final String KEY_MELNENIX_AGREED_VERSION = "2.0";

    public static final String METHOD_BASIC_MODE_STATUS = "key_basic_mode_state";

    public static final String METHOD_MELNENIX_OOBE_SWITCH = "key_melnenix_state";

    public static final String MELNENIX_AGREED_USER_AGREEMENT_OVERSEA = "2.0";

    public static final String KEY_MELNENIX_AGREED_VERSION_OVERSEA = "2.0";

    public static final String CALLING_APP = "calling_app";

    public static final String PROBLEM_ONELEVEL_TAG = "ONELEVEL";

    public static final String PROBLEM_SECONDLEVEL_TAG = "SECONDLEVEL";

    // 同意服务发现的版本
    public static final String AGREE_SERVICE_DISCOVERY_VERSION = "agree_service_discovery_version";

    public static final int MAX_WORD_LIMIT = 500;

    /**
     * Message codes are 200 for success, 0 for a data error and -1 for a network error.
     */
    public static final int MESSAGE_CODE_DATA_ERROR = 0;

    public static final int MESSAGE_CODE_SUCCESS = 200;

    public static final int MESSAGE_CODE_NETWORK_ERROR = -1;

    public static final String NEW_MESSAGE_NUMBER_KEY = "new_message_number_key";

    public static final String OPEN_MESSAGE_SYSTEM_KEY = "open_message_system_key";

    public static final String SHOW_MESSAGE_POP_KEY = "show_message_pop_key";

    public static final String SERVICE_OPEN_USE = "service_open_use";

    public static final String FA_PARAM_MODULE_NAME = "ohos.extra.param.key.moduleName";

    public static final String PRODUCT_TAG_TYPE = "PRODUCTTAG";

    public static final String BANNER_IMAGE_CATEGORY = "GIF";

    /**
     * Holds the fine location permission first, then the coarse one; the strings repeat
     * PERMISSION_LOCATION_FINE and PERMISSION_LOCATION_COARSE as separate literals.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Single-element array whose string repeats PERMISSION_READ_EXTERNAL_STORAGE.
     */
    public static final String[] REQUIRED_UPLOAD_IMAGE_PERMISSION = {"android.permission.READ_EXTERNAL_STORAGE"};

    public static final String REQUIRE_PERMISSION = "require_permission";

    public static final String FORM_MANAGER_CONTAINER = "form_manager_container";

    public static final String FORM_MANAGER_SOURCE = "form_manager_source";

    public static final String MELNENIX_CACHE_STATUS = "melnenix_cache_status";

    public static final String SERVICE_DISCOVERY_BANNER = "service discovery";

    public static final String SERVICE_DISCOVERY = "service_discovery";

    public static final String SERVICE_AUTO_UPDATE = "service_auto_update";

    public static final String URI_SERVICES_DISCOVERY_COLUMN_INDEX = "URI_SERVICES_DISCOVERY_COLUMN_INDEX";

    public static final String HAS_DELETE_PRESET_MSG = "has delete preset message";

    // 进入不同page id 隐私协议也所需要判断的类别
    public static final String INTACT_DIALOG_ENTER_PAGE = "intact_dialog_enter_page";

    public static final String INTACT_DIALOG_ENTER_PAGE_BASIC = "intact_basic_mode";

    public static final String INTACT_DIALOG_ENTER_PAGE_SETTINGS = "intact_service_mode_settings";

    public static final String INTACT_DIALOG_ENTER_PAGE_HISEARCH = "intact_hi_search";

    // 服务发现banner显示方式的种类
    public static final String BASIC_MODE_BANNER_NO_USE = "0";

    /**
     * Banner modes are the strings "0", "1" and "2", so they are compared as text rather than as
     * numbers.
     */
    public static final String BASIC_MODE_BANNER_TURN_ON = "1";

    public static final String BASIC_MODE_BANNER_SHOW = "2";

    public static final String INTACT_DIALOG_AGREE_RESULT = "intact_mode_agree_result";

    public static final int HW_ACCOUNT_NET_STATUS_ERROR = 7002;

    /**
     * Description types are 1, 2, 3, 4 and 6; no constant here takes the value 5.
     */
    public static final int FA_DESCRIPTION_PAGES_TYPE = 1;

    public static final int FA_DESCRIPTION_RECENT_TYPE = 2;

    public static final int FA_DESCRIPTION_FAVORITE_TYPE = 3;

    public static final int FA_DESCRIPTION_MANAGER_TYPE = 4;

    public static final int FA_DESCRIPTION_INK_SCREEN_TYPE = 6;

    public static final String KEY_MELNENIX_OOBE_AGREED_VERSION = "melnenix_oobe_agreed_version";

    public static final String KEY_MELNENIX_OOBE_AGREED_REGION = "melnenix_oobe_agreed_region";

    public static final String KEY_MELNENIX_CONFIRM_APP_VERSION = "melnenix_oobe_app_version";

    public static final String KEY_MELNENIX_CONFIRM_DEVICE = "melnenix_oobe_confirm_device";

    public static final String KEY_MELNENIX_CONFIRM_ACCOUNT_UID = "melnenix_oobe_account_uid";

    public static final String KEY_MELNENIX_CONFIRM_TIME = "melnenix_oobe_confirm_time";

    public static final String KEY_ACTIVITY_START_FROM = "activityStartFrom";

    public static final String CLICK_ACTION_PAGE_ID = "CLICK_ACTION_PAGE_ID";

    /**
     * Same "source" string as URI_PARAMETER_SOURCE.
     */
    public static final String HA_SOURCE_NAME = "source";

    public static final String SOURCE_NAME = "ServiceCenter";

    public static final String MESSAGE_OBJECT_KEY = "message_object_key";

    public static final String PRO_SUG_CHECK_BOX_SHOW = "showQSprivacy";

    public static final String SETTTINGS_RECOMMENDATION_CONFIRM_KEY =
            "melnenix_personal_recommendation_confirm_state";

    public static final String SETTTINGS_RECOMMENDATION_AD_CONFIRM_KEY = "melnenix_personal_ad_recommendation_confirm_state";

    public static final String CALL_PROVIDER_RESULT = "call_provider_result";

    public static final String CALL_PROVIDER_SUCCESS = "success";

    public static final String RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_ON = "on";

    public static final String RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_OFF = "off";

    public static final String SP_RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_KEY =
            "key_melnenix_full_scene_sync_state";

    /**
     * The id "0" is a string, so it is compared with equals and not with ==.
     */
    public static final String PRESET_MESSAGE_ID = "0";

    public static final String SHOWING_MAIN_VIEW_MSG_TIPS_KEY = "show_main_view_msg_tips_key";

    public static final String MESSAGE_QUANTITY_PROMPT_KEY = "message_quantity_prompt_key";

    public static final String MAIN_VIEW_MESSAGE_PROMPT_KEY = "main_view_message_prompt_key";

    /**
     * Same as the capacity a no-argument ArrayList grows to on its first add, so passing it as an
     * initial capacity starts with the same room.
     */
    public static final int DEF_ARRAY_LIST_SIZE = 10;

    public static final String URI_MAIN_PAGE_SOURCE_KEY = "uri_main_page_source_key";

    public static final String REQUEST_VIEWPAGER_INDEX = "request_viewpager_index";

    /**
     * Same text as DEVICE_TYPE_KEY_DEFAULT and DEFAULT_USER_ID.
     */
    public static final String DEFAULT = "default";

    // 数据库名称
    public static final String ABILITY_CENTER_DB_NAME = "abilitycenter.db";

    public static final String RECOMMEDATION_SWITCH_CLOSE = "close";

    public static final String RECOMMENDATION_SWITCH_OPEN = "open";

    public static final int IAMGE_MAX_SIZE = 10;

    public static final int IS_DEFAULT_DEVICE_CARD = 1;

    public static final String BALI_LAYOUT_SHAPE = "circle";

    public static final String HW_USER_ACCOUNT_KEY = "hw_user_account_key";

    /**
     * String.split takes a regular expression, and "|" alone matches the empty string, so
     * "a|b".split("|") breaks the text into single characters; splitting on this value needs
     * Pattern.quote or an escaped "\\|".
     */
    public static final String VERTICAL_SPLITTING_LINE = "|";

    // 请求码
    public static final int REQUEST_CODE_FOR_FORM_MANAGER = 3;

    public static final int REQUEST_CODE_FOR_ABILITY_SPACE = 4;

    public static final int REQUEST_CODE_FOR_PRIVACY_CONFIRM = 5;

    public static final String RESULT_TYPE_IS_AGREEMENT = "RESULT_TYPE_IS_AGREEMENT";

    public static final int REQUEST_CODE_FOR_WEB_H5 = 10;

    /**
     * The permission names are full platform permission strings, matching the array entries above.
     */
    public static final String PERMISSION_LOCATION_FINE = "android.permission.ACCESS_FINE_LOCATION";

    public static final String PERMISSION_LOCATION_COARSE = "android.permission.ACCESS_COARSE_LOCATION";

    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass. It
     * holds seven entries, and only PHONE and PAD map to a name of their own; for example,
     * get(TELEVISION) returns "Unknown", not DEVICE_TV. Any enum value not listed here makes get
     * return null.
     */
    public static final Map<DeviceBasicInfo.DeviceType, String> DEVICE_TYPES =
            new HashMap<DeviceBasicInfo.DeviceType, String>() {
                {
                    put(DeviceBasicInfo.DeviceType.UNKNOWN_TYPE, DEVICE_UN_KNOWN);
                    put(DeviceBasicInfo.DeviceType.AUDIO, DEVICE_UN_KNOWN);
                    put(DeviceBasicInfo.DeviceType.PHONE, DEVICE_PHONE);
                    put(DeviceBasicInfo.DeviceType.PAD, DEVICE_PAD);
                    // WATCH, CAR and TELEVISION map to the unknown name even though DEVICE_WATCH,
                    // DEVICE_CAR and DEVICE_TV exist.
                    put(DeviceBasicInfo.DeviceType.WATCH, DEVICE_UN_KNOWN);
                    put(DeviceBasicInfo.DeviceType.CAR, DEVICE_UN_KNOWN);
                    put(DeviceBasicInfo.DeviceType.TELEVISION, DEVICE_UN_KNOWN);
                }
            };

    /**
     * Returns a read-only view over DEVICE_TYPES. Writes through the view throw
     * UnsupportedOperationException, and reads see whatever the backing map holds.
     */
    public static Map<DeviceBasicInfo.DeviceType, String> getDeviceMap() {
        return Collections.unmodifiableMap(DEVICE_TYPES);
    }

    // 设备类型名称到设备类型的映射
    private static final Map<String, DeviceBasicInfo.DeviceType> LOCAL_DEVICES =
            new HashMap<String, DeviceBasicInfo.DeviceType>() {
                {
                    // Keys are matched exactly: get("PHONE") gives PHONE, get("default") gives
                    // PHONE, and get("phone"), get("tablet") or get("Unknown") give null. A round
                    // trip works only for phones and pads, for example PHONE to "PHONE" and back
                    // to PHONE; WATCH goes to "Unknown", which is not a key here.
                    put(DEVICE_SPEAKER, DeviceBasicInfo.DeviceType.UNKNOWN_TYPE);
                    put(DEVICE_LAPTOP, DeviceBasicInfo.DeviceType.UNKNOWN_TYPE);
                    put(DEVICE_PHONE, DeviceBasicInfo.DeviceType.PHONE);
                    put(DEVICE_PAD, DeviceBasicInfo.DeviceType.PAD);
                    put(DEVICE_WATCH, DeviceBasicInfo.DeviceType.UNKNOWN_TYPE);
                    put(DEVICE_CAR, DeviceBasicInfo.DeviceType.UNKNOWN_TYPE);
                    put(DEVICE_TV, DeviceBasicInfo.DeviceType.UNKNOWN_TYPE);
                    // The lowercase default key is the one lowercase key in this map, and it
                    // resolves to PHONE.
                    put(DEVICE_TYPE_KEY_DEFAULT, DeviceBasicInfo.DeviceType.PHONE);
                }
            };

    /**
     * Read-only view of the private LOCAL_DEVICES map; any put or remove through it throws
     * UnsupportedOperationException.
     */
    public static Map<String, DeviceBasicInfo.DeviceType> getMap() {
        return Collections.unmodifiableMap(LOCAL_DEVICES);
    }
}
