/*
 * Renders a weather search-result card and tracks how it is seen and used. `setup` takes a
 * `SearchResultItem` and binds its `WeatherInfo` into city, temperature, air-quality badge, up to
 * two hourly slots and a five-column living-index grid. Width, measured height and sky backgrounds
 * are applied in a runnable posted from `setWidth`, so they run after the view is attached.
 * `dispatchTouchEvent` drives the press animation and swallows quick second taps. A click launches
 * the weather ability and sends click events, while a long press or right click opens the pop menu
 * dialog. Scroll, layout and focus callbacks feed one shared `SearchViewExposeInfo` that starts
 * and reports exposure.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.activity.RightMouseClickListener;
import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.SearchVibratorUtil;
import app.melnenix.util.WeatherUtils;
import b.d.l.b.j.x.popup.PopUtils;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.Location;
import com.huawei.ohos.melnenix.search.kit.entity.WeatherHourly;
import com.huawei.ohos.melnenix.search.kit.entity.WeatherInfo;
import com.huawei.ohos.melnenix.search.kit.entity.WeatherLivingIndex;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.melnenix.search.model.server.SkyModel;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Card view that is also its own long-click, right-mouse and scroll listener. The scroll listener
 * is registered on attach and removed on detach.
 */
public class SearchWeatherServiceItemView extends SearchBaseItemView
        implements View.OnLongClickListener, RightMouseClickListener,
        ViewTreeObserver.OnScrollChangedListener {

    private static final String TAG = "SearchWeatherServiceItemView";

    /**
     * Bundle key under which `doOnClickEvent` passes the city code to the launched ability.
     */
    private static final String CITY_CODE_KEY = "param.key.city_code";

    /**
     * Position and item order reported for this card in every analytics map and in the pop dialog;
     * it is always 0, whatever the card's real group index.
     */
    private static final int DEFALUT_POSITION = 0;

    private static final String COMMA = ",";

    /**
     * Degree sign appended to every temperature; for example 23.7 becomes "23°" after the int cast
     * truncates it.
     */
    private static final String TEMPERATURE = "\u00B0";

    /**
     * Alpha on the 0–255 scale of `Drawable.setAlpha`, applied to the sky background only when the
     * weather id is 0.
     */
    private static final int ALPHA = 113;

    /**
     * Outer clickable container; clicks, long clicks and right clicks are attached here, not to
     * the root view.
     */
    private LinearLayout mOutContentView;

    /**
     * Card body whose height is measured and fixed in `computeWeatherCardHeight`, and which holds
     * the sky card background.
     */
    private LinearLayout mInnerContentView;

    /**
     * Inner weather block; `showFaPopDialog` detaches it from `mInnerContentView` and hands both
     * views to the dialog.
     */
    private LinearLayout mWeatherContent;

    private TextView mTvCityName;

    private TextView mTvNowTemperature;

    private TextView mTvWeatherName;

    private TextView mTvMaxMinTemperature;

    private TextView mAirQuality;

    /**
     * Container for the first hourly forecast, shown when at least one hourly entry exists.
     */
    private LinearLayout mOneHourSkyLinear;

    /**
     * Container for the second hourly forecast, shown only when two or more hourly entries exist.
     */
    private LinearLayout mTowHourSkyLinear;

    private TextView mTvTowHourTitle;

    private ImageView mIvTowHour;

    private TextView mTvTowHourTemperature;

    private TextView mTvOneHourTitle;

    private ImageView mIvOneHour;

    private TextView mTvOneHourTemperature;

    /**
     * Item from the bound suggestion; its three reserved fields are used as package, module and
     * ability names for launch, menus and reports.
     */
    private IndexableObject mIndexableObject;

    /**
     * Suggestion from the last `setup`. Click, awareness and dialog code reads `queryWord` from
     * it, so these paths expect `setup` to have run with a `SearchResultItem`.
     */
    private SearchResultItem mAbilitySuggestion;

    private LiveAdapter mLiveAdapter;

    /**
     * Weather data bound in `setup`; the click path and the background code both return early
     * while it is null.
     */
    private WeatherInfo mWeatherInfo;

    /**
     * Card width in pixels computed by `setWidth`, read later by the posted runnable.
     */
    private int mWidth;

    /**
     * Source type of the suggestion, passed to the pop dialog as `search_type`.
     */
    private int mSearchType;

    /**
     * True when the last ACTION_DOWN landed inside `mInnerContentView`, so the press animation is
     * released only if it was started.
     */
    private boolean misTouchInSlipView;

    /**
     * Event time of the last UP or CANCEL, compared with the next DOWN to detect a quick second
     * tap; 0 means none is pending.
     */
    private long mPreviousUpEventTime;

    /**
     * Group index of the suggestion, reported as `position` in the click event.
     */
    private int mCardPosition;

    // 埋点监测
    private SearchViewExposeInfo mSearchViewExposeInfo;
    /**
     * Re-checks exposure after every layout pass. It is kept in a field so the same instance can
     * be removed in `onDetachedFromWindow`.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };

    /**
     * Builds the view tree first, then a fresh exposure record with a random id marked not
     * exposed. That record is later filled in by `setup` and updated by the visibility callbacks.
     */
    public SearchWeatherServiceItemView(Context context) {
        super(context);
        // Clears any listener on the root view; taps are handled through `mOutContentView`, which
        // `initView` wires up.
        setOnClickListener(null);
        initView();
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
        setClickBackground(context);
    }

    /**
     * Fills the card from one `WeatherInfo`; a null argument leaves every view as it was.
     * Temperatures are truncated by int casts, so -0.5 shows as "0°".
     */
    private void bindDataView(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        mTvCityName.setText(weatherInfo.getCityName());
        mTvWeatherName.setText(WeatherUtils.getSkyText(getContext(), weatherInfo.getCnWeatherId()));
        mTvNowTemperature.setText(((int) weatherInfo.getTemperature()) + TEMPERATURE);
        Context context = getContext();
        String aqiValueText = weatherInfo.getAqiValueText();
        String airQuality = "";
        // The AQI text is a key into the lazily loaded static `aqiMaps`; its entry's "value"
        // becomes the badge text. A missing context, key, entry or value leaves the text empty.
        if (context != null && !TextUtils.isEmpty(aqiValueText)) {
            if (WeatherUtils.aqiMaps == null) {
                WeatherUtils.loadAqiMaps(context);
            }
            Map<String, Map<String, Object>> aqiMap = WeatherUtils.aqiMaps;
            if (aqiMap != null) {
                Map<String, Object> aqiItem = aqiMap.get(aqiValueText);
                if (aqiItem != null) {
                    Object value = aqiItem.get("value");
                    if (value != null) {
                        airQuality = value.toString();
                    }
                }
            }
        }
        // An empty result hides the badge entirely, so no background or accessibility text is set
        // in that case.
        if (TextUtils.isEmpty(airQuality)) {
            mAirQuality.setVisibility(View.GONE);
        } else {
            mAirQuality.setVisibility(View.VISIBLE);
            setAirQualityBackground(weatherInfo.getAqiValueText());
            mAirQuality.setText(airQuality);
            // Spoken text joins the localized label and the value with a comma so screen readers
            // pause between them.
            mAirQuality.setContentDescription(
                    UiUtil.getString(getContext(), StringResources.air_quality) + COMMA
                            + airQuality);
        }
        int maxTemp = (int) weatherInfo.getMaxTemp();
        int minTemp = (int) weatherInfo.getMinTemp();
        // Shown as max/min, for example 28.9 and 19.2 become "28°/19°".
        mTvMaxMinTemperature.setText(maxTemp + TEMPERATURE + "/"
                + minTemp + TEMPERATURE);
        mTvMaxMinTemperature.setContentDescription(
                UiUtil.getString(getContext(), StringResources.max_temperature) + maxTemp
                        + TEMPERATURE + COMMA + UiUtil
                        .getString(getContext(), StringResources.min_temperature) + minTemp
                        + TEMPERATURE);

        bindHoursDataView(weatherInfo.getWeatherHourlies());
        // The living-index list replaces the adapter list by reference, not by copying, and the
        // whole grid is redrawn.
        mLiveAdapter.mList = weatherInfo.getWeatherLivingIndices();
        mLiveAdapter.notifyDataSetChanged();
    }

    /**
     * Shows up to two hourly forecasts from the head of the list; entries past index 1 are
     * ignored. With two or more entries both slots are shown, with one entry only the first. A
     * null entry leaves that slot's old text and icon in place.
     */
    private void bindHoursDataView(List<WeatherHourly> dataList) {
        if (PcModeState.isListEmpty(dataList)) {
            return;
        }

        int dataSize = dataList.size();
        if (dataSize >= 2) {
            mOneHourSkyLinear.setVisibility(View.VISIBLE);
            mTowHourSkyLinear.setVisibility(View.VISIBLE);
            WeatherHourly weatherHourly = dataList.get(0);
            if (weatherHourly != null) {
                SkyModel skyModel = WeatherUtils.getSkyModel(weatherHourly.getCnWeatherId());
                mTvOneHourTitle.setText(WeatherUtils.formatHour(getContext(),
                        weatherHourly.getDate()));

                // The icon is set only for a positive resource id, so an unknown weather id keeps
                // whatever image the slot already had.
                if (skyModel != null && skyModel.getSkyIconResId() > 0) {
                    mIvOneHour.setImageResource(skyModel.getSkyIconResId());
                    mIvOneHour.setContentDescription(WeatherUtils.getSkyText(getContext(),
                            weatherHourly.getCnWeatherId()));
                }
                mTvOneHourTemperature.setText(((int) weatherHourly.getTemp()) + TEMPERATURE);
            }

            weatherHourly = dataList.get(1);
            if (weatherHourly != null) {
                SkyModel skyModel = WeatherUtils.getSkyModel(weatherHourly.getCnWeatherId());
                mTvTowHourTitle.setText(WeatherUtils.formatHour(getContext(),
                        weatherHourly.getDate()));
                if (skyModel != null && skyModel.getSkyIconResId() > 0) {
                    mIvTowHour.setImageResource(skyModel.getSkyIconResId());
                    mIvTowHour.setContentDescription(WeatherUtils.getSkyText(getContext(),
                            weatherHourly.getCnWeatherId()));
                }
                mTvTowHourTemperature.setText(((int) weatherHourly.getTemp()) + TEMPERATURE);
            }
        } else if (dataSize == 1) {
            mOneHourSkyLinear.setVisibility(View.VISIBLE);
            mTowHourSkyLinear.setVisibility(View.GONE);
            WeatherHourly weatherHourly = dataList.get(0);
            if (weatherHourly != null) {
                SkyModel skyModel = WeatherUtils.getSkyModel(weatherHourly.getCnWeatherId());
                mTvOneHourTitle.setText(WeatherUtils.formatHour(getContext(),
                        weatherHourly.getDate()));
                // Unlike the two-entry branch, this path sets no content description on the icon.
                if (skyModel != null && skyModel.getSkyIconResId() > 0) {
                    mIvOneHour.setImageResource(skyModel.getSkyIconResId());
                }
                mTvOneHourTemperature.setText(((int) weatherHourly.getTemp()) + TEMPERATURE);
            }
        } else {
            mOneHourSkyLinear.setVisibility(View.GONE);
            mTowHourSkyLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the inner card at exactly `parentWidth` with unbounded height and stores the result
     * as its layout height. For example a 500 px width whose content measures 320 px high fixes
     * the height at 320 px.
     */
    private void  computeWeatherCardHeight(int parentWidth) {
        if (mInnerContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mInnerContentView.getLayoutParams();
        if (params == null) {
            return;
        }

        // An empty container has nothing to measure, so the height is left as laid out.
        if (mInnerContentView.getChildCount() < 1) {
            return;
        }

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        mInnerContentView.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = mInnerContentView.getMeasuredHeight();
        // The existing params object is changed in place, so the new height takes effect on the
        // next layout pass.
        params.height = measuredHeight;
        LogHelper.logTagged("computeWeatherCardHeight=", params.height, TAG);
    }

    /**
     * Builds an ordered event map for this card. A null `mIndexableObject` gives an empty map.
     * Otherwise it holds a localized title, the reserved names, position and item order 0, source
     * "1" and type "0". `ability_name` is added only when non-empty.
     */
    private LinkedHashMap<String, String> getReportFaFields() {
        LinkedHashMap<String, String> customEventMap = new LinkedHashMap<>(16);
        if (mIndexableObject == null) {
            return customEventMap;
        }
        customEventMap.put("title", getContext().getString(StringResources.weather_title));
        String abilityName = mIndexableObject.getReserved3();
        if (!TextUtils.isEmpty(abilityName)) {
            customEventMap.put("ability_name", abilityName);
        }
        customEventMap.put("package_name", mIndexableObject.getReserved1());
        customEventMap.put("module_name", mIndexableObject.getReserved2());
        customEventMap.put("position", String.valueOf(DEFALUT_POSITION));
        customEventMap.put("itemorder", String.valueOf(DEFALUT_POSITION));
        customEventMap.put("source", "1");
        customEventMap.put("type", "0");
        return customEventMap;
    }

    /**
     * Called from `onAttachedToWindow`; each listener must be removed in `onDetachedFromWindow`,
     * where the same field instance is used.
     */
    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Sets up the five-column living-index grid with spacing and its adapter.
     */
    private void initLiveRecyclerView() {
        RecyclerView recyclerView = findViewById(ViewIds.live_recyclerView);
        CommonUtil.setAccessibilityHelper(recyclerView);
        // Forwards grid touches to the outer container so a tap on the grid behaves like a tap on
        // the card. While a popup is showing, only ACTION_UP triggers a click there and the event
        // is not consumed.
        recyclerView.setOnTouchListener((view, event) -> {
            boolean isConsume = false;
            if (PopUtils.isShow()) {
                SearchLog.info(TAG, "onTouch PopUtils.getOpen() is true");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mOutContentView.performClick();
                }
            } else {
                isConsume = mOutContentView.onTouchEvent(event);
            }
            return isConsume;
        });
        recyclerView.addItemDecoration(new LiveSpacingItemDecoration());
        // Five columns; `LiveSpacingItemDecoration` treats adapter positions 0 and 4 as the row
        // edges.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mLiveAdapter = new LiveAdapter();
        recyclerView.setAdapter(mLiveAdapter);
    }

    /**
     * Inflates the layout into this view, looks up the child views, then styles and wires them.
     * `setWidth` runs before the one-hour views are found, but its work is posted, so it runs
     * later.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_weather, this, true);
        setChildViewPadding(this);
        mOutContentView = findViewById(ViewIds.weather_out_content);
        mInnerContentView = findViewById(ViewIds.weather_inner_content);
        // Tag string is used as given; this view only sets it here.
        mInnerContentView.setTag("com.huawei.hag.fa.weather");

        mWeatherContent = findViewById(ViewIds.weather_content);
        mTvCityName = findViewById(ViewIds.location_name);
        mTvNowTemperature = findViewById(ViewIds.now_temperature);
        mTvWeatherName = findViewById(ViewIds.tv_weather_condition);
        mTvMaxMinTemperature = findViewById(ViewIds.tv_sky_max_min_temperature);
        mAirQuality = findViewById(ViewIds.air_quality);

        mOneHourSkyLinear = findViewById(ViewIds.one_hour_before_weather);
        mTowHourSkyLinear = findViewById(ViewIds.two_hours_before_weather);
        mTvTowHourTitle = findViewById(ViewIds.tv_tow_hour_title);
        mIvTowHour = findViewById(ViewIds.iv_tow_hour);
        mTvTowHourTemperature = findViewById(ViewIds.tv_tow_hour_temperature);
        // `false` also requests the height measurement and sky backgrounds in the posted runnable.
        setWidth(false);
        mTvOneHourTitle = findViewById(ViewIds.tv_one_hour_title);
        mIvOneHour = findViewById(ViewIds.iv_one_hour);
        mTvOneHourTemperature = findViewById(ViewIds.tv_one_hour_temperature);

        initLiveRecyclerView();

        // The same corner radius is applied to the inner card and to the weather block, so both
        // clip to the same rounded outline.
        float cornerRadius = UiUtil.getFaRadius(getContext());
        UiUtil.setRoundedOutline(mInnerContentView, cornerRadius);

        mWeatherContent.setForeground(UiUtil.getFaBorder(getContext()));
        LaunchOptionsHelper.setRightMouseHandler(mOutContentView, this);
        UiUtil.setRoundedOutline(mWeatherContent, cornerRadius);
        // Haptics are turned off on the container; `showPopMenuDialog` vibrates itself through
        // `SearchVibratorUtil`.
        mOutContentView.setHapticFeedbackEnabled(false);
        // The long-click listener is registered only when the menu is enabled; `onLongClick`
        // checks the same flag again.
        if (PopUtils.isEnableMenu()) {
            mOutContentView.setOnLongClickListener(this);
        }
        mOutContentView.setOnClickListener(this);
    }

    /**
     * Sends one awareness record built from the exposure info and the query word. It needs
     * `mAbilitySuggestion`, so it only works after `setup`.
     */
    private void reportAwarenessData() {
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session session = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        MessageContent message = CommonUtil.buildEventRequest(
                CommonUtil.buildServiceVisitData(CommonUtil.buildClickAwarenessData(
                        mSearchViewExposeInfo), mAbilitySuggestion.queryWord));
        AwarenessDataManager.getInstance().reportAwareData(session, message);
    }

    /**
     * 上报曝光事件
     */
    private void reportExposure() {
        // Runs only while an exposure is open, meaning the flag is set and the start time is
        // non-zero. Each visible-to-hidden change reports at most once. Duration is now minus
        // start, for example 5000 − 2000 = 3000 ms.
        if (mSearchViewExposeInfo.isExpose() && mSearchViewExposeInfo.getStartTime() != 0L) {
            /* 获取当前时间，计算曝光时长 */
            mSearchViewExposeInfo.endExpose();
            long endTime = System.currentTimeMillis();
            long exposeTime = endTime - mSearchViewExposeInfo.getStartTime();
            mSearchViewExposeInfo.setExposeTotalTime(exposeTime);
            // Clearing the start time lets the next `startExposure` begin a new timing window.
            mSearchViewExposeInfo.setStartTime(0L);

            SearchViewExposeUtil exposeUtil = SearchViewExposeUtil.getInstance();
            SearchViewExposeInfo exposeTotalInfo = mSearchViewExposeInfo;
            // Finds this card's record among the cached records of the same view type by matching
            // expose id, so only this card's data is reported.
            HashSet<SearchViewExposeInfo> exposeInfos =
                    exposeUtil.exposeViewsByType.get(String.valueOf(exposeTotalInfo.getExposeViewType()));
            if (exposeInfos != null && exposeInfos.size() != 0) {
                SearchViewExposeInfo totalInfo = null;
                for (SearchViewExposeInfo info : exposeInfos) {
                    if (TextUtils.equals(exposeTotalInfo.getExposeId(), info.getExposeId())) {
                        totalInfo = info;
                        break;
                    }
                }
                if (totalInfo != null && totalInfo.getFaAbilitySuggestion() != null) {
                    SearchResultItem faAbilitySuggestion = totalInfo.getFaAbilitySuggestion();
                    if (faAbilitySuggestion.indexableObject != null
                            && faAbilitySuggestion.indexableObject.getWeatherInfo() != null) {
                        IndexableObject indexableObject = faAbilitySuggestion.indexableObject;
                        WeatherInfo weatherInfo = indexableObject.getWeatherInfo();
                        LinkedHashMap<String, String> exposeTimeMap = new LinkedHashMap<>(16);
                        exposeTimeMap.put("session_id", HiAnalyticsReporter.sessionId);
                        exposeTimeMap.put("page_stay_id", HiAnalyticsReporter.pageStayId);
                        exposeTimeMap.put("search_type",
                                String.valueOf(faAbilitySuggestion.sourceType));
                        exposeTimeMap.put("mode", PcModeUtil.getModeName());
                        exposeTimeMap.put("column_name", LaunchOptionsHelper.getColumnName(10));
                        exposeTimeMap.put("position",
                                String.valueOf(faAbilitySuggestion.groupIndex));
                        exposeTimeMap.put("cpName", weatherInfo.getCpName());
                        exposeTimeMap.put("content", "NA");
                        String info = indexableObject.getReserved1() + "|"
                                + indexableObject.getReserved2() + "|"
                                + indexableObject.getReserved3();
                        exposeTimeMap.put("info", info);
                        String name = TextUtils.isEmpty(indexableObject.getTitle()) ? "NA"
                                : indexableObject.getTitle();
                        exposeTimeMap.put("name_list", name);
                        exposeTimeMap.put("type_list", "0");
                        exposeTimeMap.put("itemorder_list", String.valueOf(DEFALUT_POSITION));
                        exposeTimeMap.put("inner_item_order_list", "NA");
                        exposeTimeMap.put("keyWord", faAbilitySuggestion.queryWord);
                        // 当前item曝光时长
                        exposeUtil.putExposeTimeLists(exposeInfos, exposeTimeMap);
                        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportRawEvent(exposeTimeMap);
                        // The reported record is dropped from the type set so it is not reported
                        // again.
                        exposeInfos.remove(totalInfo);
                    }
                }
            }
            mSearchViewExposeInfo.setExpose(false);
            mSearchViewExposeInfo.resetAllTime();
        }
        // The record is re-cached by id on every call, whether or not anything was reported.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Maps the AQI key to its numeric "level" and picks one of six badge backgrounds. The level is
     * parsed as a double and truncated, so "3.0" or "3.7" both select level 3. An unparseable
     * value is logged and stays -1.
     */
    private void setAirQualityBackground(String text) {
        Context context = getContext();
        Location cachedLocation = WeatherUtils.cachedLocation;
        int aqiLevel = -1;
        if (context != null && !TextUtils.isEmpty(text)) {
            if (WeatherUtils.aqiMaps == null) {
                WeatherUtils.loadAqiMaps(context);
            }

            Map<String, Map<String, Object>> maps = WeatherUtils.aqiMaps;
            if (maps != null) {
                Map<String, Object> map = maps.get(text);
                if (map != null) {
                    Object level = map.get("level");
                    try {
                        aqiLevel = (int) Double.parseDouble(level.toString());
                    } catch (NumberFormatException e) {
                        SearchLog.error("WeatherUtils", "getAqiLevel error");
                    }
                }
            }
        }
        // Levels outside 1–6, including -1, leave the current background unchanged.
        switch (aqiLevel) {
            case 1:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg);
                break;
            case 2:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg2);
                break;
            case 3:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg3);
                break;
            case 4:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg4);
                break;
            case 5:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg5);
                break;
            case 6:
                mAirQuality.setBackgroundResource(DrawableIds.weather_air_quality_bg6);
                break;
            default:
                break;
        }
    }

    /**
     * In PC mode the whole card gets a clickable card background; otherwise the root has none.
     */
    private void setClickBackground(Context context) {
        if (context == null) {
            return;
        }
        if (PcModeState.pcMode) {
            setBackground(context.getDrawable(DrawableIds.weather_click_card_bg));
        } else {
            setBackground(null);
        }
    }

    /**
     * Fixes the outer container at `width`, both as layout width and as minimum width. It creates
     * MATCH_PARENT/WRAP_CONTENT params when none exist yet, then overrides their width.
     */
    private void setContentWidth(int width) {
        if (mOutContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mOutContentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        mOutContentView.setLayoutParams(params);
        mOutContentView.setMinimumWidth(width);
    }

    /**
     * Sets the inner card background and the weather block background from the sky model of the
     * current weather id. It returns without changes if the context, weather data, resources or
     * sky model is missing.
     */
    private void setWeatherCardBackground(Context context) {
        if (context == null) {
            return;
        }
        if (mWeatherInfo == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        SkyModel skyModel = WeatherUtils.getSkyModel(mWeatherInfo.getCnWeatherId());
        if (skyModel == null) {
            return;
        }
        int skyCardBgResId = skyModel.getSkyCardBgResId();
        // A card background id of -1 or less clears the background, so an old sky card does not
        // remain.
        if (skyCardBgResId > -1) {
            mInnerContentView.setBackground(resources.getDrawable(skyCardBgResId));
        } else {
            mInnerContentView.setBackground(null);
        }

        LinearLayout weatherContentView = mInnerContentView.findViewById(ViewIds.weather_content);
        // The weather block background is only touched when the sky model has a positive resource
        // id; otherwise it is left as it was.
        if (weatherContentView != null && skyModel.getSkyBgResId() > 0) {
            Drawable bgDrawable = resources.getDrawable(skyModel.getSkyBgResId());
            if (bgDrawable != null) {
                // For weather id 0 the background alpha is reduced to `ALPHA`.
                if (mWeatherInfo != null && mWeatherInfo.getCnWeatherId() == 0) {
                    bgDrawable.setAlpha(ALPHA);
                }
            }

            Drawable setBgDrawable = bgDrawable;
            // For weather id 0 in dark mode a separate night drawable replaces the faded one.
            if (mWeatherInfo != null && mWeatherInfo.getCnWeatherId() == 0
                    && UiUtil.isDarkMode(context)) {
                setBgDrawable = resources.getDrawable(
                        DrawableIds.ic_weather_sunny_bg_night);
            }
            weatherContentView.setBackground(setBgDrawable);
        }
    }

    /**
     * Card width is twice the content width divided by the column count. With more than two
     * columns, a 12 dp gap is subtracted. For example, content 1000 px and 4 columns give 500 px
     * minus the 12 dp size; with 2 columns the width is 1000 px.
     */
    private void setWidth(boolean isConfigChange) {
        int columnCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        int width = LaunchOptionsHelper.getContentWidth() * 2 / columnCount;
        mWidth = width;
        if (columnCount > 2) {
            width = width - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            mWidth = width;
        }
        // Posted so sizing runs after the current layout. On a configuration change only the width
        // is reapplied, and height and backgrounds are left as they are.
        post(() -> {
            setContentWidth(mWidth);
            if (!isConfigChange) {
                computeWeatherCardHeight(mWidth);
                setWeatherCardBackground(getContext());
            }
        });
    }

    /**
     * Needs all three reserved names non-empty; otherwise no menu is shown.
     */
    private void showPopMenuDialog(Activity context) {
        if (mIndexableObject == null) {
            return;
        }
        String pkgName = mIndexableObject.getReserved1();
        String moduleName = mIndexableObject.getReserved2();
        String abilityName = mIndexableObject.getReserved3();
        if (TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName)) {
            return;
        }

        // After the screenshot step, it vibrates, asks asynchronously whether the item is a
        // favorite, and passes the answer to `showFaPopDialog`.
        LaunchOptionsHelper.captureScreenshot(context, 8, () -> {
            SearchVibratorUtil.vibrateLongPress();// 震动反馈
            PopUtils.queryExistFavorite(mIndexableObject, (result) -> {
                showFaPopDialog(result);
            });
        });
    }

    /**
     * 埋点监测
     */
    private void startExposure() {
        // Marks the card exposed but keeps an existing start time, so repeated scroll or layout
        // callbacks do not restart the timer. The visible area ratio is recorded on every call.
        mSearchViewExposeInfo.setExpose(true);
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            long startTime = System.currentTimeMillis();
            mSearchViewExposeInfo.setStartTime(startTime);
        }
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Detaches the weather block from the card and opens the pop dialog with a menu built from
     * install state, simple mode and favorite state. The touch delegate is then bound, and menu
     * exposure is reported.
     */
    public void showFaPopDialog(boolean isFavorite) {
        mInnerContentView.removeView(mWeatherContent);
        Bundle data = new Bundle();
        int installHapCode = SearchPaUtil.isHapInstalled(mIndexableObject.getReserved1(),
                mIndexableObject.getReserved2());
        // Only an install code of 1 counts as installed.
        boolean isInstalled = installHapCode == 1;
        boolean isSimpleModeEnable = UiUtil.isSimpleMode(getContext());
        SearchLog.info(TAG, "installHapCode=" + installHapCode + ",isSimpleMode=" + isSimpleModeEnable);
        String formName = mIndexableObject.getFormName();
        // The "open" entry is enabled only with a form name, an installed package and simple mode
        // off.
        boolean enableOpen = !TextUtils.isEmpty(formName) && isInstalled && !isSimpleModeEnable;
        ArrayList<Integer> menuList = PopUtils.buildMenuTypes(
                (!TextUtils.isEmpty(formName)) && (!isFavorite), enableOpen);
        data.putIntegerArrayList("itemMenu", menuList);
        data.putSerializable("index_object_data", mIndexableObject);
        data.putBoolean("servicePa", false);
        data.putString("position", String.valueOf(DEFALUT_POSITION));
        data.putString("search_type", String.valueOf(mSearchType));
        FaPopDialog dialog =
                new FaPopDialog(getContext(), mWeatherContent, mInnerContentView, data, DEFALUT_POSITION);
        dialog.setQueryWord(mAbilitySuggestion.queryWord);
        // The anchor is null when `PopUtils` has no layout to offer.
        ViewGroup anchorView = PopUtils.getLayout().isPresent()
                ? PopUtils.getLayout().get() : null;
        dialog.show(anchorView);
        TouchDelegateHelper.InstanceHolder.INSTANCE.bindTouchDelegate(this, mOutContentView, mWeatherContent);

        // This is the same object as `mIndexableObject`, so setting the title here changes the
        // bound item too.
        IndexableObject indexableObject = mIndexableObject;
        indexableObject.setTitle(getContext().getString(StringResources.weather_title));
        HiViewReportUtil.reportIndexableObject(indexableObject, "0");
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(
                indexableObject,
                "0",
                DEFALUT_POSITION,
                mAbilitySuggestion,
                10);
    }

    /**
     * 计算曝光
     */
    public void calculateViewExpose() {
        // Single entry point for exposure. A visible card starts or extends its exposure;
        // otherwise any open exposure is reported and closed.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            reportExposure();
        }
    }

    /**
     * Handles press animation and double-tap suppression before normal dispatch. A DOWN less than
     * 250 ms after the last UP or CANCEL is consumed here, and children never see it. For example,
     * an UP at 1000 and a DOWN at 1200 give 200 < 250.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PressAnimationManager actionAnimationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentActionDownTime = event.getEventTime();
                if (currentActionDownTime - mPreviousUpEventTime < 250L) {
                    SearchLog.info(TAG, "doActionDown double click");
                    // Resetting to 0 makes the next DOWN compare against 0, so only one quick tap
                    // in a row is dropped.
                    mPreviousUpEventTime = 0;
                    return true;
                }
                misTouchInSlipView = false;
                // The press animation starts only for touches inside the inner card, and the flag
                // records whether it needs releasing.
                if (UiUtil.isTouchInSlipView(event, mInnerContentView)) {
                    misTouchInSlipView = true;
                    actionAnimationManager.startDownAnimation(mInnerContentView);
                }
                SearchLog.info(TAG, "view ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also sets the up time, so a DOWN shortly after a cancelled gesture is
                // swallowed as well.
                mPreviousUpEventTime = event.getEventTime();
                if (misTouchInSlipView) {
                    actionAnimationManager.releasePressedView();
                }
                SearchLog.info(TAG, "view ACTION_CANCEL");
                break;
            default:
                SearchLog.info(TAG, "view other action");
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Launches the weather ability for the bound city with install-on-demand, then sends three
     * reports in turn: a click event, an analytics custom event and awareness data. It returns
     * silently when either the item or the weather data is missing.
     */
    public void doOnClickEvent() {
        if (mIndexableObject == null) {
            return;
        }

        if (mWeatherInfo == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(CITY_CODE_KEY, mWeatherInfo.getCityCode());
        params.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        SearchPaUtil.startAbility(getContext(), mIndexableObject.getReserved1(),
                mIndexableObject.getReserved2(), mIndexableObject.getReserved3(), params);
        IndexableObject tempObject = mIndexableObject;
        if (tempObject != null) {
            // Only non-empty title and reserved names are added, so the map may be empty.
            LinkedHashMap<String, String> customEventMap = new LinkedHashMap<>(16);
            String title = tempObject.getTitle();
            if (!TextUtils.isEmpty(title)) {
                customEventMap.put("title", title);
            }
            String pkgName = tempObject.getReserved1();
            if (!TextUtils.isEmpty(pkgName)) {
                customEventMap.put("package_name", pkgName);
            }
            String moduleName = tempObject.getReserved2();
            if (!TextUtils.isEmpty(moduleName)) {
                customEventMap.put("module_name", moduleName);
            }
            String abilityName = tempObject.getReserved3();
            if (!TextUtils.isEmpty(abilityName)) {
                customEventMap.put("ability_name", abilityName);
            }
            HiViewReportUtil.reportEvent(991710019, customEventMap);
        }

        // 上报 PA 点击事件
        IndexableObject indexableObject = mIndexableObject;
        int position = mCardPosition;
        SearchResultItem searchResultItem = mAbilitySuggestion;
        LinkedHashMap<String, String> exposeTimeMap = new LinkedHashMap<>(16);
        LogHelper.putFields(exposeTimeMap, "session_id", HiAnalyticsReporter.sessionId, "mode");
        exposeTimeMap.put(
                "search_type",
                String.valueOf(searchResultItem.sourceType));
        exposeTimeMap.put(
                "column_name",
                LaunchOptionsHelper.getColumnName(10));
        exposeTimeMap.put(
                "position",
                String.valueOf(position));
        exposeTimeMap.put(
                "keyWord",
                searchResultItem.queryWord);
        // The provider name comes from the item's own weather info, with "NA" used when it has
        // none.
        if (indexableObject.getWeatherInfo() != null) {
            exposeTimeMap.put(
                    "cpName",
                    indexableObject.getWeatherInfo().getCpName());
        } else {
            exposeTimeMap.put("cpName", "NA");
        }
        exposeTimeMap.put("content", "NA");
        // Info joins package, module and ability names with "|", for example "pkg|module|ability".
        String infoName = indexableObject.getReserved1() + "|"
                + indexableObject.getReserved2() + "|"
                + indexableObject.getReserved3();
        exposeTimeMap.put("info", infoName);
        String serviceName = indexableObject.getTitle();
        exposeTimeMap.put("name", serviceName);
        exposeTimeMap.put(
                "type",
                "0");
        exposeTimeMap.put(
                "itemorder",
                String.valueOf(DEFALUT_POSITION));
        exposeTimeMap.put(
                "inner_item_order",
                "NA");
        // 上报日志
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportCustomEvent(exposeTimeMap);

        BaseSearchItem suggestionData = mSuggestionData;
        if (suggestionData != null) {
            suggestionData.getKeyword();
        }

        // Runs last, after the analytics event has been sent.
        reportAwarenessData();
    }

    /**
     * Registers the listeners and checks exposure right away, in case the card is already visible
     * when attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks within 500 ms of the previous accepted one are ignored after the base handling
        // has run.
        if (PcModeUtil.isFastDoubleClick(500)) {
            return;
        }
        doOnClickEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // `true` reapplies only the width; height and backgrounds keep their current values.
        setWidth(true);
    }

    /**
     * The listeners are removed before the final report, so no callback can start a new exposure
     * once the card is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        reportExposure();
    }

    /**
     * Opens the pop menu and consumes the long click. It returns false, letting the event go on,
     * when the menu is disabled, a popup is already shown or there is no current activity.
     */
    @Override
    public boolean onLongClick(View view) {
        if (!PopUtils.isEnableMenu()) {
            return false;
        }

        if (PopUtils.isShow()) {
            return false;
        }
        Activity context = PcModeState.getCurrentActivity();
        if (context == null) {
            return false;
        }
        showPopMenuDialog(context);
        return true;
    }

    @Override
    public void onRightMouseClick() {
        // A right click follows the same path and checks as a long press.
        onLongClick(this);
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    /**
     * Losing focus reports and closes the open exposure. Gaining focus restarts it only if the
     * card is visible on screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            reportExposure();
            return;
        }
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        }
    }

    /**
     * Binds a new suggestion and registers its exposure record by id. Any other item type stops
     * after the base setup, so the earlier bound data stays. With no indexable object, the record
     * is updated but nothing is drawn or reported.
     */
    @Override
    public void setup(String keyWord, BaseSearchItem suggestionData) {
        super.setup(keyWord, suggestionData);
        if (!(suggestionData instanceof SearchResultItem)) {
            return;
        }

        mAbilitySuggestion = (SearchResultItem) suggestionData;
        mSearchViewExposeInfo.setFaAbilitySuggestion(mAbilitySuggestion);
        // The exposure view type is the item's kind; `reportExposure` looks up the type set by
        // this value.
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(mAbilitySuggestion.kind));
        mSearchViewExposeInfo.setPosition(DEFALUT_POSITION);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
        mCardPosition = mAbilitySuggestion.groupIndex;
        mIndexableObject = mAbilitySuggestion.indexableObject;
        mSearchType = mAbilitySuggestion.sourceType;
        if (mIndexableObject == null) {
            return;
        }

        mWeatherInfo = mIndexableObject.getWeatherInfo();
        bindDataView(mWeatherInfo);
        IndexableObject indexableObject = mIndexableObject;
        if (indexableObject != null) {
            LinkedHashMap<String, String> customEventMap = new LinkedHashMap<>(16);
            String title = indexableObject.getTitle();
            if (!TextUtils.isEmpty(title)) {
                customEventMap.put("title", title);
            }
            String pkgName = indexableObject.getReserved1();
            if (!TextUtils.isEmpty(pkgName)) {
                customEventMap.put("package_name", pkgName);
            }
            String moduleName = indexableObject.getReserved2();
            if (!TextUtils.isEmpty(moduleName)) {
                customEventMap.put("module_name", moduleName);
            }
            String abilityName = indexableObject.getReserved3();
            if (!TextUtils.isEmpty(abilityName)) {
                customEventMap.put("ability_name", abilityName);
            }
            // Sends a display event with whichever of title and reserved names are non-empty.
            HiViewReportUtil.reportEvent(991710018, customEventMap);
        }
    }

    /**
     * Gives each grid item 6 dp on both sides, except at the row ends. Position 0 keeps only the
     * inner side toward the next item, and position 4 only the side toward the previous one. Left
     * and right swap in RTL.
     */
    public class LiveSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = UiUtil.isRtlLayout() ? UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp) : 0;
                outRect.right =  !UiUtil.isRtlLayout() ? UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp) : 0;
            } else if (position == 4) {
                outRect.left = UiUtil.isRtlLayout() ? 0 : UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp);
                outRect.right = UiUtil.isRtlLayout() ? UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp) : 0;
            } else {
                outRect.left = UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp);
                outRect.right = UiUtil.getDimensionPixelSize(
                        DimenRes.ui_6_dp);
            }
        }
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ImageView icon;

        public TextView statusView;

        public TextView titleView;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(ViewIds.iv_live);
            statusView = itemView.findViewById(ViewIds.tv_live_status);
            titleView = itemView.findViewById(ViewIds.tv_live_title);
        }
    }

    /**
     * Adapter for the living-index grid. `bindDataView` sets its list by reference and a null list
     * counts as zero items.
     */
    public class LiveAdapter extends RecyclerView.Adapter {
        public List<WeatherLivingIndex> mList = new ArrayList<>(10);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        @NonNull
        public LiveViewHolder createHolder(@NonNull ViewGroup parent) {
            View view =
                    LayoutInflater.from(getContext()).inflate(LayoutIds.search_weather_live_item,
                            parent, false);
            return new LiveViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LiveViewHolder viewHolder = (LiveViewHolder) holder;
            // Guards against a null list or a negative position before indexing.
            if (mList == null || position < 0 || position > mList.size()) {
                return;
            }
            final WeatherLivingIndex livingIndex = mList.get(position);
            if (livingIndex == null) {
                return;
            }

            String code = livingIndex.getCode();
            int iconId = -1;
            // The icon comes from a static code-to-resource table. A missing code or a
            // non-positive id leaves the recycled holder's image as it was.
            if (WeatherUtils.publicIconIds.containsKey(code)) {
                iconId = WeatherUtils.publicIconIds.get(code);
            }
            if (iconId > 0) {
                viewHolder.icon.setImageResource(iconId);
            }

            // 生活指数名称
            Context context = getContext();
            String nameCode = livingIndex.getCode();
            String name = "";
            // The display name comes from the entry's "name" in the lazily loaded `liveMaps`, and
            // is empty if any lookup step fails.
            if (context != null && !TextUtils.isEmpty(nameCode)) {
                if (WeatherUtils.liveMaps == null) {
                    WeatherUtils.loadLiveMaps(context);
                }
                Map<String, Map<String, Object>> indexMap = WeatherUtils.liveMaps;
                if (indexMap != null) {
                    Map<String, Object> indexItem = indexMap.get(nameCode);
                    if (indexItem != null) {
                        Object nameObj = indexItem.get("name");
                        if (nameObj != null) {
                            name = nameObj.toString();
                        }
                    }
                }
            }

            // 生活指数等级描述
            Context levelContext = getContext();
            String levelCode = livingIndex.getCode();
            int level = livingIndex.getLevel();
            String levelStr = "";
            if (levelContext != null && !TextUtils.isEmpty(levelCode)) {
                if (WeatherUtils.liveMaps == null) {
                    WeatherUtils.loadLiveMaps(levelContext);
                }
                Map<String, Map<String, Object>> indexMap = WeatherUtils.liveMaps;
                if (indexMap != null) {
                    Map<String, Object> indexItem = indexMap.get(levelCode);
                    if (indexItem != null) {
                        Object levelObj = indexItem.get("level");
                        // An entry's "level" is a nested map keyed by the level number as text,
                        // for example level 2 reads key "2". The text is empty if that field is
                        // not a map.
                        if (levelObj instanceof Map) {
                            levelStr = (String) ((Map) levelObj).get(String.valueOf(level));
                        }
                    }
                }
            }
            viewHolder.titleView.setText(name);
            viewHolder.statusView.setText(levelStr);
            // Spoken text joins name and level with a comma, for example "name,levelText".
            viewHolder.itemView.setContentDescription(name + COMMA + levelStr);
        }
    }
}
