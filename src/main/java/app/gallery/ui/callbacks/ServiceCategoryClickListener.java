/*
 * Opens the secondary classification page for the category shown in a service classification view.
 * After a fast-click check and a null check, it collects the ability ids of the category's FA
 * entries and JS cards and packs them into a bundle. The bundle also holds the category name, id
 * and next-page start, and the intent gets an entry type from the column type. Only when the more
 * type is DETAIL_PAGE does it build a category link, report the more click and start the activity.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.LogHelper;

import app.expose.report.ReportUtil;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.JsCardDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ServiceCategoryClickListener implements View.OnClickListener {
    public final Context context;
    public final ServiceClassificationView serviceClassificationView;

    public ServiceCategoryClickListener(ServiceClassificationView serviceClassificationView,
                                        Context context) {
        this.serviceClassificationView = serviceClassificationView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ServiceClassificationView classificationView = serviceClassificationView;
        Context context = this.context;
        // Fast clicks and a missing category are logged and ignored, so nothing is started.
        if (Utils.isFastClick()) {
            FaLog.error("ServiceClassificationView", "click too often");
        } else if (classificationView.mServiceCategoryData == null) {
            FaLog.error("ServiceClassificationView", "serviceCategoryData is null");
        } else {
            Intent intent = new Intent(context, ClassificationSecondaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ServiceCategoryData categoryData = classificationView.mServiceCategoryData;
            // This helper both logs and returns the list that will hold the FA ability ids.
            ArrayList<String> faAbilityIdList = LogHelper.logAndCreateList("ServiceClassificationView",
                    "convertServiceCategoryData");
            ArrayList<String> jsCardAbilityIdList = new ArrayList<>();
            List<FaDetails> faList = categoryData.getFaDetailsArrayList();
            // The loop needs a non-null list from the category data.
            for (FaDetails faDetails : faList) {
                FaLog.info("ServiceClassificationView",
                        LogHelper.startMessage("faDetails ability Id: ").append(faDetails.getAbilityId()).toString());
                // Entries without an ability id are logged but not added to the list.
                if (faDetails.getAbilityId() != null) {
                    faAbilityIdList.add(faDetails.getAbilityId());
                }
            }
            List<JsCardDetails> jsCardDetailsArrayList = categoryData.getJsCardDetailsArrayList();
            // The JS card list from the category must also be non-null.
            for (JsCardDetails jsCardDetails : jsCardDetailsArrayList) {
                FaLog.info("ServiceClassificationView",
                        LogHelper.startMessage("jsCardDetails ability ID: ").append(jsCardDetails.getAbilityId()).toString());
                if (jsCardDetails.getAbilityId() != null) {
                    jsCardAbilityIdList.add(jsCardDetails.getAbilityId());
                }
            }
            String categoryName = categoryData.getCategoryName();
            FaLog.info("ServiceClassificationView", "category name is: " + categoryName);
            String categoryId = categoryData.getCategoryId();
            // The category's next value is passed as the start value of the secondary page.
            String start = categoryData.getNext();
            Bundle bundle = new Bundle();
            bundle.putString("categoryName", categoryName);
            bundle.putString("categoryId", categoryId);
            bundle.putString("start", start);
            bundle.putStringArrayList("faAbilitiesId", faAbilityIdList);
            bundle.putStringArrayList("jsCardAbilitiesId", jsCardAbilityIdList);
            intent.putExtra("secondary_info", bundle);
            // A column type of PRODUCTTAG sets entry type 1; any other value, including null, sets
            // 2.
            if ("PRODUCTTAG".equals(classificationView.mServiceCategoryData.getColumnType())) {
                intent.putExtra("enter_calendar_type", 1);
            } else {
                intent.putExtra("enter_calendar_type", 2);
            }
            // The activity is started only inside this branch. With any other more type, the click
            // ends once the intent is built.
            if ("DETAIL_PAGE".equals(classificationView.mServiceCategoryData.getMoreType())) {
                StringBuilder sb = new StringBuilder();
                // Parameters after the query mark are joined by a double ampersand. For example,
                // page id p1 gives
                // queryType=BY_PAGE_ID&&pageId=p1&&callerPkgName=…&&source=ServiceClassificationView.
                sb.append("abilitygallery://").append("com.huawei.ohos.melnenix").append("/category?").append("queryType").append("=").append("BY_PAGE_ID");
                String pageId = classificationView.mServiceCategoryData.getMorePageId();
                // An empty or null page id leaves the pageId parameter out entirely.
                if (!TextUtils.isEmpty(pageId)) {
                    sb.append("&&").append("pageId").append("=").append(pageId);
                }
                sb.append("&&").append("callerPkgName").append("=").append("com.huawei.ohos.melnenix");
                sb.append("&&").append("source").append("=").append("ServiceClassificationView");
                intent.setData(Uri.parse(sb.toString()));
                // The more click is reported with the category name before the activity starts.
                ReportUtil.reportClickMore("services discovery", classificationView.mServiceCategoryData.getCategoryName());
                // The activity is started through the view's own context, while the intent was
                // built with the listener's context.
                ActivityCollector.startActivity(classificationView.mContext, intent);
            }
        }
    }
}
