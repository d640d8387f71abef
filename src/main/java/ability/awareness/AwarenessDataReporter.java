package ability.awareness;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import ability.form.common.DataConvertUtil;
import ability.myadded.AwarenessDataManager;
import app.common.data.FaTableHelper;
import awareness.message.ContentData;
import awareness.message.MessageContent;
import awareness.message.Session;

import com.huawei.abilitygallery.support.expose.entities.AwareAbilitySpaceDataBean;
import com.huawei.abilitygallery.support.expose.entities.AwareBannerDataBean;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.AwareServiceFromAppBean;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AwarenessDataReporter builds and sends awareness report data.
 *
 */
public class AwarenessDataReporter {
    private static final String TAG = "AwarenessDataReportPresenter";

    /**
     * Volatile, so the double-checked read in getInstance never sees a partly built object.
     */
    public static volatile AwarenessDataReporter instance = null;

    /**
     * Get singleton instance of AwarenessDataReporter.
     *
     * @return the instance
     */
    public static AwarenessDataReporter getInstance() {
        // Double-checked locking creates one shared reporter on first use.
        if (instance == null) {
            synchronized (AwarenessDataReporter.class) {
                if (instance == null) {
                    instance = new AwarenessDataReporter();
                }
            }
        }
        return instance;
    }

    /**
     * create AwareFaDetailsDataBean that used to send awareness message.
     *
     * @param faDetails the FaDetails
     * @param pageName the pageName
     * @param sectionName the sectionName
     * @param position the position
     * @return the AwareFaDetailsDataBean
     */
    public AwareFaDetailsDataBean createFaDetailsBean(FaDetails faDetails, String pageName,
            String sectionName, int position) {
        AwareFaDetailsDataBean detailsDataBean = new AwareFaDetailsDataBean();
        detailsDataBean.setFaDetails(faDetails);
        detailsDataBean.setPageName(pageName);
        detailsDataBean.setSectionName(sectionName);
        detailsDataBean.setPosition(position);
        return detailsDataBean;
    }

    /**
     * fill AbilitySpaceData info to sourceJSONObject.
     *
     * @param awareAbilitySpaceDataBean awareAbilitySpaceDataBean
     * @param sourceJSONObject sourceJSONObject
     * @return JSONObject
     */
    public JSONObject fillAbilitySpaceData(AwareAbilitySpaceDataBean awareAbilitySpaceDataBean,
            JSONObject sourceJSONObject) {
        // Only the details are checked, so the bean itself must be non-null. When the details are
        // null, the object is returned unchanged.
        if ((awareAbilitySpaceDataBean.getAbilitySpaceDetails()) == null) {
            FaLog.debug(TAG, "the awareAbilitySpaceDataBean is null or abilitySpaceDetails is null");
            return sourceJSONObject;
        }
        // On JSONException, the fields already written stay and the object is still returned.
        try {
            String abilityId = awareAbilitySpaceDataBean.getAbilitySpaceDetails()
                    .getAbilitySpaceId();
            // A null or empty id becomes "", so the key is always present. org.json put removes
            // the key when the value is null.
            sourceJSONObject.put("serviceId", TextUtils.isEmpty(abilityId) ? "" : abilityId);
            // Ability space items always report serviceFlag "0".
            sourceJSONObject.put("serviceFlag", "0");
            sourceJSONObject.put("pageName",
                    awareAbilitySpaceDataBean.getPageName());
            sourceJSONObject.put("sectionName", awareAbilitySpaceDataBean.getSectionName());
            // Position is written as a string, for example 3 becomes "3".
            sourceJSONObject.put("positionIndex",
                String.valueOf(awareAbilitySpaceDataBean.getPosition()));
        } catch (JSONException exception) {
            FaLog.error(TAG, "getAbilitySpaceAwareData JSONException occurred");
        }
        return sourceJSONObject;
    }

    /**
     * fill bannerData info to sourceJSONObject.
     *
     * @param bannerDataBean bannerDataBean
     * @param sourceJSONObject sourceJSONObject
     * @return JSONObject
     */
    public JSONObject fillBannerData(AwareBannerDataBean bannerDataBean,
            JSONObject sourceJSONObject) {
        // When the banner data is null, the object is returned unchanged. The bean itself must be
        // non-null.
        if (bannerDataBean.getBannerData() == null) {
            FaLog.debug(TAG, "the awareBannerServiceDataBean is null or BannerData is null");
            return sourceJSONObject;
        }
        try {
            BannerData bannerData = bannerDataBean.getBannerData();
            String serviceId = bannerData.getAbilityId();
            // Written before the faDetails check, so with null faDetails serviceId is the only
            // field added.
            sourceJSONObject.put("serviceId", TextUtils.isEmpty(serviceId) ? "" : serviceId);
            FaDetails faDetails = bannerData.getFaDetails();
            if (faDetails == null) {
                FaLog.info(TAG, "faDetails is null");
                return sourceJSONObject;
            }
            // "1" when the banner needs a receipt, "0" otherwise.
            sourceJSONObject.put("serviceFlag", bannerData.isNeedReceipt() ? "1" : "0");
            sourceJSONObject.put("packageName", faDetails.getPackageName());
            sourceJSONObject.put("activityName", faDetails.getAbilityName());
            sourceJSONObject.put("moduleName", faDetails.getModuleName());
            sourceJSONObject.put("sectionName", bannerDataBean.getSectionName());
            sourceJSONObject.put("pageName", bannerDataBean.getPageName());
            // The numeric form type is converted to its dimension name before sending.
            sourceJSONObject.put("formType", DataConvertUtil.dimensionNameOf(faDetails.getFormType()));
            sourceJSONObject.put("positionIndex", String.valueOf(bannerDataBean.getPosition()));
        } catch (JSONException exception) {
            FaLog.error(TAG, "getBannerServiceAwareData JSONException occurred");
        }
        return sourceJSONObject;
    }

