/*
 * Blurs a bitmap with two passes of a sliding window, first along each row and then along each
 * column. Each pixel becomes a weighted average of its 2·radius+1 neighbours, with weights falling
 * off linearly from the centre. Red, green and blue are kept in separate int arrays between the
 * passes, while alpha is taken from the source pixels. Running sums update the average in constant
 * time per step instead of re-summing the window, and a lookup table replaces the division. The
 * result is written into a new ARGB_4444 bitmap.
 */
package com.huawei.abilitygallery.util;

import android.graphics.Bitmap;

import java.util.Optional;

/**
 * blur tool class, used for blurring images
 *
 */
public class BlurUtil {
    private static final String TAG = "BlurUtil";
    /**
     * Calculation parameters
     */
    private static final int PIXEL_NUM = 256;
    private static final int MOVE_SIXTEEN = 16;
    private static final int MOVE_EIGHT = 8;
    /**
     * Alpha mask, used to keep each pixel's own alpha in the output.
     */
    private static final int PIXEL = 0xff000000;
    private static final int MOVE_ONE = 1;
    /**
     * Masks for red, green and blue in a packed ARGB int, shifted down by 16, 8 and 0 bits.
     */
    private static final int INDEX_ONE_PIXEL = 0x00ff0000;
    private static final int INDEX_TWO_PIXEL = 0x0000ff00;
    private static final int INDEX_THREE_PIXEL = 0x000000ff;

    /**
     * The subscript value in the three-dimensional array
     */
    private static final int INDEX_COUNT = 3;
    /**
     * Positions of red, green and blue inside each row of the divided buffer.
     */
    private static final int INDEX_ONE = 0;
    private static final int INDEX_TWO = 1;
    private static final int INDEX_THREE = 2;
    private static final int NUM_ONE  = 1;
    private BlurUtil() {

    }

