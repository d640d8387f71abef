/*
 * Turns one exposure record into one metric string for reporting. The type given at construction
 * fixes which getter apply reads, so a single mapper yields the same metric for every item it is
 * applied to. apply casts its raw argument to SearchViewExposeInfo, so any other object fails with
 * a ClassCastException.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.function.Function;

/**
 * Maps each SearchViewExposeInfo to one exposure metric as a string, chosen by type.
 */
public final class ViewExposeMetricMapper implements Function {
    /**
     * Selects the getter on every apply: 1 is the total exposure time, 2 to 5 the five, ten,
     * twenty and fifty area times.
     */
    public final int type;

    public ViewExposeMetricMapper(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object exposeItem) {
        // String.valueOf gives the plain decimal text of the getter's value, so a total time of
        // 1500 becomes "1500".
        String returnValue;
        // Valid types are 1 to 5 and 13; 13 yields the max area rather than a time. Any other type
        // throws only when apply runs, not at construction.
        switch (this.type) {
            case 2:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getFiveAreaTime());
                break;
            case 3:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getTenAreaTime());
                break;
            case 4:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getTwentyAreaTime());
                break;
            case 5:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getFiftyAreaTime());
                break;
            case 13:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getExposeMaxArea());
                break;
            case 1:
                returnValue = String.valueOf(((SearchViewExposeInfo) exposeItem).getExposeTotalTime());
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + this.type);
        }
        return returnValue;
    }
}
