/*
 * Checks that the entrance size page puts the size stored in system settings onto its seek bar and
 * writes the size back when the bar moves. Each test seeds the setting, opens the page through
 * Robolectric, then reads the bar or the setting.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * B5: the entrance size page shows the stored size on its seek bar and stores the size chosen.
 */
@RunWith(DrainingTestRunner.class)
public class AbilityCenterEntranceActivityTest {
    /**
     * System settings key under which the page keeps the entrance size; both tests read and write
     * it directly.
     */
    private static final String KEY = "melnenix_ent_optimization_size";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through create, start and resume, so the bar already shows the stored
     * size when it is returned.
     */
    private HwSeekBar open() {
        AbilityCenterEntranceActivity activity =
            Robolectric.buildActivity(AbilityCenterEntranceActivity.class).setup().get();
        return activity.findViewById(ViewIds.chooser_size);
    }

    @Test
    public void seekBarStoresTheChosenSize() throws Exception {
        // Stored size 1 is expected to put the bar at its start, progress 0.
        Settings.System.putInt(app.getContentResolver(), KEY, 1);
        HwSeekBar seekBar = open();
        assertEquals(0, seekBar.getProgress());

        // Progress 1000 is expected to store size 3, and progress 500 size 2.
        seekBar.setProgress(1000);
        assertEquals(3, Settings.System.getInt(app.getContentResolver(), KEY));
        seekBar.setProgress(500);
        assertEquals(2, Settings.System.getInt(app.getContentResolver(), KEY));
    }

    @Test
    public void unknownStoredSizeShowsNormal() {
        // Size 7 is not a size the page knows, so the bar falls back to 500, the same position
        // that stores size 2.
        Settings.System.putInt(app.getContentResolver(), KEY, 7);

        assertEquals(500, open().getProgress());
    }
}
