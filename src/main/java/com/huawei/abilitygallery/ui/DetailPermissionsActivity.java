/*
 * Shows a list of permissions passed in through the launching intent. onCreate configures the
 * window and action bar, inflates the layout, finds the RecyclerView and calls initInfoList.
 * initInfoList reads the PermissionData list from the intent extra. Only if that list is non-empty
 * does it give the RecyclerView a linear layout manager and an adapter over the list.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.PermissionData;
import com.huawei.abilitygallery.ui.adapter.DetailPermissionsAdapter;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.ArrayList;

public class DetailPermissionsActivity extends BaseActivity {
    private static final String TAG = "DetailPermissionsActivity";

    private RecyclerView mRecyclerView;
    /**
     * Null when the intent lacks the extra or unparcelling fails.
     */
    private ArrayList<PermissionData> mPermissionDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.permission));
        setContentView(LayoutResources.detail_permissions_layout);
        mRecyclerView = findViewById(ViewIds.infoList);
        initInfoList();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private RecyclerView.LayoutManager getManager() {
        return new LinearLayoutManager(this);
    }

    private DetailPermissionsAdapter getAdapter() {
        // The adapter gets the list reference read from the intent, so this is only called after
        // initInfoList has filled it.
        return new DetailPermissionsAdapter(mPermissionDataList);
    }

    private void initInfoList() {
        Intent intent = getIntent();
        // With no intent, the RecyclerView is left with no layout manager and no adapter.
        if (intent == null) {
            return;
        }
        try {
            mPermissionDataList = intent.getParcelableArrayListExtra("key_permissionList");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }

        // A null or empty list returns early, so the list area shows nothing.
        if (CollectionUtil.isEmpty(mPermissionDataList)) {
            return;
        }

        mRecyclerView.setLayoutManager(getManager());
        mRecyclerView.setAdapter(getAdapter());
    }
}
