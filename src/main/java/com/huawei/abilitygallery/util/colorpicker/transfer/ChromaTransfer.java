package com.huawei.abilitygallery.util.colorpicker.transfer;

import com.huawei.abilitygallery.util.colorpicker.space.LchColor;

/**
 * chroma transfer
 *
 */
public class ChromaTransfer {
    /**
     * transferChroma
     *
     * @param originColor origin color
     * @param chroma target chroma level
     * @return transfer color
     */
    public static int transferChroma(int originColor, Float chroma) {
        // A null chroma means no change, so the original color is returned as is.
        if (chroma == null) {
            return originColor;
        }
        // Only the chroma is replaced; the color's own lightness and hue are kept.
        return new LchColor(originColor).setChroma(chroma).toColor();
    }
}
