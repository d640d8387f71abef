/*
 * Turns an incoming deep-link URI into a flat Bundle of string values and routes it by path to the
 * matching page activity. uriToBundle copies the scheme, authority, path and known query
 * parameters under uri_*_key names. dispatchBundle switches on that path and calls one of the open
 * methods, which start the page through ActivityCollector and then finish the host activity when
 * the context is one. Pages that take the link as data get a URI rebuilt from the bundle by
 * buildUri, not the original. parseMainPageBundle and pathToPageType are standalone helpers that
 * read a URI or path without starting anything.
 */
package app.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.AbilitySpaceDetailsActivity;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.WebDetailActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;

/**
 * deep link controller
 */
public class DeepLinkController {

    private static final String TAG = "DeepLinkController";

    /**
     * Extra key, paired with DEEP_END_START_ACTIVITY_TAG as its value, put on the intents for the
     * form manager, classification, lock section and ability space detail pages; openH5Page and
     * the external view intent do not add it themselves.
     */
    private static final String DEEP_END_START_ACTIVITY = "deepLinkStartActivity";

    private static final String DEEP_END_START_ACTIVITY_TAG = "deepLinkStartActivityTag";

    /**
     * Used as the intent source and the dialog owner; finishActivity acts only when it is an
     * Activity, so with any other Context nothing is finished after a launch.
     */
    public Context context;

    public DeepLinkController(Context context) {
        this.context = context;
    }

    /**
     * Maps a link path to a page type number, and paths that share a page share a number:
     * "/category" and "/column" both give 2, and any unlisted path gives 0. A null path throws
     * NullPointerException, since a switch on a String calls hashCode on it.
     */
    public static int pathToPageType(String path) {
        switch (path) {
            case "/category":
            case "/column":
                return 2;
            case "/formmanager":
            case "/melnenix":
                return 3;
            case "/abilityspace":
            case "/abilityspacedetails":
                return 4;
            case "/locksection":
                return 7;
            case "/web":
                return 10;
            default:
                return 0;
        }
    }
    
    public static Bundle uriToBundle(Uri uri) {
        FaLog.debug(TAG, "uriToBundle");
        Bundle bundle = new Bundle();
        try {
            // Scheme, authority and path are stored before any query lookup, so they are kept even
            // if the query parsing below throws.
            bundle.putString("uri_scheme_key", uri.getScheme());
            bundle.putString("uri_host_key", uri.getAuthority());
            bundle.putString("uri_path_key", uri.getPath());
            bundle.putString("uri_source_key", uri.getQueryParameter("source"));
            String appPkgCaller = uri.getQueryParameter("categoryTypeContent");
            // When categoryTypeContent holds the calendar package literal, that value becomes the
            // caller package and categoryType is kept under the calendar key; otherwise the caller
            // package comes from callerpkgname and the calendar key is never set.
            if ("com.huawei.calendar".equals(appPkgCaller)) {
                bundle.putString("uri_caller_pkg_key", appPkgCaller);
                String calendarFaType = uri.getQueryParameter("categoryType");
                bundle.putString("uri_calendar_category_type_key", calendarFaType);
            } else {
                bundle.putString("uri_caller_pkg_key", uri.getQueryParameter("callerpkgname"));
            }
            bundle.putString("uri_favorites_flag_key", uri.getQueryParameter("favoritesFlag"));
            bundle.putString("uri_app_type_key", uri.getQueryParameter("apptype"));
            bundle.putString("uri_bundle_name_key", uri.getQueryParameter("bundle"));
            bundle.putString("uri_module_name_key", uri.getQueryParameter("module"));
            bundle.putString("uri_ability_name_key", uri.getQueryParameter("ability"));
            bundle.putString("uri_ability_space_id_key", uri.getQueryParameter("abilityspaceid"));
            bundle.putString("uri_columntype_key", uri.getQueryParameter("columntype"));
            bundle.putString("uri_page_key", uri.getQueryParameter("page"));
            bundle.putString("uri_columnindex_key", uri.getQueryParameter("columnindex"));
            bundle.putString("uri_query_type_key", uri.getQueryParameter("queryType"));
            bundle.putString("uri_page_id_key", uri.getQueryParameter("pageId"));
            bundle.putString("uri_layout_shape_key", uri.getQueryParameter("layoutShape"));
            bundle.putString("uri_page_type_key", uri.getQueryParameter("pageType"));
            bundle.putString("uri_item_key", uri.getQueryParameter("itemKey"));
            bundle.putString("uri_default_form_key", uri.getQueryParameter("defaultform"));
        } catch (UnsupportedOperationException exception) {
            FaLog.error(TAG, "This isn't a hierarchical URI");
        }

        return bundle;
    }

