/*
 * Serves as a forEach action over a page's recommend blocks, with one RecommendPageConsumer built
 * per block. The same list instances are passed on, so anything that consumer adds lands in the
 * caller's two lists.
 */
package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * For each recommend block, passes every inner content item to RecommendPageConsumer with the same
 * two target lists and page.
 */
public final class RecommendContentConsumer implements Consumer {
    public final CloudPresenter presenter;
    public final List myPageList;
    public final List mainPageList;
    public final PagesQueryBean.Page page;

    public RecommendContentConsumer(CloudPresenter presenter, List myPageList, List mainPageList, PagesQueryBean.Page page) {
        this.presenter = presenter;
        this.myPageList = myPageList;
        this.mainPageList = mainPageList;
        this.page = page;
    }

    @Override
    public final void accept(Object obj) {
        // accept takes a raw Object, so any element that is not a RecommendContent throws
        // ClassCastException here.
        PagesQueryBean.Page.Column.Content.RecommendContent content =
                (PagesQueryBean.Page.Column.Content.RecommendContent) obj;
        // A block whose getContents is null counts as empty, so it adds nothing instead of
        // throwing.
        Optional.ofNullable(content.getContents()).orElse(new ArrayList<>())
                .forEach(new RecommendPageConsumer(presenter, myPageList, mainPageList, page));
    }
}
