/*
 * Maps a FaDetails to a description chosen by the type given at construction. Types 1, 2, 3 and 4
 * each use a different ReportUtil resolver, and only types 1 to 3 use the context. Type 6 prefers
 * the description and falls back to the label, and any other type gives "NA".
 */
package app.expose.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaDescriptionMapper implements Function {
    public FaDescriptionMapper(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public final Object apply(Object t) {
        int i = type;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return ReportUtil.resolveFormDescOrLabel((FaDetails) t);
                    }
                    if (i != 6) {
                        return "NA";
                    }
                    // Type 6 example: an empty description and the label "Clock" give "Clock"; an
                    // empty description and an empty label give "NA".
                    if (!TextUtils.isEmpty(((FaDetails) t).getFaDescription())) {
                        return ((FaDetails) t).getFaDescription();
                    }
                    return TextUtils.isEmpty(((FaDetails) t).getFaLabel()) ? "NA" : ((FaDetails) t).getFaLabel();
                }
                return ReportUtil.resolveFaDescriptionOnly(context, (FaDetails) t);
            }
            return ReportUtil.resolveDisplayDescription(context, (FaDetails) t);
        }
        return ReportUtil.resolveFaDescription(context, (FaDetails) t);
    }

    public final Context context;
    public final int type;
}
