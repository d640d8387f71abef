/*
 * Builds search result card views by item kind and holds a cache of form views and form ids.
 * createServiceCard picks a view class from the item's kind and calls its setup with the component
 * id and item. Of these views, only the meta-service view is given the cache. clearFormCache tears
 * the cache down: it detaches each cached view from its parent, deletes each recent form id, and
 * then empties both collections.
 */
package view.search.result.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import search.metaservice.support.MetaServiceViewCache;

import com.huawei.ohos.melnenix.search.view.itemview.BannerItemView;
import com.huawei.ohos.melnenix.search.view.itemview.ContentCardView;
import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;
import com.huawei.ohos.melnenix.search.view.itemview.MediaServiceItemView;
import com.huawei.ohos.famanager.search.view.itemview.SearchFaServiceItemView;
import com.huawei.ohos.melnenix.search.view.itemview.SearchWeatherServiceItemView;
import com.huawei.ohos.melnenix.search.view.itemview.ServiceComboServiceItemView;
import com.huawei.ohos.melnenix.search.view.metaservice.SearchMetaServiceItemView;
import com.huawei.ohos.localability.AbilityFormUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardContentView {
    /**
     * Context
     */
    public Context context;

    /**
     * Cache of form views and form ids
     */
    public MetaServiceViewCache formCache = new MetaServiceViewCache();

    public CardContentView(Context context) {
        this.context = context;
    }

    /**
     * Removes the cached form views from their parents and deletes the cached forms
     */
    public void clearFormCache()
    {
        SearchLog.info("CardContentView", "clearFormCache");
        // The field is public and not final, so it is checked for null before use. A null cache
        // logs and returns without touching anything.
        MetaServiceViewCache formCache = this.formCache;
        if (formCache == null) {
            SearchLog.error("CardContentView", "clearFormCache mCacheFormViewMap is null");
            return;
        }
        SearchLog.info("MetaServiceFormManager", "removeFormViewInParentView");
        // Views are detached before their forms are deleted. A null entry, a null view, or a view
        // without a ViewGroup parent is logged and skipped.
        Map<String, View> formViewMap = formCache.viewCache;
        if (formViewMap != null) {
            Set<Map.Entry<String, View>> entries = formViewMap.entrySet();
            if (entries != null) {
                for (Map.Entry<String, View> entry : entries) {
                    if (entry == null) {
                        SearchLog.error("MetaServiceFormManager", "removeFormViewInParentView entry null ");
                        continue;
                    }
                    View formView = entry.getValue();
                    if (formView != null && formView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) formView.getParent()).removeView(formView);
                        SearchLog.info("MetaServiceFormManager", "removeFormViewInParentView success");
                        continue;
                    }
                    SearchLog.error("MetaServiceFormManager", "removeFormViewInParentView error null parent");
                }
            }
        }
        // Each id is deleted separately. An exception for one id is logged and the loop moves on
        // to the next, so one failure does not stop the remaining deletes.
        List<Long> formIds = formCache.recentIds;
        if (formIds != null) {
            for (Long formId : formIds) {
                long id = formId;
                try {
                    AbilityFormUtils.deleteForm(id);
                } catch (Exception e) {
                    SearchLog.error("MetaServiceFormManager", "deleteForm id error ");
                }
            }
            // The id list is emptied only after every delete has been attempted, so a later call
            // does not retry the same ids.
            formCache.recentIds.clear();
        }
        // The view map is re-read and cleared last, after its views were detached above.
        Map<String, View> cachedViews = formCache.viewCache;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }


    /**
     * Obtains the ability card
     *
     * @param componentId Indicates the component id
     * @param searchItem Indicates the search item
     * @return android view
     */
    public View createServiceCard(String componentId, BaseSearchItem searchItem) {
        View itemView;
        // Kinds are matched in order: 3 is meta-service, 10 weather, 20 media, 30 finance, 40
        // service combo, 70 banner and 110 content card. Any other kind, for example 50, falls
        // through to the generic FA service view.
        if (searchItem != null && searchItem.kind == 3) {
            SearchMetaServiceItemView metaServiceItemView = new SearchMetaServiceItemView(context);
            metaServiceItemView.setup(componentId, searchItem, formCache);
            itemView = metaServiceItemView;
        } else if (searchItem != null && searchItem.kind == 10) {
            SearchLog.info("CardContentView", " weather\u3000service Card");
            SearchWeatherServiceItemView weatherView = new SearchWeatherServiceItemView(context);
            weatherView.setup(componentId, searchItem);
            itemView = weatherView;
        } else if (searchItem != null && searchItem.kind == 20) {
            SearchLog.info("CardContentView", " media\u3000service Card");
            MediaServiceItemView mediaView = new MediaServiceItemView(context);
            mediaView.setup(componentId, searchItem);
            itemView = mediaView;
        } else if (searchItem != null && searchItem.kind == 30) {
            SearchLog.info("CardContentView", " finance\u3000service Card");
            FinanceServiceItemView financeView = new FinanceServiceItemView(context);
            financeView.setup(componentId, searchItem);
            itemView = financeView;
        } else if (searchItem != null && searchItem.kind == 40) {
            SearchLog.info("CardContentView", "service combo Card");
            ServiceComboServiceItemView comboView = new ServiceComboServiceItemView(context);
            comboView.setup(componentId, searchItem);
            itemView = comboView;
        } else if (searchItem != null && searchItem.kind == 70) {
            SearchLog.info("CardContentView", "banner Card");
            BannerItemView bannerView = new BannerItemView(context);
            bannerView.setup(componentId, searchItem);
            itemView = bannerView;
        } else if (searchItem != null && searchItem.kind == 110) {
            SearchLog.info("CardContentView", "create content card view");
            ContentCardView contentView = new ContentCardView(context);
            contentView.setup(componentId, searchItem);
            itemView = contentView;
        } else {
            // A null item also reaches this branch and gets null instead of a view, so callers
            // must handle a null result.
            SearchLog.info("CardContentView", " Fa\u3000service Card");
            if (searchItem == null) {
                SearchLog.error("CardContentView", "createServiceCard null");
                itemView = null;
            } else {
                SearchFaServiceItemView faView = new SearchFaServiceItemView(context, 0);
                faView.setup(componentId, searchItem);
                itemView = faView;
            }
        }
        return itemView;
    }
}
