/*
 * PC variant of the secondary classification page. It forces a no-action-bar theme and installs
 * the hwToolBar view as its action bar, with an up button whose click goes to
 * ClassificationSecondaryFinishListener. Its title is set after creation.
 */
package com.huawei.abilitygallery.ui.pc;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.pc.listeners.ClassificationSecondaryFinishListener;
import app.pc.listeners.HideViewConsumer;
import ability.resource.ColorIds;
import ability.resource.ViewIds;
import ability.resource.StyleRes;

import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

/**
 * 二级分类页面
 *
 */
public class PcClassificationSecondaryActivity extends ClassificationSecondaryActivity {
    public static final int defaultValue = 0;

    public HwToolbar toolBar;

    /**
     * Needs the content view from super.onCreate. getActionBar() is non-null here only because the
     * toolbar was just installed, which the forced no-action-bar theme permits.
     */
    private void setActionBar() {
        this.toolBar = findViewById(ViewIds.hwToolBar);
        toolBar.setTitleTextColor(getResources().getColor(ColorIds.second_service_from_app_item_text_color));
        setActionBar(toolBar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new ClassificationSecondaryFinishListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();
        Optional.ofNullable(findViewById(ViewIds.backGroundView))
                .ifPresent(HideViewConsumer.INSTANCE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(ColorIds.classification_secondary_layout_background, getTheme())));
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onCreate always runs before onPostCreate, so toolBar is already assigned here.
        toolBar.setTitle(this.categoryName);
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored; every theme request yields the PC no-action-bar style.
        super.setTheme(StyleRes.PcNoActionBarActivityStyle);
    }
}