    /**
     * Image blurry
     *
     * @param sentBitmap the sent bitmap
     * @param radius the radius
     */
    public static Optional<Bitmap> fastBlur(Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            FaLog.error(TAG, "sentBitmap is null");
            return Optional.empty();
        }
        // Mutable working copy; its pixels are read into pixRemaining, and it is returned
        // unchanged when the bitmap is empty.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius of 0 or less gives an empty Optional.
        if (radius < NUM_ONE) {
            FaLog.error(TAG, "radius is invalid");
            return Optional.empty();
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            FaLog.error(TAG, "bitmapWidth or bitmapHeight is invalid");
            return Optional.of(bitmap);
        }
        int totalPixelNumber = bitmapWidth * bitmapHeight;
        int[] pixRemaining = new int[totalPixelNumber];
        bitmap.getPixels(pixRemaining, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // Window width, e.g. radius 2 gives 5 pixels weighted 1, 2, 3, 2, 1.
        int pixelsBeingChangedNum = radius + radius + NUM_ONE;
        int divSum = (pixelsBeingChangedNum + 1) >> MOVE_ONE;
        // The weights sum to (radius+1)², e.g. 9 for radius 2, which is the divisor for every full
        // window.
        divSum = divSum * divSum;
        // dv[s] holds s / divSum for every weighted sum up to 255·divSum, so a sum maps straight
        // to the averaged channel value; e.g. radius 2 over pixels all 200 gives sum 1800 and
        // dv[1800] = 200.
        int[] dv = new int[PIXEL_NUM * divSum];
        for (int i = 0; i < PIXEL_NUM * divSum; i++) {
            if (divSum != 0) {
                dv[i] = (i / divSum);
            }
        }
        // Circular buffer with the r, g, b values of the pixels currently in the window, one row
        // per window slot.
        int[][] divided = new int[pixelsBeingChangedNum][INDEX_COUNT];
        // Weight of the centre pixel; weights drop by one per step away from it.
        int pixelChangedStep = radius + NUM_ONE;
        // Caches where the pixel entering the window is read, per column in the row pass and per
        // row in the column pass; filled on the first row or column and reused after.
        int[] vmin = new int[Math.max(bitmapWidth, bitmapHeight)];
        int[] r = new int[totalPixelNumber];
        int[] g = new int[totalPixelNumber];
        int[] b = new int[totalPixelNumber];
        int yw = 0;
        int pixelIndex = 0;

        // horizontal pass: writes the blurred channels into r, g and b
        for (int y = 0; y < bitmapHeight; y++) {
            int wm = bitmapWidth - NUM_ONE;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Primes the window for the row's first pixel. Positions before the row start clamp to
            // column 0 and past the end to the last column, so edge pixels repeat; the out-sums
            // collect the left half with the centre and the in-sums the right half.
            for (int i = -radius; i <= radius; i++) {
                int pixelsReadingPosition = Math.min(wm, Math.max(i, 0));
                int readIndex = pixelIndex + pixelsReadingPosition;
                if (readIndex >= 0 && readIndex < totalPixelNumber) {
                    int curPixels = pixRemaining[readIndex];
                    int[] subdivided = divided[i + radius];
                    if (subdivided != null && subdivided.length >= INDEX_COUNT) {
                        subdivided[INDEX_ONE] = (curPixels & INDEX_ONE_PIXEL) >> MOVE_SIXTEEN;
                        subdivided[INDEX_TWO] = (curPixels & INDEX_TWO_PIXEL) >> MOVE_EIGHT;
                        subdivided[INDEX_THREE] = curPixels & INDEX_THREE_PIXEL;
                        int rbs = pixelChangedStep - Math.abs(i);
                        rSum += subdivided[INDEX_ONE] * rbs;
                        gSum += subdivided[INDEX_TWO] * rbs;
                        bSum += subdivided[INDEX_THREE] * rbs;
                        if (i > 0) {
                            rInSum += subdivided[INDEX_ONE];
                            gInSum += subdivided[INDEX_TWO];
                            bInSum += subdivided[INDEX_THREE];
                        } else {
                            rOutSum += subdivided[INDEX_ONE];
                            gOutSum += subdivided[INDEX_TWO];
                            bOutSum += subdivided[INDEX_THREE];
                        }
                    }
                }
            }
            // chunkIndex points at the buffer slot of the current centre pixel.
            int chunkIndex = radius;
            for (int x = 0; x < bitmapWidth; x++) {
                // The average for this pixel is written before the window slides.
                r[pixelIndex] = dv[rSum];
                g[pixelIndex] = dv[gSum];
                b[pixelIndex] = dv[bSum];
                // Sliding one step lowers every left-half weight by one, which equals subtracting
                // the out-sum.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // Slot of the pixel leaving the window, later refilled with the entering pixel.
                int[] subdivided = divided[(chunkIndex - radius + pixelsBeingChangedNum) % pixelsBeingChangedNum];
                rOutSum -= subdivided[INDEX_ONE];
                gOutSum -= subdivided[INDEX_TWO];
                bOutSum -= subdivided[INDEX_THREE];
                if (y == 0) {
                    // The entering pixel is radius+1 to the right, clamped to the last column,
                    // e.g. width 10, radius 2 and x 8 reads column 9.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int curPixels = pixRemaining[yw + vmin[x]];
                subdivided[INDEX_ONE] = (curPixels & INDEX_ONE_PIXEL) >> MOVE_SIXTEEN;
                subdivided[INDEX_TWO] = (curPixels & INDEX_TWO_PIXEL) >> MOVE_EIGHT;
                subdivided[INDEX_THREE] = curPixels & INDEX_THREE_PIXEL;
                rInSum += subdivided[INDEX_ONE];
                gInSum += subdivided[INDEX_TWO];
                bInSum += subdivided[INDEX_THREE];
                // Adding the in-sum raises every right-half weight by one.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                chunkIndex = (chunkIndex + 1) % pixelsBeingChangedNum;
                // The pixel that is now centre moves from the in-half to the out-half.
                subdivided = divided[chunkIndex % pixelsBeingChangedNum];
                rOutSum += subdivided[INDEX_ONE];
                gOutSum += subdivided[INDEX_TWO];
                bOutSum += subdivided[INDEX_THREE];
                rInSum -= subdivided[INDEX_ONE];
                gInSum -= subdivided[INDEX_TWO];
                bInSum -= subdivided[INDEX_THREE];
                pixelIndex++;
            }
            yw += bitmapWidth;
        }

        // vertical pass: blurs r, g and b back into the pixels, keeping alpha
        for (int x = 0; x < bitmapWidth; x++) {
            int hm = bitmapHeight - NUM_ONE;
            // Starts radius rows above the top; Math.max(0, yOffSet) below clamps those reads to
            // row 0.
            int yOffSet = -radius * bitmapWidth;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (int i = -radius; i <= radius; i++) {
                int verticalPixels = Math.max(0, yOffSet) + x;
                int[] subdivided = divided[i + radius];
                subdivided[INDEX_ONE] = r[verticalPixels];
                subdivided[INDEX_TWO] = g[verticalPixels];
                subdivided[INDEX_THREE] = b[verticalPixels];
                int rbs = pixelChangedStep - Math.abs(i);
                rSum += r[verticalPixels] * rbs;
                gSum += g[verticalPixels] * rbs;
                bSum += b[verticalPixels] * rbs;
                if (i > 0) {
                    rInSum += subdivided[INDEX_ONE];
                    gInSum += subdivided[INDEX_TWO];
                    bInSum += subdivided[INDEX_THREE];
                } else {
                    rOutSum += subdivided[INDEX_ONE];
                    gOutSum += subdivided[INDEX_TWO];
                    bOutSum += subdivided[INDEX_THREE];
                }

                // Stops advancing at the last row, so windows reaching below the image repeat the
                // bottom row.
                if (i < hm) {
                    yOffSet += bitmapWidth;
                }
            }
            int verticalPixels = x;
            int chunkIndex = radius;
            for (int y = 0; y < bitmapHeight; y++) {
                // Keeps the source alpha and packs the averaged red, green and blue into the
                // pixel.
                pixRemaining[verticalPixels] = (pixRemaining[verticalPixels] & PIXEL) | (dv[rSum] << MOVE_SIXTEEN)
                    | (dv[gSum] << MOVE_EIGHT) | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] subdivided = divided[(chunkIndex - radius + pixelsBeingChangedNum) % pixelsBeingChangedNum];
                rOutSum -= subdivided[INDEX_ONE];
                gOutSum -= subdivided[INDEX_TWO];
                bOutSum -= subdivided[INDEX_THREE];
                if (x == 0) {
                    // The entering row is radius+1 below, clamped to the last row, and stored as
                    // that row's start offset.
                    vmin[y] = Math.min(y + pixelChangedStep, hm) * bitmapWidth;
                }
                int readIndex = vmin[y] + x;
                subdivided[INDEX_ONE] = r[readIndex];
                subdivided[INDEX_TWO] = g[readIndex];
                subdivided[INDEX_THREE] = b[readIndex];
                rInSum += subdivided[INDEX_ONE];
                gInSum += subdivided[INDEX_TWO];
                bInSum += subdivided[INDEX_THREE];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                chunkIndex = (chunkIndex + 1) % pixelsBeingChangedNum;
                subdivided = divided[chunkIndex];
                rOutSum += subdivided[INDEX_ONE];
                gOutSum += subdivided[INDEX_TWO];
                bOutSum += subdivided[INDEX_THREE];
                rInSum -= subdivided[INDEX_ONE];
                gInSum -= subdivided[INDEX_TWO];
                bInSum -= subdivided[INDEX_THREE];
                verticalPixels += bitmapWidth;
            }
        }

        // ARGB_4444 stores 4 bits per channel, so the result keeps less colour depth than the
        // computed averages.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        if (bitmapNew == null) {
            FaLog.error(TAG, "bitmapNew is null");
            return Optional.empty();
        }
        bitmapNew.setPixels(pixRemaining, 0, bitmapNew.getWidth(), 0, 0, bitmapNew.getWidth(), bitmapNew.getHeight());
        return Optional.of(bitmapNew);
    }
}
