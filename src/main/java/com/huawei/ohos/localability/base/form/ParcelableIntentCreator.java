/*
 * Rebuilds ParcelableIntent objects through its Parcel constructor and makes typed arrays,
 * returning null for a negative size.
 */
package com.huawei.ohos.localability.base.form;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ParcelableIntent(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return size >= 0 ? new ParcelableIntent[size] : null;
    }
}
