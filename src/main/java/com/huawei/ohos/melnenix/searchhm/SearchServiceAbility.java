/*
 * Answers search requests over a hand-written binder: onTransact reads each call's arguments in
 * the order the client's proxy writes them. It then builds an answer and sends its JSON to the
 * callback binder passed with the call. Every answer comes from a SearchIndex created in onCreate,
 * and a search also counts its query there. Search and real-time search match services against the
 * query, the main page lists opened services and frequent queries, and receipts are counted.
 * Ban-and-alias gets an empty answer, and the two report calls are only logged.
 */
package com.huawei.ohos.melnenix.searchhm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback;
import com.huawei.ohos.melnenix.support.AbilityLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search module's SearchServiceAbility (ISearchService), bound by SearchPaUtil. The app's
 * ISearchService holds only the calling side (SearchServiceStub.SearchServiceProxy), so this binder
 * reads the calls in the layout that proxy writes. It answers from the SearchIndex that the app fed
 * through MelneNixServiceAbility: a query finds the fed and installed services whose texts contain it
 * (those the app opened more often first; the ones it opened are marked as used), a query without
 * results gets the services opened most as picks, the main page shows the most opened services as hot
 * services and the app's most frequent queries as shading words.
 */
public class SearchServiceAbility extends Service {
    private static final String TAG = "SearchServiceAbility";

    /**
     * The token and the codes that SearchServiceProxy writes (FIRST_CALL_TRANSACTION + n).
     */
    private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";

    /**
     * The seven codes follow the order of the proxy's methods; shifting one would send a call to
     * the wrong reader.
     */
    private static final int TRANSACTION_SEARCH = IBinder.FIRST_CALL_TRANSACTION;

    private static final int TRANSACTION_REAL_TIME_SEARCH = IBinder.FIRST_CALL_TRANSACTION + 1;

    private static final int TRANSACTION_SEARCH_MAIN_PAGE = IBinder.FIRST_CALL_TRANSACTION + 2;

    private static final int TRANSACTION_GET_BAN_AND_ALIAS_DATA = IBinder.FIRST_CALL_TRANSACTION + 3;

    private static final int TRANSACTION_RECEIPT_BUSINESS = IBinder.FIRST_CALL_TRANSACTION + 4;

    private static final int TRANSACTION_REPORT_EAST_WIND_SYSTEM = IBinder.FIRST_CALL_TRANSACTION + 5;

    private static final int TRANSACTION_TRANSFER_AUDIENCE_IDS = IBinder.FIRST_CALL_TRANSACTION + 6;

    /**
     * Result codes for callback.onResult; the main page JSON also uses SUCCESS as its return
     * codes.
     */
    private static final int SUCCESS = 0;

    private static final int FAILED = -1;

    /**
     * Caps the picks in a no-result answer at four; found services have no cap.
     */
    private static final int MAX_PICKS = 4;

    /**
     * Caps the suggested words of a real-time search at five.
     */
    private static final int MAX_SUGGESTIONS = 5;

