/*
 * Handles a remote search service reply by logging the result code and passing the "pageQuery"
 * call name, the start time and the reply code to the analytics reporter; searchInfo and jsonData
 * are ignored.
 */
package com.huawei.ohos.melnenix.search.kit.utils;

import android.os.RemoteException;

import app.util.LogHelper;
import app.melnenix.util.HiAnalyticsReporter;

import com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback;

/**
 * Callback stub.
 *
 */
public final class BanAliasCallbackStub extends ISearchServiceCallback.CallbackStub {
    /**
     * Set once at construction and handed unchanged to the reporter when the reply arrives.
     */
    public final long startTime;

    /**
     * Constructor.
     *
     * @param startTimeParam startTime
     */
    public BanAliasCallbackStub(long startTimeParam) {
        startTime = startTimeParam;
    }

    @Override
    public void onResult(int reply, String searchInfo, String jsonData) throws RemoteException {
        LogHelper.logWithCode("getBanAndAliasData::getBanAndAliasData result code:", reply, "SearchPaUtil");
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("pageQuery", startTime, reply);
    }
}
