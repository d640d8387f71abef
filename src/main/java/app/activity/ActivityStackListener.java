package app.activity;

/**
 * Activity栈监听器
 */
public interface ActivityStackListener {
}
