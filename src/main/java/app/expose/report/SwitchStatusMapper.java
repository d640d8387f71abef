/*
 * Maps a FaSubMsgDetail to its switch status as a string, through String.valueOf, for fields
 * joined with "|".
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaSubMsgDetail;

import java.util.function.Function;

public final class SwitchStatusMapper implements Function {
    public static final SwitchStatusMapper INSTANCE = new SwitchStatusMapper();

    @Override
    public final Object apply(Object obj) {
        FaSubMsgDetail faSubMsgDetail = (FaSubMsgDetail) obj;
        return String.valueOf(faSubMsgDetail.getSwitchStatus());
    }
}
