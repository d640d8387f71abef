package app.melnenix.util;

/**
 * interface of BlurListener 模糊监听器
 */
public interface BlurListener {
    /**
     * called when the blur is finished 完成模糊
     */
    void onBlurFinished();
}
