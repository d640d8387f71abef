/*
 * A runnable that, when run, writes its tag and message through SaveLogUtil.catLog at level "I",
 * so the write can happen on another thread.
 */
package app.common.support;

import com.huawei.abilitygallery.util.SaveLogUtil;

public final class InfoLogTask implements Runnable {

    public final String tag;

    public final String message;

    public InfoLogTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        SaveLogUtil.catLog(tag, message, "I");
    }
}
