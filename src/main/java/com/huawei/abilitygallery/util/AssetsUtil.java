/*
 * Reads a text file from the app's assets into one string, with line breaks removed.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtil {
    private static final String TAG = "AssetsUtil";

    private AssetsUtil() {
    }

    /**
     * get json file from assets when it is available
     *
     * @param fileName json file name
     * @param context context
     * @return json content
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Both readers are closed by try-with-resources, and the platform default charset is used,
        // which is UTF-8 on Android.
        try (InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName));
             BufferedReader bufferedReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "{\n}" becomes
                // "{}". JSON stays valid because raw line breaks can only be whitespace there.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing file or read error yields the text read so far, or an empty string if
            // opening failed, never null.
            FaLog.error(TAG, "get assets json error, because of the IOException");
        }
        return stringBuilder.toString();
    }
}
