/*
 * Binder interface that reports a version string and an integer API version.
 */
package com.huawei.ohos.melnenix;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICommon extends IInterface {
    String getVersion() throws RemoteException;

    int getApiVersion() throws RemoteException;
}
