package app.form.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The bridge class used to call the launcher settings provider
 *
 */
public class LauncherFormBridge {
    /**
     * Add one page card to launcher.
     *
     * @param realPath String card-pack path
     * @param context Context
     * @return Bundle
     * @throws IllegalArgumentException caused by unknown uri of package path
     */
    public Bundle addOnePageAbilityForm(String realPath, Context context) throws IllegalArgumentException {
        File file = new File(realPath);
        Uri uri =
            FileProvider.getUriForFile(context, "com.huawei.ohos.melnenix.downloadFileProvider", file);
        // The read grant lets the launcher open the file through the provider URI passed in the
        // bundle.
        context.grantUriPermission("com.huawei.android.launcher", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bundle bundle = new Bundle();
        bundle.putString("bundleUriPath", uri.toString());
        Uri uriContent =
            Uri.parse("content://com.huawei.android.launcher.settings/settings/");
        // The launcher's settings provider performs the add; its Bundle is returned unchanged and
        // may be null.
        return context
            .getContentResolver()
            .call(uriContent, "addOnePageAbilityForms", null, bundle);
    }
}
