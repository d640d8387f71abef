/*
 * A runnable that, when run, writes its tag and message through SaveLogUtil.catLog at level "E",
 * so the write can be posted to an executor.
 */
package app.common.support;

import com.huawei.abilitygallery.util.SaveLogUtil;

public final class ErrorLogTask implements Runnable {

    public final String tag;

    public final String message;

    public ErrorLogTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        SaveLogUtil.catLog(tag, message, "E");
    }
}
