/*
 * Listener that passes each shading word content from an AutoScrollShadingWordView to the search
 * bar, which sets it as the inner box hot word.
 */
package app.search.service.ui;

import com.huawei.ohos.melnenix.search.model.server.ShadingWordContent;
import com.huawei.ohos.melnenix.search.view.AutoScrollShadingWordView;
import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

public final class AutoScrollCallback implements AutoScrollShadingWordView.ShadingContentListener {
    public final ServiceSearchBarView searchBar;

    public AutoScrollCallback(ServiceSearchBarView serviceSearchBarView) {
        this.searchBar = serviceSearchBarView;
    }

    @Override
    public void updateShadingWordContent(ShadingWordContent content) {
        // Content is forwarded as given, with no null check here.
        searchBar.setInnerBoxHotWord(content);
    }
}
