/*
 * Runs an HTTP server on a free loopback port and points the app's grs_base_url global setting at
 * it, so the app's cloud calls land here. Tests register a body per service path with answer or
 * answerWithFile. Every request is logged in requests as its path and body, and close stops the
 * server. Static helpers give consent through OobeUtil, parse a cloud resource file into the app's
 * own discovery page model for comparison, and pick a column out of such a page.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.provider.Settings;

import ability.form.common.DataConvertUtil;

import com.google.gson.Gson;
import com.huawei.abilitygallery.support.expose.entities.ContentData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service center's cloud for the tests: a local HTTP server that answers a POST to a path with
 * the body given for it (404 otherwise), and that the app's cloud setting (grs_base_url) points at.
 */
public final class LocalCloud implements AutoCloseable {
    /**
     * Each entry is the request path, one space, then the UTF-8 body, for example a line that
     * starts with /user-service-center/v1/pages/query; the server's threads append while the test
     * thread reads.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Keys are full request paths, already carrying the prefix added by answer.
     */
    private final Map<String, String> answers = new HashMap<>();

    private final HttpServer server;

    LocalCloud(Context context) throws IOException {
        // Port 0 lets the system pick any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at the root receives every path. The body is read fully before any
        // response, so each request is logged even when it gets a 404.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(path + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String answer = answers.get(path);
            // An unregistered path gets the body {} with status 404.
            byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            // A length above zero makes the response fixed-length; the smallest body here, {}, is
            // 2 bytes, so the chunked mode that a length of 0 selects is never used.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The setting is written only after start, using the port the system chose for the server.
        Settings.Global.putString(context.getContentResolver(), "grs_base_url",
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Records that the user agreed to the privacy statement, as the consent page does: the one
     * consent set-up of the tests.
     */
    public static void agree(Context context) {
        // The privacy and user versions come from VersionUtil at call time, so the stored
        // agreement carries the versions current in the app.
        EnvironmentUtil.setPackageContext(context);
        OobeUtil.setAgreementChangeInfo(context, new OobeAgreementParams.OobeAgreementBuilder()
                .setContext(context)
                .setIsAgreed(true)
                .setKey("melnenix_personal_recommendation_confirm_state")
                .setVersion(VersionUtil.getOobePrivacyVersion())
                .setUserVersion(VersionUtil.getOobeUserVersion())
                .setRecommend("open")
                .setAdvertisement("open")
                .setExperienceImprovement("off")
                .setPreload(0)
                .build());
    }

    /** Answers the service path (e.g. /pages/query) with this body. */
    LocalCloud answer(String servicePath, String body) {
        // Every service path gets the /user-service-center/v1 prefix: answer("/pages/query", b) is
        // served at /user-service-center/v1/pages/query. A second call for the same path replaces
        // the first body.
        answers.put("/user-service-center/v1" + servicePath, body);
        return this;
    }

    /** Answers the service path with a file of src/test/resources/cloud. */
    LocalCloud answerWithFile(String servicePath, String file) throws IOException {
        // getResourceAsStream returns null for a file that is not there, and readAllBytes then
        // throws NullPointerException.
        try (InputStream in = LocalCloud.class.getResourceAsStream("/cloud/" + file)) {
            return answer(servicePath, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The discovery page of a cloud file, as the app converts it. */
    static DiscoverPageData discoveryPage(String file) throws IOException {
        try (InputStream in = LocalCloud.class.getResourceAsStream("/cloud/" + file)) {
            PagesQueryBean bean = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    PagesQueryBean.class);
            // Converts the bean with the app's own converter under the source tag "cloud" and
            // keeps only the first discovery page.
            return DataConvertUtil.parseDiscoverPages(bean, "cloud").get().get(0);
        }
    }

    /** The content of the discovery page's first column of this type. */
    static ContentData column(DiscoverPageData page, String type) {
        // Scans the columns in page order and returns the content of the first one whose type
        // matches; with no match the caller's test fails instead of getting null.
        for (DiscoveryMainPageData data : page.getMainPageData()) {
            if (type.equals(data.getType())) {
                return data.getContent();
            }
        }
        throw new AssertionError("no column " + type);
    }

    @Override
    public void close() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
