/*
 * Stand-in for the device's media store provider (package com.android.providers.media, authority media); the
 * host installs it as a system app. The media store is not rebuilt: a row inserted into a collection (e.g.
 * content://media/external/images/media, its columns the values, _data the file's path) is kept while the run
 * lasts under the collection's uri with the next _id, which a query of that uri answers with the columns asked
 * for (an unknown uri: no row), and whose file (_data) it opens for reading. Each insert is logged.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MediaProvider extends ContentProvider {
    public static final String PACKAGE = "com.android.providers.media";

    public static final String AUTHORITY = "media";

    private final Map<Uri, ContentValues> rows = new ConcurrentHashMap<>();

    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId.getAndIncrement();
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        Uri made = ContentUris.withAppendedId(uri, id);
        rows.put(made, row);
        Log.i("MediaProvider", "insert " + made + " " + row);
        return made;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        ContentValues row = rows.get(uri);
        String[] columns = projection != null ? projection
            : row != null ? row.keySet().toArray(new String[0]) : new String[0];
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(uri);
        if (row == null || row.getAsString("_data") == null) {
            throw new FileNotFoundException("no picture at " + uri);
        }
        return ParcelFileDescriptor.open(new File(row.getAsString("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return rows.remove(uri) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
