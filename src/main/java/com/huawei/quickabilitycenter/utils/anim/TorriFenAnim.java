/*
 * Coordinates the show and dismiss animations. Callers configure it through chained setters that
 * fill a Config and a ViewHolder, then call show or dismiss. Each call records the state, cancels
 * the earlier animation objects and builds a new display or dismiss animation, which reads its
 * data back through this class as its QuickAnimDataProvider. The listener handed to those
 * animations pauses image loading on start and resumes it on end or cancel, also notifying the end
 * listener given to dismiss. The context is held weakly, and show and dismiss do nothing once it
 * is gone.
 */
package com.huawei.quickabilitycenter.utils.anim;

import android.content.Context;

import torrifen.ui.actions.PauseGlideConsumer;
import torrifen.ui.actions.ResumeGlideConsumer;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.TorriFenRootView;
import com.huawei.quickabilitycenter.component.QuickToolBoxView;

import java.lang.ref.WeakReference;

/**
 * AbilityGallery动画控制类
 *
 */
public class TorriFenAnim implements QuickAnimDataProvider {
    private static final String TAG = "TorriFenAnim";

    private final Config mConfig;

    /**
     * Held weakly so this object does not keep the context alive; show and dismiss check it before
     * use.
     */
    private final WeakReference<Context> mContextRf;

    private final ViewHolder mViewHolder;

    /**
     * The latest animation of each kind, kept so the next show or dismiss can cancel it.
     */
    private QuickViewDisplayAnimation viewInAnimation;

    private QuickViewDismissAnimation viewOutAnimation;

    /**
     * Set only by dismiss and not cleared, so it also hears the end or cancel of any later show
     * animation until the next dismiss replaces it.
     */
    private OnAnimatorEndListener mAnimatorListener;

    /**
     * 动画控制类构造函数
     *
     * @param context 上下文对象
     */
    public TorriFenAnim(Context context) {
        mContextRf = new WeakReference<>(context);

        // Both start empty: numbers are 0, isSecure is false and the views are null until the
        // setters run.
        mConfig = onCreateConfig();
        mViewHolder = onCreateViewHolder();
    }

    /**
     * 取消之前的动画
     */
    private void cancelAnimator() {
        // Both previous animations are cancelled whichever direction is starting, so a dismiss
        // interrupts a running show and the reverse.
        if (null != viewInAnimation) {
            viewInAnimation.cancel();
        }
        if (null != viewOutAnimation) {
            viewOutAnimation.cancel();
        }
    }

    private Config onCreateConfig() {
        return new Config();
    }

    private ViewHolder onCreateViewHolder() {
        return new ViewHolder();
    }

    /**
     * 禁用glide
     */
    private void setGlidePause() {
        // Runs the pause only when the context resolves to an Activity; resume follows the same
        // rule.
        PhoneViewUtils.getActivityFromContext(mContextRf.get()).ifPresent(PauseGlideConsumer.INSTANCE);
    }

    /**
     * 启动glide
     */
    private void setGlideResume() {
        PhoneViewUtils.getActivityFromContext(mContextRf.get()).ifPresent(ResumeGlideConsumer.INSTANCE);
    }

    /**
     * 关闭view
     *
     * @param animatorEndListener OnAnimatorEndListener
     */
    public void dismiss(OnAnimatorEndListener animatorEndListener) {
        // Returns before touching state when the context has been collected, so no animation or
        // callback follows.
        if (null == mContextRf || null == mContextRf.get()) {
            FaLog.error(TAG, "context is null");
            return;
        }
        // In secure mode only the secure exit animation runs; otherwise handleDismiss prepares the
        // UI before the exit animation starts.
        mAnimatorListener = animatorEndListener;
        // 设置状态
        state(QuickViewAnimation.STATE_ANIM_OUT);
        // 取消之前的动画
        cancelAnimator();
        // 创建隐藏的动画
        viewOutAnimation = new QuickViewDismissAnimation(mContextRf.get(), this);
        // 是否是锁屏状态
        if (mConfig.isSecure) {
            // 调用锁屏启动动画
            viewOutAnimation.startSecureAnimationOut();
        } else {
            // UI的处理
            viewOutAnimation.handleDismiss();
            // 动画启动
            viewOutAnimation.startAnimationOut();
        }
    }

