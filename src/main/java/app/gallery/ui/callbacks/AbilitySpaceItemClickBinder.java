/*
 * Connects item clicks on an AbilitySpaceAdapter to a listener that opens space details for one
 * AbilitySpaceView. It implements the raw Consumer interface, so it can be passed wherever such a
 * consumer of the adapter is accepted.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;

import java.util.function.Consumer;

public final class AbilitySpaceItemClickBinder implements Consumer {
    public final AbilitySpaceView spaceView;

    public AbilitySpaceItemClickBinder(AbilitySpaceView spaceView) {
        this.spaceView = spaceView;
    }

    /**
     * The argument must be an AbilitySpaceAdapter, or a ClassCastException is thrown. Each call
     * installs a new item listener bound to spaceView.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object abilitySpaceAdapter) {
        ((AbilitySpaceAdapter) abilitySpaceAdapter).setItemClickListener(new OpenSpaceDetailsClickListener(this.spaceView));
    }
}
