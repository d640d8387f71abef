package com.huawei.ohos.melnenix.searchhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;
import com.huawei.ohos.melnenix.searchhm.idl.ISearchService;
import com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;
import com.huawei.ohos.melnenix.support.RecentlyUsedServiceAbility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The replacements of the platform's abilities answer, through their binders, from what the app
 * recorded: the search from the services it fed, the recently used list from the abilities it
 * opened.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceAbilityReplacementsTest {
    private static IBinder bind(Class<? extends android.app.Service> service) {
        return Robolectric.buildService(service).create().get().onBind(new Intent());
    }

    @Test
    public void searchAnswersFromFedServices() throws Exception {
        IMelneNixService feed = new IMelneNixService.Stub.Proxy(bind(MelneNixServiceAbility.class));
        feed.setDataToFaSearchHm("{\"serviceFromAppList\":["
                + "{\"packageName\":\"com.example.weather\",\"moduleName\":\"entry\","
                + "\"abilityName\":\"com.example.weather.MainAbility\",\"faLabel\":\"Weather forecast\"},"
                + "{\"packageName\":\"com.example.taxi\",\"abilityName\":\"com.example.taxi.CallAbility\","
                + "\"faLabel\":\"Call a taxi\",\"faDescription\":\"Rides in your city\"}]}");
        ISearchService search = ISearchService.SearchServiceStub.asInterface(bind(SearchServiceAbility.class));
        List<String> answers = new ArrayList<>();
        ISearchServiceCallback callback = new ISearchServiceCallback.CallbackStub() {
            @Override
            public void onResult(int errorCode, String errorMsg, String result) {
                answers.add(errorCode + " " + result);
            }
        };

        search.search("CITY", Collections.emptyList(), "", callback);
        search.search("train", Collections.emptyList(), "", callback);

        assertEquals(2, answers.size());
        JSONArray found = new JSONObject(answers.get(0).substring(2)).getJSONArray("resultList");
        assertEquals(1, found.length());
        assertEquals("Call a taxi", found.getJSONObject(0).getString("title"));
        assertEquals("com.example.taxi", found.getJSONObject(0).getString("reserved1"));
        assertEquals(0, new JSONObject(answers.get(1).substring(2)).getJSONArray("resultList").length());
    }

    @Test
    public void recentlyUsedListsTheAbilitiesTheAppOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addPackage("com.example.taxi");
        Intent open = new Intent().setComponent(new ComponentName("com.example.taxi", "com.example.taxi.CallAbility"));
        AbilityUtils.startAbility(app, open);
        AbilityUtils.startAbility(app, new Intent(open));
        AbilityUtils.startAbility(app, new Intent().setComponent(new ComponentName(app.getPackageName(), "Own")));
        IRecentlyUsed recentlyUsed = new IRecentlyUsed.Stub.Proxy(bind(RecentlyUsedServiceAbility.class));
        List<List<FaDetailsShuttle>> pages = new ArrayList<>();

        recentlyUsed.getRecentlyUsedFaByPage(0, 10, false, false, new IFetchDetailsCallback.Stub() {
            @Override
            public void onResult(List<FaDetailsShuttle> details) {
                pages.add(details);
            }
        });

        assertNotNull(pages.get(0));
        assertEquals(1, pages.get(0).size());
        assertEquals("com.example.taxi.CallAbility", pages.get(0).get(0).getAbilityName());
        assertEquals(2, pages.get(0).get(0).getTotalUse());
    }
}
