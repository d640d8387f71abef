/*
 * Adapts the recently-used screen for PC. onCreate installs the toolbar as the action bar with an
 * up button and a finishing navigation listener, and passes the background view to a shared
 * consumer if that view exists. It then attaches an item touch helper to the inherited recycler
 * view. onPostCreate sets the toolbar title, and setTheme ignores its argument, so every theme
 * request yields the PC no-action-bar style.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.pc.listeners.RecentlyUseFinishListener;
import app.pc.listeners.RecentlyUseHideViewConsumer;
import ability.myadded.NoDragTouchHelper;
import ability.resource.ColorIds;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.abilitygallery.util.FaLog;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

/**
 * PcRecentlyUseActivity，实现PC中最近使用界面
 *
 */
public class PcRecentlyUseActivity extends RecentlyUseActivity {
    private static final String TAG = "PcRecentlyUseActivity";

    public HwToolbar toolBar;

    private void setActionBar() {
        // The layout must contain this toolbar, because both setActionBar and onPostCreate use it
        // without a null check.
        toolBar = findViewById(ViewIds.hwToolBar);
        toolBar.setTitleTextColor(getResources().getColor(ColorIds.second_service_from_app_item_text_color));
        setActionBar(toolBar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new RecentlyUseFinishListener(this));
    }

    /**
     * 项目标准生命周期
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        Optional.ofNullable(findViewById(ViewIds.backGroundView)).ifPresent(RecentlyUseHideViewConsumer.INSTANCE);

        // Without the inherited recycler view, no touch helper is attached. The toolbar and
        // background handling above have already run by this point.
        if (mRecentlyRecyclerView == null) {
            FaLog.error(TAG, "recentlyRecyclerView is null!");
            return;
        }

        // The callback receives the list, its adapter and its current data from the base class,
        // and the helper then binds the callback to that list.
        NoDragTouchHelper callback = new NoDragTouchHelper(mRecentlyRecyclerView, mAdapter, mCurrentData, this);
        HwItemTouchHelper helper = new HwItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecentlyRecyclerView);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The title is set in onPostCreate, after onCreate has completed, so this value is applied
        // last.
        toolBar.setTitle(StringResources.frequently_used);
    }

    /**
     * 项目标准父类方法重写
     *
     * @param resId 主题id
     */
    @Override
    public void setTheme(int resId) {
        // resId is ignored. Whatever theme is requested, the PC no-action-bar style is the one
        // applied.
        super.setTheme(StyleRes.PcNoActionBarActivityStyle);
    }
}
