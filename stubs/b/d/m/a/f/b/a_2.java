/*
 * Stand-in for the ads SDK's served-ad class b.d.m.a.f.b.a_2 (obfuscated name): an ad with the delay
 * statistics of its request (y()).
 */
package b.d.m.a.f.b;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

public class a_2 extends b_2 {
    private final DelayInfo delayInfo;

    public a_2(String contentId, DelayInfo delayInfo) {
        super(contentId);
        this.delayInfo = delayInfo;
    }

    public DelayInfo y() {
        return delayInfo;
    }
}
