/*
 * Builds analytics reports for ad loads, image-load failures, video start cost, AR landing
 * results, inner errors, external links and AG API calls. Each report is serialized with le.V and
 * sent under a fixed event name to e_2.g(context).e. The one exception is the external-link event,
 * which goes through c_2.h(context).e. The two load-statistics methods and the inner-error method
 * wrap their work in a Runnable handed to ko.I. Both load paths fill a DelayInfo, wrap it in an
 * ApiStatisticsReq and send it as "apistatistics". The error-code resolver also writes its result
 * back into the DelayInfo it reads.
 */
package com.huawei.hms.ads;

import android.content.Context;

import b.d.m.a.f.b.b_2;
import b.d.m.a.g.c_2;
import b.d.m.a.g.e_2;

import com.huawei.openalliance.ad.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.AdTimeStatistics;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ds {

    /**
     * Public entry to the private resolver; it changes the given DelayInfo by storing the resolved
     * code, not only returning it.
     */
    public static int Code(DelayInfo delayInfo) {
        return V(delayInfo);
    }

    public static ApiStatisticsReq Code(long duration, String apiName, String slotId, int resultCode, int errorCode, DelayInfo delayInfo) {
        return V(duration, apiName, slotId, resultCode, errorCode, delayInfo);
    }

    /**
     * Ads arrive grouped in a map keyed by ad id; start, end and viewable go onto the DelayInfo's
     * time statistics, and end - start becomes the reported duration.
     */
    public static <AdT extends b_2> void Code(Context context, int errorCode, String slotId, int resultCode, Map<String, List<AdT>> map, long start, long end, long viewable) {
        // Skips reporting when start is zero or negative, or later than end, so the duration below
        // is never negative; e.g. start 1000 and end 1500 report 500.
        if (start <= 0 || start > end) {
            return;
        }
        ko.I(new Runnable() {
            @Override
            public void run() {
                List<String> contentId = null;
                List<String> adIds = null;
                DelayInfo delayInfo2 = null;

                // When lj.Code(map) returns true, adIds and contentId stay null and the DelayInfo
                // receives null lists.
                if (!lj.Code(map)) {
                    adIds = new ArrayList<>();
                    contentId = new ArrayList<>();
                    for (Map.Entry<String, List<AdT>> entry : map.entrySet()) {
                        adIds.add(entry.getKey());
                        List<AdT> adList = entry.getValue();
                        if (!lf.Code(adList)) {
                            for (int i = 0; i < adList.size(); i++) {
                                b_2 ad = (b_2) adList.get(i);
                                if (ad != null) {
                                    // Only a_2 instances can supply a DelayInfo; because the loop
                                    // keeps overwriting, the last non-null y() in iteration order
                                    // wins.
                                    if (ad instanceof b.d.m.a.f.b.a_2) {
                                        b.d.m.a.f.b.a_2 ssp = (b.d.m.a.f.b.a_2) ad;
                                        if (ssp.y() != null) {
                                            delayInfo2 = ssp.y();
                                        }
                                    }
                                    // Every non-null ad adds its D() value, including ads that are
                                    // not a_2.
                                    contentId.add(ad.D());
                                }
                            }
                        }
                    }
                }
                DelayInfo di = delayInfo2;
                // With no ad-supplied DelayInfo a fresh one is created, so the ids and timings can
                // still be set.
                if (di == null) {
                    di = new DelayInfo();
                }
                di.Code(adIds);
                di.V(contentId);
                di.j().Code(start);
                di.j().V(end);
                di.j().c(viewable);
                ApiStatisticsReq req = ds.Code(end - start, "loadAd", slotId, resultCode, errorCode, di);
                // Resolves to the five-argument static Code, which forwards to e_2 with no
                // callback.
                Code(context, "apistatistics", le.V(req), null, null);
            }
        });
    }

    public static void Code(Context context, int errorCode, String contentId, AdContentData adContentData) {
        AnalysisEventReport analysisEventReport = new AnalysisEventReport();
        analysisEventReport.d(adContentData);
        analysisEventReport.c(errorCode);
        analysisEventReport.f(contentId);
        analysisEventReport.b(adContentData.S());
        V(context, "rptImageLoadFailedEvent", le.V(analysisEventReport), null, null);
    }

    public static void Code(Context context, int start, String detail, String extra, final String method) {
        AnalysisEventReport analysisEventReport = new AnalysisEventReport();
        analysisEventReport.g(start);
        analysisEventReport.f(detail);
        analysisEventReport.j(extra);
        analysisEventReport.a(method);
        // Putting the literal first keeps a null method from throwing; null or any other method
        // falls to "rptAgApiCalledEvt".
        String eventName = "reqAgPendingIntent".equals(method) ? "rptReqAgPendingIntent" : "rptAgApiCalledEvt";
        V(context, eventName, le.V(analysisEventReport), null, null);
    }

    public static void Code(Context context, String slotId, int resultCode, final AdContentData contentData, final DelayInfo delayInfo) {
        // delayInfo.Code() must be non-null because it is unboxed below as the reported duration.
        if (delayInfo == null || delayInfo.Code() == null) {
            return;
        }
        ko.I(new Runnable() {
            @Override
            public void run() {
                // Without contentData the DelayInfo is sent as given, with only its error code
                // resolved.
                if (contentData != null) {
                    delayInfo.V(contentData.af());
                    delayInfo.V(Collections.singletonList(contentData.S()));
                    delayInfo.Code(contentData.al());
                    delayInfo.Code(Integer.valueOf(contentData.h()));
                    DelayInfo ssp = contentData.ai();
                    if (ssp != null) {
                        delayInfo.C(ssp.c());
                        delayInfo.Code(ssp.V());
                        delayInfo.I(ssp.Z());
                        delayInfo.B(ssp.C());
                        delayInfo.V(ssp.I());
                        delayInfo.F(ssp.g().longValue());
                        delayInfo.I(ssp.m());
                        // The content's own time statistics object takes the five timing values
                        // already on delayInfo and then replaces delayInfo's, so fields set only
                        // on the content side are kept.
                        AdTimeStatistics adTimeStatistics = ssp.j();
                        if (adTimeStatistics != null) {
                            AdTimeStatistics timeStatistics = delayInfo.j();
                            adTimeStatistics.Code(timeStatistics.Code());
                            adTimeStatistics.V(timeStatistics.V());
                            adTimeStatistics.c(timeStatistics.c());
                            adTimeStatistics.d(timeStatistics.d());
                            adTimeStatistics.e(timeStatistics.e());
                            delayInfo.Code(adTimeStatistics);
                        }
                    }
                }
                // Resolves the error code before the request is built and stores it on delayInfo
                // as well.
                int intRes = ds.Code(delayInfo);
                ApiStatisticsReq req = ds.Code(delayInfo.Code().longValue(), "loadAd", slotId, resultCode, intRes, delayInfo);
                Code(context, "apistatistics", le.V(req), null, null);
            }
        });
    }

    public static void Code(Context context, String contentId, long videoDuration, long playDuration) {
        AnalysisEventReport analysisEventReport = new AnalysisEventReport();
        analysisEventReport.b(contentId);
        analysisEventReport.h(videoDuration);
        analysisEventReport.e(playDuration);
        V(context, "rptVideoStartCostTime", le.V(analysisEventReport), null, null);
    }

    public static void Code(Context context, String contentId, String eventType) {
        AnalysisEventReport analysisEventReport = new AnalysisEventReport();
        analysisEventReport.b(contentId);
        analysisEventReport.f(eventType);
        V(context, "rptArLandingPageResult", le.V(analysisEventReport), null, null);
    }

    public static void Code(Context context, final String method, final String contentId, final int resultCode, final int resultCode2, final String msg) {
        ko.I(new Runnable() {
            @Override
            public void run() {
                AnalysisEventReport analysisEventReport = new AnalysisEventReport();
                // resultCode2 goes to the c field, the slot errorCode fills in the image-failure
                // report, while resultCode goes to g.
                analysisEventReport.c(resultCode2);
                analysisEventReport.g(resultCode);
                analysisEventReport.f(method);
                analysisEventReport.j(contentId);
                analysisEventReport.a(msg);
                ds.Code(context, "rptInnerErrorEvent", le.V(analysisEventReport), null, null);
            }
        });
    }

    public static void Code(Context context, String contentId, String eventType, long accumLinkNum, AdContentData contentData, String reserved) {
        AnalysisEventReport analysisEventReport = new AnalysisEventReport();
        analysisEventReport.d(contentData);
        analysisEventReport.b(eventType);
        analysisEventReport.f(contentId);
        analysisEventReport.e(accumLinkNum);
        analysisEventReport.i(reserved);
        // Only this report is routed through I, that is c_2 rather than e_2.
        I(context, "rptExLinkedEvent", le.V(analysisEventReport), null, null);
    }

    /**
     * Forwards any event name; the raw Class and the callback are passed on unchecked.
     */
    public static void Code(Context context, String method, String eventContent, RemoteCallResultCallback callback, Class cls) {
        V(context, method, eventContent, callback, cls);
    }

    private static <T> void I(Context context, String method, String eventContent, RemoteCallResultCallback<T> callback, Class<T> cls) {
        c_2.h(context).e(method, eventContent, callback, cls);
    }

    // Resolves the final error code and writes it back to the delay info.
    private static int V(DelayInfo delayInfo) {
        int errorCode = delayInfo.f();
        // For -2 the code becomes 10000, plus the lv.S mapping of b() if there is one, plus i();
        // e.g. mapping 3 and i() 5 give 10008, while no mapping and i() 5 give 10005.
        if (errorCode == -2) {
            Integer map = lv.S(delayInfo.b());
            int offset = 10000;
            if (map != null) {
                offset = 10000 + map.intValue();
            }
            errorCode = offset + delayInfo.i();
        } else if (errorCode == 494) {
            Integer code = delayInfo.l();
            if (code != null) {
                errorCode = code.intValue();
            }
        }
        // Writing the code back means the DelayInfo sent with the request holds the same code as
        // the request's own error field.
        delayInfo.I(errorCode);
        return errorCode;
    }

    private static ApiStatisticsReq V(long duration, String apiName, String slotId, int resultCode, int errorCode, DelayInfo delayInfo) {
        ApiStatisticsReq apiStatisticsReq = new ApiStatisticsReq();
        apiStatisticsReq.e(duration);
        apiStatisticsReq.f(apiName);
        apiStatisticsReq.c(slotId);
        apiStatisticsReq.b(resultCode);
        apiStatisticsReq.d(errorCode);
        apiStatisticsReq.a(delayInfo);
        return apiStatisticsReq;
    }

    private static <T> void V(Context context, String method, String eventContent, RemoteCallResultCallback<T> callback, Class<T> cls) {
        e_2.g(context).e(method, eventContent, callback, cls);
    }

}
