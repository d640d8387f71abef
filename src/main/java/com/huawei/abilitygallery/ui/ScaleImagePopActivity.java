/*
 * Shows one image full screen inside a scroll view, loading it with Glide from the string extra
 * "IMAGE_URI" of the launching intent. The window background, orientation lock and notch flag are
 * set up in onCreate, and the orientation lock and notch flag are set again on every configuration
 * change. Custom transition animations are applied when the activity opens and again when it
 * pauses.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.lang.ref.WeakReference;

/**
 * image exhibition activity
 */
public class ScaleImagePopActivity extends Activity {

    private static final String TAG = "ScaleImagePopActivity";

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Repeats the orientation and notch setup from onCreate so it still holds after a
        // configuration change that reaches this activity.
        FaLog.info(TAG, "onConfigurationChanged");
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
    }

    @Override
    public void onCreate(@Nullable Bundle saveBundle) {
        super.onCreate(saveBundle);
        Intent intent = getIntent();
        // Returning here skips setContentView, so the activity shows no layout at all.
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            return;
        }
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        setContentView(LayoutResources.scale_image_fullscreen_show_layout);
        ScrollView imageShowScrollView = findViewById(ViewIds.image_show_scrollview);
        // Makes the content stretch to the scroll view's full height when the image is shorter
        // than the screen.
        imageShowScrollView.setFillViewport(true);
        PhoneViewUtils.adaptComponentMargin(this, imageShowScrollView);
        // Placeholder and error use the same drawable, so a failed or slow load shows the same
        // picture.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(DrawableIds.error_network).error(DrawableIds.error_network);
        ImageView showImage = findViewById(ViewIds.image_show_fullscreen);
        WeakReference<ScaleImagePopActivity> weakReference = new WeakReference<>(this);
        // Reading the extra can throw BadParcelableException; in that case the image view is not
        // made visible here.
        try {
            String key = intent.getStringExtra("IMAGE_URI");
            GlideUtil.loadImageByUrl(weakReference.get(), key, requestOptions, showImage, true, null);
            showImage.setVisibility(View.VISIBLE);
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets a second pair of transition animations for when the activity leaves the foreground.
        overridePendingTransition(34209803, 34209805);
    }
}
