package app.ui.image;

/**
 * the contract of image load 图片加载流程
 */
public interface ImageLoaderContract {
    /**
     * This is a marker interface with no methods. ImageListener casts it to
     * ServiceComboImageLoadCallback.
     */
    interface LoadCallback {

    }
}
