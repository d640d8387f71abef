/*
 * Hosts a guide dialog with a Lottie animation over a bare layout and closes itself once the
 * dialog is answered or dismissed with Back. onCreate sets pattern to OTHER, showGuideDialog
 * builds the dialog, and each button handler stores KNOWN or TRY in pattern before calling finish.
 * The overridden finish reads pattern and, unless it is TRY, posts an exit report to the priority
 * thread pool, so the value must be set before finish runs. Showing the dialog also posts an open
 * report that writes and then reads a guide counter through SystemSettingUtil.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.PositionRecord;
import app.expose.report.model.IndexedRecord;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.HwLottieView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;

import java.util.LinkedHashMap;
import java.util.Optional;

/**
 * Operate product guide
 *
 */
public class OperateGuidedActivity extends BaseActivity {
    /**
     * Looked up by name at runtime; if the resource is absent getIdentifier returns 0 and the
     * dialog builder falls back to the default alert dialog theme.
     */
    private static final String IDENTIFIER = "androidhwext:style/Theme.Emui.Dialog.Alert";

    /**
     * Action of the intent started by the positive button; if nothing handles it, the error is
     * only logged and the activity still closes.
     */
    private static final String ABILITY_CENTER_TIP_ACTION =
            "com.huawei.intent.action.ABILITY_CENTER_TIP";

    private static final String TAG = "OperateGuidedActivity";

    /**
     * TOTAL, PARTS and HALF together give 9/10 of half the real screen height for the animation in
     * landscape.
     */
    private static final int TOTAL = 10;

    private static final int PARTS = 9;

    private static final int HALF = 2;

    /**
     * Sent as the state field of the open report, chosen from the current screen orientation.
     */
    private static final String LANDSCAPE = "landscape";

    private static final String PORTRAIT = "portrait";

    /**
     * Lottie JSON and image folder pairs: the pad pair is used on tablets, the other pair on every
     * other device.
     */
    private static final String TAH_ABILITY_CENTER_VIDEO_RESOURCE_ID =
            "lottie_guide_dialog_tah.json";

    private static final String PAD_ABILITY_CENTER_VIDEO_RESOURCE_ID =
            "lottie_guide_dialog_pad.json";

    private static final String TAH_ABILITY_CENTER_IMAGE_FOLD_PATH =
            "images/ability_center_in_gesture_nav_tah";

    private static final String PAD_ABILITY_CENTER_IMAGE_FOLD_PATH =
            "images/ability_center_in_gesture_nav_pad";

    /**
     * pattern: 0-known 1-try
     */
    private int pattern;

    private static final int KNOWN = 0;

    private static final int TRY = 1;

    /**
     * Initial pattern set in onCreate; it stays in place when the dialog is closed with Back, so
     * the exit report then carries 2.
     */
    private static final int OTHER = 2;

    /**
     * Set to this activity in onCreate and read by the open report on the background thread.
     */
    private Context mContext;

