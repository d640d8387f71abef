/*
 * Stamps the data-source string given at construction onto every item it receives; each item must
 * be an AbilitySpaceDetails, or the cast throws ClassCastException.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;

import java.util.function.Consumer;

public final class AbilitySpaceDataSourceSetter implements Consumer {
    public final String dataSource;

    public AbilitySpaceDataSourceSetter(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void accept(Object item) {
        AbilitySpaceDetails abilitySpaceDetails = (AbilitySpaceDetails) item;
        abilitySpaceDetails.setDataSource(dataSource);
    }
}
