/*
 * Feeds service details into the search module through the presenter's tasks, binds the search
 * service, then queries it and checks the rows it answers, before and after the owning app's
 * services are deleted. `runOffMain` runs a blocking task on its own thread while the test thread
 * keeps the main looper turning. `search` collects every answer the callback gets on the main
 * looper. Package contexts are set before each test, and the static binding fields of
 * `SearchPaUtil` are cleared after it, so each test binds afresh. A separate test round-trips a
 * nested service info through Java serialization.
 */
package com.huawei.ohos.melnenix.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.presenter.DeleteFaSearchTask;
import app.presenter.PresenterSingleton;
import app.presenter.ServiceFromAppPresenter;
import app.presenter.SetSearchDataTask;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.SearchUtil;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.search.kit.entity.SearchResultInfo;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.model.server.AbilityIconUrlDef;
import com.huawei.ohos.melnenix.search.model.server.ImageIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * E2: the app feeds the search module through IMelneNixService (the tasks bind
 * MelneNixServiceAbility for real), and the search ability answers from what it was fed.
 */
@RunWith(DrainingTestRunner.class)
public class SearchFeedTest {
    /**
     * The service managers wait for their connection, which the main looper delivers, so the
     * tasks run on a thread of their own while the main looper turns.
     */
    static void runOffMain(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        // The join waits only 10 ms, so the loop keeps idling the main looper while the task runs;
        // an untimed join would leave messages the task waits on undelivered.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        // One more idle delivers whatever the task posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<SearchResultInfo> search(String query) {
        List<SearchResultInfo> answers = new ArrayList<>();
        // Every callback answer is collected, null info included; callers read the first answer
        // and assume at least one arrived.
        SearchPaUtil.search(query, null, null, (code, message, info) -> answers.add(info));
        // The answers come on the main looper, so idling here lets them in before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setPackageContexts() {
        EnvironmentUtil.setPackageContext(app);
        SearchUtil.searchSetPackageContext(app);
    }

    /** Lets go of the search ability as the search page does when its last page closes. */
    @After
    public void unbindSearch() {
        // `SearchPaUtil` keeps the binding in statics shared by all tests; clearing them all makes
        // the next bind connect anew.
        AbilityUtils.disconnectAbility(app, SearchPaUtil.searchConnection);
        SearchPaUtil.searchService = null;
        SearchPaUtil.connectCallbackRef = null;
        SearchPaUtil.isSearchBound = false;
    }

    @Test
    public void fedServicesAreFoundAndDroppedWithTheirApp() throws Exception {
        FaDetails taxi = new FaDetails();
        taxi.setPackageName("com.example.taxi");
        taxi.setModuleName("entry");
        taxi.setAbilityName("com.example.taxi.CallAbility");
        taxi.setFaLabel("Call a taxi");
        taxi.setFaDescription("Book a ride");

        // The task waits for its service connection, so it must run off the main thread.
        runOffMain(new SetSearchDataTask(PresenterSingleton.getInstance(), Collections.singletonList(taxi)));
        SearchPaUtil.bindSearchService(app, () -> { }, null);
        // Delivers the search service's connection before the first query.
        shadowOf(Looper.getMainLooper()).idle();
        List<SearchResultInfo> found = search("taxi");

        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getResultList().size());
        assertEquals("Call a taxi", found.get(0).getResultList().get(0).getTitle());
        // The ability name comes back in `reserved3`, the row's only field naming the ability.
        assertEquals("com.example.taxi.CallAbility", found.get(0).getResultList().get(0).getReserved3());
        // the result row (SearchFaServiceItemView) shows reserved5 under the title
        assertEquals("Book a ride", found.get(0).getResultList().get(0).getReserved5());

        // Deletion goes by package name alone, so the taxi row goes without naming its ability.
        runOffMain(new DeleteFaSearchTask(PresenterSingleton.getInstance(), "com.example.taxi"));

        // The query still answers, with an empty result list.
        assertEquals(0, search("taxi").get(0).getResultList().size());
    }

    /** The services from apps of the discovery page's first load are fed, as those of a refresh. */
    @Test
    public void servicesFromAppsOfTheFirstLoadAreFound() throws Exception {
        FaDetailsShuttle parking = new FaDetailsShuttle();
        parking.setPackageName("com.example.parking");
        parking.setAbilityName("com.example.parking.ParkAbility");
        parking.setFaLabel("Find parking");
        ServiceFromAppPresenter.dealResult(ServiceFromAppPresenter.getInstance(), Collections.singletonList(parking),
            null, new ReportEventData.ApiCallInfo(), app);
        SearchPaUtil.bindSearchService(app, () -> { }, null);
        SearchResultInfo found = search("parking").get(0);
        // The feed from `dealResult` is not awaited here, so the query is retried up to 100 times,
        // 20 ms apart: about 2 s before the assertion.
        for (int i = 0; i < 100 && (found == null || found.getResultList().isEmpty()); i++) {
            Thread.sleep(20);
            found = search("parking").get(0);
        }
        assertEquals("Find parking", found.getResultList().get(0).getTitle());
    }

    /** A hot service's info, logo included, survives Java serialization. */
    @Test
    public void abilityInfoWithALogoSerializes() throws Exception {
        ImageIcon icon = new ImageIcon();
        icon.setUrl("https://example.com/taxi.png");
        AbilityIconUrlDef logo = new AbilityIconUrlDef();
        logo.setSmall(icon);
        AbilityBasicInfo info = new AbilityBasicInfo();
        info.setLogoUrl(logo);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing fails unless the info, its logo and the logo's icon are all serializable.
        new ObjectOutputStream(bytes).writeObject(info);
        AbilityBasicInfo copy = (AbilityBasicInfo) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The nested URL surviving shows the whole chain was written and read back.
        assertEquals("https://example.com/taxi.png", copy.getLogoUrl().getSmall().getUrl());
    }
}
