/*
 * Binds ReadMetaService and DecryptService as the ability kit does and queries them through their
 * AIDL stubs. ReadMetaService answers a meta-data tag from the app's own package info, and
 * DecryptService returns a JSON DecryptBean that Gson parses back. The credential test edits the
 * package manager's stored application info between two queries, which shows that the service
 * reads the meta-data anew on each call.
 */
package com.huawei.abilitykit.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitykit.entities.DecryptBean;
import com.huawei.hag.abilitykit.support.IAkSkData;
import com.huawei.hag.abilitykit.support.IReadMetaCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The helper binders that the ability kit binds next to the add-to-home sheet: the app's meta-data and the
 * kit credentials.
 */
@RunWith(DrainingTestRunner.class)
public class KitHelperServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theKitReadsTheAppsMetaDataAndZeroForAnUnknownTag() throws RemoteException {
        Intent intent = new Intent(app, ReadMetaService.class);
        IReadMetaCallBack meta = IReadMetaCallBack.Stub.asInterface(
                Robolectric.buildService(ReadMetaService.class, intent).create().get().onBind(intent));

        // 2.0 is the tag's value in the app's meta-data; an unknown tag comes back as 0.0 rather
        // than null.
        assertEquals("2.0", meta.queryMetaData("abilities_gallery_enhance_service_version"));
        assertEquals("0.0", meta.queryMetaData("no_such_tag"));
    }

    @Test
    public void theKitGetsTheProvisionedCredentialsAndEmptyOnesOtherwise() throws RemoteException {
        Intent intent = new Intent(app, DecryptService.class);
        IAkSkData keys = IAkSkData.Stub.asInterface(
                Robolectric.buildService(DecryptService.class, intent).create().get().onBind(intent));
        // With no keys in the meta-data, the bean holds empty strings, not nulls.
        DecryptBean none = new Gson().fromJson(keys.queryAkSkData(), DecryptBean.class);
        assertEquals("", none.getAccessKey());

        // getInternalMutablePackageInfo gives the package manager's own record, so edits to its
        // meta-data are seen by later lookups without reinstalling.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The app may declare no meta-data at all, which leaves the bundle null.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("ability_kit_access_key", "ak-1");
        info.metaData.putString("ability_kit_secret_key", "sk-1");
        DecryptBean provisioned = new Gson().fromJson(keys.queryAkSkData(), DecryptBean.class);
        assertEquals("ak-1", provisioned.getAccessKey());
        assertEquals("sk-1", provisioned.getSecretKey());
        // No private key is provisioned, so it stays empty.
        assertEquals("", provisioned.getPrivateKey());
    }
}
