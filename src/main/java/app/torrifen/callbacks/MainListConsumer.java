/*
 * The main page counterpart of EditListConsumer: it casts the argument to a List and runs
 * MainDetailsSaver on every element in order.
 */
package app.torrifen.callbacks;

import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;

import java.util.List;
import java.util.function.Consumer;

/*
 * 描述：主页中对列表里每个FaDetails执行MainDetailsSaver
 */
public final class MainListConsumer implements Consumer {
    public static final MainListConsumer INSTANCE = new MainListConsumer();

    @Override
    public void accept(Object o) {
        String TAG = TorriFenMainActivity.TAG;
        List list = (List) o;
        // Every element must be a FaDetails, or the cast in MainDetailsSaver throws.
        list.forEach(MainDetailsSaver.INSTANCE);
    }
}
