/*
 * When applied to an Activity in split-screen, adjusts a card's RelativeLayout params according to
 * the FaDetails form type. Types 2 and 4 set margins to dimension resources scaled by 0.6. Type 3
 * sets the width to the card's current height. Other form types, and activities not in
 * split-screen, leave the card unchanged. Each change goes through setLayoutParams, which requests
 * a new layout.
 */
package app.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.function.Consumer;

/**
 * 分屏状态下卡片布局调整的Consumer实现类
 *
 *
 */
public final class SplitCardLayoutAdjuster implements Consumer {

    public final CardView cardView;

    public final FaDetails details;

    public final Context context;

    public SplitCardLayoutAdjuster(CardView cardView, FaDetails details, Context context) {
        this.cardView = cardView;
        this.details = details;
        this.context = context;
    }

    @Override
    public final void accept(Object o) {
        Activity activity = (Activity) o;
        if (DeviceManagerUtil.isSplit(activity)) {
            // Params of any other class are logged and left alone, because the margins are fields
            // of RelativeLayout.LayoutParams.
            if (!(cardView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                FaLog.error("ResourceUtil", "snapshotCardView not RelativeLayout.LayoutParams");
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                int formType = details.getFormType();
                if (formType != 2) {
                    if (formType != 3) {
                        if (formType == 4) {
                            // The cast truncates: if the 110dp resource is 330px the top margin
                            // becomes 198, and if the 30dp resource is 90px the bottom margin
                            // becomes 54.
                            layoutParams.topMargin = (int) (context.getResources()
                                    .getDimensionPixelSize(DimenRes.ui_110_dp) * 0.6F);
                            layoutParams.bottomMargin = (int) (context.getResources()
                                    .getDimensionPixelSize(DimenRes.ui_30_dp) * 0.6F);
                            Resources resources = context.getResources();
                            int ui64Dp = DimenRes.ui_64_dp;
                            layoutParams.rightMargin = (int) (resources.getDimensionPixelSize(ui64Dp) * 0.6F);
                            layoutParams.leftMargin = (int) (context.getResources().getDimensionPixelSize(ui64Dp)
                                    * 0.6F);
                            cardView.setLayoutParams(layoutParams);
                        }
                    } else {
                        // getHeight is the last laid-out height, so it is 0 if the card has not
                        // been laid out yet.
                        layoutParams.width = cardView.getHeight();
                        cardView.setLayoutParams(layoutParams);
                    }
                } else {
                    // Type 2 changes only the top margin; for example, an 80dp resource of 240px
                    // becomes 144.
                    layoutParams.topMargin = (int) (context.getResources().getDimensionPixelSize(DimenRes.ui_80_dp)
                            * 0.6F);
                    cardView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
