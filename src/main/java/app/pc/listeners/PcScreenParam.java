/*
 * Holds a PC window's display id, edges, scale and a reserve string, with defaults kept until
 * parseIntent overwrites them from Intent extras. Width and height are not read from the intent
 * but derived from the edges on each parse. toString gives a one-line summary that parseIntent
 * logs.
 */
package app.pc.listeners;

import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.abilitygallery.util.FaLog;

public class PcScreenParam {
    public int displayId = 0;

    public float windowWidth = 1120.0f;
    public float windowHeight = 2220.0f;
    public int windowTop = 80;
    public int windowBottom = 2300;
    public int windowLeft = 3180;
    public int windowRight = 4300;

    public String reserveVar = "";

    public float windowScale = 1.0f;

    /**
     * Each missing extra falls back to the same default as its field, except reserveVar, which
     * becomes null when absent. The method always returns true, and BadParcelableException from
     * reading the extras reaches the caller.
     */
    public boolean parseIntent(Intent intent) throws BadParcelableException {
        displayId = 0;

        displayId = intent.getIntExtra("pc_display_id", 0);
        windowLeft = intent.getIntExtra("pc_window_left", 3180);
        windowTop = intent.getIntExtra("pc_window_top", 80);
        windowRight = intent.getIntExtra("pc_window_right", 4300);
        windowBottom = intent.getIntExtra("pc_window_bottom", 2300);
        windowScale = intent.getFloatExtra("pc_window_scale", 1.0f);
        reserveVar = intent.getStringExtra("pc_reserve_var");
        // Size is derived from the edges, so left 100 and right 1300 give width 1200; the default
        // edges give the default 1120 by 2220.
        windowWidth = (windowRight - windowLeft);
        windowHeight = (windowBottom - windowTop);

        FaLog.debug("PcScreenParam", "parses result:" + toString());
        return true;
    }

    @Override
    public String toString() {
        // Labels carry a pc prefix, and the reserve string is quoted so an empty value stays
        // visible in logs.
        return "PcScreenParam{pcDisplayId=" + displayId + ", pcWindowWidth=" + windowWidth + ", pcWindowHeight=" + windowHeight + ", pcWindowTop=" + windowTop + ", pcWindowLeft=" + windowLeft + ", pcWindowRight=" + windowRight + ", pcWindowBottom=" + windowBottom + ", pcWindowScale=" + windowScale + ", pcReserveVar='" + reserveVar + '\'' + '}';
    }
}
