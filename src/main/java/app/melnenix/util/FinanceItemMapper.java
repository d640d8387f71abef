/*
 * Stream mapper that turns each SearchViewExposeInfo into a finance field through
 * LaunchOptionsHelper.getFinanceField and numbers items with a shared counter; an item without
 * finance data maps to "NA".
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Mapping method covered for stream
 */
public final class FinanceItemMapper implements Function {
    /**
     * The caller supplies this counter, so its value carries the next position across calls.
     */
    public final AtomicInteger counter;
    public final FinanceInfo financeInfo;
    public final int financeType;

    public FinanceItemMapper(AtomicInteger counter, FinanceInfo financeInfo, int financeType) {
        this.counter = counter;
        this.financeInfo = financeInfo;
        this.financeType = financeType;
    }

    @Override
    public Object apply(Object param) {
        FinanceItem financeItem = ((SearchViewExposeInfo) param).getFinanceItem();
        // The counter advances before the null check, so "NA" items still use up a position: three
        // items mapped from 0 get positions 0, 1 and 2.
        int position = counter.getAndAdd(1);
        return financeItem != null && financeInfo != null
            ? LaunchOptionsHelper.getFinanceField(financeItem, financeInfo, financeType, position, true)
            : "NA";
    }
}
