/*
 * An Activity that, when created, hands itself and its launching intent to the object gu.Code
 * returns, then finishes at once without setting a layout of its own.
 */
package com.huawei.openalliance.ad.activity;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.ads.fj;
import com.huawei.hms.ads.gu;

/**
 * 广告推送提醒页面
 */
public class PPSNotificationActivity extends Activity {
    /**
     * log tag.
     */
    private static final String TAG = "PPSNotificationActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fj.Code(TAG, "PPSNotification onCreate");
        gu.Code(this).Code(this, getIntent());
        finish();
    }
}
