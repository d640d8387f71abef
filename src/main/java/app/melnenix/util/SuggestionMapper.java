package app.melnenix.util;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Maps an expose info to the report field of its suggestion's indexable object, or "NA" if there is none.
 */
public final class SuggestionMapper implements Function {
    /**
     * Shared running counter. getAndAdd returns the value before the increment, so the first item
     * gets the counter's starting value.
     */
    public final AtomicInteger counter;
    public final int position;

    public SuggestionMapper(AtomicInteger counter, int position) {
        this.counter = counter;
        this.position = position;
    }

    @Override
    public final Object apply(Object object) {
        // Raw Function: anything other than a SearchViewExposeInfo throws ClassCastException here.
        SearchViewExposeInfo exposeInfo = (SearchViewExposeInfo) object;
        IndexableObject indexableObject = exposeInfo.getFaAbilitySuggestion().indexableObject;
        // The counter advances for every item, also those without an indexable object
        int index = counter.getAndAdd(1);
        return indexableObject == null ? "NA" :
            LaunchOptionsHelper.getIndexableField(indexableObject, position, index);
    }
}