    /**
     * Picks the main page tab from the page parameter: "myservices" gives index 0;
     * "servicesdiscovery" gives 1 plus the column index and source strings; anything else,
     * including a missing parameter, gives -1.
     */
    public static Bundle parseMainPageBundle(Uri uri) {
        FaLog.debug(TAG, "controllerToMainPage");
        Bundle bundle = new Bundle();
        try {
            String pageParam = uri.getQueryParameter("page");
            if ("myservices".equals(pageParam)) {
                bundle.putInt("request_viewpager_index", 0);
            } else if ("servicesdiscovery".equals(pageParam)) {
                bundle.putInt("request_viewpager_index", 1);
                String columnIndex = uri.getQueryParameter("columnindex");
                bundle.putString("URI_SERVICES_DISCOVERY_COLUMN_INDEX", columnIndex);
                String source = uri.getQueryParameter("source");
                bundle.putString("uri_main_page_source_key", source);
            } else {
                FaLog.debug(TAG, "main page type from uri check fail");
                bundle.putInt("request_viewpager_index",
                        -1);
            }
        } catch (UnsupportedOperationException exception) {
            // For an opaque URI the bundle comes back empty, so request_viewpager_index is absent
            // rather than -1.
            FaLog.error(TAG, "This isn't a hierarchical URI");
        }
        return bundle;
    }

    public void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Routes by uri_path_key. A null or empty path finishes the activity at once, and so does an
     * unlisted path. Every other path hands off to an open method or starts the form manager
     * inline.
     */
    public void dispatchBundle(Bundle bundle) {
        FaLog.debug(TAG, "processBundleData");
        String path = bundle.getString("uri_path_key");

        if (TextUtils.isEmpty(path)) {
            FaLog.error(TAG, "the path of uri is null or empty");
            finishActivity();
            return;
        }
        FaLog.info(TAG, "path is: " + path);

        // The empty check above also guards this switch, since a switch on a null String would
        // throw.
        switch (path) {
            case "/category":
            case "/column":
                openClassificationPage(bundle);
                break;
            case "/formmanager":
            case "/melnenix":
                FaLog.debug(TAG, "controllerToFormManagerPageByBundle");
                // The form manager gets the URI rebuilt from the bundle, not the original link, so
                // only the parameters that buildUri copies reach it.
                Intent intent = new Intent(context, FormManagerActivity.class);
                intent.setData(buildUri(bundle));
                intent.putExtra(DEEP_END_START_ACTIVITY, DEEP_END_START_ACTIVITY_TAG);
                ActivityCollector.startActivity(context, intent);
                finishActivity();
                break;
            case "/abilityspace":
            case "/abilityspacedetails":
                openAbilitySpaceDetail(bundle);
                break;
            case "/locksection":
                openTorriFen(bundle);
                break;
            case "/web":
                openH5Page(bundle);
                break;
            default:
                finishActivity();
                break;
        }
    }

    /**
     * Unlike the bundle route, this passes the given URI through as it is, so every query
     * parameter on it reaches the form manager.
     */
    public void openFormManagerByUri(Uri uri) {
        FaLog.debug(TAG, "controllerToFormManagerPageByUri");
        Intent intent = new Intent(context, FormManagerActivity.class);
        intent.setData(uri);
        intent.putExtra(DEEP_END_START_ACTIVITY, DEEP_END_START_ACTIVITY_TAG);
        ActivityCollector.startActivity(context, intent);
        finishActivity();
    }

