package com.huawei.ohos.localability.base.form;

import android.content.Intent;
import android.os.Parcel;

/**
 * Stand-in for the local-ability host SDK's FormIntentParcel: an intent in the parcel form that
 * the bundle manager reads (UseRecordUtil): the intent as ParcelableIntent writes it, then its
 * extras.
 */
public class FormIntentParcel {
    private final Intent intent;

    public FormIntentParcel(Intent intent) {
        this.intent = intent;
    }

    public void writeToParcel(Parcel out, int flags) {
        new ParcelableIntent(intent).writeToParcel(out, flags);
        out.writeBundle(intent == null ? null : intent.getExtras());
    }
}
