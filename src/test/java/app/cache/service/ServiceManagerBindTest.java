package app.cache.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A service manager binds its ability through AbilityUtils on first use and calls it through the
 * binder that the ability hands back.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceManagerBindTest {
    @Test
    public void recentlyUsedManagerBindsAndFetchesAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(app);
        shadowOf(app.getPackageManager()).addPackage("com.example.taxi");
        AbilityUtils.startAbility(app, new Intent().setComponent(
                new ComponentName("com.example.taxi", "com.example.taxi.CallAbility")));
        CompletableFuture<List<FaDetailsShuttle>> page = new CompletableFuture<>();

        // the manager waits for the connection, which arrives on the main looper
        new Thread(() -> {
            try {
                RecentlyUseServiceManager.getInstance().getRecentlyUsedByPage(0, 10, false, false,
                        new IFetchDetailsCallback.Stub() {
                            @Override
                            public void onResult(List<FaDetailsShuttle> details) {
                                page.complete(details);
                            }
                        });
            } catch (Exception e) {
                page.completeExceptionally(e);
            }
        }).start();
        long end = System.currentTimeMillis() + 10000;
        while (!page.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<FaDetailsShuttle> details = page.get(1, TimeUnit.SECONDS);
        assertEquals("com.example.taxi.CallAbility", details.get(0).getAbilityName());
        assertNotNull(RecentlyUseServiceManager.getInstance().service);
    }
}