    /**
     * 设置动画时间
     *
     * @param duration 动画时间
     * @return TorriFenAnim
     */
    public TorriFenAnim duration(int duration) {
        // Stored in the shared Config, which the animations read.
        mConfig.duration = duration;
        return this;
    }

    @Override
    public QuickAdapterLayoutAbility getAdapterLayoutAbility() {
        // Null until setLayoutAbility is called.
        return mViewHolder.layoutAbility;
    }

    /**
     * 获取动画监听器
     *
     * @return AnimationListener
     */
    @Override
    public AnimationListener getAnimationListener() {
        // Returns a new listener object on each call; cancel and end behave the same, so a
        // cancelled animation still reports an end and resumes loading.
        return new AnimationListener() {
            @Override
            public void onAnimationStart() {
                // 禁用glide
                setGlidePause();
            }

            @Override
            public void onAnimationCancel() {
                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationEnd();
                }
                // 启动glide
                setGlideResume();
            }

            @Override
            public void onAnimationEnd() {
                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationEnd();
                }
                // 启动glide
                setGlideResume();
            }
        };
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * 设置导航栏高度
     *
     * @param navigationHeight 导航栏高度
     * @return TorriFenAnim
     */
    public TorriFenAnim navigationHeight(int navigationHeight) {
        mConfig.navigationHeight = navigationHeight;
        return this;
    }

    /**
     * 设置屏幕高度
     *
     * @param screenHeight 屏幕高度
     * @return TorriFenAnim
     */
    public TorriFenAnim screenHeight(int screenHeight) {
        mConfig.screenHeight = screenHeight;
        return this;
    }

    /**
     * 设置layoutAbility
     *
     * @param layoutAbility layoutAbility
     * @return TorriFenAnim
     */
    public TorriFenAnim setLayoutAbility(QuickAdapterLayoutAbility layoutAbility) {
        mViewHolder.layoutAbility = layoutAbility;
        return this;
    }

    /**
     * 设置mainView
     *
     * @param mainView mainView
     * @return TorriFenAnim
     */
    public TorriFenAnim setMainView(TorriFenMainView mainView) {
        mViewHolder.mainView = mainView;
        return this;
    }

    /**
     * 设置rootView
     *
     * @param rootView rootView
     * @return TorriFenAnim
     */
    public TorriFenAnim setRootView(TorriFenRootView rootView) {
        mViewHolder.rootView = rootView;
        return this;
    }

    /**
     * 设置是否支持锁屏动画
     *
     * @param isSecure isSecure
     * @return TorriFenAnim
     */
    public TorriFenAnim setSecure(boolean isSecure) {
        mConfig.isSecure = isSecure;
        return this;
    }

    /**
     * 设置工具栏动画时长
     *
     * @param duration 动画时长
     * @return TorriFenAnim
     */
    public TorriFenAnim setToolBoxDuration(int duration) {
        mConfig.toolBoxDuration = duration;
        return this;
    }

    /**
     * 设置工具栏
     *
     * @param toolBoxView 工具栏
     * @return TorriFenAnim
     */
    public TorriFenAnim setToolBoxView(QuickToolBoxView toolBoxView) {
        mViewHolder.toolBoxView = toolBoxView;
        return this;
    }

    /**
     * 动画展示
     */
    public void show() {
        // Like dismiss, does nothing once the context is collected; unlike dismiss, it has no
        // secure branch and leaves the end listener unchanged.
        if (null == mContextRf || null == mContextRf.get()) {
            FaLog.error(TAG, "context is null");
            return;
        }
        // 设置状态
        state(QuickViewAnimation.STATE_ANIM_IN);
        // 取消之前的动画
        cancelAnimator();
        // 创建显示的动画
        viewInAnimation = new QuickViewDisplayAnimation(mContextRf.get(), this);
        // 处理UI层变化
        viewInAnimation.handleShow();
        // 开始动画
        viewInAnimation.startAnimationIn();
    }

    /**
     * 设置延迟
     *
     * @param startDelay 延迟时间
     * @return TorriFenAnim
     */
    public TorriFenAnim startDelay(int startDelay) {
        mConfig.startDelay = startDelay;
        return this;
    }

    /**
     * 设置状态
     *
     * @param state 状态值
     * @return TorriFenAnim
     */
    public TorriFenAnim state(int state) {
        // Public, but show and dismiss overwrite it with STATE_ANIM_IN or STATE_ANIM_OUT before
        // building their animation.
        mConfig.state = state;
        return this;
    }

    /**
     * 设置状态栏高度
     *
     * @param statusBarHeight 状态栏高度
     * @return TorriFenAnim
     */
    public TorriFenAnim statusBarHeight(int statusBarHeight) {
        mConfig.statusBarHeight = statusBarHeight;
        return this;
    }

    /**
     * 动画监听器
     *
     */
    public static interface AnimationListener {
        /**
         * 动画启动前调用
         */
        void onAnimationStart();

        /**
         * 动画取消
         */
        void onAnimationCancel();

        /**
         * 动画结束
         */
        void onAnimationEnd();
    }

    /**
     * 结束监听器
     *
     */
    public static interface OnAnimatorEndListener {
        /**
         * 动画结束
         */
        void onAnimationEnd();
    }

    /**
     * 视图容器类
     *
     */
    public static class ViewHolder {
        /**
         * All four fields are null until the matching setters on the outer class run;
         * layoutAbility has no getter and is read only by the outer class.
         */
        private QuickAdapterLayoutAbility layoutAbility;

        private TorriFenMainView mainView;

        private TorriFenRootView rootView;

        private QuickToolBoxView toolBoxView;

        /**
         * 获取QuickCenterMainView
         *
         * @return TorriFenMainView
         */
        public TorriFenMainView getMainView() {
            return mainView;
        }

        /**
         * 获取rootView
         *
         * @return rootView
         */
        public TorriFenRootView getRootView() {
            return rootView;
        }

        /**
         * 获取QuickToolBoxView
         *
         * @return QuickToolBoxView
         */
        public QuickToolBoxView getToolBoxView() {
            return toolBoxView;
        }
    }

    /**
     * 动画配置类
     *
     */
    public static class Config {
        /**
         * Plain values with zero defaults; state stays 0, which equals STATE_ANIM_IN, until show
         * or dismiss sets it.
         */
        private int duration;
        private int navigationHeight;
        private int screenHeight;
        private int startDelay;
        private int state;
        private int statusBarHeight;
        /**
         * Makes dismiss take the secure exit path.
         */
        private boolean isSecure;
        private int toolBoxDuration;

        /**
         * 获取动画时间
         *
         * @return duration
         */
        public int getDuration() {
            return duration;
        }

        /**
         * 获取导航栏高度
         *
         * @return navigationHeight
         */
        public int getNavigationHeight() {
            return navigationHeight;
        }

        /**
         * 获取屏幕高度
         *
         * @return screenHeight
         */
        public int getScreenHeight() {
            return screenHeight;
        }

        /**
         * 获取延迟时间
         *
         * @return startDelay
         */
        public int getStartDelay() {
            return startDelay;
        }

        /**
         * 获取状态值
         *
         * @return state
         */
        public int getState() {
            return state;
        }

        /**
         * 获取状态栏高度
         *
         * @return statusBarHeight
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * 获取是否支持锁屏
         *
         * @return isSecure
         */
        public boolean isSecure() {
            return isSecure;
        }

        /**
         * 获取工具栏动画时间
         *
         * @return toolBoxDuration
         */
        public int getToolBoxDuration() {
            return toolBoxDuration;
        }
    }
}
