package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A feedback picture tapped to see it whole: it fills the page between the side margins.
 */
@RunWith(DrainingTestRunner.class)
public class ScaleImagePopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePictureFillsThePageBetweenItsMargins() {
        ActivityController<ScaleImagePopActivity> page = Robolectric.buildActivity(ScaleImagePopActivity.class,
                new Intent(app, ScaleImagePopActivity.class).putExtra("IMAGE_URI", "content://media/external/images/1"))
                .setup();
        View picture = page.get().findViewById(ViewIds.image_show_fullscreen);
        View content = page.get().findViewById(android.R.id.content);
        waitFor(() -> picture.getWidth() > 0);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(content.getWidth() - at[0], at[0] + picture.getWidth());
        assertEquals(content.getHeight(), picture.getHeight());
        page.pause().stop().destroy();
    }
}
