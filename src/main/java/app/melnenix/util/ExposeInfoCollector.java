package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Consumer that copies each SearchViewExposeInfo it receives into a new instance and appends the
 * copy to the owner's exposeList.
 */
public final class ExposeInfoCollector implements Consumer {
    public final SearchViewExposeUtil owner;

    @Override
    public final void accept(Object obj) {
        SearchViewExposeUtil searchViewExposeUtil = owner;
        SearchViewExposeInfo searchViewExposeInfo = (SearchViewExposeInfo) obj;
        // A null owner throws NullPointerException here, before anything is copied or added.
        Objects.requireNonNull(searchViewExposeUtil);
        // Only these six values are copied; the copy does not share the incoming object with the
        // list.
        SearchViewExposeInfo searchViewExposeInfo1 = new SearchViewExposeInfo();
        searchViewExposeInfo1.setFaAbilitySuggestion(searchViewExposeInfo.getFaAbilitySuggestion());
        searchViewExposeInfo1.setFiveAreaStartTime(searchViewExposeInfo.getFiveAreaStartTime());
        searchViewExposeInfo1.setTenAreaStartTime(searchViewExposeInfo.getTenAreaStartTime());
        searchViewExposeInfo1.setTwentyAreaStartTime(searchViewExposeInfo.getTwentyAreaStartTime());
        searchViewExposeInfo1.setFiftyAreaStartTime(searchViewExposeInfo.getFiftyAreaStartTime());
        searchViewExposeInfo1.setStartTime(searchViewExposeInfo.getStartTime());
        searchViewExposeUtil.exposeList.add(searchViewExposeInfo1);
    }

    public ExposeInfoCollector(SearchViewExposeUtil searchViewExposeUtil) {
        this.owner = searchViewExposeUtil;
    }
}
