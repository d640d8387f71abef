package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.function.Consumer;

/**
 * Ends the exposure of a SearchViewExposeInfo that was started and records its total exposure time.
 */
public final class ExposeEndConsumer implements Consumer {

    /**
     * 单例
     */
    public static final ExposeEndConsumer INSTANCE = new ExposeEndConsumer();

    @Override
    public final void accept(Object object) {
        SearchViewExposeInfo exposeInfo = (SearchViewExposeInfo) object;
        // A start time of 0 marks an exposure that never started; those are skipped. The total is
        // read after endExpose, so it uses whatever start time remains after that call.
        if (exposeInfo.getStartTime() != 0) {
            exposeInfo.endExpose();
            exposeInfo.setExposeTotalTime(System.currentTimeMillis() - exposeInfo.getStartTime());
        }
    }
}
