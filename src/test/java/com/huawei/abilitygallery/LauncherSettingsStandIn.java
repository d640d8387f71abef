package com.huawei.abilitygallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's settings provider, as far as the app uses it (one-page packs, cards for the home
 * screen): it takes every call and keeps it, as its method and the extra bundleUriPath.
 */
public class LauncherSettingsStandIn extends ContentProvider {
    public static final List<String> CALLS = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CALLS.add(method + " " + extras.getString("bundleUriPath"));
        Bundle result = new Bundle();
        result.putInt("resultType", 0);
        return result;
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
