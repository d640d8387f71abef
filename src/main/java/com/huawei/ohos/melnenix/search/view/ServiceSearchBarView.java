/*
 * Implements the search bar at the top of the service center page. onFinishInflate finds the child
 * views and wires them to this class, then applies PC-mode, large-font and screen-width layout
 * rules. When the host has called addTextChangedListener, each edit goes through mTextWatcher. It
 * toggles the clear and scan buttons, switches the scrolling hint on or off, and passes the
 * trimmed query to OnServiceSearchListener. The IME search action, the Enter key and the search
 * button all end in clickSearch, which submits the inner-box hot word when the field is empty. The
 * class shares global state with PcModeState (pcMode, startTime). Methods that use views without
 * null checks need onFinishInflate to have run first.
 */
package com.huawei.ohos.melnenix.search.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.AnimationResIds;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.ViewIds;
import app.pc.core.StringResources;
import app.log.SearchLog;
import app.melnenix.util.ScreenSizeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.PcModeState;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import com.huawei.ohos.melnenix.search.model.server.ShadingWordContent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 服务中心顶部搜索栏
 */
public class ServiceSearchBarView extends LinearLayout implements View.OnClickListener, View.OnKeyListener {
    private static final String TAG = "ServiceSearchBarView";

    /**
     * Shared zero: the empty-length test, the "no start time" value for PcModeState.startTime, the
     * flags passed to InputMethodManager and the retry delays in showSoftKeyboard.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 搜索按钮字体最小
     */
    private static final int SEARCH_BUTTON_TEXT_MIN_SIZE = 9;

    /**
     * 字体大小变化粒度
     */
    private static final int SEARCH_BUTTON_TEXT_GRANULARITY = 1;

    /**
     * Used as the divisor in updateSearchBtnWidth, so the button gets at most half of the free
     * width. Also passed as the third argument of setAutoTextInfo.
     */
    private static final int SEARCH_BTN_MAX_WIDTH = 2;

    /**
     * 返回按钮
     */
    private View mBackIvButton;

    /**
     * Set only in PC mode, where mBackIvButton is the wrapping layout and this is the inner icon.
     * It stays null otherwise, so dispatchKeyEvent checks it.
     */
    private View mBackIvChild;

    /**
     * 文本框编辑区域
     */
    private CustomEditText mSearchEdit;

    /**
     * 清除搜索结果按钮
     */
    private ImageView mClearSearchBtn;

    /**
     * HiVision扫描按钮
     */
    private ImageView mHiVisionButton;

    /**
     * 搜索按钮
     */
    private HwTextView mSearchBtn;

    /**
     * Compared in onTextChanged: a non-empty trimmed query equal to this string stops processing
     * before the hint and listener are updated.
     */
    private String mOldSearchString = "";

    /**
     * Set by updateActivityStartSource. When true, the back button only finishes the activity and
     * does not launch the PC activity.
     */
    private boolean mIsStartExcludeFaCenter = false;

    /**
     * Hot word the hint view currently shows, delivered through setInnerBoxHotWord. clickSearch
     * submits it when the field is empty. Typing any non-empty text clears it, so a hot word never
     * replaces user input.
     */
    private ShadingWordContent mInnerBoxHotWord;

    /**
     * 当前搜索内容
     */
    private String mCurrentSearchQuery = "";

    /**
     * May be null; every call through it is guarded.
     */
    private OnServiceSearchListener mOnServiceSearchListener;

    /**
     * 软键盘弹出重试次数
     */
    private static final int TOTAL_TIME = 5;

    /**
     * 延时时间
     */
    private static final int DELAY_FOR_SHOW_SOFTINPUTFAILED = 130;

    /**
     * In dp, converted to pixels in setSearchEntryIcon.
     */
    private static final int PADDING_MEDIUM_SIZE = 8;

    /**
     * 编辑框提词
     */
    private AutoScrollShadingWordView mEditTextHintLayout;

    /**
     * Context from the constructor, used for system services, the scanner launch and finishing the
     * activity.
     */
    private Context mContext;

    private Activity mActivity;

