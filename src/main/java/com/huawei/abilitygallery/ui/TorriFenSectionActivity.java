/*
 * Entry activity for a quick-section view that first decides whether it may show at all.
 * isAllowLaunch reads the entry type and session id from the intent. Basic mode redirects to the
 * gallery and unaccepted privacy to PrivacyConfirmActivity, and in both cases onCreate finishes.
 * Otherwise a TorriFenSectionView becomes the content. Between onResume and onPause the bubble
 * status is true and view exposure tracking runs; onDestroy clears it. Back returns to the gallery
 * when the entry type was "no_card".
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;

/**
 * main detail view activity
 *
 */
public class TorriFenSectionActivity extends BaseActivity {
    private static final String TAG = "TorriFenSectionActivity";
    private TorriFenSectionView mQuickDetailsView;
    /**
     * Set from isAllowLaunch; true only when the entry type was "no_card".
     */
    private boolean isBackToGalleryActivity;
    /**
     * True only while resumed, so getBubbleStatus reports whether the screen is in the foreground.
     */
    private boolean isShowBubble;

    public boolean getBubbleStatus() {
        return this.isShowBubble;
    }

    public void initWindowFeature() {
        // In phone landscape the status bar is also hidden; otherwise content lays out under a
        // transparent status bar with stable insets.
        int flags = PhoneScreenUiUtil.isCellPhoneLandscape()
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void initWindowFeatureDark() {
        // Replaces all system UI flags rather than adding to them, so the stable and immersive
        // flags set by initWindowFeature are dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the entry type was "no_card", the gallery is opened as this screen closes.
        if (isBackToGalleryActivity) {
            Intent intent = new Intent();
            intent.setClass(this, AbilityGalleryActivity.class);
            ActivityCollector.startActivity(this, intent);
        }
        mQuickDetailsView.dismissPopupWindow();
        // Applies the exit animation pair before finishing.
        overridePendingTransition(34209803, 34209805);
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window flags are recomputed because landscape and portrait use different sets.
        initWindowFeature();
        ResourceUtil.disableOrientationType(TorriFenSectionActivity.this);
        NotchUtil.setNotchFlag(TorriFenSectionActivity.this);
        mQuickDetailsView.adaptDeviceType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isAllowed = isAllowLaunch(intent);
        // A refused launch has already been forwarded elsewhere by isAllowLaunch, so this activity
        // finishes without building its view.
        if (!isAllowed) {
            FaLog.error(TAG, "it is not allowed to launch this activity");
            finish();
            return;
        }

        initWindowFeature();
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(TorriFenSectionActivity.this);
        NotchUtil.setNotchFlag(TorriFenSectionActivity.this);
        mQuickDetailsView = new TorriFenSectionView(TorriFenSectionActivity.this);
        setContentView(mQuickDetailsView);
    }

    /**
     * Checks whether this activity may be shown; otherwise forwards to the gallery or the privacy page.
     */
    private boolean isAllowLaunch(Intent intent) {
        if (intent == null) {
            FaLog.error("QuickSectionIntentController", "intent or context is empty");
            return false;
        }
        String enterType;
        try {
            // A deep-link launch, marked by "deepLinkStartActivityTag", is reported, and its entry
            // type comes from "source_intent_param"; other launches use "INTENT_ENTER_TYPE".
            if ("deepLinkStartActivityTag".equals(intent.getStringExtra("deepLinkStartActivity"))) {
                CommonReportUtil.reportLaunchTypeDeepLink(intent);
                FaLog.info("QuickSectionIntentController", "it is from deeplink");
                enterType = intent.getStringExtra("source_intent_param");
            } else {
                enterType = intent.getStringExtra("INTENT_ENTER_TYPE");
            }
            ReportUtil.sessionId = intent.getStringExtra("QUICK_CENTER_SESSION_ID");
        } catch (BadParcelableException e) {
            FaLog.error("QuickSectionIntentController", "intent is BadParcelableException");
            return false;
        }
        FaLog.info("QuickSectionIntentController", "enterType = " + enterType);
        Class<?> targetClass;
        // Basic mode is checked before privacy, so it sends the user to the gallery even when
        // privacy was accepted.
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            FaLog.info("QuickSectionIntentController", "is under basic mode");
            targetClass = AbilityGalleryActivity.class;
        } else if (OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
            FaLog.info("QuickSectionIntentController", "the privacy agreed and not under basic mode");
            // Only this path allows the launch. Example: enterType "no_card" with privacy accepted
            // and no basic mode returns true, and back will then open the gallery.
            setBackToGalleryActivity("no_card".equals(enterType));
            CommonReportUtil.reportEnterTorriFen(enterType);
            return true;
        } else {
            FaLog.info("QuickSectionIntentController", "the privacy is not agreed");
            targetClass = PrivacyConfirmActivity.class;
        }
        // The forward intent carries the entry type and clears the target's task stack above it.
        Intent targetIntent = new Intent(this, targetClass);
        targetIntent.putExtra("SOURCE_ENTER_TYPE", "QUICK_CENTER_INTENT");
        targetIntent.putExtra("INTENT_ENTER_TYPE", enterType);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCollector.startActivity(this, targetIntent);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy()");
        // The view is null when the launch was refused in onCreate.
        if (mQuickDetailsView != null) {
            mQuickDetailsView.removeAllViews();
            mQuickDetailsView.dismissPopupWindow();
        }
        ViewExposeUtil.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowBubble = false;
        ViewExposeUtil.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowBubble = true;
        ViewExposeUtil.start(this);
    }

    public void setBackToGalleryActivity(boolean isBackToGalleryActivity) {
        this.isBackToGalleryActivity = isBackToGalleryActivity;
    }
}
