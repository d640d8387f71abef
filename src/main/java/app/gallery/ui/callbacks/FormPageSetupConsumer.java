/*
 * Prepares the form view pager when the result callback fires, ignoring both the result and the
 * code. It creates a FormPagerAdapter only if the container has none yet. It then sets the page
 * transformer, turns off the spring animation, sets a page margin of 60 and sets alpha to 0, so
 * the pager starts invisible.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;
import ability.gallery.adapter.listener.FormPagerAdapter;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

/**
 * 初始化卡片翻页视图
 */
public final class FormPageSetupConsumer implements ResultCallback {
    public final FormManagerContainer container;

    public FormPageSetupConsumer(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void onResult(Object result, int code) {
        FormManagerContainer container = this.container;
        if (container.pagerAdapter == null) {
            container.pagerAdapter = new FormPagerAdapter(null, null, container.activity);
        }
        // paddingRatio gets the pager's height as read at this moment, which is 0 if the pager has
        // not been laid out yet.
        container.pagerAdapter.paddingRatio = container.viewPager.getHeight();
        container.viewPager.setPageTransformer(true, container.pageTransformer);
        container.viewPager.setDynamicSpringAnimaitionEnabled(false);
        container.viewPager.setPageMargin(60);
        container.viewPager.setAlpha(0.0F);
    }
}
