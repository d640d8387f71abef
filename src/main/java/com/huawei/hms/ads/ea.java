/*
 * Forms an abstract chain of AppInfo handlers, each holding a Context, an optional next handler
 * and an optional listener. Subclasses implement the three-argument Code, and V passes the same
 * arguments on or, at the chain's end, reports through the listener.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

/**
 *  using 责任链模式处理AppInfo
 */
public abstract class ea {
    public Context Code;
    private ea I;
    private a_2 V;

    public ea(Context context) {
        this.Code = context;
    }

    public Context Code() {
        return Code;
    }

    public void Code(a_2 listener) {
        this.V = listener;
    }

    public void Code(ea handler) {
        this.I = handler;
    }

    public abstract void Code(AppInfo appInfo, AdContentData adContentData, long countDown);

    public void Code(AppInfo appInfo) {
        if (this.V != null) {
            this.V.Code(appInfo);
        }
    }

    public void V(AppInfo appInfo) {
        if (this.V != null) {
            this.V.V(appInfo);
        }
    }

    public void V(AppInfo appInfo, AdContentData adContentData, long countDown) {
        if (this.I != null) {
            // Copying the listener onward means whichever handler ends the chain reports to the
            // head's listener, overriding its own.
            this.I.Code(this.V);
            this.I.Code(appInfo, adContentData, countDown);
        } else {
            V(appInfo);
        }
    }

    public interface a_2 {
        void Code(AppInfo appInfo);

        void V(AppInfo appInfo);
    }
}
