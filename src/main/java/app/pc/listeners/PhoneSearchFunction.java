/*
 * Shared stateless function that takes an AbilityCenterMainView and returns its phone_search child
 * as a HiSearchView; a wrong argument or child type throws ClassCastException.
 */
package app.pc.listeners;

import ability.resource.ViewIds;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.HiSearchView;

import java.util.function.Function;

public final class PhoneSearchFunction implements Function {
    public static final PhoneSearchFunction INSTANCE = new PhoneSearchFunction();

    @Override
    public final Object apply(Object mainView) {
        // Yields null when no view with that id exists.
        return (HiSearchView) ((AbilityCenterMainView) mainView).findViewById(ViewIds.phone_search);
    }
}
