/*
 * Stand-in for the home-screen launcher's settings provider (package com.huawei.android.launcher,
 * authority com.huawei.android.launcher.settings), the part that other apps call to put cards on the
 * home screen; the host installs it as a system app. The launcher is not rebuilt: its home screen is one
 * page of 4 x 6 cells. addAbilityForm keeps the card (bundleName, abilityName and the
 * ohos.extra.param.key.* module, form name and dimension code 1..4, i.e. 1*2 .. 4*4, which takes 2^code
 * cells) while it fits: resultType 0, else 3 (no room); a card without its names or code: 1.
 * addOnePageAbilityForms (bundleUriPath: a zip that the app lets the launcher read) reads the pack and
 * gives its cards a page of their own: 0, or 1 when the pack can't be read or holds nothing.
 * addOnePageAbilityFormsCell answers the home screen's layout type, "4x6".
 * Each call is logged and kept.
 */
package com.huawei.android.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

public class LauncherSettingsProvider extends ContentProvider {
    public static final String PACKAGE = "com.huawei.android.launcher";

    public static final String AUTHORITY = "com.huawei.android.launcher.settings";

    private static final String TAG = "LauncherSettings";

    private static final int PAGE_CELLS = 4 * 6;

    /** The cards on the home screen, as they were given. */
    public final List<Bundle> cards = new CopyOnWriteArrayList<>();

    /** The one-page packs given (their bundleUriPath), read or not. */
    public final List<String> packs = new CopyOnWriteArrayList<>();

    private int usedCells;

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle given = extras == null ? new Bundle() : extras;
        int resultType;
        if ("addAbilityForm".equals(method)) {
            resultType = addCard(given);
        } else if ("addOnePageAbilityForms".equals(method)) {
            packs.add(String.valueOf(given.getString("bundleUriPath")));
            resultType = readPack(given.getString("bundleUriPath")) > 0 ? 0 : 1;
        } else if ("addOnePageAbilityFormsCell".equals(method)) {
            // the home screen's layout type, columns x rows
            Bundle layout = new Bundle();
            layout.putString("resultType", "4x6");
            Log.i(TAG, method + ": resultType 4x6");
            return layout;
        } else {
            Log.w(TAG, "unknown call " + method);
            return null;
        }
        Log.i(TAG, method + " " + given + ": resultType " + resultType);
        Bundle result = new Bundle();
        result.putInt("resultType", resultType);
        return result;
    }

    private int addCard(Bundle card) {
        int code = card.getInt("ohos.extra.param.key.form_dimension");
        if (TextUtils.isEmpty(card.getString("bundleName")) || TextUtils.isEmpty(card.getString("abilityName"))
                || TextUtils.isEmpty(card.getString("ohos.extra.param.key.form_name")) || code < 1 || code > 4) {
            return 1;
        }
        if (usedCells + (1 << code) > PAGE_CELLS) {
            return 3;
        }
        usedCells += 1 << code;
        cards.add(card);
        return 0;
    }

    /** The number of entries of the pack, 0 when it can't be read. */
    private int readPack(String path) {
        int entries = 0;
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(path));
                ZipInputStream zip = new ZipInputStream(in)) {
            while (zip.getNextEntry() != null) {
                entries++;
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "pack " + path + " not read: " + e);
        }
        return entries;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
