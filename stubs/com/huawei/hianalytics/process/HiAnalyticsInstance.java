/*
 * Stand-in for the analytics SDK's com.huawei.hianalytics.process.HiAnalyticsInstance. Analytics are not
 * rebuilt and nothing is sent: onEvent keeps each event in memory per event type and logs it; onReport
 * moves the kept events of a type to the reported list (the latest ones only are kept).
 */
package com.huawei.hianalytics.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";
    private static final int MAX_KEPT = 500;

    private final String tag;
    private final Map<Integer, List<Event>> pending = new LinkedHashMap<>();
    private final List<Event> reported = new ArrayList<>();
    private String appId;
    private String manufacturer;
    private String brandId;

    private HiAnalyticsInstance(String tag) {
        this.tag = tag;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public void setHandsetManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setHansetBrandId(String brandId) {
        this.brandId = brandId;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        Event event = new Event(type, eventId, values == null ? new LinkedHashMap<>() : new LinkedHashMap<>(values));
        List<Event> list = pending.computeIfAbsent(type, t -> new ArrayList<>());
        if (list.size() >= MAX_KEPT) {
            list.remove(0);
        }
        list.add(event);
        if (HiAnalyticTools.isLogEnabled()) {
            Log.i(TAG, "[" + tag + "] event " + event);
        }
    }

    public synchronized void onReport(int type) {
        List<Event> list = pending.remove(type);
        if (list == null) {
            return;
        }
        reported.addAll(list);
        while (reported.size() > MAX_KEPT) {
            reported.remove(0);
        }
        Log.i(TAG, "[" + tag + "] report " + list.size() + " events of type " + type + " (app " + appId + ", "
                + manufacturer + "/" + brandId + ")");
    }

    /** The events kept so far (reported and pending), oldest first. */
    public synchronized List<Event> getEvents() {
        List<Event> all = new ArrayList<>(reported);
        for (List<Event> list : pending.values()) {
            all.addAll(list);
        }
        return all;
    }

    /** One analytics event. */
    public static final class Event {
        public final int type;
        public final String eventId;
        public final Map<String, String> values;

        Event(int type, String eventId, Map<String, String> values) {
            this.type = type;
            this.eventId = eventId;
            this.values = values;
        }

        @Override
        public String toString() {
            return type + "/" + eventId + " " + values;
        }
    }

    public static class Builder {
        private final Context context;
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;
        private HiAnalyticsConfig diffConf;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConf = config;
            return this;
        }

        public Builder setDiffConf(HiAnalyticsConfig config) {
            this.diffConf = config;
            return this;
        }

        /** Registers a new instance under the tag; null without a context, a tag or any config. */
        public HiAnalyticsInstance create(String tag) {
            if (context == null || TextUtils.isEmpty(tag)
                    || (operConf == null && maintConf == null && diffConf == null)) {
                return null;
            }
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag);
            HiAnalyticsManager.register(tag, instance);
            return instance;
        }
    }
}
