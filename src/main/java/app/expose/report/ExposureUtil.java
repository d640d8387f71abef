/*
 * Holds a single static helper that writes the visible-since time and the visible status into an
 * ExposeReportItem. The class keeps no state of its own, so all exposure state lives in the item.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Exposure helpers for a whole module of a page (my services, recently used) as opposed to its
 * single cards.
 */
public class ExposureUtil {
    private static final String TAG = "ExposureUtil";

    /**
     * Marks a module as shown from now on. Status 0 means not visible and 1 visible; only a 0 to
     * 1 change stamps the start time, so a module already shown keeps its running interval.
     * A null item is ignored.
     *
     * @param item the module's exposure data
     */
    public static void setExposureStart(ExposeReportItem item) {
        if (item == null) {
            FaLog.error(TAG, "setExposureStart item is null");
            return;
        }
        if (item.getLastVisibleStatus() == 0) {
            // The start time is wall-clock milliseconds from System.currentTimeMillis, so it moves
            // if the device clock is changed.
            item.setExposeStartTime(System.currentTimeMillis());
            item.setLastVisibleStatus(1);
        }
    }
}
