/*
 * Shared stateless function that takes a HiSearchView and returns its search_bar_layout child as a
 * ViewGroup, or null when no view has that id; other argument types throw ClassCastException.
 */
package app.pc.listeners;

import android.view.ViewGroup;

import ability.resource.ViewIds;
import com.huawei.abilitygallery.ui.view.HiSearchView;

import java.util.function.Function;

public final class SearchBarLayoutFunction implements Function {
    public static final SearchBarLayoutFunction INSTANCE = new SearchBarLayoutFunction();

    @Override
    public final Object apply(Object obj) {
        HiSearchView hiSearchView = (HiSearchView) obj;
        return (ViewGroup) hiSearchView.findViewById(ViewIds.search_bar_layout);
    }
}
