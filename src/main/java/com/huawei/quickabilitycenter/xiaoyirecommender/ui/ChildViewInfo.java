/*
 * A mutable holder that pairs a view with its recommendation data, service id and form id. It is
 * filled through its setters or through the nested Builder. The Builder writes straight into one
 * instance and build hands back that same instance. This object is the argument passed to the
 * child-view click and long-click callbacks.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;

/**
 * 子视图信息
 */
public class ChildViewInfo {
    private RecommendComposedInputInfo data;

    private String serviceId;

    /**
     * Stays 0 until it is set.
     */
    private long formId;

    private View view;

    public ChildViewInfo() {
    }

    public RecommendComposedInputInfo getData() {
        return data;
    }

    public long getFormId() {
        return formId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public View getView() {
        return view;
    }

    public void setData(RecommendComposedInputInfo data) {
        this.data = data;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public static class Builder {
        private final ChildViewInfo mChildViewInfo;

        public Builder() {
            mChildViewInfo = new ChildViewInfo();
        }

        /**
         * Returns the same instance on every call, so a setter called on the builder afterwards
         * still changes an object that was already built.
         */
        public ChildViewInfo build() {
            return mChildViewInfo;
        }

        public Builder setComposeData(RecommendComposedInputInfo data) {
            mChildViewInfo.setData(data);
            return this;
        }

        public Builder setFormId(long formId) {
            mChildViewInfo.setFormId(formId);
            return this;
        }

        public Builder setServiceId(String serviceId) {
            mChildViewInfo.setServiceId(serviceId);
            return this;
        }

        public Builder setView(View view) {
            mChildViewInfo.setView(view);
            return this;
        }
    }
}
