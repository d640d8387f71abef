/*
 * Renders one associated-word suggestion row. bindData puts the word in the text view and
 * highlights the part that matches the user's input. A tap anywhere on the row sends the trimmed
 * word to the listener registered through setOnClickAssociativeWordListener. Each row can show or
 * hide its divider, and both divider calls only log when the layout has no divider view.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.UiUtil;

/**
 * Custom View
 */
public class AssociativeWordView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "AssociativeWordView";

    private TextView mTvContent;
    private RealtimeSearchView.OnClickAssociativeWordListener mListener;
    private View mDivider;

    /**
     * Inflates the row layout into this view and caches the text and divider views. Every
     * constructor calls it, so these fields are set before bindData or the divider methods run.
     * The click listener is attached to the inflated root view, which is why a tap anywhere on the
     * row reaches onClick.
     */
    private void initView() {
        inflate(getContext(), LayoutIds.associative_word_view, this);
        mTvContent = findViewById(ViewIds.tv_word);
        mDivider = findViewById(ViewIds.view_divider);
        findViewById(ViewIds.rootView).setOnClickListener(this);
    }

    public AssociativeWordView(Context context) {
        super(context);
        initView();
    }

    public AssociativeWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AssociativeWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the plain word first, then setTextHighlightColor replaces it with a highlighted span
     * when one can be built. An empty word hides the text view instead.
     */
    public void bindData(String associationWord, String input) {
        mTvContent.setText(associationWord);
        setTextHighlightColor(mTvContent, associationWord, input);
    }

    public void showDividerView() {
        if (mDivider == null) {
            SearchLog.info(TAG, "divider view is null");
            return;
        }
        mDivider.setVisibility(VISIBLE);
    }

    public void hideDividerView() {
        if (mDivider == null) {
            SearchLog.info(TAG, "divider view is null");
            return;
        }
        mDivider.setVisibility(INVISIBLE);
    }

    /**
     * Reads the displayed text, trims surrounding whitespace and hands it to the listener. With no
     * listener registered, the click is only logged.
     */
    @Override
    public void onClick(View v) {
        SearchLog.info(TAG, LogHelper.newBuilder("click item ==>>").append(mTvContent.getText().toString()).toString());
        if (mListener == null) {
            SearchLog.error(TAG, "listener is null");
            return;
        }
        mListener.onClickAssociativeWord(mTvContent.getText().toString().trim());
    }

    /**
     * A null listener is rejected and logged, so any earlier listener stays in place rather than
     * being cleared.
     */
    public void setOnClickAssociativeWordListener(RealtimeSearchView.OnClickAssociativeWordListener listener) {
        if (listener == null) {
            SearchLog.error(TAG, "listener is null");
            return;
        }
        mListener = listener;
    }

    /**
     * 设置关联词内容。
     * 进行高亮处理。
     * @param textView 展示关联词内容的文本控件
     * @param associationWord 关联词内容
     * @param input 输入框的文本内容
     */
    public void setTextHighlightColor(TextView textView, String associationWord, String input) {
        if (UiUtil.isEmptyString(associationWord)) {
            textView.setVisibility(GONE);
            return;
        }
        textView.setVisibility(VISIBLE);
        // 进行高亮处理。
        SpannableString spannableString = CommonUtil.highlightKeyword(associationWord, input, getContext());
        // Falls back to the unstyled word when CommonUtil.highlightKeyword returns null.
        textView.setText(spannableString != null ? spannableString : associationWord);
    }
}