    /**
     * Only IME_ACTION_SEARCH is handled. Returning true consumes it even when a fast double click
     * suppresses the search. Any other action returns false so the default editor handling still
     * runs.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            SearchLog.info(TAG, "onClick on search key pressed 1");
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (PcModeUtil.isFastDoubleClick()) {
                    return true;
                }
                clickSearch(false, false);
                return true;
            }
            return false;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchLog.info(TAG, "onTextChanged!");
            if (mSearchEdit != null && mSearchEdit.getText() != null) {
                String searchString = mSearchEdit.getText().toString();
                // Gets the untrimmed text, so whitespace-only input such as "  " (length 2) still
                // shows the clear button even though the trimmed query is empty.
                changeHiVisionVisible(searchString);
                String query = PcModeUtil.trimOrEmpty(searchString);
                // The duplicate check skips empty queries, so clearing the field always reaches
                // the hint logic and the listener.
                if (!TextUtils.isEmpty(query) && query.equals(mOldSearchString)) {
                    SearchLog.warn(TAG, "onTextChanged query is same mOldSearchString");
                    return;
                }
                SearchLog.info(TAG, new StringBuilder("TIME_TAG onTextChanged() and timestamp is: ")
                        .append(System.currentTimeMillis()).toString());
                // Also untrimmed: a single space counts as non-empty and hides the scrolling hint.
                boolean isEmptyFlag = TextUtils.isEmpty(searchString);
                if (!isEmptyFlag) {
                    // Typed text drops the hot word. After that, only setInnerBoxHotWord can set
                    // it again.
                    mInnerBoxHotWord = null;
                }
                // 如果有编辑框提词，则判断是否需要显示编辑框提词
                if (mEditTextHintLayout != null) {
                    // Basic mode always hides the hint and stops its scrolling first. It then
                    // shows the static default hint only when the field is empty, so no hot words
                    // scroll.
                    if (PcModeUtil.isBasicMode()) { // 基础模式
                        mEditTextHintLayout.setVisibility(GONE);
                        mEditTextHintLayout.stopScroll();
                        if (isEmptyFlag) {
                            mEditTextHintLayout.showDefaultHint();
                            mEditTextHintLayout.setVisibility(VISIBLE);
                        }
                    } else { // 标准模式
                        // Standard mode: an empty field shows the hint and restarts scrolling with
                        // start(true); any text hides it and stops scrolling.
                        AutoScrollShadingWordView editTextHint = mEditTextHintLayout;
                        if (isEmptyFlag) {
                            editTextHint.setVisibility(VISIBLE);
                            editTextHint.start(true);
                        } else {
                            editTextHint.setVisibility(GONE);
                            editTextHint.stopScroll();
                        }
                    }
                }
                // The listener receives the trimmed text, so whitespace-only input arrives as "".
                if (mOnServiceSearchListener != null) {
                    mOnServiceSearchListener.onTextChanged(query);
                }
            } else {
                SearchLog.info(TAG, "onTextChanged mSearchEdit is null.");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public ServiceSearchBarView(Context context) {
        super(context);
        init(context);
    }

    public ServiceSearchBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceSearchBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onInterceptHoverEvent(event);
    }

    private void init(Context context) {
        SearchLog.info(TAG, "init searchBarView");
        mContext = context;
    }

    /**
     * In PC mode, the wrapper back_iv_ll is the click target and back_iv is kept as its child.
     * onClick accepts both ids. Needs the views to be inflated; mBackIvButton is used without a
     * null check.
     */
    private void setBackIvButton() {
        if (!PcModeState.pcMode) {
            mBackIvButton = findViewById(ViewIds.back_iv);
        } else {
            mBackIvButton = findViewById(ViewIds.back_iv_ll);
            mBackIvChild = findViewById(ViewIds.back_iv);
        }
        mBackIvButton.setOnClickListener(this);
        dealWithTouchAndHoverEvent();
    }

    /**
     * PC模式下返回按钮根据触摸和悬停状态切换背景
     */
    private void dealWithTouchAndHoverEvent() {
        if (!PcModeState.pcMode) {
            return;
        }

        // Takes the back button out of key focus in PC mode; pressed and hover feedback then comes
        // only from the two background listeners below.
        mBackIvButton.setFocusable(false);
        mBackIvButton.setOnTouchListener(this::onBackButtonTouch);
        mBackIvButton.setOnHoverListener(this::onBackButtonHover);
    }