    /**
     * Changes the view's own params object in place. In landscape height = real screen height * 9
     * / 10 / 2, e.g. 2000 gives 18000 / 10 = 1800, then 900; multiplying first keeps the integer
     * math from truncating early. In portrait height equals the view's width, giving a square
     * area, which only works after layout since getWidth is 0 before that.
     */
    private Optional<ViewGroup.LayoutParams> getLottieViewLayoutParams(HwLottieView lottieView) {
        if (lottieView == null) {
            FaLog.error(TAG, "getLottieViewLayoutParams lottieView");
            return Optional.empty();
        }
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height =
                    PhoneScreenUiUtil.getRealScreenHeight() * (PARTS) / (TOTAL) / (HALF);
        } else {
            layoutParams.height = lottieView.getWidth();
        }
        return Optional.of(layoutParams);
    }

    /**
     * Runs on the thread pool from finish. Sends the same event id, session id and pattern twice:
     * once as a PositionRecord through the report interface and once as a sessionid/pattern map
     * through the analytics strategy.
     */
    private void reportExitEventHiView() {
        FaLog.info(TAG, "reportExitEventHiView");
        PositionRecord.Builder builder = new PositionRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.position = pattern;
        builder.eventId = 991680029;
        builder.sessionId = ReportUtil.getSessionId();
        hiViewReport.onMoreClick(new PositionRecord(builder));
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        int eventId = builder.eventId;
        String sessionId = builder.sessionId;
        int position = builder.position;
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportExitGuideEvent report");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sessionid", sessionId);
        map.put("pattern", String.valueOf(position));
        LogHelper.appendAndLog(map, new StringBuilder().append("reportExitGuideEvent mapValue: "),
                "HiAnalyticsSyncOperationsStrategy");
        strategy.reportEvent(0, eventId, map);
    }

    /**
     * Posted to the thread pool so the settings write and the reports stay off the main thread.
     * The counter is written before it is read, so the reported time is the value left by this
     * showing's update. The same builder values feed both the IndexedRecord and the state/time
     * map.
     */
    private void reportOpenGuideEventHiView() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                FaLog.info(TAG, "reportOpenGuideEventHiView");
                SystemSettingUtil.setOpenGuideDialogTimes(mContext);
                String namePath;
                if (PhoneScreenUiUtil.getScreenOrientation() ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    namePath = PORTRAIT;
                } else {
                    namePath = LANDSCAPE;
                }
                IndexedRecord.Builder builder = new IndexedRecord.Builder();
                int openGuideDialog = SystemSettingUtil.getOpenGuideDialogTimes(mContext);
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.name = namePath;
                builder.index = openGuideDialog;
                builder.eventId = 991680026;
                builder.sessionId = ReportUtil.getSessionId();
                hiViewReport.onDialogShow(new IndexedRecord(builder));
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                builder.name = namePath;
                builder.index = openGuideDialog;
                builder.eventId = 991680026;
                String sessionId = builder.sessionId = ReportUtil.getSessionId();
                int eventId = builder.eventId;
                String name = builder.name;
                int index = builder.index;
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportOpenGuideDialogEvent");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("sessionid", sessionId);
                map.put("state", name);
                map.put("time", String.valueOf(index));
                LogHelper.appendAndLog(map, new StringBuilder().append("reportOpenGuideDialogEvent mapValue: "),
                        "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, eventId, map);
            }
        });
    }

    /**
     * The layout listener removes itself first so it runs only once, on the first layout pass,
     * when getWidth already holds the real width needed for the portrait square. The asset pair is
     * then chosen by device type.
     */
    private void setLottieAnimationView(HwLottieView lottieView) {
        if (lottieView == null) {
            FaLog.error(TAG, "setLottieAnimationView is null");
            return;
        }
        lottieView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        lottieView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams =
                                getLottieViewLayoutParams(lottieView).orElse(null);
                        lottieView.setLayoutParams(layoutParams);
                    }
                });
        if (DeviceManagerUtil.isTablet()) {
            lottieView.setImageAssetsFolder(PAD_ABILITY_CENTER_IMAGE_FOLD_PATH);
            lottieView.setAnimation(PAD_ABILITY_CENTER_VIDEO_RESOURCE_ID);
        } else {
            lottieView.setImageAssetsFolder(TAH_ABILITY_CENTER_IMAGE_FOLD_PATH);
            lottieView.setAnimation(TAH_ABILITY_CENTER_VIDEO_RESOURCE_ID);
        }
    }

    /**
     * Inflates the dialog view, wires both buttons and the Back key to dismiss and finish, shows
     * the dialog, then posts the open report. The activity stays up behind the dialog until one of
     * these handlers calls finish.
     */
    private void showGuideDialog() {
        FaLog.info(TAG, "show guide dialog");
        int theme = getResources().getIdentifier(IDENTIFIER, null, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, theme);
        View view = LayoutInflater.from(this).inflate(LayoutResources.oprate_guided_dialog_layout, null);
        dialog.setView(view);
        HwLottieView lottieView = view.findViewById(ViewIds.guide_animation);
        setLottieAnimationView(lottieView);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // pattern becomes TRY before finish, so the exit report is skipped; the tip screen
                // starts in a new task.
                SystemSettingUtil.hasOpened();
                pattern = TRY;
                Intent intent = new Intent();
                intent.setAction(ABILITY_CENTER_TIP_ACTION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FaLog.error(TAG, "ActivityNotFoundException");
                }
                dialogInterface.dismiss();
                finish();
            }
        };
        DialogInterface.OnClickListener onClickKnow = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // KNOWN is stored before finish so the exit report carries 0.
                pattern = KNOWN;
                SystemSettingUtil.hasOpened();
                dialogInterface.dismiss();
                finish();
            }
        };
        dialog.setPositiveButton(StringResources.start_try_it, onClickListener)
                .setNegativeButton(StringResources.get_it, onClickKnow);
        AlertDialog commonDialog = dialog.create();

        // Reacts to a non-repeated Back event and leaves pattern at OTHER; returning false does
        // not consume the key.
        commonDialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dialogInterface.dismiss();
                            finish();
                        }
                        return false;
                    }
                });
        commonDialog.show();
        reportOpenGuideEventHiView();
    }

    /**
     * Every close path goes through here; TRY skips the exit report, while KNOWN and OTHER post it
     * to the thread pool before the activity ends.
     */
    @Override
    public void finish() {
        if (pattern != TRY) {
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    reportExitEventHiView();
                }
            });
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Turns off the enter transition so only the dialog appears.
        this.overridePendingTransition(0, 0);
        setContentView(LayoutResources.permission_layout);
        // Holds until a button is pressed; Back leaves it unchanged.
        pattern = OTHER;
        showGuideDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
