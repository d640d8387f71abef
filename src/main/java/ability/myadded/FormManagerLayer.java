/*
 * Builds the card-management overlay container and, on the first animated open, lifts the tapped
 * card out of its page into that overlay at the same screen position. When the config marks the
 * open as coming from another activity, only a container is built, with none of that setup.
 * Otherwise an enter-animation object records where the card is and moves it into an intercept
 * layout. It may also lay a screenshot of the discovery title over the title's old place, then
 * attaches the container, marks the manager as opened and posts a view event. On every path, a
 * non-null listener receives the container last.
 */
package ability.myadded;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.presenter.FormManagerPresenter;
import app.presenter.PageStatusReportTask;

import ability.gallery.formanim.CardEnterAnim;

import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.ui.dialog.CustomBitMapView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.FrameInterceptLayout;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片管理周层主软浮层类
 */
public class FormManagerLayer {
    private static final String TAG = "FormManagerLayer";

    /**
     * Used only to build the container; the animation setup reads the container's own context.
     */
    public final Context context;

    /**
     * Replaced on every show call, so it holds the most recently built container.
     */
    public FormManagerContainer container;

    /**
     * Must be set before show is called, because show reads it first thing.
     */
    public FormManagerConfig config;

    public FormManagerLayer(Context context) {
        this.context = context;
    }

