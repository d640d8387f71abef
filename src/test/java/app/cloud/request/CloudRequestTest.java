/*
 * Runs a local HTTP server on a free port, points the route setting at it, and calls the cloud
 * client against it. Each handled request is recorded as its path, a space and its body. The
 * status and answer fields decide the reply, and tests set them before each call. Because the
 * client's headers wait on the main looper, await keeps that looper running while a latch is open,
 * and queries that start on a thread of their own run there.
 */
package app.cloud.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import app.presenter.CloudPresenter;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud client posts to the base URL that the route setting names and parses the answers of a
 * server on this machine.
 */
@RunWith(DrainingTestRunner.class)
public class CloudRequestTest {
    private HttpServer server;

    /**
     * Written on the server's handler thread, so it is locked there. A test reads it only after
     * its latch has opened.
     */
    private final List<String> requests = new ArrayList<>();

    /**
     * Reply status of the next request; 200 unless a test changes it.
     */
    private int status = 200;

    /**
     * Reply body of the next request; empty means the reply has no body at all.
     */
    private String answer = "";

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(context);
        // Port 0 lets the system choose a free port, which is read back below for the URL. Backlog
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath() + " " + body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set only after start, so the real port is known.
        Settings.Global.putString(context.getContentResolver(), "grs_base_url",
                "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The request headers wait for the account's silent sign-in, whose answer is posted to the
     * main looper, so the looper runs while the test waits.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        // Gives up after 10 s; the assertion below then fails with the latch still open.
        long end = System.currentTimeMillis() + 10000;
        // Waiting 10 ms at a time keeps the looper running between checks, so an answer posted to
        // it, such as the sign-in's, is handled within one step.
        while (!latch.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
    }

    @Test
    public void faDetailsComeFromTheDetailQuery() throws Exception {
        // One detail whose abilityName is the label expected back and whose contentId is "c7".
        answer = "{\"abilityInfos\":[{\"abilityType\":\"5\",\"contentId\":\"c7\",\"detail\":{"
                + "\"abilityName\":\"Weather forecast\",\"packageName\":\"com.example.weather\","
                + "\"moduleName\":\"entry\",\"serviceName\":\"com.example.weather.MainAbility\","
                + "\"appName\":\"Weather\",\"isPrivate\":\"NO\"}}]}";
        FaDetails asked = new FaDetails();
        asked.setPackageName("com.example.weather");
        asked.setModuleName("entry");
        asked.setAbilityName("com.example.weather.MainAbility");
        CountDownLatch latch = new CountDownLatch(1);
        // One-slot arrays let the callback lambda hand back its results, since the locals it
        // captures must be effectively final.
        FaDetails[] answered = new FaDetails[1];
        int[] codes = new int[1];

        CloudPresenter.getInstance().fetchFaDetails(asked, (details, code) -> {
            answered[0] = details;
            codes[0] = code;
            latch.countDown();
        });

        await(latch);
        assertEquals(200, codes[0]);
        assertEquals("Weather forecast", answered[0].getFaLabel());
        assertEquals("c7", answered[0].getContentId());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("/user-service-center/v1/abilities/detail/query "));
        // The asked FA's ability name is expected as serviceName in the packageInfo of the second
        // queryCondition entry. The body is everything after the first space.
        JSONObject packageInfo = new JSONObject(request.substring(request.indexOf(' ') + 1))
                .getJSONArray("queryCondition").getJSONObject(1).getJSONObject("packageInfo");
        assertEquals("com.example.weather.MainAbility", packageInfo.getString("serviceName"));
    }

    private Object[] queryColumn() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // Slot 0 holds the parsed bean, or an exception thrown while starting the query; slot 1
        // holds the code.
        Object[] result = new Object[2];
        ColumnQueryConditionParams params = new ColumnQueryConditionParams.ColumnQueryConditionBuilder()
                .setQueryType("BY_COLUMN_ID").setColumnId("col1").build();
        // the app queries from a worker thread, as the headers wait for the main looper
        new Thread(() -> {
            try {
                new CloudStrategy().queryColumn(params, "column-1", (bean, code, detail, traceId) -> {
                    result[0] = bean;
                    result[1] = code;
                    latch.countDown();
                }, new boolean[] {false});
            } catch (Exception e) {
                // Storing the exception and opening the latch keeps await from waiting out its 10
                // s, and the caller's assertion message then shows the exception.
                result[0] = e;
                latch.countDown();
            }
        }).start();
        await(latch);
        return result;
    }

    @Test
    public void columnAnswersAreParsedAndFailuresKeepTheirCode() throws Exception {
        answer = "{\"column\":{\"columnId\":\"col1\",\"columnName\":\"Travel\",\"type\":\"LOCK_SCREEN\"}}";
        Object[] parsed = queryColumn();
        // String.valueOf(parsed[0]) is the failure message, so a stored exception is shown when
        // the code is not 200.
        assertEquals(String.valueOf(parsed[0]), 200, parsed[1]);
        assertEquals("Travel", ((ColumnQueryBean) parsed[0]).getColumn().getColumnName());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("/user-service-center/v1/column/query "));
        assertEquals("col1", new JSONObject(request.substring(request.indexOf(' ') + 1))
                .getJSONObject("queryCondition").getString("columnId"));

        // A refused request keeps the server's status, here 503, as its code and gives no bean.
        status = 503;
        Object[] refused = queryColumn();
        assertEquals(503, refused[1]);
        assertNull(refused[0]);

        status = 200;
        // A truncated JSON answer with status 200 gives code -100 and no bean.
        answer = "{\"column\":";
        Object[] broken = queryColumn();
        assertEquals(-100, broken[1]);
        assertNull(broken[0]);
    }

    @Test
    public void anAbilitySpaceAnswerThatIsNotJsonEndsTheQueryWithAFailure() throws Exception {
        // An HTML page instead of JSON; the callback must still come, with code -100.
        answer = "<html><body>Service temporarily unavailable</body></html>";
        CountDownLatch latch = new CountDownLatch(1);
        int[] codes = new int[1];
        new Thread(() -> {
            try {
                new CloudStrategy().queryAbilitySpaceDetails(Collections.singletonList("space-1"),
                        (bean, code) -> {
                            codes[0] = code;
                            latch.countDown();
                        });
            } catch (Exception e) {
                // An exception only opens the latch, which leaves codes[0] at 0 so the assertion
                // fails.
                latch.countDown();
            }
        }).start();
        await(latch);
        assertEquals(-100, codes[0]);
    }
}
