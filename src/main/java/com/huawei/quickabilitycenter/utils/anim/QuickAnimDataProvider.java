package com.huawei.quickabilitycenter.utils.anim;

/**
 * 动画数据获取接口
 *
 */
public interface QuickAnimDataProvider {
    /**
     * 获取桌面布局调整能力类
     *
     * @return QuickAdapterLayoutAbility
     */
    QuickAdapterLayoutAbility getAdapterLayoutAbility();

    /**
     * 获取动画监听器
     *
     * @return AnimationListener
     */
    TorriFenAnim.AnimationListener getAnimationListener();

    /**
     * 获取配置参数
     *
     * @return Config
     */
    TorriFenAnim.Config getConfig();

    /**
     * 获取视图容器
     *
     * @return ViewHolder
     */
    TorriFenAnim.ViewHolder getViewHolder();
}
