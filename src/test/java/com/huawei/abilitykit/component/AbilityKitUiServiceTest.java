/*
 * Opens the add-to-home sheet, binds AbilityKitUiService and calls updateUi through the IAddToHome
 * stub as the kit would, then checks the answer the sheet records. The answer is written to the
 * add_to_home_result shared preferences as a code and a msg, so tests poll that file with waitFor
 * until a code appears. Four outcomes are covered: a form of an app that isn't installed, two
 * cards of an installed app offered and added, a failed kit request passed back, and an empty form
 * list. Each test sets up the sheet before binding, and closeSheet destroys it afterwards.
 */
package com.huawei.abilitykit.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.AbilityKitFormManagerActivity;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.hag.abilitykit.support.IAddToHome;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The add-to-home sheet that another app opens: it waits for the kit's data through AbilityKitUiService and
 * answers the kit through AddToHomeResultServiceAbility.
 */
@RunWith(DrainingTestRunner.class)
public class AbilityKitUiServiceTest {
    /**
     * One form of com.example.absent, a package no test installs, so the form cannot be matched to
     * an installed app.
     */
    private static final String FORMS = "[{\"bundleName\":\"com.example.absent\",\"moduleName\":\"entry\","
            + "\"abilityName\":\"com.example.absent.MainAbility\",\"formName\":\"widget\",\"formType\":2,"
            + "\"appName\":\"Absent\",\"isDefaultDisplayForm\":true}]";

    /**
     * Two forms of one app, ride (2*2, the default) and fare (2*4); installTaxi declares the same
     * two so that both can be matched.
     */
    private static final String TAXI_FORMS = "[{\"bundleName\":\"com.example.taxi\",\"moduleName\":\"base\","
            + "\"abilityName\":\"com.example.taxi.MainAbility\",\"formName\":\"ride\",\"dimension\":\"2*2\","
            + "\"appName\":\"Taxi\",\"isDefaultDisplayForm\":true},{\"bundleName\":\"com.example.taxi\","
            + "\"moduleName\":\"base\",\"abilityName\":\"com.example.taxi.MainAbility\",\"formName\":\"fare\","
            + "\"dimension\":\"2*4\",\"appName\":\"Taxi\"}]";

    /**
     * Passed to updateUi as its last argument, naming the calling business package.
     */
    private static final String CALLER = "{\"businessPkgName\":\"com.example.caller\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test assigns it, so the teardown can destroy it without a null check.
     */
    private ActivityController<AbilityKitFormManagerActivity> sheet;

    @After
    public void closeSheet() {
        sheet.destroy();
    }

    @Test
    public void aServiceThatCannotBeInstalledIsAnsweredWithTheInstallError() throws RemoteException {
        sheet = Robolectric.buildActivity(AbilityKitFormManagerActivity.class).setup();
        // asInterface on a local binder returns the service's own stub, so updateUi runs directly
        // on the test thread with no IPC.
        IAddToHome addToHome = IAddToHome.Stub.asInterface(bind());

        addToHome.updateUi(FORMS, 0, "success", CALLER);
        waitFor(() -> result().contains("code"));
        // The code is read with default 0, so a missing code cannot pass for -401.
        assertEquals(-401, result().getInt("code", 0));
        assertEquals("Free install error", result().getString("msg", null));
        // the sheet shows the error over its content (which stays in place, invisible)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.form_manager_view_error_hint_port).isShown());
    }

    @Test
    public void twoCardsOfAnInstalledAppAreOfferedForTheHomeScreen() throws RemoteException {
        // installDeviceApps returns the launcher provider, whose cards list records every card
        // placed on the home screen.
        LauncherSettingsProvider launcher = AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        installTaxi();
        sheet = Robolectric.buildActivity(AbilityKitFormManagerActivity.class).setup();
        IAddToHome addToHome = IAddToHome.Stub.asInterface(bind());

        addToHome.updateUi(TAXI_FORMS, 0, "success", CALLER);
        // The button shows only after the forms have been matched to the installed app.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.form_manager_add_to_home_port).isShown());
        TextView addToHomeButton = ShadowDialog.getLatestDialog().findViewById(ViewIds.form_manager_add_to_home_port);
        assertEquals("Add to home screen", addToHomeButton.getText().toString());
        // the app's name is dark on the light sheet
        TextView appName = ShadowDialog.getLatestDialog().findViewById(ViewIds.form_manager_item_form_app_name_port);
        // Luminance under 0.5 means a dark colour, whatever the exact theme value.
        assertTrue(Color.luminance(appName.getCurrentTextColor()) < 0.5F);
        // No answer is written while the sheet waits for the user's tap.
        assertFalse(result().contains("code"));

        // once the cards are acquired and paged, the tap puts the shown one on the home screen and answers the kit
        waitFor(() -> ((ViewPager) ShadowDialog.getLatestDialog().findViewById(ViewIds.form_manager_page_slider_port))
                .getAdapter() != null);
        addToHomeButton.performClick();
        waitFor(() -> result().contains("code"));
        assertEquals(0, result().getInt("code", -1));
        // The card placed is ride, the default form and the one shown on the first page.
        assertEquals("ride", launcher.cards.get(0).getString("ohos.extra.param.key.form_name"));
    }

    @Test
    public void aFailedKitRequestIsPassedBackUnchanged() throws RemoteException {
        sheet = Robolectric.buildActivity(AbilityKitFormManagerActivity.class).setup();
        IAddToHome addToHome = IAddToHome.Stub.asInterface(bind());

        // A non-zero kit code, here with an empty form string, is forwarded together with its
        // message.
        addToHome.updateUi("", -2, "network error", CALLER);
        waitFor(() -> result().contains("code"));
        assertEquals(-2, result().getInt("code", 0));
        assertEquals("network error", result().getString("msg", null));
    }

    @Test
    public void anEmptyFormListIsAnsweredWithNoData() throws RemoteException {
        sheet = Robolectric.buildActivity(AbilityKitFormManagerActivity.class).setup();
        IAddToHome addToHome = IAddToHome.Stub.asInterface(bind());

        addToHome.updateUi("[]", 0, "success", CALLER);
        waitFor(() -> result().contains("code"));
        // An empty list gets -1, distinct from both a forwarded kit code and the install error.
        assertEquals(-1, result().getInt("code", 0));
        assertTrue(result().getString("msg", "").contains("no data"));
    }

    /** An installed ability app whose ability declares the two cards of TAXI_FORMS. */
    private void installTaxi() {
        // The ability's cards mirror TAXI_FORMS: ride as default at 2*2 and fare at 2*4.
        AppLauncher.installAbilityApp(app, "com.example.taxi", "com.example.taxi.MainAbility", "[{\"name\":\"ride\","
                + "\"isDefault\":true,\"supportDimensions\":[\"2*2\"],\"defaultDimension\":\"2*2\"},{\"name\":\"fare\","
                + "\"supportDimensions\":[\"2*4\"],\"defaultDimension\":\"2*4\"}]");
    }

    private IBinder bind() {
        Intent intent = new Intent(app, AbilityKitUiService.class);
        // Only create runs before onBind; the service is never started or destroyed here.
        return Robolectric.buildService(AbilityKitUiService.class, intent).create().get().onBind(intent);
    }

    private SharedPreferences result() {
        // The same file the sheet writes its answer to; Robolectric resets app state between
        // tests, so contains("code") turns true only after this test's answer.
        return app.getSharedPreferences("add_to_home_result", Context.MODE_PRIVATE);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time, because the real sleeps between idles give work on other
        // threads time to finish.
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Unlike the provider test's wait, a timeout here fails at once with this message.
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
