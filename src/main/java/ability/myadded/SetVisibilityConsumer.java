/*
 * Applies one fixed visibility value to each HwButton passed to accept; any other argument type
 * throws ClassCastException.
 */
package ability.myadded;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

// 设置可见性消费者
//实现了一个 Consumer 接口，用于设置组件的可见性。
public final class SetVisibilityConsumer implements Consumer {
    public final int visibility;
    public SetVisibilityConsumer(int visibility) {
        this.visibility = visibility;
    }
    @Override
    public void accept(Object button) {
        ((HwButton) button).setVisibility(visibility);
    }
}
