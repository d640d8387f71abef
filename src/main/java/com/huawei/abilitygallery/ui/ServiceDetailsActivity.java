/*
 * Shows details for one FA passed as the parcelable extra "key_faDetail": label, brief, developer,
 * version, privacy link and a circle-cropped logo, hiding each optional row whose text is empty.
 * After filling the views from the intent, it asks CloudPresenter for fuller details. The callback
 * replaces mFaDetails, and when the permission list is non-empty it posts a message to mHandler,
 * which reveals the permission row with a count. Tapping that row opens DetailPermissionsActivity
 * with the list, and tapping the privacy row opens the URL through ACTION_VIEW.
 */
package com.huawei.abilitygallery.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.presenter.CloudPresenter;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * FA details page
 */
public class ServiceDetailsActivity extends BaseActivity {
    private static final String TAG = "ServiceDetailsActivity";

    /**
     * Message code sent only from the fetch callback and handled only by mHandler.
     */
    private static final int GET_FA_PERSSIONLIST_FINISH_WHAT = 11;
    private FaDetails mFaDetails;
    private ImageView mLogoUrlView;
    private HwTextView mAbilityNameView;
    private View mBriefView;
    private View mCpNameView;
    private View mVersionView;
    private LinearLayout mPrivacyUrlView;
    private LinearLayout mPermissionLayout;
    private TextView mPermissionsTitle;
    private TextView mPermissionsContent;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity; view updates triggered by the fetch callback run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == GET_FA_PERSSIONLIST_FINISH_WHAT) {
                // mFaDetails may have been replaced or left unset, so it is checked again before
                // the row is shown.
                if (mFaDetails == null || mFaDetails.getPermissionList() == null) {
                    FaLog.error(TAG, "mFaDetails or permissionList is null");
                    return;
                }
                mPermissionLayout.setVisibility(View.VISIBLE);
                // The count is both the plural selector and the format argument; for example, 3
                // permissions picks the plural form for 3 and formats 3 into it.
                int permissionCount = mFaDetails.getPermissionList().size();
                mPermissionsTitle.setText(getString(StringResources.permission));
                mPermissionsContent.setText(getResources()
                        .getQuantityString(StringIds.service_detail_permission_acqiured, permissionCount,
                                permissionCount));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle saveBundle) {
        super.onCreate(saveBundle);
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this, null);
        setContentView(LayoutResources.activity_service_details);
        // initView must run first, because adaptLayout, setOnClickListener and initData all
        // dereference the view fields it assigns.
        initView();
        adaptLayout();
        setOnClickListener();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void adaptLayout() {
        if (getResources() == null) {
            return;
        }
        // The top margin of the brief row is set to ui_14_dp only when its parent gives it
        // LinearLayout params; otherwise the margin is left as inflated.
        if (mBriefView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBriefView.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(DimenRes.ui_14_dp);
            mBriefView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Needs mFaDetails to be set by initData first; otherwise it logs and makes no request.
     */
    private void getFaPermissionListFromCloud() {
        if (mFaDetails == null) {
            FaLog.error(TAG, "getFaDetailsFromCloud mFaDetails is null");
            return;
        }
        // A null result counts as failure and keeps the intent's details. On success the whole
        // object is replaced, and the permission row is only revealed when the new list is
        // non-empty.
        CloudPresenter.getInstance().fetchFaDetails(mFaDetails, (details, state) -> {
            if (details == null) {
                FaLog.error(TAG, "fetch fadetails fail");
            } else {
                mFaDetails = details;
                if (CollectionUtil.isNotEmpty(details.getPermissionList())) {
                    mHandler.sendEmptyMessage(GET_FA_PERSSIONLIST_FINISH_WHAT);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // A BadParcelableException leaves mFaDetails null, so the method returns below and the
            // views keep their inflated content.
            mFaDetails = intent.getParcelableExtra("key_faDetail");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        if (mFaDetails == null) {
            return;
        }
        mAbilityNameView.setText(mFaDetails.getFaLabel());
        // TextUtils.isEmpty is true for null as well as "", so missing fields hide their row too.
        if (TextUtils.isEmpty(mFaDetails.getFaBrief())) {
            mBriefView.setVisibility(View.GONE);
        } else {
            setViewTitleContent(mBriefView, getString(StringResources.service_introduction), mFaDetails.getFaBrief());
        }
        if (TextUtils.isEmpty(mFaDetails.getCpName())) {
            mCpNameView.setVisibility(View.GONE);
        } else {
            setViewTitleContent(mCpNameView, getString(StringResources.developer), mFaDetails.getCpName());
        }
        if (TextUtils.isEmpty(mFaDetails.getVersionName())) {
            mVersionView.setVisibility(View.GONE);
        } else {
            setViewTitleContent(mVersionView, getString(StringResources.version_number), mFaDetails.getVersionName());
        }
        // Only the visibility is set here; the click listener checks the URL again because
        // mFaDetails can be replaced by the cloud result.
        if (TextUtils.isEmpty(mFaDetails.getPrivacyUrl())) {
            mPrivacyUrlView.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(DrawableIds.ic_service_details_logo);
        // The logo URL is preferred. For example, an empty logo URL falls back to the FA icon URL.
        String url = mFaDetails.getLogoUrl();
        GlideUtil.loadImageByUrl(this, TextUtils.isEmpty(url) ? mFaDetails.getFaIconUrl() : url, options,
                mLogoUrlView, true, null);
        // The cloud fetch starts last, so the locally passed details are shown before any network
        // result arrives.
        getFaPermissionListFromCloud();
    }

    private void initView() {
        mLogoUrlView = findViewById(ViewIds.iv_logo_url);
        mAbilityNameView = findViewById(ViewIds.tv_ability_name);
        mBriefView = findViewById(ViewIds.include_brief);
        mCpNameView = findViewById(ViewIds.include_cp_name);
        mVersionView = findViewById(ViewIds.include_version);
        mPrivacyUrlView = findViewById(ViewIds.layout_privacy_url);
        mPermissionLayout = findViewById(ViewIds.layout_permissions);
        mPermissionsTitle = findViewById(ViewIds.tv_permissions_title);
        mPermissionsContent = findViewById(ViewIds.tv_permissions_content);
    }

    private void setOnClickListener() {
        // Uses whatever mFaDetails holds at tap time, which is the cloud version once the fetch
        // has succeeded.
        mPermissionLayout.setOnClickListener(view -> {
            if (mFaDetails == null) {
                FaLog.error(TAG, "mFaDetails is null");
                return;
            }
            Intent intent = new Intent(this, DetailPermissionsActivity.class);
            intent.putExtra("key_permissionList", mFaDetails.getPermissionList());
            ActivityCollector.startActivity(ServiceDetailsActivity.this, intent);
        });
        mPrivacyUrlView.setOnClickListener(view -> {
            if (mFaDetails == null) {
                FaLog.error(TAG, "mFaDetails is null");
                return;
            }
            if (TextUtils.isEmpty(mFaDetails.getPrivacyUrl())) {
                FaLog.error(TAG, "mFaDetails privacyUrl is empty");
                return;
            }
            // Implicit VIEW intent for the privacy URL; if no app can handle it,
            // ActivityNotFoundException is caught and only logged.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(mFaDetails.getPrivacyUrl());
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FaLog.error(TAG, "not found current activity");
            }
        });
    }

    /**
     * Each row view is an included layout holding tv_title and tv_content, and this fills both of
     * them.
     */
    private void setViewTitleContent(View view, String title, String content) {
        HwTextView titleView = view.findViewById(ViewIds.tv_title);
        HwTextView contentView = view.findViewById(ViewIds.tv_content);
        titleView.setText(title);
        contentView.setText(content);
    }
}
