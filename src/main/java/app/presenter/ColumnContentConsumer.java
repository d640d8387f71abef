package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Handles one page column. Each of its contents goes to a ContentPreloadConsumer that shares the same
 * item and result lists.
 */
public final class ColumnContentConsumer implements Consumer {
  public final CloudPresenter owner;

  public final List items;

  public final List results;

  public final PagesQueryBean.Page page;

  public ColumnContentConsumer(CloudPresenter owner, List items, List results, PagesQueryBean.Page page) {
    this.owner = owner;
    this.items = items;
    this.results = results;
    this.page = page;
  }

  @Override
  public final void accept(Object object) {
    CloudPresenter cloudPresenter = this.owner;
    List itemList = this.items;
    List resultList = this.results;
    PagesQueryBean.Page currentPage = this.page;
    // Every element must be a PagesQueryBean.Page.Column. Any other type throws
    // ClassCastException.
    PagesQueryBean.Page.Column column = (PagesQueryBean.Page.Column) object;
    // A column with null contents is treated as empty, so no ContentPreloadConsumer runs for it.
    Optional.ofNullable(column.getContents())
        .orElse(new ArrayList<>())
        .forEach(new ContentPreloadConsumer(cloudPresenter, itemList, resultList, column, currentPage));
  }
}
