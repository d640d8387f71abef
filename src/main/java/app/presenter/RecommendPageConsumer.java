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

    public RecommendPageConsumer(CloudPresenter bridge, List
        list, List arrayList, PagesQueryBean.Page page) {
        this.cloudPresenter = bridge;
        this.myPageList = list;
        this.mainPageList = arrayList;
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
        List list = this.myPageList;
        List list2 = this.mainPageList;
        PagesQueryBean.Page page = this.page;
        // The element is cast to RecommendContentObj; any other type throws ClassCastException.
        addRecommendPreloadItem(cloudPresenter, list, list2, page,
            (RecommendContentObj) obj);
    }

    private void addRecommendPreloadItem(CloudPresenter cloudPresenter,
            List list, List list2, PagesQueryBean.Page page,
            RecommendContentObj recommendContentObj) {
        // The size is checked before each add: MY pages stop taking items once their list holds 2,
        // main pages once theirs holds 6. Other page types add nothing.
        if ("MY".equals(page.getPageType()) && list.size() < 2) {
            cloudPresenter.addRecommendPreloadItem(list, page, recommendContentObj);
        }
        if ("MAINPAGE".equals(page.getPageType()) && list2.size() < 6) {
            cloudPresenter.addRecommendPreloadItem(list2, page, recommendContentObj);
        }
    }
}
