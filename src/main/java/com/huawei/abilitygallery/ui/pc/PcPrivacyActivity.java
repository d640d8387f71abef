/*
 * Declares the PC-mode privacy policy detail screen. It keeps all behaviour of the base privacy
 * activity, and its onCreate only delegates to it.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;

import com.huawei.abilitygallery.ui.PrivacyActivity;

/**
 * Pc 隐私政策详情界面
 *
 */
public class PcPrivacyActivity extends PrivacyActivity {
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
