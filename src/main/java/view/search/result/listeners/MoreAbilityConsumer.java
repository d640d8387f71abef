/*
 * Shared stateless Consumer that calls startMoreAbility on its argument. The argument must be a
 * FinanceServiceItemView, or the cast throws ClassCastException.
 */
package view.search.result.listeners;

import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;

import java.util.function.Consumer;

public final class MoreAbilityConsumer implements Consumer {
    public static final MoreAbilityConsumer INSTANCE = new MoreAbilityConsumer();

    @Override
    public void accept(Object itemView) {
        ((FinanceServiceItemView) itemView).startMoreAbility();
    }
}
