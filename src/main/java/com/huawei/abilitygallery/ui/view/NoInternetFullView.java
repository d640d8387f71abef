/*
 * Full-screen error page for network and service failures, with a progress bar, error icon,
 * description text and retry button. initView inflates the layout and wires the retry click, then
 * queues adjustLayout. adjustLayout, which adaptDeviceType also calls, places the icon by screen
 * height and sizes the retry button by grid columns. The show methods switch from the progress bar
 * to the error state, each with its own text and retry button visibility.
 */
package com.huawei.abilitygallery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.NoInternetClickListener;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class NoInternetFullView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "NoInternetFullView";

    public Context context;

    public ProgressBar progressBar;

    public ImageView errorIcon;

    public TextView errorDesc;

    public HwButton retryButton;

    public View errorLayout;

    public NoInternetFullView(Context context) {
        super(context);
        initView(context);
    }

    public NoInternetFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoInternetFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDataSource(String data) {
        // do nothing
    }

    public void setPriority(Priority priority) {
        // do nothing
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        adjustLayout();
    }

    /**
     * 自定义错误布局样式
     */
    public final void initView(Context context) {
        if (context == null) {
            FaLog.error(TAG, "init context is null");
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutResources.no_network_activity_layout, this);
        progressBar = findViewById(ViewIds.progressbar_net_refresh);
        errorLayout = findViewById(ViewIds.network_error_ll);
        errorIcon = findViewById(ViewIds.ib_neterror_icon);
        errorIcon.setImageResource(DrawableIds.ic__eorrornetwork);
        retryButton = findViewById(ViewIds.network_error_btn);
        ResourceUtil.setMaxFontSizeButton(this.context, 1.5f, retryButton);
        errorDesc = findViewById(ViewIds.network_error_desc);
        ResourceUtil.setMaxFontSize(this.context, 1.5f, errorDesc);
        retryButton.setOnClickListener(new NoInternetClickListener(this));
        // post runs the layout pass on a later message-loop turn instead of inside construction.
        post(this::adjustLayout);
    }

    /**
     * adjustLayout
     */
    public final void adjustLayout() {
        int deviceHeight = PhoneScreenUiUtil.getRealScreenHeight();
        // A screen height of 0 is taken as unavailable and replaced by the device height from
        // resources.
        if (deviceHeight == 0) {
            FaLog.info(TAG, "get deviceHeight from device");
            deviceHeight = ResourceUtil.getDeviceHeight(context);
        }

        int actionBarHeight;
        if (context != null && context instanceof Activity && ((Activity) context).getActionBar() != null) {
            actionBarHeight = ((Activity) context).getActionBar().getHeight();
        } else {
            actionBarHeight = 0;
        }

        int errorIconSize = ResourceUtil.getDimensionPixelSize(DimenRes.no_network_icon_size);
        // Puts the icon centre at 40% of the screen height, or 50% in tablet landscape, less the
        // action bar height. For example, height 2000, icon 96 and action bar 150 on a phone give
        // 800 - 48 - 150 = 602 px.
        int topMargin = (int) (deviceHeight * (PhoneScreenUiUtil.isTabletLandscape() ? 0.5f : 0.4f) - errorIconSize * 0.5f - actionBarHeight);
        if (errorLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Replaces the error layout params with fresh MATCH_PARENT by WRAP_CONTENT params,
            // which drops any rules or margins set in XML.
            errorLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (errorIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errorIcon.getLayoutParams();
            layoutParams.topMargin = topMargin;
            errorIcon.setLayoutParams(layoutParams);
        }

        int buttonWidth;
        // Portrait phones that are neither expanded nor tablets get 2 columns plus two gutters;
        // tablet landscape gets 4 columns; every other case gets 3 columns.
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
            int columnSize = ResourceUtil.getColumnSize(context, 0, 2);
            buttonWidth = columnSize + ResourceUtil.getColumnGutter(context, 0) * 2;
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            buttonWidth = ResourceUtil.getColumnSize(context, 0, 4);
        } else {
            buttonWidth = ResourceUtil.getColumnSize(context, 0, 3);
        }
        if (getResources() == null) {
            FaLog.error(TAG, "getResources is null");
        } else {
            int bottomMargin = getResources().getDimensionPixelSize(DimenRes.button_bottom_margin);
            // The retry button is pinned to the bottom centre with a fixed bottom margin,
            // replacing its previous params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, 0, 0, bottomMargin);
            retryButton.setLayoutParams(layoutParams);
            FaLog.info(TAG, "setNoNetBtn() width = " + buttonWidth);
        }
        RelativeLayout rootLayout = findViewById(ViewIds.ll_net_unavailable);
        // The navigation-bar bottom padding is skipped only on a phone in landscape that is not an
        // expanded device.
        if (!PhoneScreenUiUtil.isCellPhoneLandscape() || DeviceManagerUtil.isTahitiExpand()) {
            rootLayout.setPadding(0, 0, 0, ScreenUiUtil.getNavigationHeight(context));
        }
    }

    /**
     * 展示无网络权益页
     */
    public void showNoNetwork() {
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorDesc.setText(StringResources.no_network);
        retryButton.setVisibility(VISIBLE);
    }

    /**
     * 展示无亲服务卡片权益页
     */
    public void showNoServiceCard() {
        errorIcon.setImageResource(DrawableIds.ic_no_data);
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorDesc.setText(StringResources.no_service_card_available);
        retryButton.setVisibility(GONE);
    }

    /**
     * 展示网络错误权益页
     */
    public void showNetworkError() {
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorDesc.setText(StringResources.no_network);
        retryButton.setVisibility(VISIBLE);
    }

    /**
     * 展示无法连接到服务器权益页
     */
    public void showConnectServerFail() {
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorDesc.setText(StringResources.connect_server_fail_retry);
        retryButton.setVisibility(VISIBLE);
    }
}
