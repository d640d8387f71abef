package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.expose.report.ReportUtil;
import app.melnenix.util.PcModeUtil;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.EnvironmentUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.LinkedHashMap;

/**
 * The LogHelper members whose results reach the reports: report maps, the network type and the
 * visit info of a click.
 */
@RunWith(DrainingTestRunner.class)
public class LogHelperTest {
    @After
    public void resetMode() {
        PcModeUtil.sBaseMode = 0;
    }

    @Test
    public void galleryReportMapsGetTheirEntriesBeforeTheLogLine() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", "s1");
        StringBuilder line = LogHelper.buildLogPrefix(map, "data_source", "cloud", "mapValue: ");
        StringBuilder empty = LogHelper.putEntries(map, "contentid", "NA", "option", "2");

        assertEquals("mapValue: ", line.toString());
        assertEquals("", empty.toString());
        assertEquals("{session_id=s1, data_source=cloud, contentid=NA, option=2}", map.toString());
    }

    @Test
    public void searchReportMapsEndWithTheServiceMode() {
        PcModeUtil.setBaseMode(true);
        LinkedHashMap<String, String> history = new LinkedHashMap<>();
        LogHelper.putReportParams(history, "session_id", "s1", 1, "source", "mode");
        assertEquals("{session_id=s1, source=1, mode=basic mode}", history.toString());

        PcModeUtil.setBaseMode(false);
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        LogHelper.putMixedPairs(results, "source", "1", 3, "search_type", "mode");
        LogHelper.putEntry(results, "page_stay_id", "p1", "mode");
        assertEquals("{source=1, search_type=3, mode=intact mode, page_stay_id=p1}", results.toString());
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", LogHelper.getInternetType());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertEquals("NA", LogHelper.getNetworkType());

        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("NA", LogHelper.collectEnvironmentInfo());
    }

    @Test
    public void clickVisitInfoCarriesTheClickTime() throws Exception {
        JSONObject visitInfo = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ", new JSONObject(),
                "LogHelperTest", 1700000000000L);

        assertEquals("click", visitInfo.getString("visitType"));
        assertEquals("1700000000000", visitInfo.getString("timeStamp"));
        assertEquals(ReportUtil.getSessionId(), visitInfo.getString("sessionId"));
    }
}
