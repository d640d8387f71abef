/*
 * Stand-in for the image kit's com.huawei.iimagekit.blur.BlurAlgorithm: blurs a bitmap into another of the
 * same size (both may be the same mutable bitmap) with a box blur, one horizontal and one vertical pass.
 */
package com.huawei.iimagekit.blur;

import android.graphics.Bitmap;

public class BlurAlgorithm {
    public BlurAlgorithm() {
    }

    public void blur(Bitmap src, Bitmap dst, int radius) {
        if (src == null || dst == null || radius < 1) {
            return;
        }
        int width = Math.min(src.getWidth(), dst.getWidth());
        int height = Math.min(src.getHeight(), dst.getHeight());
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        pass(pixels, temp, width, height, radius, true);
        pass(temp, pixels, width, height, radius, false);
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void pass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int pos = 0; pos < length; pos++) {
                int from = Math.max(0, pos - radius);
                int to = Math.min(length - 1, pos + radius);
                long a = 0;
                long r = 0;
                long g = 0;
                long b = 0;
                for (int k = from; k <= to; k++) {
                    int color = in[horizontal ? line * width + k : k * width + line];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                int count = to - from + 1;
                out[horizontal ? line * width + pos : pos * width + line] = (int) ((a / count) << 24
                        | (r / count) << 16 | (g / count) << 8 | (b / count));
            }
        }
    }
}
