package app.activity;

/**
 * 鼠标右键点击监听
 */
public interface RightMouseClickListener {
    /**
     * 鼠标右键点击事件回调
     */
    void onRightMouseClick();
}
