/*
 * For one Long key, builds a SuggestionExposeData from the RecommendComposedInputInfo stored under
 * that key in the source map, copying its rec id, layout id and sub rec id, and puts the result
 * into the destination map under the same key.
 */
package app.torrifen.helpers;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.SuggestionExposeData;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/*
 * 描述：将一个键对应的RecommendComposedInputInfo复制为SuggestionExposeData并放入exposeData
 */
public final class ComposedInfoCopier implements Consumer {
    /**
     * The destination map, where an existing entry for the same key is replaced.
     */
    public final ConcurrentHashMap exposeData;
    /**
     * The source map, which is expected to map every key it receives to a
     * RecommendComposedInputInfo.
     */
    public final ConcurrentHashMap xiaoYiExposeData;

    public ComposedInfoCopier(ConcurrentHashMap xiaoYiExposeData, ConcurrentHashMap exposeData) {
        this.xiaoYiExposeData = xiaoYiExposeData;
        this.exposeData = exposeData;
    }

    @Override
    public void accept(Object o) {
        ConcurrentHashMap xiaoYiExposeData = this.xiaoYiExposeData;
        ConcurrentHashMap exposeData = this.exposeData;
        Long key = (Long) o;
        final SuggestionExposeData data = new SuggestionExposeData();
        // The source is read once for each field, and a key with no value makes get return null,
        // so the call throws NullPointerException.
        data.setRecId(((RecommendComposedInputInfo) xiaoYiExposeData.get(key)).getRecId());
        data.setLayoutId(((RecommendComposedInputInfo) xiaoYiExposeData.get(key)).getLayoutId());
        data.setSubRecId(((RecommendComposedInputInfo) xiaoYiExposeData.get(key)).getSubRecId());
        exposeData.put(key, data);
    }
}
