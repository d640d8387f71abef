/*
 * Maps a FaSubMsgDetail to its template title, or to "NA" when the title is null or empty, so each
 * entry still takes a slot in joined lists.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaSubMsgDetail;

import java.util.function.Function;

public final class TemplateTitleMapper implements Function {
    public static final TemplateTitleMapper INSTANCE = new TemplateTitleMapper();

    @Override
    public Object apply(Object obj) {
        FaSubMsgDetail faSubMsgDetail = (FaSubMsgDetail) obj;
        if (TextUtils.isEmpty(faSubMsgDetail.getTemplateTitle())) {
            return "NA";
        }
        return faSubMsgDetail.getTemplateTitle();
    }
}
