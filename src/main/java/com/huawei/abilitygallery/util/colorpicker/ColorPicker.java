/*
 * Builds a color histogram of a bitmap once, in the constructor, and hands out copies grouped by
 * color type. The constructor samples the bitmap on an even grid and buckets the pixels by the top
 * 4 bits of each RGB channel. It averages each bucket into one Section with its pixel count and a
 * color type taken from the average's hue, then sorts the sections largest first.
 * getDividedSectionSets groups copies of these sections into one SectionSet per color type.
 */
package com.huawei.abilitygallery.util.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.colorpicker.space.HsvColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples the pixels of a bitmap into a color histogram: pixels are grouped into buckets of
 * similar color (4 bits per channel), each bucket becomes a Section holding its average color
 * and pixel count, and sections of one color type form a SectionSet.
 */
public class ColorPicker {
    /**
     * At most this many pixels are read along each side; larger bitmaps are sampled evenly.
     */
    private static final int MAX_SAMPLES_PER_SIDE = 100;

    /**
     * Shifting an 8-bit channel right by 4 leaves 16 levels. BUCKET_BITS then packs the three
     * 4-bit levels side by side, so keys run 0..4095.
     */
    private static final int CHANNEL_SHIFT = 4;

    private static final int BUCKET_BITS = 4;

    /**
     * Static and overwritten by every construction, so with several pickers it holds the count of
     * whichever finished last.
     */
    private static volatile int sPixelsPickedNum;

    private final List<Section> mSections = new ArrayList<>();

    public ColorPicker(@NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division: width 250 gives step 2 and reads x = 0, 2, ..., 248, which is 125
        // columns. Any width under 200 gives step 1, so up to 199 samples per side can be read.
        int stepX = Math.max(1, width / MAX_SAMPLES_PER_SIDE);
        int stepY = Math.max(1, height / MAX_SAMPLES_PER_SIDE);
        // LinkedHashMap keeps buckets in first-seen order. Because the later sort is stable,
        // equal-sized sections keep that order.
        Map<Integer, long[]> buckets = new LinkedHashMap<>();
        int picked = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                // Alpha is ignored, so a transparent pixel is counted by its RGB value alone.
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // Example: pixel (200, 100, 50) gives levels 12, 6 and 3, so the key is 12<<8 |
                // 6<<4 | 3 = 3072 + 96 + 3 = 3171.
                int key = ((red >> CHANNEL_SHIFT) << (2 * BUCKET_BITS))
                    | ((green >> CHANNEL_SHIFT) << BUCKET_BITS) | (blue >> CHANNEL_SHIFT);
                long[] bucket = buckets.get(key);
                if (bucket == null) {
                    // Slots hold the pixel count, then the red, green and blue sums.
                    bucket = new long[4];
                    buckets.put(key, bucket);
                }
                bucket[0]++;
                bucket[1] += red;
                bucket[2] += green;
                bucket[3] += blue;
                picked++;
            }
        }
        sPixelsPickedNum = picked;
        for (long[] bucket : buckets.values()) {
            // A bucket exists only after a pixel was added, so the count is never zero. Averages
            // truncate: a red sum of 410 over 3 pixels gives 136.
            int count = (int) bucket[0];
            int color = Color.rgb((int) (bucket[1] / count), (int) (bucket[2] / count), (int) (bucket[3] / count));
            // The float hue (0..360) is truncated to a short. A gray average has hue 0 and is
            // typed as hue 0.
            short hue = (short) new HsvColor(color).getHue();
            mSections.add(new Section(ColorUtils.getColorType(hue).index, count, color));
        }
        // largest buckets first
        Collections.sort(mSections, (section1, section2) -> Integer.compare(section2.num, section1.num));
    }

    /**
     * Number of pixels read from the last bitmap picked.
     *
     * @return picked pixel number
     */
    public static int getPixelsPickedNum() {
        return sPixelsPickedNum;
    }

    /**
     * Sections grouped by color type, each group's sections largest first, groups with the most
     * pixels first. The list is new on each call.
     *
     * @return section sets
     */
    public List<SectionSet> getDividedSectionSets() {
        // Each section is copied before grouping, so the sets hold new Section objects rather than
        // the picker's own. Because mSections is already sorted, each set receives its sections
        // largest first.
        Map<ColorType, SectionSet> sets = new LinkedHashMap<>();
        for (Section section : mSections) {
            Section copy = new Section(section);
            SectionSet sectionSet = sets.get(copy.colorType);
            if (sectionSet == null) {
                sets.put(copy.colorType, new SectionSet(copy));
            } else {
                sectionSet.addSection(copy);
            }
        }
        List<SectionSet> result = new ArrayList<>(sets.values());
        // Sorted by getNum, largest first. The sort is stable, so sets with equal values keep the
        // order in which their types first appeared.
        Collections.sort(result, (set1, set2) -> Integer.compare(set2.getNum(), set1.getNum()));
        return result;
    }
}
