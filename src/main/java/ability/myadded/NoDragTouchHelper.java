/*
 * Turns off dragging and swiping for the list it is attached to, while keeping the rest of the
 * parent helper's behavior. Zero flags in both directions mean no item can move, and a long press
 * never starts a drag.
 */
package ability.myadded;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * 自定义拖拽帮助类，重写父类拖拽行为
 */
public class NoDragTouchHelper extends DragCallBackHelper {
    public NoDragTouchHelper(HwRecyclerView recyclerView, BaseAdapter adapter,
                             List<FaDetails> detailsList, Context cxt) {
        super(recyclerView, adapter, detailsList, cxt);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Both arguments are zero: no drag directions and no swipe directions.
        return HwItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