    /**
     * fill faDetails info to sourceJSONObject.
     *
     * @param awareFaDetailsDataBean awareFaDetailsDataBean
     * @param sourceJSONObject sourceJSONObject
     * @return JSONObject
     */
    public JSONObject fillFaDetailsData(AwareFaDetailsDataBean awareFaDetailsDataBean,
            JSONObject sourceJSONObject) {
        // When the details are null, the object is returned unchanged. The bean itself must be
        // non-null.
        if (awareFaDetailsDataBean.getFaDetails() == null) {
            FaLog.debug(TAG, "the awareFaDetailsDataBean is null or faDetails is null");
            return sourceJSONObject;
        }
        try {
            FaDetails faDetails = awareFaDetailsDataBean.getFaDetails();
            // "1" when the item needs a receipt, "0" otherwise.
            sourceJSONObject.put("serviceFlag", faDetails.isNeedReceipt() ? "1" : "0");
            sourceJSONObject.put("serviceId", faDetails.getAbilityId());
            sourceJSONObject.put("packageName", faDetails.getPackageName());
            sourceJSONObject.put("activityName", faDetails.getAbilityName());
            sourceJSONObject.put("pageName", awareFaDetailsDataBean.getPageName());
            sourceJSONObject.put("sectionName", awareFaDetailsDataBean.getSectionName());
            sourceJSONObject.put("moduleName", faDetails.getModuleName());
            sourceJSONObject.put("formType", DataConvertUtil.dimensionNameOf(faDetails.getFormType()));
            sourceJSONObject.put("positionIndex", String.valueOf(awareFaDetailsDataBean
                    .getPosition()));
        } catch (JSONException exception) {
            FaLog.error(TAG, "getFaDetailsAwareData JSONException occurred");
        }
        return sourceJSONObject;
    }

    /**
     * collectExposedItems
     *
     * @param recyclerView item's recyclerview
     * @param className item's className
     * @param dataList item's dataList
     * @param provider serviceBean Provider
     * @return a list of collected expouse information of exposed items
     */
    public List<JSONObject> collectExposedItems(HwRecyclerView recyclerView, String className,
            List<FaDetails> dataList, ItemJsonProvider provider) {
        List<JSONObject> result = new ArrayList<>();
        // Expected to be either empty or to hold the first and last visible index, both inclusive.
        int[] pos = FaTableHelper.getVisibleItemRange(recyclerView, className);
        // An empty range or empty data gives an empty list, never null.
        if (pos.length == 0 || CollectionUtil.isEmpty(dataList)) {
            FaLog.info(TAG, "pos length is 0 or dataList has no elements");
            return result;
        }
        // The loop is capped by the data size. For example, range [3, 8] with 6 items visits 3, 4
        // and 5.
        for (int i = pos[0]; i <= pos[1] && i < dataList.size(); i++) {
            // A null provider collects nothing and returns an empty list.
            if (provider != null) {
                result.add(provider.getItemJson(i));
            }
        }
        return result;
    }

