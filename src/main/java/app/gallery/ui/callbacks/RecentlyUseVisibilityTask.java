/*
 * Shows or hides the recently-used prompt card and refreshes adapter item 0 so it follows the
 * change. Each branch acts only when the card's visibility would actually change, so repeated
 * calls with the same flag do nothing.
 */
package app.gallery.ui.callbacks;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.uikit.res.R;

import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.FaLog;

public final class RecentlyUseVisibilityTask implements Runnable {
    public final RecentlyUseView view;
    public final boolean visible;

    public RecentlyUseVisibilityTask(RecentlyUseView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public final void run() {
        RecentlyUseView recentlyUseView = view;
        boolean isVisible = visible;
        /* 提示信息显示布局的显隐 */
        if (isVisible && recentlyUseView.promptMessageCard.getVisibility() != View.VISIBLE) {
            TextView promptText = recentlyUseView.promptMessageCard
                .findViewById(R.id.always_use_prompt_message_text);
            // 大字体时限制提示文字大小
            if (Float.compare(recentlyUseView.mContext.getResources().getConfiguration().fontScale, 1.45F) > 0) {
                promptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F);
                FaLog.info("RecentlyUseView", "text size changed: " + promptText.getTextSize());
            }
            recentlyUseView.promptMessageCard.setVisibility(View.VISIBLE);
            // If no adapter is set yet, only the card's visibility changes.
            RecyclerView.Adapter adapter = recentlyUseView.myAddedAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        } else if (!isVisible && recentlyUseView.promptMessageCard.getVisibility() != View.GONE) {
            recentlyUseView.promptMessageCard.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = recentlyUseView.myAddedAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }
}
