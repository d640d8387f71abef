package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;

import java.util.function.Consumer;

/**
 * Stamps the same dataSource string onto every AbilitySpaceDetails passed in.
 */
public final class AbilitySpaceDataSourceSetter implements Consumer {
    public final String dataSource;

    public AbilitySpaceDataSourceSetter(String str) {
        this.dataSource = str;
    }

    @Override
    public final void accept(Object item) {
        String str = this.dataSource;
        // Each item must be an AbilitySpaceDetails; any other type throws ClassCastException.
        AbilitySpaceDetails abilitySpaceDetails = (AbilitySpaceDetails) item;
        int i = ServiceDiscoveryAdapter.AbilitySpaceViewHolder.DEFAULT_INDEX;
        abilitySpaceDetails.setDataSource(str);
    }
}
