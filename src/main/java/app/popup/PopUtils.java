/*
 * Process-wide pop-up state kept in static fields. isShow() logs the current flag each time it is
 * read.
 */
package app.popup;

import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.util.FaLog;

public class PopUtils {
    public static CustomPopView popView;

    public static boolean isShow = false;

    public static boolean isShow() {
        FaLog.info("PopUtils", "isShow:" + isShow);
        return isShow;
    }

    public static boolean isDialogShowing = false;
}
