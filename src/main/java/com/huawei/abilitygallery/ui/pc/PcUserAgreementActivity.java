/*
 * Declares the PC-mode user agreement detail screen. It adds no behaviour, and its onCreate only
 * delegates to the base user agreement activity.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;

import com.huawei.abilitygallery.ui.UserAgreementActivity;

/**
 * Pc 用户协议详情界面
 *
 */
public class PcUserAgreementActivity extends UserAgreementActivity {
    private static final String TAG = "PcPrivacyActivity";

    /**
     * onCreate生命周期
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
