/*
 * Marks every FA detail inside one recommendation data object as local by running
 * LocalDataSourceConsumer over its detail list.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;

import java.util.function.Consumer;

/**
 * 推荐卡片FA详情页赋值本地标识
 * 
 */
public final class RecommendFaDataConsumer implements Consumer {
    public static final RecommendFaDataConsumer INSTANCE = new RecommendFaDataConsumer();

    @Override
    public final void accept(Object recommendData) {
        ((RecommendV2Data) recommendData).getFaDetailsList().forEach(LocalDataSourceConsumer.INSTANCE);
    }
}
