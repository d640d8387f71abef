/*
 * Stamps one fixed data-source string onto each RecommendV2Data it is given, as in a forEach call;
 * any other element type throws ClassCastException.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;

import java.util.function.Consumer;

public final class DataSourceConsumer implements Consumer {

    public final String dataSource;

    public DataSourceConsumer(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void accept(Object recommendData) {
        ((RecommendV2Data) recommendData).setDataSource(this.dataSource);
    }
}
