/*
 * Holds shared string and int constants: component names under one package prefix, request
 * parameter keys and values, operation type values, form dimension codes and extra keys. Nothing
 * here runs. The values matter only where other code compares or sends them, so changing a literal
 * changes what that code sends or matches.
 */
package com.huawei.abilitygallery.util.torrifen;

/**
 * 小艺常量值定义
 *
 */
public class XiaoYiConstants {
    /**
     * The private constructor blocks instances, and every member is static.
     */
    private XiaoYiConstants() {
    }

    /**
     * 小艺包名
     */
    public static final String XIAO_YI_PACKAGE_NAME = "com.huawei.ohos.suggestion";

    /**
     * 小艺卡片FA名称
     */
    public static final String XIAO_YI_FA_ABILITY_NAME = "com.huawei.ohos.suggestion.xiaoyirecommender.XiaoyiRecAbility";

    /**
     * 小艺卡片Form名称
     */
    public static final String XIAO_YI_FA_FORM_NAME = "Xiaoyi Recommender";

    /**
     * 小艺卡片模块名
     */
    public static final String XIAO_YI_FA_MODULE_NAME = "xiaoyi_recommender";

    /**
     * java版本Service Ability的名字
     */
    public static final String DIRECT_SERVICE_ABILITY_NAME_JAVA =
        "com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility";

    /**
     * js版本Service Ability的名字
     */
    public static final String DIRECT_SERVICE_ABILITY_NAME_JS =
        "com.huawei.ohos.suggestion.xiaoyirecommender.cardmanagement.directservicejscard.DirectServiceJsAbility";

    /**
     * Each operation value is its own name in upper case, so the five strings are distinct.
     */
    public static final String OP_TYPE_ADD = "ADD";
    public static final String OP_TYPE_DELETE = "DELETE";
    public static final String OP_TYPE_EXPOSE = "EXPOSE";
    public static final String OP_TYPE_CLICK = "CLICK";
    public static final String OP_TYPE_DISLIKE = "DISLIKE";
    /**
     * Request keys are camelCase strings. KEY_REQUEST_PARAM_BUSINESS_ID is the only key with a
     * paired value constant, VALUE_REQUEST_PARAM_BUSINESS_ID.
     */
    public static final String KEY_REQUEST_PARAM_FORM_ID = "formId";
    public static final String KEY_REQUEST_PARAM_CHILD_ABILITY_FORM_ID = "childAbilityFormId";
    public static final String KEY_REQUEST_PARAM_REC_ID = "recId";
    public static final String KEY_REQUEST_PARAM_SUB_REC_ID = "subRecId";
    public static final String KEY_REQUEST_PARAM_OP_TYPE = "opType";
    public static final String KEY_REQUEST_PARAM_SERVICE_ID = "serviceId";
    public static final String KEY_REQUEST_PARAM_EXPOSE_INFO = "exposeInfo";
    public static final String KEY_REQUEST_PARAM_FORM_DIMENSION = "formDimension";
    public static final String KEY_REQUEST_PARAM_LAUNCHER_ROW = "launcherRow";
    public static final String KEY_REQUEST_PARAM_LAUNCHER_COLUMN = "launcherColumn";
    public static final String KEY_REQUEST_PARAM_CARD_DIMENSION = "cardDimension";
    public static final String KEY_REQUEST_PARAM_BUSINESS_ID = "businessId";
    public static final String VALUE_REQUEST_PARAM_BUSINESS_ID = "ScreenLockMelneNix";
    public static final String KEY_REQUEST_PARAM_LAYOUT_ID = "layoutId";


    /**
     * ReadMetaService passes this same package string as a literal rather than through this
     * constant, so a change here must also be made there.
     */
    public static final String MELNENIX_PACKAGE_NAME = "com.huawei.ohos.melnenix";
    public static final String KEY_IS_SUPPORT_FEATURE_VERSION = "support_feature_version";
    public static final int CODE_SUPPORT_SCREEN_LOCK = 5;
    public static final int NO_MORE_SUGGESTION_CODE = 1;

    public static final int SOURCE_SUGGESTION_FROM_MAIN = 0;
    public static final int SOURCE_SUGGESTION_FROM_EDIT = 1;

    /**
     * Valid and invalid are distinct lowercase strings, so an equals check against either tells
     * them apart, and any other string matches neither.
     */
    public static final String VALUE_VALID = "valid";
    public static final String VALUE_INVALID = "invalid";

    public static final String IS_REC_DATA_IN_CACHE_VALID = "isRecDataInCacheValid";
    public static final String KEY_RET_STATUS = "rec_status";

    /**
     * The dimension codes 2, 3 and 4 equal the int values CardDimension maps from "2*2", "2*4" and
     * "4*4", so keep the two in step. There is no code here for CardDimension's "1*2", which maps
     * to 1.
     */
    public static final int FORM_DIMENSION_VALUE_2X2 = 2;
    public static final int FORM_DIMENSION_VALUE_2X4 = 3;
    public static final int FORM_DIMENSION_VALUE_4X4 = 4;
    public static final int FORM_INTENT_INFO_EXT_NUMBER = 7;
    public static final String KEY_EXTRA = "extra";
    public static final String APP_ICON = "app";

    // FA特色化
    public static final String CALLING_PACKAGE_NAME = "calling_package_name";
    /**
     * These three keys are camelCase, unlike CALLING_PACKAGE_NAME above, which uses snake_case.
     */
    public static final String FA_RICH_FORM = "richForm";
    public static final String FA_MASKING = "masking";
    public static final String FA_DEFAULT_OPTIONS = "defaultOptions";

}
