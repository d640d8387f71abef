/*
 * Clickable text span that first notifies the host's callback, then opens its URL in a view
 * activity, and draws its text without an underline.
 */
package app.ability.proxy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    public final AbilityHost host;
    public final String url;

    public LinkSpan(AbilityHost host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        ColorHelper.ColorCallback callback = host.callback;
        if (callback != null) {
            callback.onResult();
        }
        String link = url;
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "https://" + link;
        }
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // NEW_TASK is needed because host.context may not be an activity, and starting an activity
        // from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