    /**
     * 显示卡片管理周层
     * @param listener ContainerListener回调
     */
    public void show(ContainerListener listener) {
        // 如果是从其它activity跳转过来的，不需要动画
        if (config.isFromActivity()) {
            FaLog.info(TAG, "show: it is from activity");
            // Nothing below attaches this container to a parent on this path, and no focus or
            // animation setup is done for it.
            container = new FormManagerContainer(context, true, config.getBundle());
        } else {
            FormManagerContainer formContainer = new FormManagerContainer(context, config.getBundle());
            container = formContainer;
            ViewGroup cardView = config.getCardView();
            ViewGroup mainView = config.getMainView();
            // Stored on the container and carried in the event posted at the end of setup.
            int columnName = config.getColumnName();
            boolean belowDiscovery = config.isBelowDiscovery();
            // Once the manager has been opened, later shows still build a fresh container but skip
            // animation, focus, attachment and the event. The flag is set further down, and only
            // after the card has been moved.
            if (ResourceUtil.getHadOpenFormManager()) {
                FaLog.info("FormManagerContainer", "view added mainView");
            } else {
                // Setup is skipped while an enter animation already held by the container is
                // running.
                CardEnterAnim oldController = formContainer.cardEnterAnim;
                if (oldController != null && oldController.isAnimating()) {
                    FaLog.info("FormManagerContainer", "current view is added or animating");
                } else {
                    // Focus moves to the overlay so that key input reaches it rather than the page
                    // beneath.
                    formContainer.setFocusable(true);
                    formContainer.setFocusableInTouchMode(true);
                    formContainer.requestFocus();
                    // This object holds the card, main view and container for the layout steps
                    // below, which write its fields directly.
                    CardEnterAnim controller = new CardEnterAnim(formContainer.context,
                            cardView, mainView, formContainer, belowDiscovery);
                    formContainer.cardEnterAnim = controller;
                    ViewGroup sourceView = controller.sourceView;
                    // Without a card or target parent nothing is moved or attached. The report,
                    // column, accessibility and event steps after this block still run.
                    if (sourceView != null && controller.targetParent != null) {
                        // getLocationOnScreen fills index 0 with the card's x and index 1 with its
                        // y. The position must be read before the card is detached, because
                        // removing it loses that location.
                        controller.offsets = new int[2];
                        sourceView.getLocationOnScreen(controller.offsets);
                        // A card with no parent is left where it is, and the container is not
                        // attached in that case.
                        if (controller.sourceView.getParent() != null) {
                            // 将卡片从原父布局移到浮层中，保持原屏幕位置
                            controller.originParentView = (ViewGroup) controller.sourceView.getParent();
                            controller.originParentView.removeView(controller.sourceView);
                            // Uses the card's recorded width and height, so the moved card keeps
                            // its size inside the intercept layout.
                            RelativeLayout.LayoutParams sourceParams = new RelativeLayout.LayoutParams(
                                    controller.cardWidth, controller.cardHeight);
                            controller.interceptLayout = new FrameInterceptLayout(controller.context);
                            controller.interceptLayout.addView(controller.sourceView, sourceParams);
                            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                                    controller.cardWidth, controller.cardHeight);
                            // Example: a card at screen y 600 gets topMargin 600. On a landscape
                            // phone where isTahitiExpand is false, the ring safe distance is
                            // subtracted from that.
                            cardParams.topMargin = controller.offsets[1];
                            if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                                cardParams.topMargin -= ResourceUtil.getRingSafeDistance();
                            }
                            boolean isRtl = Utils.getIsRtl();
                            // In right-to-left layouts the start margin is measured from the right
                            // edge. With screen width 1080, card x 100 and card width 400, the
                            // margin is 1080 - 100 - 400 = 580.
                            if (isRtl) {
                                cardParams.setMarginStart(PhoneScreenUiUtil.getRealScreenWidth()
                                        - controller.offsets[0] - controller.cardWidth);
                            } else {
                                cardParams.leftMargin = controller.offsets[0];
                            }
                            // The card is placed inside the container before the container itself
                            // is attached to the target parent further down.
                            controller.formManagerContainer.addView(controller.interceptLayout, cardParams);
                            // A title snapshot is laid down only when the animation was built with
                            // a search bar.
                            if (controller.withSearch) {
                                LinearLayout searchView = controller.searchView;
                                if (searchView != null && controller.titleView != null) {
                                    int searchHeight = searchView.getMeasuredHeight();
                                    // The snapshot also covers the search bar's height unless the
                                    // device is a landscape phone, a tablet, or isTahitiExpand
                                    // holds; in those cases only the title height is used.
                                    int titleOffset = !PhoneScreenUiUtil.isCellPhoneLandscape()
                                            && !DeviceManagerUtil.isTablet()
                                            && !DeviceManagerUtil.isTahitiExpand() ? searchHeight : 0;

                                    // 用发现页标题的截图覆盖在其原位置上
                                    Bitmap bitmap = ResourceUtil.createBitmapOfDiscoveryTitleScreenshot(
                                            controller.context, controller.titleView,
                                            controller.searchView);
                                    int titleWidth = controller.titleView.getMeasuredWidth();
                                    int titleHeight = controller.titleView.getMeasuredHeight();
                                    int[] titleLocation = new int[2];
                                    controller.titleView.getLocationOnScreen(titleLocation);
                                    // Example: title height 120 plus search height 80 gives
                                    // snapshotHeight 200. With the title at y 300, the views are
                                    // 500 tall, so the snapshot runs from the container top down
                                    // past the title.
                                    int snapshotHeight = titleHeight + titleOffset;
                                    RelativeLayout.LayoutParams bitmapParams = new RelativeLayout.LayoutParams(
                                            titleWidth, titleLocation[1] + snapshotHeight);
                                    CustomBitMapView bitMapView = new CustomBitMapView(controller.context, bitmap);
                                    // The snapshot is added only while the title is still
                                    // attached; otherwise no fade view is created here.
                                    if (controller.titleView.getParent() != null) {
                                        controller.fadeView = new FrameInterceptLayout(controller.context);
                                        controller.fadeView.addView(bitMapView, bitmapParams);
                                        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                                                titleWidth, snapshotHeight + titleLocation[1]);
                                        if (Utils.getIsRtl()) {
                                            titleParams.setMarginStart(PhoneScreenUiUtil.getRealScreenWidth()
                                                    - titleLocation[0] - titleWidth);
                                        } else {
                                            titleParams.leftMargin = titleLocation[0];
                                        }
                                        // On a portrait phone, a positive left margin is pulled in
                                        // by the ring left safe distance; a margin of zero is left
                                        // unchanged.
                                        if (PhoneScreenUiUtil.isCellPhonePortrait()) {
                                            int leftMargin = titleParams.leftMargin;
                                            if (leftMargin > 0) {
                                                titleParams.leftMargin = leftMargin
                                                        - ResourceUtil.getRingLeftSafeDistance();
                                            }
                                        }
                                        int displayRotate = DeviceManagerUtil.getDisplayRotate(controller.context);
                                        // With rotation value 3, a margin of zero or less gains
                                        // the ring safe distance: a margin of 0 with a distance of
                                        // 40 becomes 40.
                                        if (PhoneScreenUiUtil.isCellPhoneLandscape() && displayRotate == 3) {
                                            int leftMargin = titleParams.leftMargin;
                                            if (leftMargin <= 0) {
                                                titleParams.leftMargin = ResourceUtil.getRingSafeDistance()
                                                        + leftMargin;
                                            }
                                        }
                                        // With rotation value 1 and no navigation bar, the
                                        // snapshot is shifted left by the ring safe distance.
                                        if (PhoneScreenUiUtil.isCellPhoneLandscape() && displayRotate == 1
                                                && !ScreenUiUtil.isNavigationBarExist(controller.context)) {
                                            titleParams.leftMargin -= ResourceUtil.getRingSafeDistance();
                                        }
                                        // The snapshot is pinned to the container top, since its
                                        // height already includes the title's y offset.
                                        titleParams.topMargin = 0;
                                        FaLog.debug("CardEnterAnimController",
                                                "left margin: " + titleParams.leftMargin);
                                        // When hidden, the fade view is still added at zero alpha,
                                        // so it keeps its place among the container's children.
                                        if (controller.formManagerContainer.mHideTitleSnapshot) {
                                            controller.fadeView.setAlpha(0.0F);
                                        }
                                        controller.formManagerContainer.addView(controller.fadeView, titleParams);
                                    }
                                } else {
                                    FaLog.error("CardEnterAnimController",
                                            "mPhoneSearchView and mAbilityCenterTitleView is null");
                                }
                                // Elevation 10 draws the snapshot above sibling views that have a
                                // lower elevation.
                                if (controller.fadeView != null) {
                                    controller.fadeView.setElevation(10.0F);
                                }
                            }
                            // The container fills the main view.
                            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Attaching the container is what puts the overlay on screen. The
                            // exposure flag, opened flag and exposure report are all set after it
                            // on this branch.
                            controller.targetParent.addView(controller.formManagerContainer, containerParams);
                            ViewExposeUtil.setIsCardManagerShow(true);
                            // Once this is set, every later show skips the animated setup.
                            ResourceUtil.setHadOpenFormManager(Boolean.TRUE);
                            BusinessReportUtils.notificationViewReportExpose(controller.targetParent);
                        }
                    } else {
                        FaLog.error("CardEnterAnimController", "sourceView or mMainView is null");
                    }
                    // The status report runs on a pool thread, off the calling thread, and is
                    // skipped when the container has no presenter.
                    FormManagerPresenter presenter = formContainer.presenter;
                    if (presenter != null) {
                        PriorityThreadPoolUtil.executor(new PageStatusReportTask(presenter, "card manager",
                                991680002));
                    }
                    // Set even when no card was moved.
                    formContainer.mColumnName = columnName;
                    FaLog.info("FormManagerContainer", "removeUnderlyingFocus called");
                    // When isTalkBackDisabled is false, the container is removed from the target
                    // parent. The parent is then marked not accessible while the container is out
                    // of it, and the container is added back.
                    if (TalkBackUtil.isTalkBackDisabled(formContainer.context)) {
                        FaLog.error("FormManagerContainer", "removeUnderlyingFocus isTalkBackEnabled is false");
                    } else {
                        CardEnterAnim enterAnimController = formContainer.cardEnterAnim;
                        if (enterAnimController == null || enterAnimController.targetParent == null) {
                            FaLog.error("FormManagerContainer",
                                    "removeUnderlyingFocus mEnterAnimController is null");
                        } else {
                            // 使底层视图不可被无障碍焦点访问
                            enterAnimController.targetParent.removeView(formContainer);
                            TalkBackUtil.setViewNoAccessibility(formContainer.context,
                                    formContainer.cardEnterAnim.targetParent);
                            formContainer.cardEnterAnim.targetParent.addView(formContainer);
                        }
                    }
                    // Posted on the default EventBus once setup has run, carrying the column and
                    // the value 10.
                    EventBus.getDefault().post(new FormManagerViewEvent(columnName, 10));
                }
            }
        }

        // A null listener still leaves the container built and, where setup ran, attached; only
        // the callback is skipped.
        if (listener == null) {
            FaLog.error(TAG, "listener is null");
            return;
        }
        listener.onReady(container);
    }

    /**
     * 容器加载回调
     */
    public interface ContainerListener {

        /**
         * 容器已经准备好后的操作
         * @param container 周层主容器
         */
        void onReady(@NonNull FormManagerContainer container);
    }
}
