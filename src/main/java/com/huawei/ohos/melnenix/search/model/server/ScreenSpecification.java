/*
 * Records the screen colour mode. The constructor asks UiUtil whether the provider context is in
 * dark mode and stores "dark" or "light" accordingly, and setColorMode can override that value
 * later.
 */
package com.huawei.ohos.melnenix.search.model.server;

import ability.awareness.CommonUtil;
import app.melnenix.util.UiUtil;

public class ScreenSpecification {
	private String colorMode;

    public ScreenSpecification() {
        this.colorMode = UiUtil.isDarkMode(CommonUtil.getProviderContext())
                ? "dark" : "light";
    }

    public String getColorMode() {
        return this.colorMode;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }
}
