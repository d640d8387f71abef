/*
 * Base class for page tests that need a consenting user and a LocalCloud server; subclasses use
 * app, cloud and page. @Before records the agreement, then starts the cloud. @After takes down the
 * page if one was built, then closes the cloud.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A page test against the local cloud: the user has agreed, the cloud setting points at a
 * LocalCloud, and after each test the page is taken down and the cloud closed.
 *
 * @param <A> the page's activity
 */
abstract class CloudPageTest<A extends Activity> {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Created fresh for each test; subclasses register answers on it before opening their page.
     */
    LocalCloud cloud;

    /**
     * Left null when a test builds no page of type A; close checks for that.
     */
    ActivityController<A> page;

    @Before
    public void agreed() throws Exception {
        LocalCloud.agree(app);
        cloud = new LocalCloud(app);
    }

    @After
    public void close() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        // The cloud is closed even when no page was built.
        cloud.close();
    }
}
