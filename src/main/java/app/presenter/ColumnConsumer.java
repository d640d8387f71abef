package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public final class ColumnConsumer implements Consumer {
    public final CloudPresenter cloudPresenter;
    public final List targetList;
    public final List collectedList;

    public ColumnConsumer(CloudPresenter cloudPresenter, List targetList, List collectedList) {
        this.cloudPresenter = cloudPresenter;
        this.targetList = targetList;
        this.collectedList = collectedList;
    }

    @Override
    public final void accept(Object object) {
        // Every element must be a PagesQueryBean.Page, or the cast throws. Null columns count as
        // empty, and each column is handed to ColumnContentConsumer together with its page.
        PagesQueryBean.Page page = (PagesQueryBean.Page) object;
        Optional.ofNullable(page.getColumns()).orElse(new ArrayList<>())
            .forEach(new ColumnContentConsumer(this.cloudPresenter, this.targetList, this.collectedList, page));
    }
}
