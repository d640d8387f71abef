/*
 * Footer that inflates a progress indicator and a text line into itself and switches them by an
 * integer state. initView must run before setState, since setState writes to the views it looks
 * up; both constructors call it.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.FaLog;

/**
 * 列表加载更多的底部组件
 */
public class LoadingMoreFooter extends LinearLayout {
    private static final String TAG = "LoadingMoreFooter";

    public View progressBar;
    public TextView loadingText;
    /**
     * Context kept by initView and used by setState to load its text resources.
     */
    public Context context;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * initView
     * init view
     * @param context context
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(this.context);
        // Inflating with this view as root attaches the layout to the footer and returns the
        // footer itself, so the lookups below search its new children.
        View root = inflater.inflate(LayoutResources.listview_footer, this);
        if (null != root) {
            progressBar = root.findViewById(ViewIds.loadingmore_pb);
            loadingText = root.findViewById(ViewIds.loadingmore_tv);
        }
    }

    /**
     * setState
     * @param state state
     */
    public void setState(int state) {
        // 0 shows the spinner and loading text, 1 hides the whole footer while resetting the text,
        // and 2 hides the spinner and shows the unable-to-get-data text. Any other value changes
        // nothing.
        switch (state) {
            case 0:
                FaLog.info(TAG, "setState STATE_LOADING");
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(context.getText(StringResources.listview_loading));
                this.setVisibility(View.VISIBLE);
                break;
            case 1:
                FaLog.info(TAG, "setState STATE_COMPLETE");
                // Progress bar visibility is left as it was; case 0 makes it visible again when
                // loading restarts.
                loadingText.setText(context.getText(StringResources.listview_loading));
                this.setVisibility(View.GONE);
                break;
            case 2:
                FaLog.info(TAG, "setState STATE_NOMORE");
                loadingText.setText(context.getText(StringResources.net_unable_get_data));
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
