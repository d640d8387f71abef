/*
 * Copies every entry of the source map passed to accept into the destination map held here,
 * converting each entry to SuggestionExposeData through ComposedInfoCopier.
 */
package app.torrifen.helpers;

import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/*
 * 描述：将组合输入信息逐键复制到曝光数据中，曝光数据为空时记录错误
 */
public final class ExposeDataCopier implements Consumer {
    /**
     * The destination map, supplied through the constructor parameter named xiaoYiExposeData.
     */
    public final ConcurrentHashMap exposeData;

    public ExposeDataCopier(ConcurrentHashMap xiaoYiExposeData) {
        this.exposeData = xiaoYiExposeData;
    }

    @Override
    public void accept(Object o) {
        ConcurrentHashMap exposeData = this.exposeData;
        ConcurrentHashMap xiaoYiExposeData = (ConcurrentHashMap) o;
        // When the held destination map is null, an error is logged and nothing is copied.
        if (exposeData == null) {
            FaLog.error("TorriFenUtils", "copyComposedInputInfoToExposeData xiaoYiExposeData is null");
            return;
        }
        // The loop runs once per key of the source, so an empty source leaves the destination
        // unchanged.
        xiaoYiExposeData.keySet().forEach(
                new ComposedInfoCopier(xiaoYiExposeData, exposeData));
    }
}
