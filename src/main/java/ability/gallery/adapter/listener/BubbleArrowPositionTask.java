/*
 * Places the top-pointing arrow of the adapter's bubble layout under the centre of the holder's
 * more-card icon, measuring both in screen coordinates. The arrow offset is the icon centre minus
 * the bubble's left edge, minus a corner allowance derived from the bubble radius and an 11 dp
 * margin. When any measured part is zero or the result is not positive, a fixed offset chosen by
 * orientation is used instead.
 */
package ability.gallery.adapter.listener;

import android.content.Context;
import android.content.res.Configuration;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapter;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.FacardViewHolder;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

public class BubbleArrowPositionTask implements Runnable {
    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public final ClassificationSecondaryFaAdapter adapter;

    public final FacardViewHolder holder;

    public BubbleArrowPositionTask(ClassificationSecondaryFaAdapter adapter, FacardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 获取气泡横坐标
        int[] bubblePos = new int[2];
        adapter.bubbleLayout.getLocationOnScreen(bubblePos);
        int bubblePosition = bubblePos[0];
        // 获取焦点控件横坐标 并加上控件一半宽度 得出焦点控件中心横坐标
        int[] iconPos = new int[2];
        holder.moreCardIcon.getLocationOnScreen(iconPos);
        int iconPosition = iconPos[0];
        int x = iconPosition + holder.moreCardIcon.getWidth() / 2;

        // The corner allowance below is (2 − √2) × 2 ≈ 1.17 times this radius, so a radius of 20
        // gives 23 after truncation.
        int halfRadius = adapter.bubbleLayout.getBubbleRadius();
        // 气泡圆角位置
        int radiusPotion = (int) ((2.0 - Math.sqrt(2.0)) * 2.0 * halfRadius);
        // 更改对话气泡三角形位置
        adapter.bubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.TOP);
        // The cast below requires the holder to hold a PcModeAdapterImpl; the density comes from
        // its display context, not from the adapter context directly.
        PcModeAdapter curAdapter = PcAdapterHolder.ADAPTER;
        Context curContext = adapter.mContext;
        // Example: an icon at left 400 with width 48 gives x = 424. With the bubble at left 100, a
        // corner allowance of 23 and density 3 (33 px), the result is 424 − 100 − 23 − 33 = 268.
        int cornerPosition = x - bubblePosition - radiusPotion - (int) (((PcModeAdapterImpl) curAdapter)
                .createPcDisplayContext(curContext)
                .getResources().getDisplayMetrics().density * 11.0F);
        FaLog.debug(TAG,
            "bubblePosition =" + bubblePosition + "iconPosition =" + x + "bubbleRadius =" + halfRadius + "radiusPotion ="
                + radiusPotion + "cornerPosition =" + cornerPosition);
        // A zero reading from any measurement, or a result that is not positive, falls back to the
        // fixed offsets below.
        if (bubblePosition != 0 && x != 0 && radiusPotion != 0 && cornerPosition > 0) {
            adapter.bubbleLayout.setArrowPosition(cornerPosition);
        } else {
            // Refreshes the adapter's stored configuration before the orientation check, so the
            // fallback follows the current screen orientation.
            adapter.configuration = adapter.mContext.getResources().getConfiguration();
            if (adapter.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adapter.bubbleLayout.setArrowPosition(50);
            } else {
                adapter.bubbleLayout.setArrowPosition(295);
            }
        }
    }
}
