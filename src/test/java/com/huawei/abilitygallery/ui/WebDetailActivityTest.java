/*
 * Tests WebDetailActivity as reached through the web deep link. The cloud answers /content/query
 * with a file or a broken body, and the test reads app, cloud and page from CloudPageTest.
 * openWebDeepLink builds OpenDeepLinkActivity and checks that it forwarded to WebDetailActivity.
 * It then builds that activity from the forwarded intent, keeps the controller in page and returns
 * its WebView. The tests then read the WebView shadow's last loaded URL and drive its
 * WebViewClient and WebChromeClient directly, with requests and errors built here.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

/**
 * The web page of an operation: its address comes from the cloud's content query; its links open
 * the web outside, a service, or the card manager.
 */
@RunWith(DrainingTestRunner.class)
public class WebDetailActivityTest extends CloudPageTest<WebDetailActivity> {
    private WebView openWebDeepLink() {
        // The itemKey in the link is what the content query must carry, as the first test checks.
        Robolectric.buildActivity(OpenDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "abilitygallery://com.huawei.ohos.melnenix/web?itemKey=SPRING_SALE&source=test"))).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(WebDetailActivity.class, next).setup();
        return page.get().findViewById(id("webView"));
    }

    @Test
    public void aWebDeepLinkLoadsTheAddressTheCloudGives() throws Exception {
        cloud.answerWithFile("/content/query", "content-query.json");
        WebView web = openWebDeepLink();
        // The address is loaded only after the asynchronous content query returns, so the test
        // polls for up to 20000 ms.
        MainScreenTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20000L);
        // The reply in content-query.json is expected to yield an address ending in /spring.html.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/spring.html"));
        assertTrue(cloud.requests.toString(),
                cloud.requests.stream().anyMatch(request -> request.contains("\"itemKey\":\"SPRING_SALE\"")));
    }

    @Test
    public void aMalformedCloudReplyShowsTheAddressError() throws Exception {
        // A truncated JSON body cannot be parsed, so no address is loaded, the error view shows
        // and the WebView is hidden.
        cloud.answer("/content/query", "{\"content\": [");
        WebView web = openWebDeepLink();
        View error = page.get().findViewById(id("error_content"));
        MainScreenTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 20000L);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void linksOpenTheWebOutsideOrTheCardManagerAndOtherHostsAreRefused() throws Exception {
        cloud.answerWithFile("/content/query", "content-query.json");
        WebView web = openWebDeepLink();
        MainScreenTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20000L);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the page handled the link itself; an https link goes out as an
        // ACTION_VIEW intent with the same address.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.com/terms")));
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/terms", outside.getDataString());

        // A formmanager link on the app's own host opens FormManagerActivity, with the bundle's
        // package in FaDetails and form_manager_type "1".
        assertTrue(client.shouldOverrideUrlLoading(web, request("abilitygallery://com.huawei.ohos.melnenix/formmanager"
                + "?bundle=com.example.weather&module=entry&ability=com.example.weather.MainAbility&apptype=FA&source=h5")));
        Intent manager = shadowOf(app).getNextStartedActivity();
        assertEquals(FormManagerActivity.class.getName(), manager.getComponent().getClassName());
        Bundle data = manager.getBundleExtra("form_manager_bundle_data");
        assertEquals("com.example.weather", ((FaDetails) data.getParcelable("form_manager_fa_details")).getPackageName());
        assertEquals("1", data.getString("form_manager_type"));

        // A link on another host is still consumed (true) but starts nothing, so the queue of
        // started intents is empty.
        assertTrue(client.shouldOverrideUrlLoading(web, request("abilitygallery://other.host/formmanager"
                + "?bundle=com.example.weather&module=entry&ability=com.example.weather.MainAbility&apptype=FA&source=h5")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPictureThatFailsToLoadLeavesThePageShown() throws Exception {
        cloud.answerWithFile("/content/query", "content-query.json");
        WebView web = openWebDeepLink();
        MainScreenTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20000L);
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };

        // A failure in a sub-resource (mainFrame false), followed by progress reaching the
        // maximum, must leave the WebView visible and the error view gone.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://cdn.example.com/logo.png", false), error);
        ProgressBar progress = page.get().findViewById(id("loading_progressBar"));
        // Progress at the bar's maximum is how the chrome client learns that loading has finished.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, progress.getMax());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.get().findViewById(id("error_content")).getVisibility());
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Links a user follows are main-frame requests, so this overload is the default.
     */
    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * A minimal request: GET, made with a gesture, not a redirect, with no headers. Only the URL
     * and the main-frame flag vary between callers.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