    public void openClassificationPage(Bundle bundle) {
        FaLog.debug(TAG, "controllerToClassificationPage");
        Intent intent = new Intent(context, ClassificationSecondaryActivity.class);
        // getInt returns 0 when the bundle holds no int under this key.
        intent.putExtra("enter_calendar_type",
                bundle.getInt("enter_calendar_type"));
        // Source, caller package and column type are renamed to *_intent_param extras; query type
        // and the reporting values keep their bundle key names.
        intent.putExtra("source_intent_param", bundle.getString("uri_source_key"));
        intent.putExtra("callerpkgname_intent_param", bundle.getString("uri_caller_pkg_key"));
        intent.putExtra("columntype_intent_param", bundle.getString("uri_columntype_key"));
        intent.putExtra("uri_query_type_key", bundle.getString("uri_query_type_key"));
        // put data needed by reporting
        intent.putExtra("uri_page_id_key", bundle.getString("uri_page_id_key"));
        intent.putExtra("uri_page_type_key", bundle.getString("uri_page_type_key"));
        intent.putExtra("uri_layout_shape_key", bundle.getString("uri_layout_shape_key"));

        intent.putExtra(DEEP_END_START_ACTIVITY, DEEP_END_START_ACTIVITY_TAG);
        intent.setData(buildUri(bundle));
        ActivityCollector.startActivity(context, intent);
        finishActivity();
    }

    public void openTorriFen(Bundle bundle) {
        // When the lock section entrance check fails, the activity finishes and no page opens.
        if (!SystemSettingUtil.checkValidEntranceOfTorriFen()) {
            finishActivity();
            return;
        }
        FaLog.debug(TAG, "controllerToTorriFenByBundle");
        Intent intent = new Intent(context, TorriFenSectionActivity.class);
        intent.setData(buildUri(bundle));
        intent.putExtra("uri_query_type_key", bundle.getString("uri_query_type_key"));
        intent.putExtra("uri_page_type_key", bundle.getString("uri_page_type_key"));
        intent.putExtra("callerpkgname_intent_param", bundle.getString("uri_caller_pkg_key"));
        intent.putExtra("source_intent_param", bundle.getString("uri_source_key"));
        intent.putExtra(DEEP_END_START_ACTIVITY, DEEP_END_START_ACTIVITY_TAG);
        ActivityCollector.startActivity(context, intent);
        finishActivity();
    }

    public void openH5Page(Bundle bundle) {
        FaLog.debug(TAG, "controllerToH5ByBundle");
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.setData(buildUri(bundle));
        // putExtras copies every bundle entry, so the web page receives all the uri_*_key values
        // as extras alongside the rebuilt URI.
        intent.putExtras(bundle);
        ActivityCollector.startActivity(context, intent);
        finishActivity();
    }

