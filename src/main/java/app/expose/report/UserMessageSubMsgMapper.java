/*
 * Maps a UserMessageData to "0" when its sub-message id equals "0" and to "1" otherwise, including
 * a null id.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;

import java.util.function.Function;

public final class UserMessageSubMsgMapper implements Function {
    public static final UserMessageSubMsgMapper INSTANCE = new UserMessageSubMsgMapper();

    @Override
    public final Object apply(Object t) {
        return TextUtils.equals(((UserMessageData) t).getSubMsgId(), "0") ? "0" : "1";
    }
}
