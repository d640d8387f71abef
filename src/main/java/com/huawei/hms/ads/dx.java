/*
 * Declares a gl<T> callback taking a result code with extension or ad content, two boolean
 * queries, and a nested two-method listener.
 */
package com.huawei.hms.ads;

import b.d.m.a.f.b.d_2;

import com.huawei.openalliance.ad.inter.data.AdContentData;

public interface dx<T extends b.d.m.a.b.a.a_2> extends gl<T> {

    public void Code(d_2 adResultCode, ll extension);

    public void Code(AdContentData adContentData);

    public boolean Code();

    public boolean V();

    public interface a_2 {

        public void Code();

        public void V();
    }
}
