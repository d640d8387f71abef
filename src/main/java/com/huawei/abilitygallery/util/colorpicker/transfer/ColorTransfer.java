package com.huawei.abilitygallery.util.colorpicker.transfer;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.colorpicker.Section;

/**
 * color transfer interface
 *
 */
public interface ColorTransfer {
    /**
     * transferStyleAndLight
     *
     * @param originColor origin color
     * @param lightLevel target light level
     * @return transfer color
     */
    int transferStyleAndLight(@NonNull Section originColor, LightLevel lightLevel);
}
