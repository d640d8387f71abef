/*
 * Builds the settings screen: after a consent check it inflates the settings layout and wires five
 * card views (personalized settings, accessibility, service mode, check update, about) to their
 * click handlers. onCreate stores the activity as mContext and calls setLayout. setLayout either
 * redirects to PrivacyConfirmActivity and finishes, or configures the window and action bar,
 * inflates the layout and runs initView. initView looks up every card, hides two switches in basic
 * mode, then calls each init method, which sets the card's title and attaches a listener. The
 * personalized and about cards open further activities through ActivityCollector behind a
 * fast-click guard.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.listener.BaseSettingsAccessibilityListener;
import app.listener.ServiceModeClickListener;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class BaseSettingsActivity extends BaseActivity {
    private static final String TAG = "SettingsActivity";

    private static final int PADDING_PHONE = 12;

    /**
     * Set to this activity in onCreate before setLayout runs; the utility checks and the click
     * handlers below all use it as their context.
     */
    public Context mContext;

    /**
     * The card views are looked up in initView and stay null if setLayout redirects to the privacy
     * page, so the init methods may only run after initView's lookups.
     */
    private View mPersonalizedSettingView;

    private View mAccessibilityView;

    private View mServiceModeView;

    private View mCheckUpdateView;

    private View mAboutView;

    private ScrollView mScrollView;

    /**
     * To initial personalized settings
     */
    private void initPersonalizedView() {
        // Every card shares the card_view_title child id, so the title is looked up inside the
        // card rather than in the whole layout.
        HwTextView title = mPersonalizedSettingView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.fa_personalized_settings_title);
        mPersonalizedSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While Utils.isFastClick reports true, the tap is only logged and dropped, so a
                // burst of taps opens one screen.
                if (Utils.isFastClick()) {
                    FaLog.error(TAG, "click too often");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, PersonalizedSettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(mContext, intent);
            }
        });
    }

    /**
     * To initial accessibility settings
     */
    private void initAccessibilityView() {
        HwTextView title = mAccessibilityView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.accessibility_title);
        mAccessibilityView.setOnClickListener(new BaseSettingsAccessibilityListener(this));
    }

    /**
     * To initial service mode settings
     */
    private void initServiceModeView() {
        HwTextView view = mServiceModeView.findViewById(ViewIds.card_view_title);
        view.setText(StringResources.fa_service_mode_settings_title);
        mServiceModeView.setOnClickListener(new ServiceModeClickListener(this));
    }

    /**
     * To initial update view
     */
    private void initCheckUpdateView() {
        HwTextView title = mCheckUpdateView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.fa_settings_check_update_title);
        // The card starts hidden; its listener is still attached, so a tap only reaches it if the
        // card is made visible later.
        mCheckUpdateView.setVisibility(View.GONE);
        mCheckUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * according to the network state, to show different update
                 */
                if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.putExtra("use_emui_ui", true);
                    ActivityCollector.startActivity(mContext, intent);
                } else {
                    ToastUtil.toastLongMsg(mContext, StringResources.check_update_content);
                }
            }
        });
    }

    /**
     * To initial about view
     */
    private void initAboutView() {
        HwTextView title = mAboutView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.fa_settings_about_title);
        mAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    FaLog.error(TAG, "click too often");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, SettingsAboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(mContext, intent);
            }
        });
    }

    /**
     * Show declaration page
     */
    private void showPrivacyConfirm() {
        // Explicit intent to the privacy confirmation page; finish() removes this settings
        // instance, so backing out of the privacy page does not return here.
        Intent intent = new Intent();
        intent.setClass(BaseSettingsActivity.this, PrivacyConfirmActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * For initial the views
     */
    public void initView() {
        mScrollView = findViewById(ViewIds.settings_scrollbar);
        mPersonalizedSettingView = findViewById(ViewIds.settings_personalized);
        mAccessibilityView = findViewById(ViewIds.settings_open_test);
        mServiceModeView = findViewById(ViewIds.settings_service_mode);
        mCheckUpdateView = findViewById(ViewIds.settings_check_update);
        mAboutView = findViewById(ViewIds.settings_about);

        /**
         * basic mode, hide the open test and personalized switches
         */
        if (BasicModeUtil.isAgreeBasicMode(mContext)) {
            View accessibilityItem = findViewById(ViewIds.open_test_switch);
            View personalizedItem = findViewById(ViewIds.personalized_switch);
            accessibilityItem.setVisibility(View.GONE);
            personalizedItem.setVisibility(View.GONE);
        }

        initPersonalizedView();
        initAccessibilityView();
        initServiceModeView();
        initCheckUpdateView();
        initAboutView();
        // Runs after every card is set up, applying the margin adaptation to the scroll view last.
        PhoneViewUtils.adaptScrollViewComponentMargin(mContext, mScrollView);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "SettingsActivity onCreate new");
        // This must come before setLayout, because its basic-mode and OOBE checks and the later
        // card setup all read mContext.
        mContext = this;
        setLayout();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Home is turned into onBackPressed, but the return value for every item, home included,
        // comes from super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // This transition pair applies when the screen is left; setLayout sets a different pair
        // when it opens.
        overridePendingTransition(34209803, 34209805);
    }

    /**
     * For setting view layout
     */
    public void setLayout() {
        // Redirects only when both checks fail. For example, basic mode false and the OOBE check
        // false lead to the privacy page, while either one true leads on to the settings layout.
        if (!BasicModeUtil.isAgreeBasicMode(mContext) && !OobeStatusUtil.isOobeAgreeAndVersionEqual(mContext)) {
            showPrivacyConfirm();
            // Returning here skips setContentView and initView, so no card is ever looked up on
            // this path.
            return;
        }
        // The value is read from Settings.System and written to the log; it is null when the key
        // is absent.
        String content = Settings.System.getString(getContentResolver(),
                "melnenix_personal_recommendation_confirm_state");
        FaLog.info(TAG, "switchStateStr = " + content);
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.fa_settings_title));
        // The content view must be set before initView, since every findViewById there resolves
        // against it.
        setContentView(LayoutResources.activity_setting);
        initView();
    }
}
