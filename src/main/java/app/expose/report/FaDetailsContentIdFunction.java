/*
 * Gives an FaDetails card's content id for a report field, or "NA" when that id is null or empty.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * fa卡片关联的contentId，为空时为NA
 */
public final class FaDetailsContentIdFunction implements Function {
    public static final FaDetailsContentIdFunction INSTANCE = new FaDetailsContentIdFunction();

    @Override
    public Object apply(Object obj) {
        // A non-FaDetails input throws ClassCastException here.
        FaDetails faDetails = (FaDetails) obj;
        return TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
    }
}
