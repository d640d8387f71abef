/*
 * Provides the shared base for the ability center home views: each constructor records the context
 * and the initial screen state, and subclasses supply inflation, animation and lifecycle hooks.
 * setMainViewAnimator is the entry point: it calls initMainView once, ends any running animator
 * sets, then starts the subclass alpha and translation animations. Those animations store
 * themselves in the two AnimatorSet fields so cancelAnimators can end them later. Login, bubble
 * and avatar work goes through the one UserCenterManager instance, and the static loginGuard is
 * shared by all instances.
 */
package com.huawei.abilitygallery.ui.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallery.ui.callbacks.AbilityCenterAvatarRunnable;
import app.gallery.ui.callbacks.AvatarInfoCallback;
import app.gallery.ui.callbacks.ExposeCallback;

import ability.resource.DimenRes;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.hwimageview.widget.HwImageView;

/**
 * 功能中心首页视图基类（Base View）
 *
 */
public abstract class AbilityCenterBaseView extends FrameLayout implements ExposeCallback {
    /**
     * Deeplink跳转来源
     */
    public String deepLinkSource;

    /**
     * 更多按钮布局
     */
    public LinearLayout moreLayout;

    /**
     * 标题（bannerView）布局文件
     */
    public RelativeLayout titleLayout;

    /**
     * 标题更多（HuaWei Ability）按钮
     */
    public HwImageView moreIcon;

    /**
     * 登录用户中心防重入标志
     */
    public static boolean loginGuard = true;

    /**
     * 气泡显示位置视图
     */
    public View bubbleLocationView;

    /**
     * ctx
     */
    public Context context;

    /**
     * 透明度动画
     */
    public AnimatorSet alphaAnimatorSet;

    /**
     * 位移动画
     */
    public AnimatorSet translationAnimatorSet;

    /**
     * 搜索框
     */
    public HiSearchView searchView;

    /**
     * 是否已加载布局
     */
    public boolean isInflated = false;

    /**
     * 是否初始化
     */
    public boolean isMainViewInitialized = false;

    /**
     * 设备高度
     */
    public int deviceHeight = ResourceUtil.getDeviceHeight(EnvironmentUtil.getPackageContext());

    /**
     * 主要内容视图布局
     */
    public LinearLayout contentLayout;

    /**
     * Serves both loginUserCenter and refreshBubbles; being final, every call from this view
     * reaches the same manager.
     */
    public final UserCenterManager userCenterManager = new UserCenterManager();

    /**
     * Field initializers such as deviceHeight run after super and before initScreenConfig, so
     * deviceHeight comes from the package context, not the passed one.
     */
    public AbilityCenterBaseView(@NonNull Context context) {
        super(context);
        initScreenConfig(context);
    }

