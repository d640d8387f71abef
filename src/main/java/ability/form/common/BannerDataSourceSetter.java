/*
 * Consumer for banner lists: each element is cast to BannerData and gets the value fixed at
 * construction as its data source, overwriting any earlier one.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.BannerData;

import java.util.function.Consumer;

/**
 * Stamps the same data source onto every banner passed in.
 */
public final class BannerDataSourceSetter implements Consumer {
    /**
     * Shared by every banner this setter touches. A null value is written as is.
     */
    public final String dataSource;

    public BannerDataSourceSetter(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void accept(Object bannerData) {
        ((BannerData) bannerData).setDataSource(dataSource);
    }
}
