package com.huawei.abilitygallery.util.colorpicker.transfer;

/**
 * color style level
 *
 */
public enum ColorStyle {
    /**
     * Morandi style
     */
    MORANDI_STYLE
}
