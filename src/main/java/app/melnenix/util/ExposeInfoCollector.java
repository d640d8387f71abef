/*
 * Consumer that builds a new SearchViewExposeInfo from each one it receives and appends it to the
 * owner's exposeList, so the list holds new objects rather than the received ones.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.Objects;
import java.util.function.Consumer;

public final class ExposeInfoCollector implements Consumer {
    public final SearchViewExposeUtil owner;

    @Override
    public final void accept(Object obj) {
        SearchViewExposeUtil searchViewExposeUtil = owner;
        // The cast throws ClassCastException for anything other than a SearchViewExposeInfo.
        SearchViewExposeInfo searchViewExposeInfo = (SearchViewExposeInfo) obj;
        // Fails with NullPointerException before any copy is built when no owner was given.
        Objects.requireNonNull(searchViewExposeUtil);
        // Only the suggestion and the five start-time fields are set on the copy; any other field
        // keeps its default.
        SearchViewExposeInfo copy = new SearchViewExposeInfo();
        copy.setFaAbilitySuggestion(searchViewExposeInfo.getFaAbilitySuggestion());
        copy.setFiveAreaStartTime(searchViewExposeInfo.getFiveAreaStartTime());
        copy.setTenAreaStartTime(searchViewExposeInfo.getTenAreaStartTime());
        copy.setTwentyAreaStartTime(searchViewExposeInfo.getTwentyAreaStartTime());
        copy.setFiftyAreaStartTime(searchViewExposeInfo.getFiftyAreaStartTime());
        copy.setStartTime(searchViewExposeInfo.getStartTime());
        searchViewExposeUtil.exposeList.add(copy);
    }

    public ExposeInfoCollector(SearchViewExposeUtil searchViewExposeUtil) {
        this.owner = searchViewExposeUtil;
    }
}
