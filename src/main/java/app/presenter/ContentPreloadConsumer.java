/*
 * Fills two preload lists from one column's contents, one list for the MY page and one for the
 * main page, capped at 2 and 6 items. It runs as the per-content step of a forEach. All consumers
 * of a page share the same two lists, so their sizes carry progress from call to call.
 * presenter.addPreloadItem does the adding; this class only decides whether there is room and
 * which list gets the item.
 */
package app.presenter;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Single bali zone page content consumer
 *
 */
public final class ContentPreloadConsumer implements Consumer {
   public final CloudPresenter presenter;
   public final PagesQueryBean.Page.Column column;
   /**
    * Shared with other consumers and the presenter, and grown through addPreloadItem, so it must
    * be a mutable list.
    */
   public final List myPageList;
   public final List mainPageList;
   public final PagesQueryBean.Page page;

   public ContentPreloadConsumer(CloudPresenter presenter,
           List myPageList, List mainPageList, PagesQueryBean.Page.Column column, PagesQueryBean.Page page) {
      this.presenter = presenter;
      this.myPageList = myPageList;
      this.mainPageList = mainPageList;
      this.column = column;
      this.page = page;
   }

   @Override
   public final void accept(Object obj) {
      // Any content that is not a Column.Content fails here with a ClassCastException.
      PagesQueryBean.Page.Column.Content content = (PagesQueryBean.Page.Column.Content) obj;
      // Once the MY list holds 2 items and the main page list holds 6, content is ignored. If
      // either list is short, the item is still processed.
      if (myPageList.size() != 2 || mainPageList.size() != 6) {
         FaLog.info("CloudPresenter", LogHelper.newBuilder("column.getType() = ").append(column.getType()).toString());
         // RECOMMEND_V2 columns fill both lists through nested recommend consumers. Other types
         // add general data only to the list that matches the page type.
         if ("RECOMMEND_V2".equals(column.getType())) {
            // A null recommend list becomes an empty one, so nothing is added and no error is
            // raised.
            Optional.ofNullable(content.getColumnRecommendList()).orElse(new ArrayList<>())
                  .forEach(new RecommendContentConsumer(presenter, myPageList, mainPageList, page));
         } else {
            FaLog.info("CloudPresenter",
                  LogHelper.newBuilder("setGeneralData page.getPageType() = ").append(page.getPageType()).toString());
            // Each list is checked against its own cap. For example, with the MY list at 2 and the
            // main page list at 3, MY content is skipped while MAINPAGE content is added until its
            // list holds 6.
            if ("MY".equals(page.getPageType()) && myPageList.size() < 2) {
               presenter.addPreloadItem(myPageList, page, content);
            }
            // A page type other than MY or MAINPAGE adds nothing.
            if ("MAINPAGE".equals(page.getPageType()) && mainPageList.size() < 6) {
               presenter.addPreloadItem(mainPageList, page, content);
            }
         }
      }
   }
}