    /**
     * Collects the data of the recently used cards that are visible in the my-services list. The
     * recently used grid sits in the header of that list, so a card counts as visible when its
     * bottom below the title reaches the list's scroll offset and it ends within the list's
     * height, the rule that the view's exposure timing uses.
     *
     * @param addViewLayoutManager layout manager of the my-services list
     * @param titleLayout title of the recently used grid
     * @param adapter adapter of the recently used grid
     * @param gridLayoutManager layout manager of the recently used grid
     * @param provider data of a card by position
     * @return the data of the visible cards, in position order; empty when nothing is laid out
     */
    public List<JSONObject> collectRecentlyUseExposeData(AbilityCenterLayoutManager addViewLayoutManager,
            CategoryTitleLayout titleLayout, RecentlyAdapter adapter, GridLayoutManager gridLayoutManager,
            ItemJsonProvider provider) {
        List<JSONObject> result = new ArrayList<>();
        if (addViewLayoutManager == null || titleLayout == null || adapter == null || gridLayoutManager == null
                || provider == null) {
            FaLog.info(TAG, "recently use expose data is not ready");
            return result;
        }
        int scrollOffset = addViewLayoutManager.getScrollOffset();
        int recyclerViewHeight = addViewLayoutManager.getRecyclerViewHeight();
        float titleBottom = titleLayout.getBottom();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = gridLayoutManager.findViewByPosition(i);
            if (view == null) {
                break;
            }
            if (view.getBottom() + titleBottom >= scrollOffset
                    && view.getBottom() + titleBottom <= scrollOffset + recyclerViewHeight) {
                result.add(provider.getItemJson(i));
            }
        }
        return result;
    }

    /**
     * fill ppsAdClickData info to sourceJSONObject.
     *
     * @param sourceJSONObject sourceJSONObject
     * @param serviceId serviceId
     * @param pageName pageName
     * @param sectionName sectionName
     * @return JSONObject
     */
    public JSONObject fillPpsAdClickData(JSONObject sourceJSONObject, String serviceId,
            String pageName, String sectionName) {
        // A null source gets a new, empty object back, and none of the fields are filled in.
        if (sourceJSONObject == null) {
            FaLog.debug(TAG, "the sourceJSON is null");
            return new JSONObject();
        }
        try {
            sourceJSONObject.put("serviceId", TextUtils.isEmpty(serviceId) ? "" : serviceId);
            // Ad clicks always report serviceFlag "1" and positionIndex "0".
            sourceJSONObject.put("serviceFlag", "1");
            sourceJSONObject.put("pageName", pageName);
            sourceJSONObject.put("sectionName", sectionName);
            sourceJSONObject.put("positionIndex", String.valueOf(0));
        } catch (JSONException exception) {
            FaLog.error(TAG, "getPpsAdAwareMessageClickData JSONException occurred");
        }
        return sourceJSONObject;
    }

    /**
     * fill serviceFromApp info to sourceJSONObject.
     *
     * @param awareServiceFromAppBean ServiceFromAppBean
     * @param sourceJSONObject sourceJSONObject
     * @return JSONObject
     */
    public JSONObject fillServiceFromAppData(AwareServiceFromAppBean awareServiceFromAppBean,
            JSONObject sourceJSONObject) {
        // When the item is null, the object is returned unchanged. The bean itself must be
        // non-null.
        if (awareServiceFromAppBean.getServiceFromAppItem() == null) {
            FaLog.debug(TAG, "the awareServiceFromAppBean is null or serviceFromAppItem is null");
            return sourceJSONObject;
        }
        ServiceFromAppItem serviceFromAppItem = awareServiceFromAppBean.getServiceFromAppItem();
        // The name and id are normalised to "" so both keys are always written.
        String appName = serviceFromAppItem.getHarmonyAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        String abilityId = serviceFromAppItem.getAbilityId();
        if (TextUtils.isEmpty(abilityId)) {
            abilityId = "";
        }
        try {
            sourceJSONObject.put("serviceId", abilityId);
            sourceJSONObject.put("packageName", appName);
            sourceJSONObject.put("pageName", awareServiceFromAppBean.getPageName());
            sourceJSONObject.put("sectionName", awareServiceFromAppBean.getSectionName());
            // Unlike the other fill methods, serviceFlag comes from the bean here.
            sourceJSONObject.put("serviceFlag", awareServiceFromAppBean.getServiceFlag());
            sourceJSONObject.put("positionIndex", String.valueOf(awareServiceFromAppBean.getPosition()));
        } catch (JSONException exception) {
            FaLog.error(TAG, "getServiceFromAppAwareData JSONException occurred");
        }
        return sourceJSONObject;
    }

    /**
     * sendExposeMessage
     *
     * @param sourceJSONObject sourceJSONObject
     * @param exposeResultJSONList exposeResultJSONList
     * @param extraJSONObject extraJSONObject
     * @return boolean
     */
    public boolean sendExposeMessage(JSONObject sourceJSONObject,
            List<JSONObject> exposeResultJSONList, JSONObject extraJSONObject) {
        // The exposed items are nested under "serviceList" in the content data.
        JSONArray jsonArray = new JSONArray(exposeResultJSONList);
        JSONObject json = new JSONObject();
        try {
            json.put("serviceList", jsonArray);
            FaLog.debug(TAG, "exposeResultJSONList = " + json);
            Session session = AwarenessDataConvertUtil.getSessionData();
            ContentData contentDataJsonObject = AwarenessDataConvertUtil.
                    getContentData(sourceJSONObject, json, extraJSONObject);
            MessageContent content = AwarenessDataConvertUtil.getContent(contentDataJsonObject);
            // Returns the send result from the manager. It returns false only when building the
            // JSON fails.
            return AwarenessDataManager.getInstance().sendAwareMessage(session, content);
        } catch (JSONException exception) {
            FaLog.error(TAG, "sendAwarenessMessageData JSONException occurred");
            return false;
        }
    }

    /**
     * Provides the JSON of the item at a position.
     *
     */
    public interface ItemJsonProvider {
        /**
         * getItemJson
         *
         * @param pos pos
         * @return JSONObject
         */
        JSONObject getItemJson(int pos);
    }
}
