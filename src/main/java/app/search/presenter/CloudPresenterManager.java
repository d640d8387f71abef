/*
 * Lazily created singleton that holds the ReceiptJsonBuilder used to build feedback payloads.
 */
package app.search.presenter;

/**
 * 云侧反馈管理器
 */
public class CloudPresenterManager {
    public static volatile CloudPresenterManager server = null;

    public ReceiptJsonBuilder dataPresenter = new ReceiptJsonBuilder();

    public static CloudPresenterManager getInstance() {
        // Double-checked locking; the volatile field makes the new instance fully visible to other
        // threads once it is published.
        if (server == null) {
            synchronized (CloudPresenterManager.class) {
                if (server == null) {
                    server = new CloudPresenterManager();
                }
            }
        }
        return server;
    }
}
