/*
 * An EditText that can report being in touch mode for the length of one focus request.
 * requestFocusKeepInTouchMode sets the flag, calls requestFocus and clears the flag, so
 * isInTouchMode returns true for checks made during that request. At all other times isInTouchMode
 * defers to the superclass.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义EditText
 */
public class CustomEditText extends EditText {
    private boolean mIsInCustomTouchMode = false;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isInTouchMode() {
        if (mIsInCustomTouchMode) {
            return true;
        }

        return super.isInTouchMode();
    }

    /**
     * 自定义请求编辑框获取焦点
     *
     * @return 请求编辑框获取焦点的结果
     */
    public boolean requestFocusKeepInTouchMode() {
        mIsInCustomTouchMode = true;
        boolean res = requestFocus();
        mIsInCustomTouchMode = false;
        return res;
    }
}
