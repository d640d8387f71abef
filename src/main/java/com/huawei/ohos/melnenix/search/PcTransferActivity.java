/*
 * Acts only as a relay: creation logs, passes the received intent to the PC search launcher helper
 * and ends the activity in the same call, with no layout set.
 */
package com.huawei.ohos.melnenix.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.log.SearchLog;
import app.melnenix.util.LaunchOptionsHelper;

public class PcTransferActivity extends FragmentActivity {
    private static final String TAG = "PcTransferActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchLog.info(TAG, "onCreate PcTransferActivity");
        // Hands the launch intent on and closes right away
        LaunchOptionsHelper.startSearchPcActivity(this, this.getIntent());
        finish();
    }
}
