/*
 * Hover listener that forwards events to the search bar's back button hover handling and returns
 * false, so the event stays unconsumed.
 */
package app.search.service.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

public final class SearchBarHoverListener implements View.OnHoverListener {
    public final ServiceSearchBarView searchBar;

    public SearchBarHoverListener(ServiceSearchBarView serviceSearchBarView) {
        this.searchBar = serviceSearchBarView;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        this.searchBar.onBackButtonHover(view, motionEvent);
        return false;
    }
}