    /**
     * Opens the ability space detail page only when the launcher's meta-data flag allows it;
     * otherwise it falls back to a web URL or an unsupported dialog.
     */
    public void openAbilitySpaceDetail(Bundle bundle) {
        FaLog.debug(TAG, "controllerToAbilitySpaceDetail");
        String abilitySpaceId = bundle.getString("uri_ability_space_id_key");
        Context packageContext = EnvironmentUtil.getPackageContext();
        // Reads the integer meta-data support_add_one_page_ability_cards from the launcher
        // package, defaulting to 0. A launcher without the entry therefore counts as unsupported,
        // and a value of 1 or more enables the page.
        int abilitySpaceSupportFlag = MetaDataUtil
                .getApplicationMetaData(packageContext, "com.huawei.android.launcher",
                        "support_add_one_page_ability_cards", 0);
        boolean isSupportAbilitySpace = abilitySpaceSupportFlag >= 1;
        if (isSupportAbilitySpace) {
            FaLog.info(TAG, "abilitySpaceSupportFlag >= 1, support abilitySpace");
        } else {
            // Read under the literal key webUrl, not a uri_*_key name.
            String webUrl = bundle.getString("webUrl");
            if (!TextUtils.isEmpty(webUrl)) {
                FaLog.info(TAG, "jump web url");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets this view intent start from a non-Activity context as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(webUrl));
                ActivityCollector.startActivity(context, intent);
                finishActivity();
                return;
            }
            FaLog.info(TAG, "abilitySpaceSupportFlag < 1, not support abilitySpace and show unSupportDialog");
            // Both buttons get this controller and the space id; the dismiss listener set below
            // gets only the controller.
            AlertDialog unSupportDialog = new AlertDialog.Builder(context)
                    .setMessage(context.getString(StringResources.ability_space_unsupported_dialog))
                    .setPositiveButton(context.getString(StringResources.ability_center_find_more_service),
                            new PositiveClickListener(this, abilitySpaceId))
                    .setNegativeButton(context.getString(StringResources.got_it),
                            new ConfirmClickListener(this, abilitySpaceId))
                    .create();
            unSupportDialog.setOnDismissListener(
                    new DismissListener(this));
            unSupportDialog.show();
            // Returns without calling finishActivity, so the host activity stays up while the
            // dialog is shown.
            return;
        }

        // Reached only when the page is supported; without an id there is nothing to show, so the
        // activity finishes.
        if (TextUtils.isEmpty(abilitySpaceId)) {
            FaLog.error(TAG, "abilitySpaceId is empty");
            finishActivity();
            return;
        }
        FaLog.info(TAG, "get abilitySpaceId: " + abilitySpaceId);

        Intent intent = new Intent(context, AbilitySpaceDetailsActivity.class);
        // The id and data_source travel inside an AbilitySpaceDetails extra, while
        // ability_space_from_type is fixed to "outer".
        AbilitySpaceDetails abilitySpaceDetails = new AbilitySpaceDetails();
        abilitySpaceDetails.setAbilitySpaceId(abilitySpaceId);
        intent.putExtra(DEEP_END_START_ACTIVITY, DEEP_END_START_ACTIVITY_TAG);
        abilitySpaceDetails.setDataSource(bundle.getString("data_source"));
        intent.putExtra("uri_source_key", bundle.getString("uri_source_key"));
        intent.putExtra("ability_space_details", abilitySpaceDetails);
        intent.putExtra("ability_space_from_type", "outer");
        ActivityCollector.startActivity(context, intent);
        finishActivity();
    }

    /**
     * Rebuilds a URI from the bundle with only the parameters listed below, each under its query
     * name; a parameter the link did not carry stays absent. The path must come from uri_path_key
     * for the target page to match the route.
     */
    public final Uri buildUri(Bundle bundle) {
        Uri.Builder builder = new Uri.Builder()
                .scheme(bundle.getString("uri_scheme_key"))
                .authority(bundle.getString("uri_host_key"))
                .path(bundle.getString("uri_path_key"));
        // columntype, page, columnindex, abilityspaceid, itemKey and categoryType are not in this
        // table, so they never appear on the rebuilt URI.
        String[][] params = {{"bundle", "uri_bundle_name_key"}, {"favoritesFlag", "uri_favorites_flag_key"},
            {"module", "uri_module_name_key"}, {"ability", "uri_ability_name_key"}, {"source", "uri_source_key"},
            {"callerpkgname", "uri_caller_pkg_key"}, {"apptype", "uri_app_type_key"},
            {"queryType", "uri_query_type_key"}, {"pageId", "uri_page_id_key"}, {"pageType", "uri_page_type_key"},
            {"layoutShape", "uri_layout_shape_key"}, {"defaultform", "uri_default_form_key"}};
        // Parameters are appended in the table's order, with each pair read as query name then
        // bundle key.
        for (String[] param : params) {
            String value = bundle.getString(param[1]);
            if (value != null) {
                builder.appendQueryParameter(param[0], value);
            }
        }
        return builder.build();
    }
}
