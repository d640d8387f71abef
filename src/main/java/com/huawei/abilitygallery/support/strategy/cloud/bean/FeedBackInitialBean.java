/*
 * Wraps a single endpoint object that can be set but not read through this class.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

/**
 * Class :FeedBackInitialBean
 */
public class FeedBackInitialBean {
    private FeedBackEndPoint endpoint;

    public void setEndpoint(FeedBackEndPoint endpoint) {
        this.endpoint = endpoint;
    }
}
