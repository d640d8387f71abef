/*
 * Turns each expose info into one column value, as a Function over a stream of items. The column
 * type picks the item's name (0), ability space id (11), card position (9) or content id (12). Any
 * other type, a missing item or an empty content id gives "NA".
 */
package app.melnenix.util;

import android.text.TextUtils;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Maps a SearchViewExposeInfo to the value of the selected field of its ability composition item.
 */
public final class ExposeInfoFieldMapper implements Function {
    public final int columnType;

    public final AtomicInteger counter;

    public ExposeInfoFieldMapper(AtomicInteger counter, int columnType) {
        this.counter = counter;
        this.columnType = columnType;
    }

    @Override
    public final Object apply(Object object) {
        SearchViewExposeInfo info = (SearchViewExposeInfo) object;
        AbilityCompositionItem item = info.getAbilityCompositionItem();
        // The shared counter moves on every call, even when the item is missing or the column
        // ignores it, so positions count every element passed in; from 0, the third call gives
        // "2".
        int cardPosition = counter.getAndAdd(1);
        String cardPositionStr = String.valueOf(cardPosition);
        String value = "NA";
        if (item != null) {
            if (columnType == 0) {
                value = item.getName();
            } else if (columnType == 11) {
                value = item.getAbilitySpaceId();
            } else if (columnType == 9) {
                value = cardPositionStr;
            } else if (columnType == 12) {
                if (!TextUtils.isEmpty(item.getContentId())) {
                    value = item.getContentId();
                }
            }
        }
        return value;
    }
}
