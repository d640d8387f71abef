/*
 * Builds and launches the search screen intent for the view held by the given advertising id task.
 * It adds the oaid, session and page ids, user agent, audience ids and search parameters, plus the
 * current hint word when one is set.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.SearchBindParameUtil;
import com.huawei.abilitygallery.util.TerminalUtil;

import java.util.Objects;

public final class SearchIntentRunnable implements Runnable {
    public final AdvertisingIdRunnable holder;

    public final Intent intent;

    public final String oaid;

    public SearchIntentRunnable(AdvertisingIdRunnable holder, Intent intent, String oaid) {
        this.holder = holder;
        this.intent = intent;
        this.oaid = oaid;
    }

    @Override
    public final void run() {
        AdvertisingIdRunnable runnable = holder;
        Intent intent = this.intent;
        Objects.requireNonNull(runnable);
        intent.putExtra("oaid", oaid);
        // The page uuid is renewed before page_stay_id is read below, so the search page receives
        // a fresh value.
        ReportUtil.updatePageUuid();
        // Both the explicit class and the package are set, so only that package's search activity
        // can receive the intent.
        intent.setClassName("com.huawei.ohos.melnenix", "com.huawei.ohos.melnenix.search.SearchServiceActivity");
        intent.setPackage("com.huawei.ohos.melnenix");
        intent.putExtra("searchUiGetParmarKey", SearchBindParameUtil.getInstance().getMelneNixParam(false, false));
        intent.putExtra("session_id", ReportUtil.getSessionId());
        intent.putExtra("page_stay_id", ReportUtil.getPageUuid());
        intent.putExtra("ua", TerminalUtil.getUserAgent());
        // The audience id list is sent as its toString text.
        intent.putExtra("audience_id", TerminalUtil.getAudienceIdList().toString());
        ShadingWord shadingWord = runnable.view.currentHint;
        // With no current hint, none of the three hot word extras is added.
        if (shadingWord != null) {
            intent.putExtra("innerHotWord", shadingWord.getShadingWord());
            intent.putExtra("innerHotWordMaskId", runnable.view.currentHint.getShadingMarkId());
            intent.putExtra("innerHotContentId", runnable.view.currentHint.getContentId());
        }
        ActivityCollector.startActivity(runnable.view.context, intent);
    }
}
