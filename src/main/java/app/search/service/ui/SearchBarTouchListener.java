/*
 * Touch listener that forwards events to the search bar's back button touch handling; returning
 * false leaves the touch unconsumed for the view's own handling.
 */
package app.search.service.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

public final class SearchBarTouchListener implements View.OnTouchListener {
    public final ServiceSearchBarView searchBar;

    public SearchBarTouchListener(ServiceSearchBarView serviceSearchBarView) {
        this.searchBar = serviceSearchBarView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.searchBar.onBackButtonTouch(view, motionEvent);
        return false;
    }
}
