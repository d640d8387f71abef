/*
 * Receives a result map that tells which of two requests succeeded and refreshes the matching
 * views. The "hotService" flag refreshes the hot service view and the "hotWord" flag updates the
 * search bar. Both views are held through weak references, so a view that has been collected is
 * skipped. The Disposable stored in onSubscribe is disposed and cleared when the stream errors or
 * completes.
 */
package app.melnenix.util;

import app.log.SearchLog;

import app.util.LogHelper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import com.huawei.ohos.melnenix.search.view.HotServiceView;
import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * HotWordAndServiceObserver
 */
public final class HotWordAndServiceObserver implements Observer {
    /**
     * Same tag as MainPageDataSource, so logs from both appear under one name.
     */
    private static final String TAG = "HotWordAndServiceRequestUtil";

    public final WeakReference<HotServiceView> hotServiceViewRef;
    public final WeakReference<ServiceSearchBarView> searchBarViewRef;
    /**
     * Set by onSubscribe, and null again after onError or onComplete disposes it.
     */
    public Disposable disposable;

    /**
     * construct
     *
     * @param hotServiceViewRef hotservice view's wr
     * @param searchBarViewRef searchbar's view wr
     */
    public HotWordAndServiceObserver(WeakReference<HotServiceView> hotServiceViewRef, WeakReference<ServiceSearchBarView> searchBarViewRef) {
        this.hotServiceViewRef = hotServiceViewRef;
        this.searchBarViewRef = searchBarViewRef;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(Object result) {
        // Expects a map from String to Boolean; the cast is unchecked.
        Map<String, Boolean> resultMap = (Map<String, Boolean>) result;
        boolean isHotServiceRequestSuccess = resultMap.get("hotService");
        boolean isHotWordRequestSuccess = resultMap.get("hotWord");
        LogHelper.logBoolean("isHotServiceRequestSuccess = ", isHotServiceRequestSuccess, TAG);
        // Each flag is handled on its own, so one view can refresh while the other request failed.
        if (isHotServiceRequestSuccess) {
            HotServiceView hotServiceView = hotServiceViewRef.get();
            if (hotServiceView != null) {
                hotServiceView.refreshView(false);
            }
        }
        LogHelper.logBoolean("isHotWordRequestSuccess =", isHotWordRequestSuccess, TAG);
        if (isHotWordRequestSuccess) {
            ServiceSearchBarView searchBarView = searchBarViewRef.get();
            if (searchBarView != null) {
                searchBarView.updateData();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        SearchLog.error(TAG, "get main page failed");
        // The null check covers a terminal event that arrives before onSubscribe or after cleanup,
        // so dispose and clear run at most once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onComplete() {
        SearchLog.info(TAG, "get main page completed");
        // Same cleanup as onError, so whichever terminal event comes first releases the
        // subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
