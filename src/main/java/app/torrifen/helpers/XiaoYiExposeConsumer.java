/*
 * Looks up the XiaoYi expose data for the held expose id in the given activity and, if it is
 * found, reports an exposure. The main activity reports through exposeSuggestion and the edit
 * activity through exposeSuggestionItem, both with the same tag, details and id. Any other
 * BaseActivity is ignored.
 */
package app.torrifen.helpers;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.BaseActivity;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;

import java.util.function.Consumer;

/**
 * 根据当前Activity获取XiaoYi曝光数据并处理
 *
 */
public final class XiaoYiExposeConsumer implements Consumer {
    /**
     * This id serves both as the lookup key for the expose data and as the id passed with the
     * reported exposure.
     */
    public final long exposeId;
    public final String sourceTag;
    public final FaDetails details;

    public XiaoYiExposeConsumer(long exposeId, String sourceTag, FaDetails details) {
        this.exposeId = exposeId;
        this.sourceTag = sourceTag;
        this.details = details;
    }

    @Override
    public void accept(Object o) {
        BaseActivity activity = (BaseActivity) o;
        if (activity instanceof TorriFenMainActivity) {
            // When getXiaoYiExposeData returns an empty Optional, no exposure is sent.
            TorriFenUtils.getXiaoYiExposeData(((TorriFenMainActivity) activity).getXiaoYiExposeData(), exposeId)
                    .ifPresent(exposeData -> {
                        TorriFenUtils.exposeSuggestion(sourceTag, details, exposeId, exposeData);
                    });
        } else if (activity instanceof TorriFenEditActivity) {
            // This branch is reached only when the activity is not a TorriFenMainActivity, because
            // the main check runs first.
            TorriFenUtils.getXiaoYiExposeData(((TorriFenEditActivity) activity).getXiaoYiExposeData(), exposeId)
                    .ifPresent(exposeData -> {
                        TorriFenUtils.exposeSuggestionItem(sourceTag, details, exposeId, exposeData);
                    });
        }
    }
}
