/*
 * Expands the ability space details: after a fast-click guard it dismisses any popup, shows the
 * service list in place of the expand layout, posts a scroll runnable to the vertical scroll view,
 * and then reports the expansion on the thread pool.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

/**
 * 场景详情展开点击
 *
 */
public final class SpaceExpandClickListener implements View.OnClickListener {
    public final AbilitySpaceDetailsView view;

    public SpaceExpandClickListener(AbilitySpaceDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        AbilitySpaceDetailsView view = this.view;
        Objects.requireNonNull(view);
        if (Utils.isFastClick()) {
            FaLog.error("AbilitySpaceDetailsView", "toast is showing, please wait");
            return;
        }
        if (view.mPopupWindow != null) {
            view.mPopupWindow.dismiss();
        }
        // 展示列表，隐藏展开布局
        view.mServiceRecyclerView.setVisibility(View.VISIBLE);
        view.mLinearLayout.setVisibility(View.GONE);
        // Posting queues the scroll behind the current message instead of running it before the
        // visibility change is handled.
        view.mVerScrollView.post(new AbilitySpaceScrollRunnable(view));
        // 上报展开动作:
        if (view.mAbilitySpaceDetails == null) {
            FaLog.info("AbilitySpaceDetailsView", "reportSpaceExpand mCurrentSpaceDetail is null");
            return;
        }
        // entrance stays 0 for "inner", an empty type or any unrecognized type, and is 1 only for
        // "outer".
        int entrance = 0;
        if (!TextUtils.isEmpty(view.mFromType)) {
            switch (view.mFromType) {
                case "inner":
                    entrance = 0;
                    break;
                case "outer":
                    entrance = 1;
                    break;
                default:
                    FaLog.info("AbilitySpaceDetailsView", "reportSpaceExpand mFromType is other type");
                    break;
            }
        }
        PriorityThreadPoolUtil.executor(new AbilitySpaceExpandReportRunnable(view, entrance));
    }
}
