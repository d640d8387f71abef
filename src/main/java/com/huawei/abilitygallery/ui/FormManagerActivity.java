/*
 * Opens the card management view from either a deep link URI or a bundle extra, after an entrance
 * check, and reports how it was entered. With a URI, isParameterNull copies the query into fields,
 * constructBundle turns them into mBundle, and executeCalendarDataReport either tags the bundle or
 * posts an expose report. Without a URI, mBundle comes from the "form_manager_bundle_data" extra
 * and may mark the launch as coming from settings, which changes back navigation and the pause
 * transition. Either way, mBundle goes through reportDeepLinkDetails and then into a
 * FormManagerContainer, which becomes the content view. ResourceUtil's form-manager-open flag is
 * set on create and cleared on destroy.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.expose.report.model.LaunchReportEvent;
import ability.resource.StyleRes;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsConfigUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.VersionUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class FormManagerActivity extends BaseActivity {
    private static final String TAG = "FormManagerActivity";

    /**
     * Set first thing in onCreate; the worker in calendarReportExposeStatus reads its class name
     * to look up the page name.
     */
    private Context mContext;

    /**
     * Assigned before any early finish(), because onDestroy clears it even when creation stopped
     * partway.
     */
    private WeakReference<Context> mWeakReference;

    /**
     * Shared state: built by constructBundle or taken from the intent extra, extended by
     * executeCalendarDataReport and reportDeepLinkDetails, then handed to FormManagerContainer.
     */
    private Bundle mBundle;

    private String mSource;

    private String mAppType;

    private String mAbility;

    private String mModule;

    private String mBundleName;

    private String mCallerPkgName;

    /**
     * True only on the bundle-extra path, when that bundle's from_settings_flag is set.
     */
    private boolean isFromSettings;

    private FormManagerContainer mFormManagerContainer;

    /**
     * Builds an FaDetails from the parsed ids with label "NA". On a worker it sends one expose
     * event through the HiView report, then stashes a map with the same fields for HiAnalytics
     * under event id 991680044.
     */
    private void calendarReportExposeStatus(String bundleName, String module, String ability, String formName) {
        final FaDetails faDetails = new FaDetails();
        faDetails.setModuleName(module);
        faDetails.setAbilityName(ability);
        faDetails.setPackageName(bundleName);
        faDetails.setFaLabel("NA");
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String session = ReportUtil.getSessionId();
                // Looks up the display name for this activity's simple class name.
                String pageName = ReportUtil.lookupActivityDisplayName(mContext.getClass().getSimpleName());
                AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.pageName = pageName;
                builder.columnName = formName;
                builder.sessionId = session;
                builder.eventId = 991680044;
                AddToMyExposeEvent exposeEvent = new AddToMyExposeEvent(builder);
                hiViewReport.onCardShow(exposeEvent, faDetails);

                // formDescription is set on the builder after exposeEvent was built and sent; the
                // map below reads it back from the builder.
                builder.formDescription = ReportUtil.resolveFormDescOrLabel(faDetails);
                HiAnalyticsSyncOperationsStrategy manager = HiAnalyticsSyncOperationsStrategy.getInstance();
                String sessionId = builder.sessionId;
                String formDescription = builder.formDescription;
                String pageNameValue = builder.pageName;
                String columnName = builder.columnName;
                if (faDetails == null) {
                    FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportCalendarToFormManager faDetails null");
                } else {
                    String packageName = faDetails.getPackageName();
                    String abilityName = faDetails.getAbilityName();
                    String moduleName = faDetails.getModuleName();
                    // isParameterNull has already rejected empty bundle, module and ability
                    // values, so on this path the map is stashed.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(moduleName)
                            && !TextUtils.isEmpty(abilityName)) {
                        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportCalendarToFormManager report");
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("session_id", sessionId);
                        map.put("form_description", formDescription);
                        map.put("page_name", pageNameValue);
                        map.put("column_name", columnName);
                        map.put("package_name", packageName);
                        map.put("module_name", moduleName);
                        map.put("ability_name", abilityName);
                        map.put("title", faDetails.getFaLabel());
                        LogHelper.logMapValue(new StringBuilder(), "reportCalendarToFormManager mapValue: ", map,
                                "HiAnalyticsSyncOperationsStrategy");
                        manager.stashEvent(0, 991680044, map);
                    }
                }
            }
        });
    }

    /**
     * Fills mBundle from the parsed fields. Each id is set under two keys with the same value:
     * module_name and module, package_name and bundle, ability_name and ability. An absent or
     * empty defaultform leaves that key out, while favoritesFlag is stored even when the query has
     * none (null).
     */
    private void constructBundle(Uri parseUri) {
        mBundle = new Bundle();
        try {
            mBundle.putString("module_name", mModule);
            mBundle.putString("ability_name", mAbility);
            mBundle.putString("favoritesFlag",
                    parseUri.getQueryParameter("favoritesFlag"));
            mBundle.putString("package_name", mBundleName);
            mBundle.putString("calling_package_name", mCallerPkgName);
            String defaultForm = parseUri.getQueryParameter("defaultform");
            if (!TextUtils.isEmpty(defaultForm)) {
                mBundle.putString("defaultform", defaultForm);
            }
            mBundle.putString("apptype", mAppType);
            mBundle.putString("source", mSource);
            mBundle.putString("ability", mAbility);
            mBundle.putString("bundle", mBundleName);
            mBundle.putString("module", mModule);
            mBundle.putString("page_name", "NA");
            mBundle.putString("column_name", "NA");
            mBundle.putInt("form_index", -1);
            mBundle.putString("form_manager_type", "1");
            // Runs last because it needs mBundle built and may add uri_path or enter_calendar_type
            // to it. The caller package name is passed as formName and becomes the column name in
            // the report.
            executeCalendarDataReport(parseUri, mBundleName, mModule, mAbility, mCallerPkgName);
        } catch (UnsupportedOperationException e) {
            FaLog.error(TAG, "constructBundle UnsupportedOperationException");
        }
    }

    private void executeCalendarDataReport(
            Uri parseUri, String bundleName, String module, String ability, String formName) {
        // A direct-call guard; when called from constructBundle, mBundle is already set.
        if (mBundle == null) {
            FaLog.error(TAG, "mBundle is null");
            return;
        }

        // The "/melnenix" path only tags the bundle and sends no calendar report. Any other path
        // gets enter_calendar_type 3 and the expose report.
        if ("/melnenix".equals(parseUri.getPath())) {
            mBundle.putString("uri_path", "/melnenix");
            return;
        }
        mBundle.putInt("enter_calendar_type", 3);
        calendarReportExposeStatus(bundleName, module, ability, formName);
    }

    /**
     * Returns true when every required parameter is present, and fills the fields and mBundle as a
     * side effect. bundle, module, ability and callerpkgname are always required. On "/melnenix",
     * apptype defaults to OHOS_APP and source may be empty.
     */
    private boolean isParameterNull(Uri data) {
        try {
            // bundle is checked with TextUtils.isEmpty and the others with explicit null-or-empty
            // checks; both reject null and "". The checks stop at the first missing value.
            mBundleName = data.getQueryParameter("bundle");
            if (TextUtils.isEmpty(mBundleName)) {
                FaLog.error(TAG, "bundle is null");
                return false;
            }
            mModule = data.getQueryParameter("module");
            if (mModule == null || mModule.isEmpty()) {
                FaLog.error(TAG, "module is null");
                return false;
            }
            mAbility = data.getQueryParameter("ability");
            if (mAbility == null || mAbility.isEmpty()) {
                FaLog.error(TAG, "ability is null");
                return false;
            }
            String appType = data.getQueryParameter("apptype");
            if (TextUtils.isEmpty(appType)) {
                // Example: path /melnenix with bundle, module, ability and callerpkgname but no
                // apptype or source passes, with mAppType OHOS_APP and mSource null.
                if ("/melnenix".equals(data.getPath())) {
                    appType = "OHOS_APP";
                } else {
                    FaLog.error(TAG, "appType is null");
                    return false;
                }
            }
            mAppType = appType;
            mSource = data.getQueryParameter("source");
            if ((mSource == null || mSource.isEmpty())
                    && !"/melnenix".equals(data.getPath())) {
                FaLog.error(TAG, "source is null");
                return false;
            }
            mCallerPkgName = data.getQueryParameter("callerpkgname");
            if (mCallerPkgName == null || mCallerPkgName.isEmpty()) {
                FaLog.error(TAG, "callerPkgName is null");
                return false;
            }
            // Only reached when every check passed, so constructBundle sees all fields set.
            constructBundle(data);
        } catch (UnsupportedOperationException e) {
            FaLog.error(TAG, "This isn't a hierarchical URI");
            return false;
        }
        return true;
    }

    /**
     * The parameter shadows the field but is the same bundle that onCreate passes. The tag and the
     * launch report happen only when the intent carries a non-empty deepLinkStartActivity extra
     * and basic mode is not agreed to.
     */
    private void reportDeepLinkDetails(Intent intent, Bundle mBundle) {
        try {
            String deepLinkActivity = intent.getStringExtra("deepLinkStartActivity");
            if (!TextUtils.isEmpty(deepLinkActivity) && !BasicModeUtil.isAgreeBasicMode(this)) {
                mBundle.putString("deepLinkStartActivity", "deepLinkStartActivityTag");
                PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                    @Override
                    public void run() {
                        LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
                        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                        builder.launchType = 2;
                        // The report runs on a worker, so the launch time is taken when the task
                        // runs.
                        builder.launchTime = String.valueOf(System.currentTimeMillis());
                        builder.launchDescription = "card manager";
                        builder.launchSource = mSource;
                        builder.eventId = 991680024;
                        builder.sessionId = ReportUtil.getSessionId();
                        hiViewReport.onSearchStart(new LaunchReportEvent(builder));
                        HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                            991680024, new LaunchReportEvent(builder));
                    }
                });
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    @Override
    public void onBackPressed() {
        // From settings, SettingsActivity is started without animation and this activity finishes.
        // super.onBackPressed still runs afterwards in both cases.
        if (isFromSettings) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(mContext, SettingsActivity.class);
            ActivityCollector.startActivity(mContext, intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        // Null when onCreate finished early, in which case there is nothing to adapt.
        if (mFormManagerContainer != null) {
            mFormManagerContainer.adaptDeviceType();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWeakReference = new WeakReference<>(mContext);

        // check valid entrance when success, go on normal process, failed return.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }

        if (VersionUtil.isOversea()) {
            FaLog.info(TAG, "updateOverseaCountryCode");
            GrsConfigUtil.updateOverseaCountryCode();
        }

        // Paired with the reset in onDestroy; a later early finish still reaches onDestroy, which
        // clears the flag.
        ResourceUtil.setHadOpenFormManager(true);

        // setTheme has to run before any view is created for this activity.
        setAdapterTheme();

        ScreenUtil.initWindow(this, true);
        NotchUtil.setNotchFlag(this);
        // system enter/exit animation resources
        overridePendingTransition(34209800, 34209808);

        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null, return");
            finish();
            return;
        }

        // A URI means a deep link parsed by isParameterNull; no URI means the caller passed a
        // prepared bundle.
        Uri data = intent.getData();
        if (data == null) {
            try {
                // getBundleExtra can throw while unparceling; mBundle then stays null and the
                // activity finishes below.
                mBundle = intent.getBundleExtra("form_manager_bundle_data");
            } catch (BadParcelableException e) {
                FaLog.error(TAG, "intent BadParcelableException");
            }
            if (mBundle == null) {
                FaLog.error(TAG, "bundle is null, return");
                finish();
                return;
            }
            isFromSettings = mBundle.getBoolean("from_settings_flag", false);
        } else {
            if (!isParameterNull(data)) {
                FaLog.error(TAG, "parameter is null, return");
                finish();
                return;
            }
        }

        // mBundle is non-null on both paths at this point.
        reportDeepLinkDetails(intent, mBundle);
        // The container gets its context through the weak reference, which still points to this
        // activity here.
        mFormManagerContainer = new FormManagerContainer(mWeakReference.get(), true, mBundle);
        setContentView(mFormManagerContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
        ResourceUtil.setHadOpenFormManager(false);
        mFormManagerContainer = null;
        mWeakReference.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only launches from settings override the pause transition.
        if (isFromSettings) {
            overridePendingTransition(34209803, 34209805);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkBackUtil.announceFormManagerTitle(mContext, mFormManagerContainer, this);
    }

    /**
     * Applies the translucent action bar style; onCreate calls it before the window setup.
     */
    public void setAdapterTheme() {
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
    }
}
