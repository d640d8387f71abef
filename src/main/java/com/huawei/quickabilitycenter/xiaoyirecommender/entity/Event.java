package com.huawei.quickabilitycenter.xiaoyirecommender.entity;

import com.google.gson.Gson;

/**
 * 数据上报入参类
 */
public class Event {
    /**
     * Primitive fields read 0 until set and String fields read null; nothing here requires any
     * field to be set before build().
     */
    private int cardDimension;
    private long childAbilityFormId;
    /**
     * Holds the JSON text of an ExposeInfo rather than the object itself, which is why the getter
     * returns a String while the setter takes an ExposeInfo.
     */
    private String exposeInfo;
    private long formId;
    private String layoutId;
    private String recId;
    private String serviceId;
    /**
     * Defaults to 0, unlike SuggestionExposeData, where an unset sub id reads as -1.
     */
    private int subRecId;

    /**
     * Event对象的Builder
     */
    public static class Builder {
        /**
         * The builder wraps a single Event, so build() returns that same instance each time, and
         * setters called after build() still change the Event already handed out.
         */
        private final Event mEvent;

        /**
         * builder构造函数
         */
        public Builder() {
            mEvent = new Event();
        }

        /**
         * 构建Event
         *
         * @return Event
         */
        public Event build() {
            return mEvent;
        }

        /**
         * sets the card dimension of event
         *
         * @param cardDimension the card dimension of event
         * @return builder
         */
        public Builder setCardDimension(int cardDimension) {
            mEvent.setCardDimension(cardDimension);
            return this;
        }

        /**
         * sets the childAbility formId
         *
         * @param childAbilityFormId the child ability's formId of event
         * @return builder
         */
        public Builder setChildAbilityFormId(long childAbilityFormId) {
            mEvent.setChildAbilityFormId(childAbilityFormId);
            return this;
        }

        /**
         * sets the expose info of event
         *
         * @param exposeInfo the expose info of event
         * @return builder
         */
        public Builder setExposeInfo(ExposeInfo exposeInfo) {
            // Serialization happens now, not at build(), so later edits to the ExposeInfo are not
            // seen by this event.
            mEvent.setExposeInfo(exposeInfo);
            return this;
        }

        /**
         * sets the formId of event
         *
         * @param formId the formId of event
         * @return builder
         */
        public Builder setFormId(long formId) {
            mEvent.setFormId(formId);
            return this;
        }

        /**
         * sets the layoutId of event
         *
         * @param layoutId the layout's id of event
         * @return builder
         */
        public Builder setLayoutId(String layoutId) {
            mEvent.setLayoutId(layoutId);
            return this;
        }

        /**
         * sets the recId of event
         *
         * @param recId the rec id event
         * @return builder
         */
        public Builder setRecId(String recId) {
            mEvent.setRecId(recId);
            return this;
        }

        /**
         * sets the service id of event
         *
         * @param serviceId the service id of event
         * @return builder
         */
        public Builder setServiceId(String serviceId) {
            mEvent.setServiceId(serviceId);
            return this;
        }

        /**
         * sets the subRecId of event
         *
         * @param subRecId the subRecId event
         * @return builder
         */
        public Builder setSubRecId(int subRecId) {
            mEvent.setSubRecId(subRecId);
            return this;
        }
    }

    /**
     * 获取卡片维度
     *
     * @return 维度
     */
    public int getCardDimension() {
        return cardDimension;
    }

    /**
     * 获取子能力卡片id
     *
     * @return 子能力卡片id
     */
    public long getChildAbilityFormId() {
        return childAbilityFormId;
    }

    /**
     * 获取曝光信息
     *
     * @return 曝光信息
     */
    public String getExposeInfo() {
        return exposeInfo;
    }

    /**
     * 获取卡片id
     *
     * @return 卡片id
     */
    public long getFormId() {
        return formId;
    }

    /**
     * 获取卡片布局类型
     *
     * @return 卡片布局类型
     */
    public String getLayoutId() {
        return layoutId;
    }

    /**
     * 获取上报事件id
     *
     * @return 上报事件id
     */
    public String getRecId() {
        return recId;
    }

    /**
     * 获取点击事件的业务id
     *
     * @return 点击事件的业务id
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * 获取点击事件的二级id
     *
     * @return 点击事件的二级id
     */
    public int getSubRecId() {
        return subRecId;
    }

    /**
     * sets the card dimension of the widget event
     *
     * @param cardDimension   the card dimension of the widget event
     */
    public void setCardDimension(int cardDimension) {
        this.cardDimension = cardDimension;
    }

    /**
     * sets the childAbility formId
     *
     * @param childAbilityFormId the child ability's formId of event
     */
    public void setChildAbilityFormId(long childAbilityFormId) {
        this.childAbilityFormId = childAbilityFormId;
    }

    /**
     * sets the expose info of event
     *
     * @param exposeInfo the expose info of event
     */
    public void setExposeInfo(ExposeInfo exposeInfo) {
        // Takes a snapshot as JSON, so changing the ExposeInfo or its time list afterwards leaves
        // the stored string unchanged.
        this.exposeInfo = new Gson().toJson(exposeInfo);
    }

    /**
     * sets the formId of event
     *
     * @param formId the formId of event
     */
    public void setFormId(long formId) {
        this.formId = formId;
    }

    /**
     * sets the layout id of event
     *
     * @param layoutId layout id of event
     */
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * sets the rec id of event
     *
     * @param recId the rec id of event
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * sets the service id of event
     *
     * @param serviceId the service id of event
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * sets the sub rec id of event
     *
     * @param subRecId the sub rec id for event
     */
    public void setSubRecId(int subRecId) {
        this.subRecId = subRecId;
    }
}
