/*
 * Casts the argument to a List and hands each element to FaDetailsSaver, which clears its
 * remove-parent flag and passes it to the presenter.
 */
package app.torrifen.callbacks;

import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;

import java.util.List;
import java.util.function.Consumer;

/*
 * 描述：编辑页中对列表里每个FaDetails执行FaDetailsSaver
 */
public final class EditListConsumer implements Consumer {
    public static final EditListConsumer INSTANCE = new EditListConsumer();

    @Override
    public void accept(Object o) {
        int DEFAULT_VALUE = TorriFenEditActivity.DEFAULT_VALUE;
        // An empty list results in no updates.
        List list = (List) o;
        list.forEach(FaDetailsSaver.INSTANCE);
    }
}
