/*
 * Stateless consumer that marks a single FaDetails as coming from local data; the shared INSTANCE
 * is applied across detail lists by RecommendFaDataConsumer.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * 推荐FA数据处理
 * 
 */
public final class LocalDataSourceConsumer implements Consumer {
    public static final LocalDataSourceConsumer INSTANCE = new LocalDataSourceConsumer();

    @Override
    public final void accept(Object faDetails) {
        ((FaDetails) faDetails).setDataSource("local");
    }
}
