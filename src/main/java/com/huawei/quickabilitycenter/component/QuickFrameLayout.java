/*
 * Frame layout that listens on the default EventBus while attached to a window and passes mask
 * show/hide events to a Callback that holds one FaDetails. Attaching registers and detaching
 * unregisters, each guarded by isRegistered. An event reaches the callback only if a callback is
 * set, the event is non-null, its FaDetails list is non-empty, and that list contains the
 * callback's FaDetails; the callback then receives that FaDetails' privacy switch.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快应用layout
 *
 */
public class QuickFrameLayout extends FrameLayout {

    private static final String TAG = "QuickFrameLayout";

    public QuickFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public QuickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(TAG, "onAttachedToWindow");
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // attach from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        // Unregistering on detach stops a removed view from receiving events; the check skips
        // views that were never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理遮罩层的布局展示和隐藏事件
     *
     * @param maskViewControlEvent maskViewControlEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaskViewControlEvent(MaskViewControlEvent maskViewControlEvent) {
        // 没有设置callback，直接返回
        if (this.callback == null) {
            FaLog.info(TAG, "view control callback is null, do nothing");
            return;
        }
        // 如果"遮罩消失通知事件"(maskViewControlEvent)对象为空，直接返回
        if (Objects.isNull(maskViewControlEvent)) {
            FaLog.info(TAG, "maskViewControlEvent is null, do nothing");
            return;
        }
        List<FaDetails> faDetailsList = maskViewControlEvent.getFaDetailsList();
        // FaDetailList为空，直接返回
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.info(TAG, "maskViewControlEvent#faDetailsList is empty, do nothing");
            return;
        }
        // Matching uses the list's contains, so FaDetails equality decides whether this layout's
        // card is among those the event targets; events for other cards are ignored.
        if (!faDetailsList.contains(this.callback.faDetails)) {
            FaLog.info(TAG, "maskViewControlEvent#faDetailsList not find hostFaDetails, do nothing");
            return;
        }
        // 收到通知后，设置遮罩层的隐藏和展示
        if (this.callback != null) {
            // The value passed is the privacy switch of the callback's own FaDetails, not anything
            // carried by the event.
            this.callback.onMaskViewControlEvent(this.callback.faDetails.isPrivacySwitch());
        }
    }

    /**
     * QuickFrameLayout回调类。
     */
    public static class Callback {

        /**
         * Card this callback belongs to; fixed at construction and used to filter incoming events.
         */
        private FaDetails faDetails;

        public Callback(FaDetails faDetails) {
            this.faDetails = faDetails;
        }

        /**
         * Default only logs; a subclass overrides it to act on the privacy switch.
         */
        public void onMaskViewControlEvent(boolean privacySwitch) {
            FaLog.info(TAG, "onMaskViewControlEvent");
        }
    }

    /**
     * Null until setCallback is called; while null, every event is dropped.
     */
    private Callback callback;

    /**
     * 设置Callback对象
     *
     * @param callback callback对象
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
