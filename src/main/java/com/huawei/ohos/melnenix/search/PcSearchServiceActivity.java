/*
 * Runs the search service screen in PC mode and closes itself whenever it should not stay open.
 * onCreate raises the global PC mode flag before the parent setup, then finishes early if the
 * activity's display is not a productive PC display, or if the inherited mIsPcStartSelf flag is
 * set, which it clears first. Otherwise it logs how long creation took and applies the PC shadow
 * background. finish also dismisses the history view's menu.
 */
package com.huawei.ohos.melnenix.search;

import android.os.Bundle;

import app.log.SearchLog;
import com.huawei.abilitygallery.util.PcShadowUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;

import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;

import java.util.Optional;

public class PcSearchServiceActivity extends SearchServiceActivity {
    private static final String TAG = "PcSearchServiceActivity";

    /**
     * Captured when the instance is constructed, so the log at the end of onCreate measures
     * construction through the end of creation.
     */
    private long mPageInitCompleteTime = System.currentTimeMillis();

    @Override
    public void onDisconnect() {

    }

    @Override
    public void finish() {
        super.finish();
        // Optional skips the dismissal when the history view was never created, for example when
        // onCreate finished early.
        Optional.ofNullable(mServiceHistoryView).ifPresent(SearchServiceHistoryView::dismissMenu);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything read during the parent's creation already sees PC
        // mode.
        PcModeState.pcMode = true;
        super.onCreate(savedInstanceState);
        if (!LaunchOptionsHelper.isProductivePcDisplay(LaunchOptionsHelper.getDisplayId(this))) {
            SearchLog.info(TAG, "onCreate is not pc");
            finish();
            return;
        }
        if (mIsPcStartSelf) {
            SearchLog.info(TAG, "onCreate mIsPcStartSelf");
            mIsPcStartSelf = false;
            finish();
            return;
        }
        SearchLog.info(TAG, "onCreate complete time = " +
                (System.currentTimeMillis() - mPageInitCompleteTime));
        PcShadowUtil.setShadowBackground(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchLog.info(TAG, "onStop");
    }
}