    public AbilityCenterBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenConfig(context);
    }

    public AbilityCenterBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenConfig(context);
    }

    /**
     * 初始化主页面组件
     */
    public abstract void initMainView();

    /**
     * 启动背景动画
     */
    public abstract void startBackgroundAnimation();

    /**
     * 设置主界面的透明度属性动画
     *
     * @param isFromAnimation 是否为入场动画
     */
    public abstract void setMainViewAlphaAnim(boolean isFromAnimation);

    /**
     * 设置主界面的位移属性动画
     *
     * @param isFromAnimation  是否为入场动画
     * @param isFromBackground 是否来自后台
     */
    public abstract void setMainViewTranslationAnim(boolean isFromAnimation, boolean isFromBackground);

    /**
     * 去初始化
     */
    public abstract void destroyMainView();

    /**
     * 当前组件失焦后视图
     */
    public abstract void onStopView();

    /**
     * 刷新页面数据
     */
    public abstract void refreshMainView();

    /**
     * 重置页面
     */
    public abstract void resetMainView();

    /**
     * 调整布局顶部边距
     *
     * @param linearLayout 内容指定区域布局
     */
    public void adjustLayoutTopMargin(LinearLayout linearLayout) {
        // Only FrameLayout params are changed; for any other parent layout type the view is left
        // untouched.
        if (!(linearLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // For a phone in landscape outside the expanded fold state, the status bar height is left
        // out; otherwise it is added to title_content_top_margin.
        int top = !DeviceManagerUtil.isTahitiExpand() && PhoneScreenUiUtil.isCellPhoneLandscape()
            ? ResourceUtil.getDimensionPixelSize(DimenRes.title_content_top_margin)
            : ScreenUiUtil.getStatusBarHeight(context)
                + ResourceUtil.getDimensionPixelSize(DimenRes.title_content_top_margin);
        // Left, right and bottom margins are reset to 0, overwriting any values from the layout
        // XML.
        params.setMargins(0, top, 0, 0);
        linearLayout.setLayoutParams(params);
    }

    /**
     * Stores ctx for later use by adjustLayoutTopMargin and loginUserCenter, and records the
     * orientation at creation time in ResourceUtil.
     */
    public final void initScreenConfig(Context ctx) {
        context = ctx;
        ResourceUtil.setScreenInitialOrientation(DeviceManagerUtil.getScreenOrientation(ctx));
        // The initial expand state is recorded only when isTahiti() is true; otherwise
        // ResourceUtil keeps its previous value.
        if (DeviceManagerUtil.isTahiti()) {
            ResourceUtil.setIsTahitiInitiallyExpand(DeviceManagerUtil.isTahitiExpand());
        }
    }

    /**
     * 登录用户中心
     *
     * @param isLogin 是否登录
     */
    public void loginUserCenter(boolean isLogin) {
        // Login is requested only when basic mode is not agreed, the caller asks for it, and no
        // login is running. The static guard stays false for the length of the synchronous
        // userCenterLoginSet call, so a nested call from inside it, from any view, is ignored.
        if (!BasicModeUtil.isAgreeBasicMode(context) && loginGuard && isLogin) {
            loginGuard = false;
            userCenterManager.userCenterLoginSet(false, true, null, new AvatarInfoCallback(this));
            loginGuard = true;
        }
    }

    /**
     * Finds the avatar icon of the title bar when the view has not looked it up yet.
     */
    public void initMoreIcon() {
        if (moreIcon == null) {
            moreIcon = findViewById(ViewIds.MoreIcon);
        }
    }

    /**
     * 刷新页面气泡信息
     */
    public void refreshBubbles() {
        // Without an anchor view there is nothing to attach bubbles to, so the error is logged and
        // no bubble changes.
        if (bubbleLocationView == null) {
            FaLog.error("AbilityCenterBaseView", "The mBubbleLocationView is null.");
            return;
        }
        if (userCenterManager.getMessageSettingType() == 0) {
            userCenterManager.setNoneBubbles(bubbleLocationView);
        } else {
            userCenterManager.setDotsBubbles(bubbleLocationView);
        }
    }

    /**
     * 结束正在运行的动画
     */
    public void cancelAnimators() {
        // end() rather than cancel() jumps each running animation to its final value, so views are
        // not left half faded or half shifted.
        if (alphaAnimatorSet != null && alphaAnimatorSet.isRunning()) {
            alphaAnimatorSet.end();
        }

        if (translationAnimatorSet != null && translationAnimatorSet.isRunning()) {
            translationAnimatorSet.end();
        }
    }

    /**
     * 设置账号头像信息
     *
     * @param sessionId 请求标识
     */
    public void setAccountAvatarInfo(int sessionId) {
        // Posting through ViewUtils lets callers on background threads update the avatar; this
        // view and sessionId go to the runnable.
        ViewUtils.runOnUiThread(new AbilityCenterAvatarRunnable(this, sessionId));
    }

    /**
     * 设置Deeplink来源
     *
     * @param source deeplink跳转来源
     */
    public void setDeepLinkSource(String source) {
        deepLinkSource = source;
    }

    /**
     * 设置UI界面的动画
     *
     * @param isFromAnimation 是否来自动画
     */
    public void setMainViewAnimator(boolean isFromAnimation) {
        // initMainView runs only on the first call. The flag is set after it returns, so if it
        // throws, the next call tries again.
        if (!isMainViewInitialized) {
            initMainView();
            isMainViewInitialized = true;
        }
        // Old sets are ended first because the subclass hooks replace both AnimatorSet fields, and
        // the old sets would otherwise keep animating the same properties.
        cancelAnimators();
        setMainViewAlphaAnim(isFromAnimation);
        // isFromBackground is always false on this path.
        setMainViewTranslationAnim(isFromAnimation, false);
    }

    /**
     * 设置优先级
     */
    public void setPriority(Priority priority) {
    }

    /**
     * 传递埋点上报的数据来源
     *
     * @param dataSource 数据来源
     */
    public void setDataSource(String dataSource) {

    }
}
