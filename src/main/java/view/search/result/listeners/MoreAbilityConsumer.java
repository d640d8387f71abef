package view.search.result.listeners;

import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;
import com.huawei.ohos.melnenix.search.view.resultview.CusCardView;

import java.util.function.Consumer;

public final class MoreAbilityConsumer implements Consumer {
    public static final MoreAbilityConsumer INSTANCE = new MoreAbilityConsumer();

    /**
     * The argument must be a FinanceServiceItemView; any other type throws ClassCastException.
     */
    @Override
    public void accept(Object t) {
        int i = CusCardView.CARD_VIEW_PADDING_SIZE;
        ((FinanceServiceItemView) t).startMoreAbility();
    }
}
