/*
 * Keeps a process-wide cache of pre-inflated layouts keyed by a caller-chosen string, so a screen
 * can take a ready view instead of inflating it when shown. asyncInflateView inflates on whichever
 * thread calls it, using a MutableContextWrapper, and stores the root view. getInflatedView hands
 * that view out once, removing it and pointing the wrapper at the real activity context.
 * CustomInflater resolves bare tag names against several framework packages.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步布局管理器
 *
 */
public class TorriFenAsyncInflateManager {
    private static final String TAG = "TorriFenAsyncInflateManager";
    private static volatile TorriFenAsyncInflateManager sInstance;
    /**
     * At most one view per key; ConcurrentHashMap rejects null keys, so callers must pass a
     * non-null key.
     */
    private final ConcurrentHashMap<String, View> mInflateMap;

    private TorriFenAsyncInflateManager() {
        super();
        mInflateMap = new ConcurrentHashMap<>();
    }

    /**
     * 获取单例的实例
     *
     * @return TorriFenAsyncInflateManager SingleTon
     */
    public static TorriFenAsyncInflateManager getInstance() {
        if (Objects.isNull(sInstance)) {
            synchronized (TorriFenAsyncInflateManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (Objects.isNull(sInstance)) {
                    sInstance = new TorriFenAsyncInflateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 刷新view的context对象为真实的context对象
     *
     * @param view View
     * @param activity Context
     */
    private void refreshContextForView(View view, Context activity) {
        if (view == null || activity == null) {
            return;
        }
        // 如果该view的context是一个MutableContextWrapper的实例, 替换为真实的context
        Context context = view.getContext();
        // Only views built on a MutableContextWrapper can be rebound; a view built with a plain
        // context keeps it.
        if (context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) context).setBaseContext(activity);
            FaLog.info(TAG, "refreshed context success");
        }
    }

    /**
     * 清空指定key
     *
     * @param key used to distinguish different views, like formId and Card page..
     */
    private void removeInflateKey(String key) {
        if (!mInflateMap.containsKey(key)) {
            return;
        }
        mInflateMap.remove(key);
    }

    /**
     * inflate the layout resId by the mutable context for futures using.
     *
     * @param mutableContext 可变的Context
     * @param currentKey 对每个view进行的标识
     * @param layoutResId layout resId
     */
    public void asyncInflateView(MutableContextWrapper mutableContext, String currentKey, int layoutResId) {
        // A resource id of 0 is not a layout, and an existing entry is kept, so the first
        // inflation for a key wins until it is taken.
        if (layoutResId == 0 || mInflateMap.containsKey(currentKey)) {
            return;
        }
        FaLog.info(TAG, currentKey + " asyncInflateView start");
        // With a null root the view is returned unattached and the XML root's layout params are
        // not applied; its context is mutableContext, which getInflatedView rebinds later.
        View inflatedView = new CustomInflater(mutableContext).inflate(layoutResId, null);
        mInflateMap.put(currentKey, inflatedView);
        FaLog.info(TAG, currentKey + " asyncInflateView end");
    }

    /**
     * 获取完成布局填充的view
     *
     * @param activity activity
     * @param currentKey used to distinguish different views, like formId and Card page..
     * @return Optional Inflated view.
     */
    public Optional<View> getInflatedView(Context activity, String currentKey) {
        if (TextUtils.isEmpty(currentKey) || !mInflateMap.containsKey(currentKey)) {
            FaLog.error(TAG, "invalid parameter..");
            return Optional.empty();
        }
        View result = mInflateMap.get(currentKey);
        // 已经完成布局填充
        if (Objects.nonNull(result)) {
            // Removing before returning means each cached view is handed out at most once; a
            // second call with the same key gets an empty Optional.
            removeInflateKey(currentKey);
            refreshContextForView(result, activity);
            FaLog.info(TAG, currentKey + " existing cache, using");
            return Optional.of(result);
        }
        // 没有缓存的view
        FaLog.info(TAG, currentKey + " no cache exists.");
        return Optional.empty();
    }

    /**
     * 自定义的布局填充器
     *
     */
    public static class CustomInflater extends LayoutInflater {
        /**
         * Tried in this order for tag names without a package, so TextView resolves to
         * android.widget.TextView.
         */
        private static final String[] CLASS_PREFIX_LIST = {
            "android.widget.", "android.webkit.", "android.app."
        };

        public CustomInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Returning the same subclass keeps the prefix lookup when the framework clones this
            // inflater for another context.
            return new CustomInflater(newContext);
        }

        @Override
        public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : CLASS_PREFIX_LIST) {
                try {
                    // createView throws ClassNotFoundException when the class is not in that
                    // package, and the loop moves on to the next prefix.
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException ignore) {
                    FaLog.error(TAG, "the exception that can be ignored; custom view run here, "
                            + "does not affect the final result");
                }
            }
            // Names found under none of the three prefixes fall back to the base lookup, so View
            // becomes android.view.View.
            return super.onCreateView(name, attrs);
        }
    }
}
