/*
 * Stand-in for the cover screen's card provider (package com.huawei.watch.home, authority
 * com.huawei.watch.home.ActivityLauncher.FaMangerProvider); the host installs it as a system app with the
 * meta-data support_bali_category 1.0 that the app checks. The cover screen is not rebuilt: it shows up to
 * MAX_CARDS cards. addAbilityForm keeps the card (bundleName, abilityName, and the ohos.extra.param.key.*
 * module, form name and dimension): result 1, or 2 when the screen is full, 0 for a card without its
 * names; queryAbilityForm answers result 1 when it shows the card, else 0. Each call is logged.
 */
package com.huawei.watch.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoverScreenProvider extends ContentProvider {
    public static final String PACKAGE = "com.huawei.watch.home";

    public static final String AUTHORITY = "com.huawei.watch.home.ActivityLauncher.FaMangerProvider";

    public static final int MAX_CARDS = 4;

    private static final String TAG = "CoverScreen";

    private static final String[] KEYS = {"bundleName", "abilityName", "ohos.extra.param.key.module_name",
        "ohos.extra.param.key.form_name"};

    /** The cards on the cover screen, each as its names and dimension. */
    public final List<String> cards = new CopyOnWriteArrayList<>();

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        String card = card(extras == null ? new Bundle() : extras);
        int result;
        if ("addAbilityForm".equals(method)) {
            result = card == null ? 0 : cards.size() >= MAX_CARDS ? 2 : 1;
            if (result == 1) {
                cards.add(card);
            }
        } else if ("queryAbilityForm".equals(method)) {
            result = cards.contains(card) ? 1 : 0;
        } else {
            Log.w(TAG, "unknown call " + method);
            return null;
        }
        Log.i(TAG, method + " " + card + ": result " + result);
        Bundle answer = new Bundle();
        answer.putInt("result", result);
        return answer;
    }

    /** The card's names and dimension, null when it lacks a name. */
    private static String card(Bundle extras) {
        StringBuilder card = new StringBuilder();
        for (String key : KEYS) {
            if (TextUtils.isEmpty(extras.getString(key))) {
                return null;
            }
            card.append(extras.getString(key)).append('/');
        }
        return card.append(extras.getInt("ohos.extra.param.key.form_dimension")).toString();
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
