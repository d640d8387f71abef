/*
 * Stand-in for the vendor file-protection policy manager com.huawei.fileprotect.HwSfpPolicyManager. Labels
 * and directory policies are kept in memory per path; a file that does not exist can't be labelled.
 */
package com.huawei.fileprotect;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HwSfpPolicyManager {
    private static final HwSfpPolicyManager INSTANCE = new HwSfpPolicyManager();
    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = 1;

    private final Map<String, Map<String, String>> labels = new ConcurrentHashMap<>();
    private final Map<String, String> policies = new ConcurrentHashMap<>();

    private HwSfpPolicyManager() {
    }

    public static HwSfpPolicyManager getDefault() {
        return INSTANCE;
    }

    public static boolean isSupportIudf() {
        return true;
    }

    public String getLabel(Context context, String path, String key) {
        Map<String, String> fileLabels = labels.get(path);
        return fileLabels == null ? null : fileLabels.get(key);
    }

    public int setLabel(Context context, String path, String key, String value, int flag) {
        if (path == null || key == null || !new File(path).exists()) {
            return RESULT_FAILED;
        }
        labels.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put(key, value);
        return RESULT_OK;
    }

    public void setEcePolicy(Context context, String path) throws IOException, IllegalAccessException {
        setPolicy(path, "ECE");
    }

    public void setSecePolicy(Context context, String path) throws IOException, IllegalAccessException {
        setPolicy(path, "SECE");
    }

    private void setPolicy(String path, String policy) throws IOException {
        if (path == null || !new File(path).isDirectory()) {
            throw new IOException("not a directory: " + path);
        }
        policies.put(path, policy);
    }
}