    /**
     * Switches to the pressed background on down and back on up or cancel. It always returns false
     * so the touch is not consumed and onClick still fires.
     */
    public boolean onBackButtonTouch(View view, MotionEvent event) {
        if (event == null || mBackIvButton == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mBackIvButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.pc_back_pressed_bg));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBackIvButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.pc_back_cancel_bg));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same background switching as onBackButtonTouch, driven by hover enter and exit. It returns
     * false so the hover stays unconsumed.
     */
    public boolean onBackButtonHover(View view, MotionEvent event) {
        if (event == null || mBackIvButton == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                mBackIvButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.pc_back_pressed_bg));
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                mBackIvButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.pc_back_cancel_bg));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mBackIvButton.setFocusable(false);
            mBackIvButton.setDefaultFocusHighlightEnabled(false);
            if (PcModeState.pcMode && mBackIvChild != null) {
                mBackIvChild.setDefaultFocusHighlightEnabled(false);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change with a configuration change, so the button's maximum width is
        // worked out again.
        updateSearchBtnWidth();
    }

    /**
     * Big screens use a fixed dimension. Otherwise, half of screen width minus 16dp on each side.
     * Example: 1080px wide at density 3 gives 1080 - 48 - 48 = 984, so the max width is 492. If
     * the result is not positive, the previous max width is kept.
     */
    private void updateSearchBtnWidth() {
        if (PcModeState.isBigScreen(getContext())) {
            mSearchBtn.setMaxWidth(UiUtil.getDimensionPixelSize(getContext(), DimenRes.search_button_max_width));
        } else {
            Context context = getContext();
            int windowWidth = PcModeState.getScreenWidth();
            int marginStartWidth = UiUtil.getDimensionPixelSize(context, DimenRes.ui_16_dp);
            int marginEndWidth = UiUtil.getDimensionPixelSize(context, DimenRes.ui_16_dp);
            int maxWidth = windowWidth - marginStartWidth - marginEndWidth;
            if (maxWidth > 0) {
                mSearchBtn.setMaxWidth(maxWidth / SEARCH_BTN_MAX_WIDTH);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageView searchIcon = findViewById(ViewIds.search_iv);
        searchIcon.setImageResource(!PcModeState.pcMode ? DrawableIds.ic_service_center_search
                : DrawableIds.pc_ic_service_center_search);

        // 注册搜索按钮
        mSearchBtn = findViewById(ViewIds.search);
        // Auto-sizing (minimum 9, step 1) is applied only when large font is off.
        if (!UiUtil.isLargeFont()) {
            // 最小字号9，字号变化粒度1
            mSearchBtn.setAutoTextInfo(SEARCH_BUTTON_TEXT_MIN_SIZE, SEARCH_BUTTON_TEXT_GRANULARITY,
                    SEARCH_BTN_MAX_WIDTH);
        }
        updateSearchBtnWidth();
        UiUtil.scaleTextSize(mSearchBtn);
        // The button passes isClickSearchBtn true; the keyboard paths pass false.
        mSearchBtn.setOnClickListener(view -> clickSearch(true, false));

        // back
        setBackIvButton();

        // edittext
        mSearchEdit = findViewById(ViewIds.search_edittext);
        mSearchEdit.setOnEditorActionListener(mEditorActionListener);
        mSearchEdit.setOnKeyListener(this);
        mSearchEdit.setOnClickListener(this);

        // edittext 编辑框提词
        mEditTextHintLayout = findViewById(ViewIds.search_edit_text_hint);
        // 设置编辑框提词内容更新监听
        mEditTextHintLayout.setOnShadingWordContentListener(this::setInnerBoxHotWord);

        // Must run before setSearchEntryIcon, which sets padding on mHiVisionButton.
        setHiVisionButton();

        mClearSearchBtn = findViewById(ViewIds.clearSearchResult);
        mClearSearchBtn.setOnClickListener(this);
        mClearSearchBtn.setVisibility(View.GONE);
        setSearchEntryIcon();
        mClearSearchBtn.setVisibility(View.GONE);
    }

    /**
     * 设置HiVision扫描控件
     */
    private void setHiVisionButton() {
        // Visible only outside PC mode when the motion service is installed; changeHiVisionVisible
        // applies the same rule later.
        mHiVisionButton = findViewById(ViewIds.hiVision);
        mHiVisionButton.setOnClickListener(this);
        mHiVisionButton.setVisibility(!PcModeState.pcMode && PcModeUtil.isMotionServiceInstalled(mContext)
                ? View.VISIBLE : View.GONE);
    }

    private void setSearchEntryIcon() {
        // 8dp in pixels, e.g. 24px at density 3. The large-font vertical padding on the edit text
        // applies in every mode; the button padding applies only outside PC mode.
        int cornerSize = UiUtil.dpToPx(getContext(), PADDING_MEDIUM_SIZE);
        if (UiUtil.isLargeFont()) {
            mSearchEdit.setPadding(0, cornerSize, 0, cornerSize);
        }
        if (PcModeState.pcMode) {
            return;
        }
        mClearSearchBtn.setPadding(cornerSize, cornerSize, cornerSize, cornerSize);
        mHiVisionButton.setPadding(cornerSize, cornerSize, cornerSize, cornerSize);
    }

    @Override
    public void onClick(View view) {
        SearchLog.info(TAG, "onClick");
        if (PcModeUtil.isFastDoubleClick()) {
            return;
        }
        if (view == null) {
            return;
        }
        final int id = view.getId();
        if (id == ViewIds.hiVision) {
            // Launches the scanner activity through an explicit component, with extras
            // defaultOption=1 and the caller's package name. Telemetry below is sent even when
            // context is null and nothing is launched.
            Context context = mContext;
            if (context != null && !TextUtils.isEmpty("com.huawei.scanner")
                    && !TextUtils.isEmpty("com.huawei.scanner.view.ScannerActivity")) {
                SearchLog.info("Utilities", "start HiVision intent to the code scanner activity.");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.scanner",
                        "com.huawei.scanner.view.ScannerActivity"));
                intent.putExtra("defaultOption", 1);
                intent.putExtra("packageName", context.getPackageName());
                if (!TextUtils.isEmpty(null)) {
                    intent.setAction(null);
                }
                // Landscape launch rules: PC mode never uses it; non-portrait with isLandscape
                // always does. Otherwise, only a large screen whose default display is rotated 180
                // or 270 degrees uses it. Example: large screen, rotation 270, neither earlier
                // branch taken, so the result is true.
                boolean isStartInLandscape;
                if (PcModeState.pcMode) {
                    isStartInLandscape = false;
                } else if (!PcModeState.isPortraitMode(context) && PcModeState.isLandscape()) {
                    isStartInLandscape = true;
                } else if (!ScreenSizeUtil.isLargeScreen(context)
                        || !(context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
                    isStartInLandscape = false;
                } else {
                    Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
                    if (defaultDisplay == null) {
                        isStartInLandscape = false;
                    } else {
                        int rotation = defaultDisplay.getRotation();
                        isStartInLandscape = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
                    }
                }
                // The landscape path uses custom enter and close animations and logs any exception
                // from startActivity; the other path goes through startActivityFast.
                if (isStartInLandscape) {
                    try {
                        ContextCompat.startActivity(context, intent,
                                ActivityOptions.makeCustomAnimation(context, AnimationResIds.act_landscape_start,
                                        AnimationResIds.act_close).toBundle());
                    } catch (Exception e) {
                        SearchLog.warn("Utilities", "startActivityInLandscape Exception");
                    }
                } else {
                    PcModeUtil.startActivityFast(context, intent);
                }
            }
            // The same pattern, a HiView event plus an analytics event with session, source 1 and
            // mode, is repeated for the clear button below with different ids.
            LinkedHashMap<String, String> m = new LinkedHashMap<>(16);
            m.put("source", String.valueOf(1));
            HiViewReportUtil.reportEvent(991710002, m);
            // 统计维测数据上报
            LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
            LogHelper.putSessionSourceAndMode(params, "session_id", HiAnalyticsReporter.sessionId, 1, "source",
                    "mode");
            HiAnalyticsReporter.InstanceHolder.INSTANCE.sendEvent(0, "10002", params);
        } else if (id == ViewIds.clearSearchResult) {
            // Clearing empties the field and reopens the keyboard; updateData then reloads the
            // hint words.
            clearSearchResult();
            updateData();
            LinkedHashMap<String, String> m = new LinkedHashMap<>(16);
            m.put("source", String.valueOf(1));
            HiViewReportUtil.reportEvent(991710003, m);
            // 统计维测数据上报
            LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
            LogHelper.putSessionSourceAndMode(params, "session_id", HiAnalyticsReporter.sessionId, 1, "source",
                    "mode");
            HiAnalyticsReporter.InstanceHolder.INSTANCE.sendEvent(0, "10003", params);
        } else if (id == ViewIds.search_edittext) {
            // 点击编辑框
        } else if (id == ViewIds.back_iv || id == ViewIds.back_iv_ll) {
            // Finishes first. Unless the activity was started as excluded, it then launches the PC
            // activity with the provider context.
            finishActivity();
            if (!mIsStartExcludeFaCenter) {
                LaunchOptionsHelper.startMelneNixPcActivity(CommonUtil.getProviderContext());
            }
        } else {
            SearchLog.info(TAG, "unKnown View");
        }
    }

    /**
     * Hides the IME while the window token is still valid. It reports page-stay time once and
     * resets startTime to 0 so later calls do not report again. Example: startTime 1000 and now
     * 6000 report 5000 ms.
     */
    private void finishActivity() {
        if (mContext == null) {
            SearchLog.info(TAG, "mContext is null");
            return;
        }
        hideInputMethod();
        UiUtil.cancelToast();
        if (PcModeState.startTime > DEFAULT_VALUE) {
            long duration = System.currentTimeMillis() - PcModeState.startTime;
            HiViewReportUtil.reportBusyEvent(duration);
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportPageStay(duration);
            PcModeState.startTime = DEFAULT_VALUE;
        }
        try {
            // Contexts that are not an Activity skip the finish but are still reset below.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (ClassCastException e) {
            SearchLog.warn(TAG, "finishActivity-->ClassCastException");
        }
        // Runs after finish, so the bar is left empty without calling the listener.
        resetSearchBarViewBeforeExit();
    }

    /**
     * The watcher is removed before the text is cleared, so clearing does not fire onTextChanged
     * or the listener. The empty string then hides the clear button and restores the scan button
     * where allowed.
     */
    public void resetSearchBarViewBeforeExit() {
        removeTextChangedListener();
        clearSearchEditTextContent();
        changeHiVisionVisible("");
    }

    /**
     * 清除编辑框内容
     */
    public void clearSearchEditTextContent() {
        if (mSearchEdit == null) {
            SearchLog.warn(TAG, "mSearchEdit is null");
            return;
        }
        Editable text = mSearchEdit.getText();
        if (text == null) {
            SearchLog.warn(TAG, "text is null");
            return;
        }
        if (!TextUtils.isEmpty(text.toString())) {
            mSearchEdit.setText("");
        }
    }

    /**
     * register searchEditText change listener
     */
    public void addTextChangedListener() {
        if (mSearchEdit != null) {
            mSearchEdit.addTextChangedListener(mTextWatcher);
        }
    }

    private void removeTextChangedListener() {
        if (mSearchEdit != null) {
            mSearchEdit.removeTextChangedListener(mTextWatcher);
        }
    }

    public void setOnServiceSearchListener(OnServiceSearchListener listener) {
        mOnServiceSearchListener = listener;
    }

    /**
     * Sets the field text, which fires the watcher if registered, records the raw content in
     * mCurrentSearchQuery and moves the cursor to the end. The accessibility hover event is sent
     * only for non-empty content. With isNeedUpdateSearchResult, the keyboard is hidden before the
     * text changes.
     */
    public void setSearchEditContent(String content, boolean isNeedUpdateSearchResult) {
        SearchLog.info(TAG, "setSearchEditContent");
        if (!TextUtils.isEmpty(content) && mSearchEdit != null) {
            mSearchEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        if (mSearchEdit != null) {
            if (isNeedUpdateSearchResult) {
                // 收起软键盘
                hideInputMethod();
            }
            mSearchEdit.setText(content);
            mCurrentSearchQuery = content;
            setEditTextSelection(mSearchEdit);
        } else {
            SearchLog.info(TAG, "mSearchEdit is null");
        }
    }

    /**
     * 将光标移到文本末尾
     *
     * @param editText 搜索框
     */
    public static void setEditTextSelection(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        try {
            if (editable != null && editable.length() > 0) {
                editText.setSelection(editable.length());
            }
        } catch (IndexOutOfBoundsException e) {
            SearchLog.warn(TAG, "IndexOutOfBoundsException");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    clickSearch(false, false);
                }
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * clickSearch 提供外部接口
     */
    public void clickSearch(boolean isClickSearchBtn, boolean isFromClickAction) {
        LogHelper.logFlag("clickSearch isClickSearchBtn=", isClickSearchBtn, TAG);
        if (mSearchEdit == null || mSearchEdit.getText() == null) {
            SearchLog.info(TAG, "clickSearch mSearchEdit is null.");
            return;
        }
        // 点击搜索需要停止编辑框提词
        stopEditTextHintAnim();
        // Passes null for all three hot-word values before any query is chosen.
        LaunchOptionsHelper.setHotWord(null, null, null);
        hideInputMethod();
        String query = PcModeUtil.trimOrEmpty(mSearchEdit.getText().toString());
        boolean emptyflag = TextUtils.isEmpty(query);
        // A hot word counts only when it has a non-empty shading word.
        boolean isInputBoxHotWordValid = mInnerBoxHotWord != null
                && TextUtils.isEmpty(mInnerBoxHotWord.getShadingWord()) == false;
        // 当搜索框为空 且 有搜索热词，则使用搜索热词
        if (emptyflag && isInputBoxHotWordValid) {
            // Marker and content ids are read before setSearchEditContent: writing the word into
            // the field fires onTextChanged, which sets mInnerBoxHotWord to null.
            query = mInnerBoxHotWord.getShadingWord();
            String hotWordMarkId = mInnerBoxHotWord.getShadingMarkId();
            String hotWordContentId = mInnerBoxHotWord.getContentId();
            if (mOnServiceSearchListener != null) {
                // Source codes: 6 for a hot word from a click action, 3 for a hot word otherwise,
                // and 1 for typed text below. The hot-word click report is sent only when not from
                // a click action.
                int source = isFromClickAction ? 6 : 3;
                mOnServiceSearchListener.onSearchClick(query, source);
            }
            if (!isFromClickAction) {
                reportClickHotWordSearch(query, hotWordMarkId, hotWordContentId);
            }
            setSearchEditContent(query, true);
        } else if (TextUtils.isEmpty(query)) {
            /**
             *  用户编辑的搜索内容为空，值除首尾空格外为空
             */
            clearSearchEditTextContent();
        } else {
            if (mOnServiceSearchListener != null) {
                mOnServiceSearchListener.onSearchClick(query, 1);
            }
        }
    }

    /**
     * Uses mSearchEdit without a null check, so it needs onFinishInflate. Page-stay time is
     * reported and reset exactly as in finishActivity.
     */
    private void clearSearchResult() {
        // 清除编辑框
        mSearchEdit.setTag(null);
        // 清除搜索统计时间
        if (PcModeState.startTime > DEFAULT_VALUE) {
            long duration = System.currentTimeMillis() - PcModeState.startTime;
            HiViewReportUtil.reportBusyEvent(duration);
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportPageStay(duration);
            PcModeState.startTime = DEFAULT_VALUE;
        }
        // Passes false, so the keyboard is not hidden; showSoftKeyboard then reopens it with focus
        // on the empty field.
        setSearchEditContent("", false);
        showSoftKeyboard();
    }

    /**
     * Live field text trimmed with String.trim, or "" when the view or text is missing; unlike
     * getCurrentSearchQuery, it follows typing.
     */
    public String getQueryParam() {
        if (mSearchEdit == null) {
            return "";
        }
        Editable editText = mSearchEdit.getText();
        if (null == editText) {
            return "";
        }
        return editText.toString().trim();
    }

    /**
     * Does nothing while the view has no window token. Focus is cleared only when the field holds
     * non-blank text and is focused; an empty field keeps its focus.
     */
    public void hideInputMethod() {
        if (mSearchEdit == null || mSearchEdit.getWindowToken() == null) {
            return;
        }
        Editable editable = mSearchEdit.getText();
        if (editable != null) {
            String text = editable.toString();
            if (!TextUtils.isEmpty(PcModeUtil.trimOrEmpty(text)) && mSearchEdit.isFocused()) {
                mSearchEdit.clearFocus();
                mSearchEdit.setSelectAllOnFocus(false);
            }
        }
        if (mContext == null) {
            SearchLog.info(TAG, "hideInputMethod mContext is null.");
            return;
        }
        Object systemService = mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            boolean result = ((InputMethodManager) systemService).hideSoftInputFromWindow(mSearchEdit.getWindowToken(),
                    DEFAULT_VALUE);
            LogHelper.logFlag("hideInputMethod ", result, TAG);
        }
    }

    /**
     * Empty or null content hides the clear button and shows the scan button only outside PC mode
     * when the motion service is installed. Any other content shows clear and hides scan. Before
     * inflation, mClearSearchBtn is null and nothing changes.
     */
    private void changeHiVisionVisible(String content) {
        if (content == null || content.length() == DEFAULT_VALUE) {
            if (null != mClearSearchBtn) {
                // 隐藏清除按钮
                mClearSearchBtn.setVisibility(View.GONE);
                // 显示HiVision按钮
                if (PcModeState.pcMode || !PcModeUtil.isMotionServiceInstalled(mContext)) {
                    return;
                }
                mHiVisionButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mClearSearchBtn) {
                // 显示清除按钮
                mClearSearchBtn.setVisibility(View.VISIBLE);
                // 隐藏HiVision按钮
                mHiVisionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retries only if focus was granted. The interval starts at 0 with a 130 ms period, and
     * take(5) limits it to ticks 0 to 4 at 0, 130, 260, 390 and 520 ms, each delivered on the main
     * thread through the main executor. The first successful showSoftInput stops the retries.
     */
    public void showSoftKeyboard() {
        if (mSearchEdit != null && mSearchEdit.requestFocus()) {
            // 软键盘可能弹出失败，每隔130ms重试，最多5次
            io.reactivex.rxjava3.core.Observable.interval(
                    Math.max(DEFAULT_VALUE, DEFAULT_VALUE),
                    Math.max(DEFAULT_VALUE, DELAY_FOR_SHOW_SOFTINPUTFAILED),
                    TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).take(TOTAL_TIME).subscribeOn(
                    io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(
                            ContextCompat.getMainExecutor(getContext())))
                    .subscribe(new io.reactivex.rxjava3.core.Observer() {
                        // Set in onSubscribe before any onNext, so the callbacks below can dispose
                        // the subscription.
                        private Disposable disposable = null;

                        @Override
                        public void onComplete() {
                            SearchLog.info(TAG, "onComplete ");
                            disposable.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            SearchLog.warn(TAG, "onError ");
                            disposable.dispose();
                        }

                        @Override
                        public void onNext(Object value) {
                            // Tick index from the interval, 0 to 4, used only in the log.
                            Long tick = (Long) value;
                            Object systemService = getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (systemService instanceof InputMethodManager) {
                                boolean isNeedShowInput = ((InputMethodManager) systemService)
                                        .showSoftInput(mSearchEdit, DEFAULT_VALUE);
                                SearchLog.info(TAG,
                                        "onNext =" + tick + ",isNeedShowInput=" + isNeedShowInput);
                                if (isNeedShowInput) {
                                    disposable.dispose();
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            this.disposable = disposable;
                        }
                    });
        } else {
            SearchLog.info(TAG, "SOFT_KEY_BOARD showSoftKeyboard() fail");
        }
    }

    /**
     * Uses mSearchEdit without a null check, so it must run after onFinishInflate.
     */
    public void editTextRequestFocus() {
        mSearchEdit.setFocusable(true);
        mSearchEdit.setFocusableInTouchMode(true);
        mSearchEdit.requestFocus();
    }

    /**
     * Last content passed to setSearchEditContent, untrimmed; typing alone does not change it.
     */
    public String getCurrentSearchQuery() {
        return mCurrentSearchQuery;
    }

    /**
     * 编辑框提词 开始播放
     */
    public void startEditTextHintAnim(boolean restart) {
        SearchLog.info(TAG, "startEditTextHintAnim");
        if (null == mEditTextHintLayout) {
            SearchLog.warn(TAG, "startEditTextHintAnim mAutoScrollCustomView null");
            return;
        }
        boolean isShowHotwords = isShowHotWords();
        if (isShowHotwords) {
            mEditTextHintLayout.start(restart);
        } else {
            mInnerBoxHotWord = null;
            mEditTextHintLayout.showDefaultHint();
        }
    }

    /**
     * isShowHotWords
     *
     * @return true, 显示热词，false，显示默认
     */
    private boolean isShowHotWords() {
        if (PcModeUtil.isMelneNixAgreed() && !PcModeUtil.isBasicMode()) {
            return true;
        }
        return false;
    }

    /**
     * 编辑框提词 停止播放
     */
    public void stopEditTextHintAnim() {
        SearchLog.info(TAG, "stopEditTextHintAnim");
        if (null != mEditTextHintLayout) {
            mEditTextHintLayout.stopScroll();
        }
    }

    /**
     * 编辑框提词 内容更新接口
     */
    public void updateData() {
        if (mEditTextHintLayout == null) {
            return;
        }

        if (PcModeUtil.isBasicMode()) { // 基础版
            SearchLog.info(TAG, "updateData is base mode");
            return;
        }
        int hotWordCnt = LaunchOptionsHelper.getHotWordsCount();
        if (hotWordCnt > 0) {
            List<ShadingWordContent> hotWordList = LaunchOptionsHelper.getHotWords();
            mEditTextHintLayout.updateData(hotWordList);
        } else {
            mEditTextHintLayout.clearData();
            mEditTextHintLayout.showDefaultHint();
        }
    }

    /**
     * Stores the activity reference.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 设置编辑框内置热词
     */
    public void setInnerBoxHotWord(ShadingWordContent hotWords) {
        if (hotWords == null) {
            mInnerBoxHotWord = null;
            return;
        }
        String defaultHint = this.getContext().getString(StringResources.search_hint);
        // 内置热词与默认提词相同时，只作为编辑框的无障碍描述
        if (mSearchEdit != null && defaultHint.equals(hotWords.getShadingWord())) {
            mSearchEdit.setContentDescription(hotWords.getShadingWord());
            mInnerBoxHotWord = null;
        } else {
            mInnerBoxHotWord = hotWords;
        }
    }

    /**
     * The HiView event is sent with only session and mode, before content, icon and contentid are
     * added. Icon falls back to "NA"; contentid is put even when null. removeKeywordIfHidden runs
     * on the map before the analytics event.
     */
    private void reportClickHotWordSearch(String content, String icon, String contentId) {
        LinkedHashMap<String, String> m = new LinkedHashMap<String, String>(16);
        LogHelper.putSessionAndMode(m, "session_id", HiAnalyticsReporter.sessionId, "mode");
        HiViewReportUtil.reportEvent(991710026, m);
        if (!TextUtils.isEmpty(content)) {
            m.put("content", content);
        }
        if (!TextUtils.isEmpty(icon)) {
            m.put("icon", icon);
        } else {
            m.put("icon", "NA");
        }
        m.put("contentid", contentId);

        // 统计维测数据上报
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        reporter.removeKeywordIfHidden(m);
        reporter.sendEvent(0, "10026", m);
    }

    /**
     * onTextChanged gets the trimmed text after each edit; onSearchClick gets the query and a
     * source code of 1, 3 or 6, as chosen in clickSearch.
     */
    public interface OnServiceSearchListener {
        /**
         * onTextChanged
         */
        void onTextChanged(String query);

        void onSearchClick(String query, int source);
    }

    /**
     * Active only in PC mode with a non-null intent. The flag comes from extra "pc_start_by_self".
     * If that is false, meta-data "support_search_support_third_start" is read from the app
     * package; non-Boolean values are ignored. When it is true and extra "other_start_from" equals
     * "ThirdStart", the flag is set. Example: false, then meta true, then "ThirdStart" gives true.
     */
    public void updateActivityStartSource(Intent intent) {
        if (!PcModeState.pcMode) { // 只在PC模式下生效
            return;
        }

        if (intent == null) {
            return;
        }
        mIsStartExcludeFaCenter = CommonUtil.safeGetBooleanExtra(intent,
                "pc_start_by_self", false);
        SearchLog.info(TAG, "updateActivityStartSource mIsStartExcludeFaCenter = " + mIsStartExcludeFaCenter);
        if (mIsStartExcludeFaCenter) {
            return;
        }
        Optional.ofNullable(PcModeUtil.getAppMetaData(
                mContext, "com.huawei.ohos.melnenix",
                "support_search_support_third_start"))
                .filter(value -> value instanceof Boolean)
                .map(value -> (Boolean) value)
                .ifPresent(isSupportMetaData -> {
                    SearchLog.info(TAG, "updateActivityStartSource isSupportMetaData = " + isSupportMetaData);
                    boolean isSupport = isSupportMetaData;
                    if (isSupport && intent.hasExtra("other_start_from")) {
                        String startFrom = CommonUtil.safeGetStringExtra(intent,
                                "other_start_from");
                        mIsStartExcludeFaCenter = TextUtils.equals("ThirdStart", startFrom);
                        SearchLog.info(TAG, "updateActivityStartSource otherStartFrom = " + startFrom);
                    }

                });
    }

}
