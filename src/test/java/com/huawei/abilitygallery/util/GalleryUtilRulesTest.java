package com.huawei.abilitygallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

/**
 * Rules of the gallery helpers that the screens rest on: the entrance size setting, the install
 * checks of packages, and when a shown card list counts as unchanged.
 */
@RunWith(DrainingTestRunner.class)
public class GalleryUtilRulesTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(context);
    }

    @Test
    public void entranceSizeIsStoredOnlyForTheThreeSizesAndDefaultsToNormal() {
        EntOptimizationSettingUtil util = EntOptimizationSettingUtil.getInstance();
        assertEquals(0, util.getEntOptimizationSizeToReport());
        assertEquals(2, util.getEntOptimizationSize());
        util.initEntOptSizeToSetting();
        assertEquals(2, util.getEntOptimizationSizeToReport());

        util.setEntOptSizeToSetting(1);
        util.initEntOptSizeToSetting();
        util.setEntOptSizeToSetting(4);
        assertEquals(1, util.getEntOptimizationSize());
        assertEquals(1, util.getEntOptimizationSizeToReport());
    }

    @Test
    public void packageLookupsAnswerForInstalledPackagesOnly() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.weather";
        info.firstInstallTime = 1234L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Weather";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        assertTrue(PackageUtil.isPkgInstalled(context, "com.example.weather"));
        assertTrue(PackageUtil.isAppInstalled("com.example.weather"));
        assertEquals("Weather", PackageUtil.getAppName(context, "com.example.weather").orElse(null));
        assertEquals(1234L, PackageUtil.getInstallTime(context, "com.example.weather"));

        assertFalse(PackageUtil.isPkgInstalled(context, "com.example.absent"));
        assertFalse(PackageUtil.getAppName(context, "com.example.absent").isPresent());
        assertEquals(0L, PackageUtil.getInstallTime(context, "com.example.absent"));
        assertFalse(PackageUtil.isAppInstalled(""));
    }

    private static FaDetails card(String packageName, String formName) {
        FaDetails details = new FaDetails();
        details.setPackageName(packageName);
        details.setModuleName("entry");
        details.setAbilityName(packageName + ".MainAbility");
        details.setFormName(formName);
        details.setFaLabel(packageName);
        return details;
    }

    @Test
    public void cardListsAreTheSameOnlyWithEqualCardsInTheSameOrder() {
        FaDetails weather = card("com.example.weather", "widget");
        FaDetails taxi = card("com.example.taxi", "widget");
        assertTrue(CollectionUtil.compareFaDetailsLists(Arrays.asList(weather, taxi),
            Arrays.asList(card("com.example.weather", "widget"), card("com.example.taxi", "widget"))));
        assertFalse(CollectionUtil.compareFaDetailsLists(Arrays.asList(weather, taxi), Arrays.asList(taxi, weather)));
        assertFalse(CollectionUtil.compareFaDetailsLists(Arrays.asList(weather, taxi),
            Arrays.asList(weather, card("com.example.taxi", "other"))));
        assertFalse(CollectionUtil.compareFaDetailsLists(Collections.singletonList(weather),
            Arrays.asList(weather, taxi)));
        assertFalse(CollectionUtil.compareFaDetailsLists(null, Collections.emptyList()));
    }
}
