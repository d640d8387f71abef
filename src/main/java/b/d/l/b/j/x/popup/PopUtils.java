/*
 * Static helpers and shared state for the search result popup menu. callMelneNix packs the indexed
 * object's component and form fields into a Bundle, calls the given provider method and reads a
 * boolean result. It returns false on missing input, a null reply or an exception.
 * queryExistFavorite runs that call off the main thread and delivers the answer on the main
 * thread. It keeps its Disposable so that release can cancel it together with the open popup. The
 * static weak references let popup pieces reach the current view, layout and anchor without
 * keeping them alive.
 */
package b.d.l.b.j.x.popup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.platform.search.ui.module.R;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.UiUtil;
import ability.awareness.CommonUtil;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.dialog.CustomPopView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class PopUtils {
    private static final String TAG = "PopUtils";
    public static boolean isShowing = false;
    public static WeakReference<CustomPopView> popViewRef = null;
    public static WeakReference<Disposable> queryDisposable = null;
    public static int counter = 0;
    /**
     * Margin kept from a curved screen edge; the search page sets it when the window insets report
     * a ring edge.
     */
    public static int ringEdge;
    public static WeakReference<View> anchorViewRef = null;
    public static WeakReference<FrameLayout> layoutRef = null;

    /**
     * Dismisses the tracked popup and disposes the pending query, clearing each reference only
     * when its target is still alive. The anchor reference is cleared whenever it is set.
     */
    public static void release() {
        if (!(popViewRef == null || popViewRef.get() == null)) {
            popViewRef.get().dismiss();
            popViewRef = null;
        }
        if (!(queryDisposable == null || queryDisposable.get() == null)) {
            queryDisposable.get().dispose();
            queryDisposable = null;
        }
        if (anchorViewRef != null) {
            anchorViewRef = null;
        }
    }

    /**
     * Returns false without calling the provider when context is null, method is empty or object
     * is null. AppType is OHOS_APP only for click action type 1 and OHOS_SERVICE otherwise. A
     * reply without a result key counts as false.
     */
    public static boolean callMelneNix(Context context, String method, IndexableObject object) {
        if (context == null || TextUtils.isEmpty(method)) {
            SearchLog.error(TAG, "executeMelneNixMethod context is null or method is empty");
            return false;
        } else if (object == null) {
            SearchLog.error(TAG, "executeMelneNixMethod indexableObject is null");
            return false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("PackageName", object.getReserved1());
            bundle.putString("ModuleName", object.getReserved2());
            bundle.putString("AbilityName", object.getReserved3());
            bundle.putString("formName", object.getFormName());
            bundle.putString("formDimension", object.getDimen());
            bundle.putString("UserId", "default");
            bundle.putString("AppType", object.getClickActionType() != 1 ? "OHOS_SERVICE" : "OHOS_APP");
            try {
                Bundle call = context.getContentResolver().call(Uri.parse("content://com.huawei.abilitygallery.database"), method, null, bundle);
                if (call == null) {
                    return false;
                }
                boolean result = call.getBoolean("result", false);
                SearchLog.info(TAG, "executeMelneNixMethod result=" + result);
                return result;
            } catch (Exception e) {
                SearchLog.error(TAG, "executeMelneNixMethod error");
                return false;
            }
        }
    }

    /**
     * Builds the menu order: type 3 first if a favorite exists, then type 2 if adding favorites is
     * supported, then type 1 always last. For example, (true, false) gives [3, 1].
     */
    public static ArrayList<Integer> buildMenuTypes(boolean isExistFavorite, boolean supportAddFavorite) {
        ArrayList<Integer> menuTypes = new ArrayList<>(10);
        if (isExistFavorite) {
            menuTypes.add(3);
        }
        if (supportAddFavorite) {
            menuTypes.add(2);
        }
        menuTypes.add(1);
        return menuTypes;
    }

    /**
     * Empty when no layout was ever set or when the weakly held layout has been collected.
     */
    public static Optional<FrameLayout> getLayout() {
        if (layoutRef == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(layoutRef.get());
    }

    /**
     * Uses PcModeState's column width for the current activity and type, falling back to the 160
     * dp dimension when there is no current activity or the width is not positive.
     */
    public static int getPopWidth(int type) {
        Activity activity = PcModeState.getCurrentActivity();
        if (activity == null) {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_160_dp);
        }
        int width = (int) PcModeState.getColumnWidth(3, activity, type);
        if (width <= 0) {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_160_dp);
        }
        return width;
    }

    public static boolean isShow() {
        SearchLog.info(TAG, "isShow:" + isShowing);
        return isShowing;
    }

    /**
     * Enabled only when the support-add-favorite metadata is an Integer of at least 1 and
     * isMelneNixAvailable also holds; a null or non-Integer value disables it.
     */
    public static boolean isEnableMenu() {
        boolean enabled;
        Object appMetaData = PcModeUtil.getAppMetaData(CommonUtil.getProviderContext(), "com.huawei.ohos.melnenix", "support-add-favorite");
        if (appMetaData instanceof Integer) {
            int version = (Integer) appMetaData;
            SearchLog.info(TAG, "isEnableMenu-version=" + version);
            enabled = version >= 1;
        } else {
            enabled = false;
        }
        SearchLog.info(TAG, "isEnableMenu=" + enabled);
        return enabled && PcModeUtil.isMelneNixAvailable();
    }

    /**
     * Emits one boolean from the query_for_service provider call, subscribed on the shared io
     * executor and observed on the main thread. If no value arrives within 5 seconds the stream
     * errors, onError only logs, and the callback is not invoked.
     */
    public static void queryExistFavorite(final IndexableObject indexableObject, final QueryCallback callback) {
        ObservableOnSubscribe<Boolean> source = new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
                emitter.onNext(PopUtils.callMelneNix(CommonUtil.getProviderContext(), "query_for_service", indexableObject));
                emitter.onComplete();
            }
        };
        Observable<Boolean> observable = Observable.create(source);
        // Lazily create the shared io executor
        ExecutorService ioExecutor;
        // Synchronizing on CommonUtil.class makes the null check and the creation one step, so
        // concurrent callers share a single executor.
        synchronized (CommonUtil.class) {
            if (CommonUtil.ioExecutor == null) {
                CommonUtil.ioExecutor = CommonUtil.newThreadPool(12, 15);
            }
            ioExecutor = CommonUtil.ioExecutor;
        }
        observable
                .subscribeOn(Schedulers.from(ioExecutor, true, false))
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5L, TimeUnit.SECONDS)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept weakly so release can dispose the query if the popup goes away
                        // first; each new query overwrites the previous reference.
                        PopUtils.queryDisposable = new WeakReference<>(disposable);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        QueryCallback queryCallback = callback;
                        if (queryCallback != null) {
                            // Runs on the main thread; the value is false whenever callMelneNix
                            // failed or got no true result.
                            queryCallback.onMenuItemsReady(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SearchLog.error(PopUtils.TAG, "queryExistFavorite error");
                    }

                    @Override
                    public void onComplete() {
                        WeakReference<Disposable> disposableRef = PopUtils.queryDisposable;
                        if (disposableRef != null && !disposableRef.get().isDisposed()) {
                            PopUtils.queryDisposable.get().dispose();
                        }
                    }
                });
    }

    public static void setLayout(FrameLayout layout) {
        // Held weakly, so setting a layout does not keep it alive; getLayout turns a collected
        // layout into an empty Optional.
        layoutRef = new WeakReference<>(layout);
    }

    public interface QueryCallback {
        void onMenuItemsReady(boolean exists);
    }
}
