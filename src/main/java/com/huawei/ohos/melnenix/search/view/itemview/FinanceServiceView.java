/*
 * Shows one financial quote card in search results and reports how long it is visible and when it
 * is clicked. The constructor inflates the layout, builds a table of category styles keyed by item
 * type, and creates an exposure record with a random id. bindData fills the text views, applies
 * the category style and the up/down colours, and installs a click listener. The scroll, layout,
 * focus and attach callbacks all feed calculateViewExpose, which opens or closes the visible-time
 * window on the shared exposure record. doOnClickEvent reports the click and launches the first
 * jump link, either as a deep link or as an ability with bundle parameters.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import ability.awareness.CommonUtil;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.ResourceIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.search.model.SearchResultItem;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;
import app.search.view.events.FinanceClickListener;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.util.LogHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * finance service view item.
 *
 */
public class FinanceServiceView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    public static final int ACTION_MORE = 2;
    /**
     * Template for getUrlEncodeParam: its trailing "s%" placeholder is replaced by the URL-encoded
     * search key.
     */
    public static final String QUERY_PARAM_MORE = "dzh_browser_url&goto=0&screen=387&searchType=0&searchKey=s%";
    public static final String INFO = "info=";
    private static final String TAG = "FinanceServiceView";
    /**
     * Price direction flags from the item data. getPriceColor maps each flag to a colour, and
     * appendLastPriceFlag adds an arrow only for up and down.
     */
    private static final String FLAG_PRICE_UP = "1";
    private static final String FLAG_PRICE_DOWN = "2";
    private static final String FLAG_PRICE_NORMAL = "0";
    /**
     * Placeholder text for a missing value. A view whose text equals it exactly is coloured with
     * the empty colour whatever the flag says.
     */
    private static final String DATA_EMPTY = "--";
    /**
     * Item type codes used only as keys into mBackgroundBeanHashMaps in initData.
     */
    private static final int TYPE_19 = 19;
    private static final int TYPE_20 = 20;
    private static final int TYPE_21 = 21;
    private static final int TYPE_22 = 22;
    private static final int TYPE_23 = 23;
    private static final int TYPE_24 = 24;
    private static final int TYPE_27 = 27;
    private static final int TYPE_28 = 28;
    private static final int TYPE_29 = 29;
    private static final int TYPE_324 = 324;
    private static final int TYPE_325 = 325;
    private static final int TYPE_326 = 326;
    private static final int TYPE_256 = 256;
    private static final int TYPE_257 = 257;
    private static final int TYPE_260 = 260;
    private static final int TYPE_261 = 261;
    private static final int TYPE_262 = 262;
    private static final int TYPE_0 = 0;
    private static final int TYPE_2 = 2;
    private TextView mTvTitle;
    private TextView mTvCategory;
    private TextView mTvFinanceName;
    private TextView mTvFinanceNum;
    private TextView mTvLastPrice;
    private TextView mTvPriceChange;
    private TextView mTvTurnoverTitle;
    private TextView mTvTurnoverPrice;
    private TextView mTvPriceChangePct;
    private TextView mTvVolumeTitle;
    private TextView mTvVolume;
    private LinearLayout mParent;

    /**
     * Category style per item type, filled once by initData. A type with no entry is left unstyled
     * by adapterCategoryBackground.
     */
    private SparseArray<CategoryBackground> mBackgroundBeanHashMaps = new SparseArray<>(16);

    private FinanceItem mFinanceItem;
    private FinanceInfo mFinanceInfo;
    private int mCardPosition;
    private int mItemOrder;
    /**
     * Kept from bindData because the click path reads its query word, source type and group index.
     */
    private SearchResultItem mFaAbilitySuggestion;

    // 用于统计曝光信息
    private SearchViewExposeInfo mSearchViewExposeInfo;
    // 滑动区域
    private boolean mIsTouchInSlipView;
    /**
     * Event time of the last ACTION_UP or ACTION_CANCEL. The next ACTION_DOWN is compared against
     * it to drop taps that come too quickly.
     */
    private long mPreviousUpEventTime;
    /**
     * Held as a final field so that onDetachedFromWindow can remove the same listener instance
     * that initListener added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };

    /**
     * constructor.
     *
     * @param context 上下文
     */
    public FinanceServiceView(Context context) {
        // initData must run before any bindData, because adapterCategoryBackground looks styles up
        // in the table it fills. initView must run before bindData, because bindData writes to the
        // views it finds.
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initData();
        initView();
        // A fresh UUID gives each card its own exposure id. The id is used as the key for
        // cacheExposeById, so two cards never share a record.
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
    }

    /**
     * 静态方法：拼接URL携带参数.
     *
     * @param url url
     * @param param param
     * @return String
     */
    public static String getUrlEncodeParam(String url, String param) {
        // An empty url or empty param returns the url unchanged, so a caller with no key still
        // gets a usable link.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        String encodeFinanceInfo = url;
        try {
            // URLEncoder encodes a space as "+", so "a b" turns the template's "searchKey=s%" into
            // "searchKey=a+b". String.replace substitutes every "s%" in the url, not just the
            // first. If encoding fails, the original url is returned.
            String paramEncode = URLEncoder.encode(param, "utf-8");
            encodeFinanceInfo = encodeFinanceInfo.replace("s%", paramEncode);
        } catch (UnsupportedEncodingException e) {
            SearchLog.error(TAG, "getUrlEncodeParam encode exception");
        }
        return encodeFinanceInfo;
    }

    /**
     * 按跳转链接中的FA参数拉起能力.
     *
     * @param context 上下文
     * @param jumpLink 跳转链接
     */
    public static void startAbility(Context context, JumpLink jumpLink) {
        // Returns silently without a context or a link, so a click with incomplete data launches
        // nothing.
        if (context == null || jumpLink == null) {
            return;
        }
        String faParams = jumpLink.getFaParams();
        Bundle bundle = new Bundle();
        // The anonymous TypeToken subclass carries the generic type to Gson, so the JSON object is
        // read into an insertion-ordered string map.
        Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
        try {
            // On malformed JSON or a null parse result the bundle keeps no link parameters, but
            // the ability is still started below.
            LinkedHashMap<String, String> hashMap = new Gson().fromJson(faParams, type);
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        } catch (JsonSyntaxException e) {
            SearchLog.error(TAG, "get faParams JSONException");
        }
        // Added after the parsed entries, so this key always holds true even if faParams had the
        // same key.
        bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        SearchPaUtil.startAbility(context, jumpLink.getPackageName(), jumpLink.getModuleName(), jumpLink.getServiceName(),
            bundle);
    }

    /**
     * Styles the category label from the table entry for the item's type. An unknown type returns
     * early, leaving the label's previous background and the turnover/volume titles and values
     * from bindData in place.
     */
    private void adapterCategoryBackground(FinanceItem financeItem) {
        if (financeItem == null) {
            return;
        }
        int type = financeItem.getType();
        CategoryBackground categoryBackground = mBackgroundBeanHashMaps.get(type);
        if (categoryBackground == null) {
            return;
        }
        // Styling is applied in order: background and text colour, then market-cap titles and
        // values, then the gradient. The gradient goes last because setGradientColor sizes itself
        // from the label text.
        setCategoryBackgroundColor(categoryBackground.backgroundRes, categoryBackground.colorRes);
        // 是否显示市值信息
        changeShowMarketCapInfo(financeItem, categoryBackground.showMarketCap);
        // Resource ids of 0 mean no gradient; the three-argument CategoryBackground constructor
        // leaves both fields at 0. Clearing the shader stops a gradient from a previously bound
        // type from staying on the label.
        if (categoryBackground.gradientStart > 0 && categoryBackground.gradientEnd > 0) {
            setGradientColor(mTvCategory, categoryBackground.gradientStart, categoryBackground.gradientEnd);
        } else {
            mTvCategory.getPaint().setShader(null);
        }
    }

    /**
     * Clears the table first, so calling this again rebuilds it rather than mixing old entries
     * with new ones.
     */
    private void initData() {
        mBackgroundBeanHashMaps.clear();
        mBackgroundBeanHashMaps.put(TYPE_256, new CategoryBackground(DrawableIds.bg_finance_category1, ResourceIds.color_finance_type1, true));
        mBackgroundBeanHashMaps.put(TYPE_257, new CategoryBackground(DrawableIds.bg_finance_category1, ResourceIds.color_finance_type1, true));
        mBackgroundBeanHashMaps.put(TYPE_260, new CategoryBackground(DrawableIds.bg_finance_category1, ResourceIds.color_finance_type1, true));
        mBackgroundBeanHashMaps.put(TYPE_262, new CategoryBackground(DrawableIds.bg_finance_category1, ResourceIds.color_finance_type1, true));
        mBackgroundBeanHashMaps.put(TYPE_261, new CategoryBackground(DrawableIds.bg_finance_category7, ResourceIds.color_finance_type7, true));
        mBackgroundBeanHashMaps.put(TYPE_326, new CategoryBackground(DrawableIds.bg_finance_category2, ResourceIds.color_finance_type2, false));
        mBackgroundBeanHashMaps.put(TYPE_0, new CategoryBackground(DrawableIds.bg_finance_category3, ResourceIds.color_finance_type3, false));
        mBackgroundBeanHashMaps.put(TYPE_325, new CategoryBackground(DrawableIds.bg_finance_category4, ResourceIds.color_finance_type4, true));
        mBackgroundBeanHashMaps.put(TYPE_324, new CategoryBackground(DrawableIds.bg_finance_category5, ResourceIds.color_finance_type5, true));

        // Gradient types share one background and one colour, and show market cap. They add start
        // and end colours that are painted across the category label text.
        mBackgroundBeanHashMaps.put(TYPE_2, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_19, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_20, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_21, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_22, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_23, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_24, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_27, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_28, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
        mBackgroundBeanHashMaps.put(TYPE_29, new CategoryBackground(DrawableIds.bg_finance_category6, ResourceIds.color_finance_type6, true, ResourceIds.gradientColor_start, ResourceIds.gradientColor_end));
    }

    /**
     * Called on every attach. Duplicates do not pile up because onDetachedFromWindow removes both
     * listeners.
     */
    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void initView() {
        // attachToRoot is true, so the item layout becomes this LinearLayout's child and
        // findViewById below searches it.
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_finance_content_item, this, true);
        mParent = findViewById(ViewIds.finance_parent);
        mTvTitle = findViewById(ViewIds.title);
        mTvCategory = findViewById(ViewIds.category);
        mTvFinanceName = findViewById(ViewIds.finance_name);
        mTvFinanceNum = findViewById(ViewIds.finance_num);
        mTvLastPrice = findViewById(ViewIds.lastPrice);
        mTvPriceChange = findViewById(ViewIds.priceChange);
        mTvTurnoverTitle = findViewById(ViewIds.turnover_title);
        mTvTurnoverPrice = findViewById(ViewIds.turnover);
        mTvPriceChangePct = findViewById(ViewIds.priceChangePct);
        mTvVolumeTitle = findViewById(ViewIds.volume_title);
        mTvVolume = findViewById(ViewIds.volume);
        LinearLayout content = findViewById(ViewIds.finance_content);

        // Clips the content block to the shared rounded radius and overlays the border drawable as
        // its foreground.
        UiUtil.setRoundedOutline(content, UiUtil.getFaRadius(getContext()));
        content.setForeground(UiUtil.getFaBorder(getContext()));
    }

    /**
     * 特定值变更信息.
     *
     * @param financeItem financeItem
     * @param showMarketCap showMarketCap
     */
    private void changeShowMarketCapInfo(FinanceItem financeItem, boolean showMarketCap) {
        // Rewrites the two lower stat columns. With market cap shown they read market cap then
        // turnover. Otherwise they read turnover then volume, the same values bindData already
        // set.
        if (financeItem == null) {
            return;
        }
        if (showMarketCap) {
            mTvTurnoverTitle.setText(getContext().getText(StringResources.finance_market_cap_title));
            mTvVolumeTitle.setText(getContext().getText(StringResources.finance_turnover_title));
            mTvTurnoverPrice.setText(financeItem.getMarketCap());
            mTvVolume.setText(financeItem.getTurnover());
        } else {
            mTvTurnoverTitle.setText(getContext().getText(StringResources.finance_turnover_title));
            mTvVolumeTitle.setText(getContext().getText(StringResources.finance_volume_title));
            mTvTurnoverPrice.setText(financeItem.getTurnover());
            mTvVolume.setText(financeItem.getVolume());
        }
    }

    /**
     * Must run after all value texts are final, because it compares each view's current text with
     * "--". For example, a turnover of "--" gets the empty colour even when the flag is "1".
     */
    private void adapterPriceColor(String priceFlag) {
        // 最新标识涨跌flag修改颜色
        mTvLastPrice.setTextColor(getPriceColor(TextUtils.equals(DATA_EMPTY, mTvLastPrice.getText()) ? DATA_EMPTY : priceFlag));
        mTvPriceChange.setTextColor(getPriceColor(TextUtils.equals(DATA_EMPTY, mTvPriceChange.getText()) ? DATA_EMPTY : priceFlag));
        mTvPriceChangePct.setTextColor(getPriceColor(TextUtils.equals(DATA_EMPTY, mTvPriceChangePct.getText()) ? DATA_EMPTY : priceFlag));
        mTvTurnoverPrice.setTextColor(getPriceColor(TextUtils.equals(DATA_EMPTY, mTvTurnoverPrice.getText()) ? DATA_EMPTY : priceFlag));
        mTvVolume.setTextColor(getPriceColor(TextUtils.equals(DATA_EMPTY, mTvVolume.getText()) ? DATA_EMPTY : priceFlag));
        // Appended after the colour checks, so the "--" test above sees the last price without an
        // arrow. With text "12.30" and flag "1", the result is "12.30↑" in the up colour.
        appendLastPriceFlag(priceFlag);
    }

    /**
     * Appends to the text already present rather than replacing it, so it must follow the setText
     * call in bindData. Any flag other than "1" or "2" adds nothing.
     */
    private void appendLastPriceFlag(String priceFlag) {
        // 最新标识涨跌flag标识
        if (TextUtils.equals(FLAG_PRICE_UP, priceFlag)) {
            mTvLastPrice.append("↑");
        }
        if (TextUtils.equals(FLAG_PRICE_DOWN, priceFlag)) {
            mTvLastPrice.append("↓");
        }
    }

    /**
     * Maps "1" to the up colour, "2" to down and "0" to normal. Any other value, including "--"
     * and null, falls through to the empty colour.
     */
    private int getPriceColor(String priceFlag) {
        SearchLog.info(TAG, "priceFlag=" + priceFlag);
        if (TextUtils.equals(FLAG_PRICE_UP, priceFlag)) {
            return getContext().getColor(ResourceIds.color_finance_data_up);
        }
        if (TextUtils.equals(FLAG_PRICE_DOWN, priceFlag)) {
            return getContext().getColor(ResourceIds.color_finance_data_down);
        }
        if (TextUtils.equals(FLAG_PRICE_NORMAL, priceFlag)) {
            return getContext().getColor(ResourceIds.color_finance_data_normal);
        }
        return getContext().getColor(ResourceIds.color_finance_data_empty);
    }

    /**
     * Resolves both resource ids through the context. It is skipped if the category view was not
     * found.
     */
    private void setCategoryBackgroundColor(int drawable, int colorId) {
        if (mTvCategory == null) {
            return;
        }
        mTvCategory.setBackground(getContext().getDrawable(drawable));
        mTvCategory.setTextColor(getContext().getColor(colorId));
    }

    /**
     * The gradient runs horizontally from x = 0 to an estimated width of text size times character
     * count; CLAMP repeats the end colours beyond it. For example, 40px text of 4 characters spans
     * 160px.
     */
    private void setGradientColor(TextView tvTitle, int startResId, int endResId) {
        if (tvTitle == null) {
            return;
        }
        // Reads the label's current text, so the text must be set before this call, as bindData
        // does.
        int width = (int) (tvTitle.getPaint().getTextSize() * tvTitle.getText().length());
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, width, 0.0f,
                getContext().getColor(startResId), getContext().getColor(endResId), Shader.TileMode.CLAMP);
        tvTitle.getPaint().setShader(linearGradient);
    }

    /**
     * Empty text leaves the title as it was. Otherwise the search key is highlighted, falling back
     * to the plain text when no highlighted string is returned.
     */
    private void setTitleHighlightColor(TextView titleTextView, String allText, String searchKey) {
        if (UiUtil.isEmptyString(allText)) {
            return;
        }
        SpannableString highlightTitle = CommonUtil.highlightKeyword(allText, searchKey, getContext());
        if (highlightTitle != null) {
            titleTextView.setText(highlightTitle);
        } else {
            titleTextView.setText(allText);
        }
    }

    /**
     * 绑定数据.
     *
     * @param financeInfo financeInfo
     * @param financeItem 行情item
     * @param faAbilitySuggestion faAbilitySuggestion
     * @param itemorder itemorder
     */
    public void bindData(FinanceInfo financeInfo, FinanceItem financeItem, SearchResultItem faAbilitySuggestion,
        int itemorder) {
        // Both models are needed; if either is null, nothing is bound and the view keeps its
        // earlier content.
        if (financeInfo == null || financeItem == null) {
            return;
        }
        mFinanceInfo = financeInfo;
        mFinanceItem = financeItem;
        // The suggestion's group index becomes the card position that is reported on click.
        mCardPosition = faAbilitySuggestion.groupIndex;
        mItemOrder = itemorder;
        mFaAbilitySuggestion = faAbilitySuggestion;
        mSearchViewExposeInfo.setFaAbilitySuggestion(faAbilitySuggestion);
        mSearchViewExposeInfo.setFinanceItem(mFinanceItem);
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(30));
        mSearchViewExposeInfo.setPosition(mItemOrder);
        // Caches the exposure record as soon as data is bound, before the view is known to be
        // visible.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
        // Header text is the provider's display name followed by the localized detail label.
        mTvTitle.setText(mFinanceInfo.getCpDisplayName() + getContext().getString(StringResources.finance_show_detail));
        // 行业或指数
        TextView tvTitle = findViewById(ViewIds.tv_finance_card_title);
        setTitleHighlightColor(tvTitle, financeItem.getTypeName(), faAbilitySuggestion.queryWord);

        // The category text must be set before adapterCategoryBackground, because the gradient
        // width is computed from it.
        mTvCategory.setText(financeItem.getTypeName());
        mTvFinanceName.setText(financeItem.getName());
        mTvFinanceNum.setText(financeItem.getOriginCode());
        mTvLastPrice.setText(financeItem.getLastPrice());
        mTvPriceChange.setText(financeItem.getPriceChange());
        mTvPriceChangePct.setText(financeItem.getPriceChangePct());
        // These two values may be overwritten by changeShowMarketCapInfo when the type's style
        // shows market cap.
        mTvTurnoverPrice.setText(financeItem.getTurnover());
        mTvVolume.setText(financeItem.getVolume());
        // Category styling comes before adapterPriceColor so that the colour check sees the final
        // turnover and volume texts.
        adapterCategoryBackground(financeItem);
        adapterPriceColor(financeItem.getPriceFlag());
        // A new listener is installed on every bind, replacing the previous one.
        setOnClickListener(new FinanceClickListener(this));
    }

    /**
     * 计算曝光：view可见时开始曝光，否则更新曝光数据.
     */
    public void calculateViewExpose() {
        // Visible means the shared visibility check in SearchViewExposeUtil passes; any other case
        // closes the current window.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            updateExposeDate();
        }
    }

    /**
     * Marks the record as exposing and caches it both by type and by id.
     */
    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        // The start time is set only when it is 0, so repeated scroll and layout callbacks during
        // one visible stretch keep the first timestamp.
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        // The same visible-area ratio is passed to both the max-area and the area-time setters on
        // each call.
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Closes an open window and always re-caches the record by id, even when no window was open.
     */
    private void updateExposeDate() {
        // Requires both the exposing flag and a start time, so a second close in a row does
        // nothing to the timing.
        if (mSearchViewExposeInfo.isExpose() && mSearchViewExposeInfo.getStartTime() != 0) {
            mSearchViewExposeInfo.endExpose();
            // Passes the length of this window: a start at 5000 ms and a close at 8000 ms give
            // 3000.
            mSearchViewExposeInfo.setExposeTotalTime(System.currentTimeMillis() - mSearchViewExposeInfo.getStartTime());
            // Resetting the start to 0 lets the next startExposure open a new window with a fresh
            // timestamp.
            mSearchViewExposeInfo.setStartTime(0);
            mSearchViewExposeInfo.setExpose(false);
        }
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus closes the window even while the view stays on screen; regaining
        // focus reopens it if the view is visible.
        if (hasWindowFocus) {
            calculateViewExpose();
        } else {
            updateExposeDate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on attach and removed on detach, so a recycled view is never
        // notified while it is off the window.
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the exact objects added in initListener, and then closes any open exposure
        // window.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        updateExposeDate();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // In PC mode, hover events are neither passed to the superclass nor consumed.
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onHoverEvent(event);
    }

    /**
     * 点击事件处理.
     */
    public void doOnClickEvent() {
        // 唤端
        if (mFinanceItem == null || mFinanceInfo == null) {
            return;
        }
        // Each guard above and below returns without reporting or launching when the card lacks a
        // provider config, a jump link list or a first link.
        CpConfig cpConfig = mFinanceItem.getCpConfig();
        if (cpConfig == null) {
            return;
        }
        List<JumpLink> jumpLinkList = cpConfig.getJumpLinks();
        if (PcModeState.isListEmpty(jumpLinkList)) {
            return;
        }
        // Only the first jump link is ever used.
        JumpLink jumpLink = jumpLinkList.get(0);
        if (jumpLink == null) {
            return;
        }
        // 上报行为意图+点击
        reportAwarenessData();
        // The parameters for the HiView event. The type and content keys are added below, once the
        // launch path is known.
        LinkedHashMap<String, String> hiViewParam = new LinkedHashMap<>(16);
        hiViewParam.put("title", mFinanceItem.getTypeName());
        hiViewParam.put("cpName", mFinanceInfo.getCpDisplayName());
        hiViewParam.put("position", String.valueOf(mCardPosition));
        hiViewParam.put("itemorder", String.valueOf(mItemOrder));
        hiViewParam.put("index", String.valueOf(mItemOrder));
        hiViewParam.put("mode", PcModeUtil.getModeName());
        String deepLinkUrl = jumpLink.getDeepLinkUrl();
        // Copies the bound fields into locals, so the report is built from one consistent set of
        // values.
        FinanceItem financeItem = mFinanceItem;
        FinanceInfo financeInfo = mFinanceInfo;
        int itemOrder = mItemOrder;
        int cardPosition = mCardPosition;
        SearchResultItem searchResultItem = mFaAbilitySuggestion;
        LinkedHashMap<String, String> reportTraceData = new LinkedHashMap<>(16);
        LogHelper.putLogParam(reportTraceData, "session_id", HiAnalyticsReporter.sessionId,
            "mode");
        // Trace keys for the analytics event; the three finance fields come from
        // LaunchOptionsHelper.getFinanceField with different field selectors.
        reportTraceData.put("search_type", String.valueOf(searchResultItem.sourceType));
        reportTraceData.put("column_name", LaunchOptionsHelper.getColumnName(30));
        reportTraceData.put("position", String.valueOf(cardPosition));
        reportTraceData.put("keyWord", searchResultItem.queryWord);
        // An empty provider name is reported as "NA".
        if (!TextUtils.isEmpty(financeInfo.getCpDisplayName())) {
            reportTraceData.put("cpName", financeInfo.getCpDisplayName());
        } else {
            reportTraceData.put("cpName", "NA");
        }

        reportTraceData.put("info", LaunchOptionsHelper.getFinanceField(financeItem, financeInfo,
            10, 1, false));
        reportTraceData.put("name", LaunchOptionsHelper.getFinanceField(financeItem, financeInfo,
            0, 1, false));
        reportTraceData.put("type", LaunchOptionsHelper.getFinanceField(financeItem, financeInfo,
            7, 1, false));
        reportTraceData.put("itemorder", String.valueOf(itemOrder));
        reportTraceData.put("inner_item_order", "NA");
        // The deep-link path is taken when isDeepLinkUnhandled is true. It is reported as type "1"
        // with the URL as content, and the link is opened.
        if (PcModeUtil.isDeepLinkUnhandled(getContext(), deepLinkUrl)) {
            SearchLog.info(TAG, "startAppByDeepLink");
            hiViewParam.put("type", "1");
            hiViewParam.put("content", deepLinkUrl);
            reportMediaItemClickEvent(hiViewParam, reportTraceData);
            PcModeUtil.jumpToDeepLink(getContext(), jumpLink);// 支持DeepLink
        } else if (PcModeUtil.isLinkValid(jumpLink)) {
            SearchLog.info(TAG, "startAbilityByFa");
            hiViewParam.put("type", "0");
            LinkedHashMap<String, String> faMap = new LinkedHashMap<>(16);
            faMap.put("package_name", jumpLink.getPackageName());
            faMap.put("module_name", jumpLink.getModuleName());
            faMap.put("ability_name", jumpLink.getServiceName());
            hiViewParam.put("content", faMap.toString());
            reportMediaItemClickEvent(hiViewParam, reportTraceData);
            startAbility(getContext(), jumpLink);
        }
    }

    /**
     * 上报行为意图.
     */
    private void reportAwarenessData() {
        // Sends the click, built from the exposure record and the query word, together with the
        // device session to AwarenessDataManager.
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session session = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        MessageContent contents = CommonUtil.buildEventRequest(
                CommonUtil.buildServiceVisitData(CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo),
                        mFaAbilitySuggestion.queryWord));
        AwarenessDataManager.getInstance().reportAwareData(session, contents);
    }

    private void reportMediaItemClickEvent(LinkedHashMap<String, String> hiViewParam,
        LinkedHashMap<String, String> reportTraceData) {
        // The analytics event is always sent; the HiView event is sent only with a non-null
        // parameter map, and both callers pass one.
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportCustomEvent(reportTraceData);
        if (hiViewParam != null) {
            HiViewReportUtil.reportEvent(991710032, hiViewParam);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Applies a tap-debounce and the press animation before normal dispatch.
        PressAnimationManager instance = PressAnimationManager.InstanceHolder.INSTANCE;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down within 250 ms of the previous up or cancel is consumed and goes no further.
            // With an up at 1000 ms and a down at 1200 ms, the gap of 200 is dropped.
            if (ev.getEventTime() - mPreviousUpEventTime < 250L) {
                SearchLog.info(TAG, "finance doActionDown Double click");
                // Resetting to 0 means the next down always passes the time check, so only one
                // quick repeat in a row is blocked.
                mPreviousUpEventTime = 0;
                return true; // Double click time is too close, return here to interrupt event flow
            }
            // Records whether the down landed in the parent layout, so the matching up releases
            // only an animation that was started.
            mIsTouchInSlipView = false;
            if (UiUtil.isTouchInSlipView(ev, mParent)) {
                mIsTouchInSlipView = true;
                instance.startDownAnimation(mParent);
            }
            SearchLog.info(TAG, "finance view ACTION_DOWN");
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 防止DoubleClick
            mPreviousUpEventTime = ev.getEventTime();
            // The same branch handles ACTION_UP and ACTION_CANCEL, so the pressed state is
            // released in both cases.
            if (mIsTouchInSlipView) {
                // Animation occurs only when the touch position is in the parent layout
                instance.releasePressedView();
            }
            SearchLog.info(TAG, "finance view ACTION_CANCEL");
        } else {
            SearchLog.info(TAG, "finance view other action");
        }
        // Every event that is not consumed by the debounce still reaches the normal dispatch,
        // which lets the click listener fire.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 类别标签的背景、文字颜色及渐变配置.
     */
    public static class CategoryBackground {
        /**
         * Drawable id for the label background and colour id for its text, both resolved through
         * the context.
         */
        public int backgroundRes;
        public int colorRes;
        public boolean showMarketCap;
        /**
         * Colour resource ids for the gradient; both must be above 0 for adapterCategoryBackground
         * to apply it.
         */
        public int gradientStart;
        public int gradientEnd;

        /**
         * Leaves both gradient ids at 0, so the label is drawn without a gradient shader.
         */
        public CategoryBackground(int backgroundRes, int colorRes, boolean showMarketCap) {
            this.backgroundRes = backgroundRes;
            this.colorRes = colorRes;
            this.showMarketCap = showMarketCap;
        }

        /**
         * Used for the types whose label text is painted with a gradient between the two colour
         * ids.
         */
        public CategoryBackground(int backgroundRes, int colorRes, boolean showMarketCap, int gradientStart, int gradientEnd) {
            this.backgroundRes = backgroundRes;
            this.colorRes = colorRes;
            this.showMarketCap = showMarketCap;
            this.gradientStart = gradientStart;
            this.gradientEnd = gradientEnd;
        }
    }
}
