/*
 * Bridges a remote search service reply to an app-side SearchResultCallback: the JSON payload is
 * parsed with Gson into a HotWordAndServiceInfo and passed on with the reply code and search info.
 */
package com.huawei.ohos.melnenix.search.kit.utils;

import android.os.RemoteException;

import app.search.callback.SearchResultCallback;

import com.google.gson.Gson;
import com.huawei.ohos.melnenix.search.model.server.HotWordAndServiceInfo;
import com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback;

/**
 * Callback stub.
 *
 */
public final class HotSearchCallbackStub extends ISearchServiceCallback.CallbackStub {
    public final SearchResultCallback hotListener;

    /**
     * Constructor.
     *
     * @param param param
     */
    public HotSearchCallbackStub(SearchResultCallback param) {
        hotListener = param;
    }

    @Override
    public void onResult(int reply, String searchInfo, String jsonData) throws RemoteException {
        // A new Gson is created per reply; a null or empty jsonData yields a null object for the
        // listener, and malformed JSON makes Gson throw out of onResult.
        hotListener.onResult(reply, searchInfo, new Gson().fromJson(jsonData, HotWordAndServiceInfo.class));
    }
}
