/*
 * Click listener that starts a search on the bar by calling clickSearch with true and false; the
 * clicked view is not used.
 */
package app.search.service.ui;

import android.view.View;

import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

public final class SearchClickListener implements View.OnClickListener {
    public final ServiceSearchBarView searchBar;

    public SearchClickListener(ServiceSearchBarView serviceSearchBarView) {
        this.searchBar = serviceSearchBarView;
    }

    @Override
    public final void onClick(View view) {
        this.searchBar.clickSearch(true, false);
    }
}
