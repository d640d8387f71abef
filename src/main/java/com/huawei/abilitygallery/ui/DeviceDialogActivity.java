/*
 * Shows, as a translucent dialog over a blurred window, the devices on which an ability described
 * by an FaDetails parcel can be opened, and lets the user pick one. onCreate goes on only in the
 * normal UI mode. It then styles the window, reads the ability's names and supported device types
 * from the intent, and builds the list with the local device first. When the names and types are
 * all present, a DeviceItemsQueryTask queries the remote device service on a pool thread, and
 * onDevicesLoaded appends the matching devices before binding the adapter on the UI thread. A
 * click checks the row's radio button, schedules a DeviceJumpRunnable and reports the choice to
 * HiView and analytics.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReceiptRecord;
import ability.form.callback.ResultCallback;
import app.cache.service.DeviceItemsServiceManager;
import app.listener.DeviceDialogDismissListener;
import app.listener.DeviceJumpRunnable;
import app.listener.DeviceTypeFilter;
import app.listener.NonNullDeviceInfoPredicate;
import ability.awareness.CommonUtil;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.DeviceListAdapter;
import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.melnenix.support.IDeviceDetailsShuttle;
import com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceDialogActivity extends BaseActivity {
    private static final String TAG = "DeviceDialogActivity";
    /**
     * Delay in milliseconds between checking the clicked row's radio button and running the jump
     * to the chosen device.
     */
    private static final long DELAY_TIME = 50L;
    /**
     * Resource name of the dialog theme, resolved to an id at runtime by getIdentifier in
     * showDeviceListDialog.
     */
    private static final String IDENTIFIER = "androidhwext:style/Theme.Emui.Dialog.Alert";
    /**
     * Window alpha given to the dialog, making it 80 percent opaque.
     */
    private static final float DIALOG_ALPHA = 0.8f;
    public static final int defaultFlag = 0;
    private FaDetails mFaDetails;
    /**
     * Device types the ability supports, copied from FaDetails; a null or empty list limits the
     * dialog to the local device.
     */
    private ArrayList<String> mSupportTypes = new ArrayList();
    private int mPrivacyFlay;
    public String mAbilityName;
    public String mModuleName;
    public String mPackageName;
    /**
     * Assigned by DeviceItemsQueryTask on its pool thread, not by this class.
     */
    public DeviceItemsServiceManager deviceItemsManager;
    private Context mContext;
    private RecyclerView listView;
    /**
     * Rows of the dialog in adapter order. Index 0 is the local device with an empty id, added in
     * initDeviceDialogView, and remote devices are appended after it, so click positions index
     * straight into this list.
     */
    private List<DeviceBasicInfo> localDeviceList = new ArrayList<>();
    private DeviceListAdapter listAdapter;
    /**
     * Built once by showDeviceListDialog and reused; cancelled and cleared in onDestroy.
     */
    public AlertDialog dialog;
    private View layout;
    private HwProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Only the normal UI mode type gets the dialog; in any other mode the activity logs and
        // finishes without building any views.
        Object uiModeService = getSystemService(Context.UI_MODE_SERVICE);
        if ((uiModeService instanceof UiModeManager)
                && ((UiModeManager) uiModeService).getCurrentModeType() == Configuration.UI_MODE_TYPE_NORMAL) {
            // Zero animation ids suppress the enter transition. initFaDetails must run before
            // initDeviceDialogView, whose isOnlyShowLocalDevice check reads the names and types it
            // fills in. The layout inflated there is what showDeviceListDialog puts into the
            // dialog.
            overridePendingTransition(0, 0);
            setMainView();
            initFaDetails();
            initDeviceDialogView();
            showDeviceListDialog();
        } else {
            FaLog.error(TAG, "DeviceDialogActivity should not start");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Receives the result passed on by DeviceItemsCallback, which sends null with code -2 when the
     * service returned no list. In that case, or for an empty list, only the local row already in
     * localDeviceList is shown. Otherwise each device kept by filterDeviceType becomes a
     * DeviceBasicInfo with its id and name, and its raw type is translated through
     * AbilityCenterConstants.getMap().
     */
    private void onDevicesLoaded(List remoteDeviceList, int resultCode) {
        if (remoteDeviceList == null || remoteDeviceList.isEmpty()) {
            FaLog.info(TAG, "remoteDeviceList is null or empty");
        } else {
            LogHelper.appendSizeAndLogInfo(remoteDeviceList, LogHelper.newBuilder("remoteDeviceList size is "), TAG);
            List<IDeviceDetailsShuttle> filterList = filterDeviceType(remoteDeviceList, mSupportTypes);
            for (IDeviceDetailsShuttle iDeviceDetail : filterList) {
                DeviceBasicInfo deviceBasicInfo = new DeviceBasicInfo(iDeviceDetail.getDeviceId(),
                    iDeviceDetail.getDeviceName());
                deviceBasicInfo.setDeviceType(AbilityCenterConstants.getMap()
                    .get(iDeviceDetail.getDeviceType()));
                localDeviceList.add(deviceBasicInfo);
            }
        }
        // The callback can arrive off the main thread, so binding the adapter and hiding the
        // progress bar are posted to the UI thread. A new adapter is made over the whole list,
        // local row included.
        ViewUtils.runOnUiThread(() -> {
            listAdapter = new DeviceListAdapter(mContext, localDeviceList);
            listView.setAdapter(listAdapter);
            setAdapterItemClickListener(listAdapter);
            FaLog.info(TAG, "progressBar set invisible");
            progressBar.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Gathers into a new list the devices that DeviceTypeFilter accepts for the given supported
     * types.
     */
    private List<IDeviceDetailsShuttle> filterDeviceType(List<IDeviceDetailsShuttle> deviceList, List<String> types) {
        FaLog.info(TAG, LogHelper.newBuilder("support device type: ").append(types.toString()).toString());
        List<IDeviceDetailsShuttle> filterResult = new ArrayList<>();
        deviceList.forEach(new DeviceTypeFilter(types, filterResult));
        return filterResult;
    }

    /**
     * Starts the remote query without blocking. The task runs on the priority pool with priority
     * 2, and DeviceItemsCallback later fills result and fires the callback.
     */
    private void getDeviceItemsRemote(ResultCallback<List<IDeviceDetailsShuttle>> callback) {
        List<IDeviceDetailsShuttle> result = LogHelper.logInfoAndNewList(TAG, "getDeviceItemsRemote");

        PriorityThreadPoolUtil.executor(new DeviceItemsQueryTask(this, 2, callback, result));
    }

    private void initDeviceDialogView() {
        FaLog.info(TAG, "initDeviceDialogView");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layout = LayoutInflater.from(this).inflate(LayoutResources.device_list_layout, null);
        progressBar = layout.findViewById(ViewIds.device_loading);
        listView = layout.findViewById(ViewIds.device_info_list);
        listView.setLayoutManager(layoutManager);
        // The local device is the row with an empty id, and onItemClick relies on that empty id to
        // skip the selection toast. Its type is this terminal's own type, mapped through the same
        // table used for remote devices.
        DeviceBasicInfo localItem = new DeviceBasicInfo("", getString(StringResources.local_device));
        localItem.setDeviceType(AbilityCenterConstants.getMap()
            .get(TerminalUtil.getDeviceTypeForRequestHag()));
        localDeviceList.add(localItem);
        Boolean isOnlyShowLocal = isOnlyShowLocalDevice();
        // With only the local row there is nothing to wait for, so the adapter is bound at once
        // and the loading bar hidden. Otherwise the bar stays visible until onDevicesLoaded runs.
        if (isOnlyShowLocal) {
            FaLog.info(TAG, "only show local device");
            ViewUtils.runOnUiThread(() -> {
                listAdapter = new DeviceListAdapter(mContext, localDeviceList);
                listView.setAdapter(listAdapter);
                setAdapterItemClickListener(listAdapter);
                FaLog.info(TAG, "progressBar set invisible");
                progressBar.setVisibility(View.INVISIBLE);
            });
        } else {
            showMultiDevice();
        }
    }

    /**
     * Reads FaDetails from the extra named bundle, under the key faDetails. A missing intent, a
     * missing bundle, an unreadable parcel or null details each end in finish(). On success the
     * names and supported types are copied into the fields used by the query, the click check and
     * the report.
     */
    private void initFaDetails() {
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null, return");
            finish();
            return;
        }

        try {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle == null) {
                FaLog.error(TAG, "bundle is null, return");
                finish();
                return;
            }
            mFaDetails = bundle.getParcelable("faDetails");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        if (mFaDetails == null) {
            FaLog.info(TAG, "fa details is null, return");
            finish();
            return;
        }
        mAbilityName = mFaDetails.getAbilityName();
        mModuleName = mFaDetails.getModuleName();
        mPackageName = mFaDetails.getPackageName();
        mPrivacyFlay = mFaDetails.getPrivacyFlag();
        mSupportTypes = mFaDetails.getSupportDeviceTypes();
        FaLog.info(TAG, LogHelper.newBuilder("abilityName: ").append(mAbilityName)
            .append("moduleName:")
            .append(mModuleName)
            .append("packageName:")
            .append(mPackageName)
            .toString());
        FaLog.info(TAG, "support types :" + mSupportTypes);
    }

    /**
     * Returns true, meaning skip the remote query, when any of the three names is null or the
     * supported type list is null or empty. It returns false only when all three names are set and
     * at least one type is listed.
     */
    private Boolean isOnlyShowLocalDevice() {
        Boolean isOnly = true;
        if (mAbilityName == null || mModuleName == null || mPackageName == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return isOnly;
        }

        if (mSupportTypes == null || mSupportTypes.size() == 0) {
            FaLog.info(TAG, "supportDeviceTypes is null or size is 0");
            return isOnly;
        }
        isOnly = false;
        return isOnly;
    }

    /**
     * Reports the choice at position on a pool thread. The target type and the pipe-joined type
     * list are computed here, before the task is queued, so the runnable does not read
     * localDeviceList later. For example, two non-null rows whose types map to A and to an
     * unmapped type give the list "A|NA".
     */
    private void reportDataToHiView(final Activity activity, int position) {
        final String targetDeviceType = AbilityCenterConstants.getDeviceMap().get(
                localDeviceList.get(position).getDeviceType());
        final String deviceTypeList =
                localDeviceList.stream().filter(NonNullDeviceInfoPredicate.instance::test).map(deviceName -> {
                    return AbilityCenterConstants.getDeviceMap()
                            .getOrDefault(deviceName.getDeviceType(), "NA");
                }).collect(Collectors.joining("|"));
        PriorityRunnable runnable = new PriorityRunnable() {
            @Override
            public void run() {
                // Names and version come from the FaDetails returned by CheckUtils.anonymizeFA,
                // not from mFaDetails directly.
                FaDetails faDetails = CheckUtils.anonymizeFA(mFaDetails);
                String packageName = faDetails.getPackageName();
                String abilityName = faDetails.getAbilityName();
                String moduleName = faDetails.getModuleName();
                String formName = faDetails.getFormName();
                String formVersionCode = String.valueOf(faDetails.getVersionCode());
                ReceiptRecord.Builder builder = new ReceiptRecord.Builder();
                IHiViewReport hiview = ReportStrategyFactory.getHiViewReport();
                builder.pageName = ReportUtil.lookupActivityDisplayName(activity.getClass().getSimpleName());
                builder.pageStayId = ReportUtil.getPageUuid();
                builder.devicesTypeList = deviceTypeList;
                builder.targetDeviceType = targetDeviceType;
                builder.abilityName = abilityName;
                builder.moduleName = moduleName;
                builder.packageName = packageName;
                builder.formName = formName;
                builder.abilityVersionCode = formVersionCode;
                // Fixed event id shared by the HiView record and the analytics event below.
                builder.eventId = 991680020;
                builder.sessionId = ReportUtil.getSessionId();
                hiview.onShareClick(new ReceiptRecord(builder));

                // same record, also sent to the analytics strategy
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // The analytics report reuses the builder's fields, so both reports carry the same
                // values.
                int eventId = builder.eventId;
                String sessionId = builder.sessionId;
                String pageStayId = builder.pageStayId;
                String pageName = builder.pageName;
                String devicesTypeList = builder.devicesTypeList;
                String targetType = builder.targetDeviceType;
                String recordAbilityName = builder.abilityName;
                String recordPackageName = builder.packageName;
                String recordModuleName = builder.moduleName;
                String recordFormName = builder.formName;
                String versionCode = builder.abilityVersionCode;
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDevicesItemsUse");
                // A LinkedHashMap keeps the keys in insertion order in the logged and reported
                // map.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageStayId);
                map.put("page_name", pageName);
                map.put("ability_name", recordAbilityName);
                map.put("package_name", recordPackageName);
                map.put("module_name", recordModuleName);
                map.put("form_name", recordFormName);
                map.put("version_code", versionCode);
                LogHelper.appendAndLogInfo(
                        LogHelper.putPairAndCreateBuilder(map, "devices_type_list", devicesTypeList,
                                "target_type", targetType),
                        "reportDevicesItemsUse mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, eventId, map);
            }
        };
        PriorityThreadPoolUtil.executor(runnable);
    }

    /**
     * Click listener of the device list; the jump runnables reach the activity through it.
     */
    public abstract class DeviceItemClickListener implements BaseAdapter.OnItemClickListener {
        /**
         * Bound to the enclosing activity when the anonymous subclass is created in
         * setAdapterItemClickListener.
         */
        public final DeviceDialogActivity activity = DeviceDialogActivity.this;
    }

    private void setAdapterItemClickListener(DeviceListAdapter listAdapter) {
        FaLog.info(TAG, "setAdapterItemClickListener");
        listAdapter.setItemClickListener(new DeviceItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                LogHelper.logInfoWithValue("short click", position, TAG);
                if (mAbilityName == null || mPackageName == null) {
                    FaLog.info(TAG, "curFaDetails is null");
                    return;
                }
                DeviceBasicInfo curDeviceDetail = localDeviceList.get(position);
                if (curDeviceDetail == null) {
                    FaLog.error(TAG, "curDeviceDetails is null");
                    return;
                }
                if ("".equals(curDeviceDetail.getDeviceId())) {
                    FaLog.info(TAG, "deviceId is empty");
                } else {
                    ToastUtil.toastLongMsg(CommonUtil.appContext,
                        mContext.getString(StringResources.device_selected));
                }
                RadioButton radioButton = view.findViewById(ViewIds.button);
                if (radioButton == null) {
                    FaLog.error(TAG, "radioButton is null");
                    return;
                }
                radioButton.setChecked(true);
                // The listener itself is handed to DeviceJumpRunnable, which reaches the activity
                // through its activity field; the jump runs 50 ms after the button is checked.
                ViewUtils.runOnUiThreadDelay(new DeviceJumpRunnable(this, curDeviceDetail), DELAY_TIME);
                reportDataToHiView(DeviceDialogActivity.this, position);
            }
        });
    }

    /**
     * Makes the status and navigation bars transparent and drawn over by the app, and sets the
     * blurred bitmap from ResourceUtil as the window background behind the dialog.
     */
    private void setMainView() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "initWindow window is null");
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        // Window features are requested before the content is added.
        setContentView(LayoutResources.activity_content_layout);
        window.setBackgroundDrawable(ResourceUtil.getsViewBlurBitmap());

        View view = window.getDecorView();
        if (view == null) {
            FaLog.error(TAG, "initWindow view is null");
            return;
        }
        // A stable fullscreen layout lets content extend under the status bar, while the insets
        // stay fixed as the bars show or hide.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void showDeviceListDialog() {
        FaLog.info(TAG, "show device list dialog");
        if (dialog == null) {
            // getIdentifier returns 0 when no theme by that name exists, and the builder then uses
            // the context's default alert dialog theme.
            int identifier = getResources().getIdentifier(IDENTIFIER, null, null);
            dialog = new AlertDialog.Builder(this, identifier).setView(layout)
                .setNeutralButton(getString(StringResources.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Cancel dismisses the dialog and finishes the activity, and the zero
                        // animation ids suppress the exit transition.
                        DeviceDialogActivity.this.finish();
                        DeviceDialogActivity.this.overridePendingTransition(0, 0);
                    }
                })
                .setOnDismissListener(new DeviceDialogDismissListener(this))
                .create();
        }
        // The fullscreen flag and 0.8 alpha are applied on every call, just before show.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.alpha = DIALOG_ALPHA;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void showMultiDevice() {
        // The lambda forwards the list and result code unchanged to onDevicesLoaded, which runs on
        // whichever thread delivers the callback.
        getDeviceItemsRemote((list, resultCode) -> onDevicesLoaded(list, resultCode));
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is cancelled before the activity goes, so its window does not
        // outlive it. The field is cleared so that a later showDeviceListDialog builds a new
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back.
        if (item != null && android.R.id.home == item.getItemId()) {
            super.onBackPressed();
            return true;
        }
        // Returns false only for a non-null item that super does not handle, and true for a null
        // item. For example, an unhandled menu id gives false.
        return (item != null && !super.onOptionsItemSelected(item)) ? false : true;
    }
}
