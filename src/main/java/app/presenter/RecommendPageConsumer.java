/*
 * Feeds each recommended content item of one cloud page into the preload list that matches the
 * page's type, with a cap per type. The consumer captures the presenter, both target lists and the
 * page. For each item it delegates to CloudPresenter.addRecommendPreloadItem with the matching
 * list.
 */
package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Content.RecommendContent.RecommendContentObj;

import java.util.List;
import java.util.function.Consumer;

/**
 * 添加推荐预加载项的 Consumer
 *
 */
public final class RecommendPageConsumer implements Consumer {
    public final CloudPresenter cloudPresenter;
    public final List myPageList;
    public final List mainPageList;
    public final PagesQueryBean.Page page;

    public RecommendPageConsumer(CloudPresenter cloudPresenter, List
        myPageList, List mainPageList, PagesQueryBean.Page page) {
        this.cloudPresenter = cloudPresenter;
        this.myPageList = myPageList;
        this.mainPageList = mainPageList;
        this.page = page;
    }

    /**
     * 按页面类型添加推荐预加载项
     *
     * @param obj 推荐内容对象
     */
    @Override
    public final void accept(Object obj) {
        CloudPresenter cloudPresenter = this.cloudPresenter;
        List myPageList = this.myPageList;
        List mainPageList = this.mainPageList;
        PagesQueryBean.Page page = this.page;
        // Each item must be a RecommendContentObj; anything else fails this cast with a
        // ClassCastException.
        addRecommendPreloadItem(cloudPresenter, myPageList, mainPageList, page,
            (RecommendContentObj) obj);
    }

    private void addRecommendPreloadItem(CloudPresenter cloudPresenter,
            List myPageList, List mainPageList, PagesQueryBean.Page page,
            RecommendContentObj recommendContentObj) {
        // The size is checked before each call, so once the MY list holds 2 entries no further
        // items go to it; pages of any other type reach neither list.
        if ("MY".equals(page.getPageType()) && myPageList.size() < 2) {
            cloudPresenter.addRecommendPreloadItem(myPageList, page, recommendContentObj);
        }
        // MAINPAGE uses the same check with a cap of 6 entries.
        if ("MAINPAGE".equals(page.getPageType()) && mainPageList.size() < 6) {
            cloudPresenter.addRecommendPreloadItem(mainPageList, page, recommendContentObj);
        }
    }
}
