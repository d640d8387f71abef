package com.huawei.ohos.localability.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the local-ability host SDK's BundleInfo: a bundle and its modules, read from a
 * BundleInfoParcel ({"name": ..., "modules": [module name, ...]}).
 */
public class BundleInfo {
    private final String name;
    private final List<HapModuleInfo> hapModuleInfos = new ArrayList<>();

    public BundleInfo(BundleInfoParcel parcel) throws JSONException {
        JSONObject object = new JSONObject(parcel.json);
        this.name = object.getString("name");
        JSONArray modules = object.optJSONArray("modules");
        for (int i = 0; modules != null && i < modules.length(); i++) {
            hapModuleInfos.add(new HapModuleInfo(modules.getString(i)));
        }
    }

    public List<HapModuleInfo> getHapModuleInfos() {
        return hapModuleInfos;
    }
}