    private SearchIndex index;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard interface query is answered with the descriptor, so a client that
            // checks the interface finds this one.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the seven known ones go to Binder's default handling, which answers
            // the platform's own codes and returns false for the rest.
            if (code < TRANSACTION_SEARCH || code > TRANSACTION_TRANSFER_AUDIENCE_IDS) {
                return super.onTransact(code, data, reply, flags);
            }
            // A token other than DESCRIPTOR throws SecurityException, so a call written for
            // another interface is refused before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_SEARCH || code == TRANSACTION_REAL_TIME_SEARCH) {
                // Reading order is fixed: the query, the type list, the params string, then the
                // callback binder. Types and params are only logged.
                String query = data.readString();
                List<String> types = data.createStringArrayList();
                String params = data.readString();
                ISearchServiceCallback callback = ISearchServiceCallback.CallbackStub.asInterface(data.readStrongBinder());
                AbilityLog.info(TAG, (code == TRANSACTION_SEARCH ? "search" : "realTimeSearch") + " types " + types
                        + ", params " + (params == null ? 0 : params.length()));
                answer(callback, code == TRANSACTION_SEARCH ? search(query) : realTimeSearch(query));
            } else if (code == TRANSACTION_SEARCH_MAIN_PAGE) {
                // The main-page string argument is read and discarded so that the callback binder
                // after it can be read.
                data.readString();
                answer(ISearchServiceCallback.CallbackStub.asInterface(data.readStrongBinder()), mainPage());
            } else if (code == TRANSACTION_GET_BAN_AND_ALIAS_DATA || code == TRANSACTION_RECEIPT_BUSINESS) {
                String value = data.readString();
                ISearchServiceCallback callback = ISearchServiceCallback.CallbackStub.asInterface(data.readStrongBinder());
                AbilityLog.info(TAG, (code == TRANSACTION_RECEIPT_BUSINESS ? "receipt " : "banAndAlias ") + value);
                // Receipt calls get the receipt count, and ban-and-alias calls get the fixed empty
                // answer.
                answer(callback, code == TRANSACTION_RECEIPT_BUSINESS ? receipt(value) : BAN_AND_ALIAS);
            } else {
                // East-wind and audience-id calls carry one string and no callback, so they are
                // only logged before the reply.
                String value = data.readString();
                AbilityLog.info(TAG, (code == TRANSACTION_TRANSFER_AUDIENCE_IDS ? "audienceIds " : "eastWind ") + value);
            }
            // The reply only says no exception happened; any answer already went to the callback,
            // not into the reply.
            reply.writeNoException();
            return true;
        }
    };

    /**
     * Defers building the JSON until answer runs it, so a JSONException from any builder is caught
     * in one place.
     */
    private interface Answer {
        String json() throws JSONException;
    }

    private static void answer(ISearchServiceCallback callback, Answer answer) throws RemoteException {
        // Without a callback nothing is built, so a search sent without one is also not counted by
        // recordQuery.
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(SUCCESS, "success", answer.json());
        } catch (JSONException e) {
            AbilityLog.error(TAG, "cannot answer: " + e.getMessage());
            // A failed build is reported as FAILED with the exception's message and no data.
            callback.onResult(FAILED, e.getMessage(), null);
        }
    }

    /**
     * An IndexableObject (search kit entity) for a service: package, module and ability in
     * reserved1..3, kind 2 (a service) in reserved4, the subtitle that the result row shows in reserved5,
     * item type 1 for a service the app opened.
     */
    private JSONObject indexable(JSONObject service) throws JSONException {
        // For fed services the description key always exists, possibly empty, so the brief
        // fallback applies only to entries without it, such as installed services. itemType is 1
        // when the service has a usage record.
        return new JSONObject()
                .put("title", service.optString("title"))
                .put("description", service.optString("description", service.optString("brief")))
                .put("iconUrl", service.optString("iconUrl"))
                .put("packageName", service.optString("packageName"))
                .put("formName", service.optString("formName"))
                .put("dimen", service.optString("dimension"))
                .put("reserved1", service.optString("packageName"))
                .put("reserved2", service.optString("moduleName"))
                .put("reserved3", service.optString("abilityName"))
                .put("reserved4", 2)
                .put("reserved5", service.optString("description", service.optString("brief")))
                .put("itemType", index.isUsed(service) ? 1 : 0);
    }

    private JSONArray indexables(List<JSONObject> services, int limit) throws JSONException {
        JSONArray array = new JSONArray();
        // Stops at the limit or the list's end; for example, seven picks with limit 4 give the
        // first four in use order.
        for (int i = 0; i < services.size() && i < limit; i++) {
            array.put(indexable(services.get(i)));
        }
        return array;
    }

    private Answer search(String query) {
        return () -> {
            // The query is counted before matching, so it shows up in later suggestions and
            // shading words even when it finds nothing.
            index.recordQuery(query);
            List<JSONObject> found = index.find(query);
            List<JSONObject> picks = new ArrayList<>();
            // Picks are gathered only when nothing matched. They are limited to services with a
            // usage record, already ordered by use.
            if (found.isEmpty()) {
                for (JSONObject service : index.mostUsed()) {
                    if (index.isUsed(service)) {
                        picks.add(service);
                    }
                }
            }
            AbilityLog.info(TAG, "search '" + query + "': " + found.size() + " found, " + picks.size() + " picks");
            return new JSONObject()
                    .put("resultList", indexables(found, Integer.MAX_VALUE))
                    .put("noResultRecommendList", indexables(picks, MAX_PICKS))
                    .toString();
        };
    }

    /**
     * The services found so far and the words that complete the query: earlier queries first,
     * then service titles.
     */
    private Answer realTimeSearch(String query) {
        return () -> {
            List<JSONObject> found = index.find(query);
            // Normalised the same way as in find; an empty start produces no words at all.
            String start = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            JSONArray words = new JSONArray();
            // Earlier queries come first, in frequency order, then the titles of the found
            // services in find's order.
            List<String> candidates = new ArrayList<>(index.queries());
            found.forEach(service -> candidates.add(service.optString("title")));
            List<String> seen = new ArrayList<>();
            for (String word : candidates) {
                // A candidate is kept if it starts with the query, ignoring case, and has not been
                // kept yet, up to five. For example, query ca with past queries camera and car and
                // a found title Calculator gives camera, car, Calculator.
                if (!start.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(start) && !seen.contains(word)
                        && seen.size() < MAX_SUGGESTIONS) {
                    seen.add(word);
                    words.put(word);
                }
            }
            return new JSONObject()
                    .put("faBasicInfoList", indexables(found, Integer.MAX_VALUE))
                    .put("suggestedWordList", words)
                    .toString();
        };
    }

    /**
     * Takes the receipts of a ReceiptJsonBuilder JSON ("endpoint", "receiptList"); fails when there are none
     * to read.
     */
    private static Answer receipt(String receiptJson) {
        return () -> {
            // A null receipt string becomes an empty one, which the parser rejects, and a missing
            // receiptList throws too. In both cases answer reports FAILED.
            JSONArray receipts = new JSONObject(receiptJson == null ? "" : receiptJson).getJSONArray("receiptList");
            AbilityLog.info(TAG, "receipts taken: " + receipts.length());
            // Only the number of receipts goes back; the receipts themselves are not kept.
            return new JSONObject().put("receiptCount", receipts.length()).toString();
        };
    }

    /**
     * No service is banned from the search and none has another name to be found by (the app reads only
     * the answer's code).
     */
    private static final Answer BAN_AND_ALIAS = () -> "";

    /**
     * A HotWordAndServiceInfo: the services the app opened, most opened first, and its most
     * frequent queries.
     */
    private Answer mainPage() {
        return () -> {
            JSONArray hotServices = new JSONArray();
            for (JSONObject service : index.mostUsed()) {
                // Stops at the first service without a usage record. mostUsed orders by use count,
                // so the services opened more come before it.
                if (!index.isUsed(service)) {
                    break;
                }
                // contentId is package/ability, the same pair that usage records are matched on,
                // and it is repeated inside detail.
                String contentId = service.optString("packageName") + "/" + service.optString("abilityName");
                hotServices.put(new JSONObject()
                        .put("contentId", contentId)
                        .put("detail", new JSONObject()
                                .put("abilityName", service.optString("title"))
                                .put("appName", service.optString("appName"))
                                .put("brief", service.optString("brief"))
                                .put("packageName", service.optString("packageName"))
                                .put("moduleName", service.optString("moduleName"))
                                .put("serviceName", service.optString("abilityName"))
                                .put("contentId", contentId)));
            }
            JSONArray shadingWords = new JSONArray();
            for (String word : index.queries()) {
                // Each word is its own contentId, and every recorded query is sent without a
                // limit.
                shadingWords.put(new JSONObject().put("shadingWord", word).put("contentId", word));
            }
            AbilityLog.info(TAG, "main page: " + hotServices.length() + " hot services, " + shadingWords.length()
                    + " words");
            // Both parts report SUCCESS even when their lists are empty.
            return new JSONObject()
                    .put("hotServiceCode", SUCCESS)
                    .put("hotServiceMessage", "success")
                    .put("hotServiceRsp", new JSONObject().put("rtnCode", SUCCESS).put("forYouRecommendServices",
                            hotServices))
                    .put("shadingWordRspCode", SUCCESS)
                    .put("shadingWordRspMessage", "success")
                    .put("shadingWordRsp", new JSONObject().put("rtnCode", SUCCESS).put("shadingWordContents",
                            shadingWords))
                    .toString();
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before onBind hands out the binder, so every transaction finds the index set.
        index = new SearchIndex(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
