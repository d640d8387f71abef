/*
 * Chooses accent colors from a bitmap. At construction it takes the color picker's divided section
 * sets, drops sets with too few pixels, and may drop the gray set. It then reorders the rest,
 * heaviest saturated set first, followed by sets chosen for large hue distance from those already
 * taken. getMainColors takes sections round-robin across that order and adjusts each one toward
 * per-position light and chroma ranges. When a style is set, a style-specific ColorTransfer class
 * loaded by name does the adjustment instead.
 */
package com.huawei.abilitygallery.util.colorpicker.client;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.colorpicker.ColorClient;
import com.huawei.abilitygallery.util.colorpicker.ColorPicker;
import com.huawei.abilitygallery.util.colorpicker.Section;
import com.huawei.abilitygallery.util.colorpicker.SectionSet;
import com.huawei.abilitygallery.util.colorpicker.space.LchColor;
import com.huawei.abilitygallery.util.colorpicker.transfer.ChromaTransfer;
import com.huawei.abilitygallery.util.colorpicker.transfer.ColorTransfer;
import com.huawei.abilitygallery.util.colorpicker.transfer.LightLevel;
import com.huawei.abilitygallery.util.colorpicker.transfer.LightTransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * アクセントカラークライアント
 */
public class AccentColorClient extends ColorClient {
    private static final String TAG = "AccentColorClient";

    // Divide into several areas, take out areas with high proportions, sort them according to the similarity
    private final List<SectionSet> mAccentSectionSets;

    /**
     * Share of picked pixels above which a colored set counts as large, for example 800 of 10000.
     * It is also the default share a gray set needs to survive.
     */
    private static final float BIG_RATE_THR = 0.08f;
    /**
     * Sets under 2% of picked pixels, for example 200 of 10000, are candidates for removal.
     */
    private static final float LOW_RATE_THR = 0.02f;
    /**
     * LCH lightness that a colored set must exceed to count as light when deciding whether to drop
     * gray.
     */
    private static final float LOW_LUMINANCE_THR = 15;

    private static final int INVALID = -1;

    private static final int COLOR_NUM_REFERENCE = 3;
    /**
     * Low-rate removal stops once only this many sets remain.
     */
    private static final int REMOVE_LOW_RATE_THR = 3;

    // 180 degrees is a flat angle
    private static final int FLAT_ANGLE = 180;
    // 360 degrees are circle angles
    private static final int CIRCLE_ANGLE = 360;

    private static final int GRADIENT_HUE_DELTA = 10;

    // Set a threshold to remove gray colors
    private float mGrayPickedThr = BIG_RATE_THR;

    public AccentColorClient(@NonNull Bitmap bitmap) {
        super(bitmap);
        // Runs after super(bitmap), because it reads mColorPicker, and the result is fixed for the
        // life of the client.
        mAccentSectionSets = getAccentSectionSets();
    }

    /**
     * A set with fewer sections than index contributes nothing in that round.
     */
    private void addMainSection(List<Section> sections, List<Section> mainSections, int index) {
        if (index >= sections.size()) {
            return;
        }
        mainSections.add(sections.get(index));
    }

    /**
     * Geometric mean of the candidate's hue distance to each non-gray selected set; distances 30
     * and 120 give sqrt(3600) = 60. Any zero distance makes the whole mean zero, and with no
     * non-gray sets selected the result is 0.
     */
    private float computeHueDisGeometricMean(List<SectionSet> selectedSectionSets, SectionSet sectionSet) {
        int count = 0;
        float hueDisMultiple = 1.0f;
        for (int i = 0; i < selectedSectionSets.size(); ++i) {
            SectionSet selectedSet = selectedSectionSets.get(i);
            if (selectedSet.isGray()) {
                continue;
            }
            hueDisMultiple *= getHueDistance(selectedSet.getHue(), sectionSet.getHue());
            ++count;
        }
        if (count == 0) {
            return 0.0f;
        }
        double power = 1.0f / count;
        return (float) Math.pow(hueDisMultiple, power);
    }

    private List<SectionSet> getAccentSectionSets() {
        List<SectionSet> allSectionSets = mColorPicker.getDividedSectionSets();
        // Low-rate sets go first, so the gray check scans only the sets that remain.
        removeLowRateSectionSet(allSectionSets);
        removeGraySectionSet(allSectionSets);
        return reSortSectionSets(allSectionSets);
    }

    private static int getHueDistance(int hue1, int hue2) {
        // Distance is taken around the hue circle: 350 and 10 give 340, which becomes 360 - 340 =
        // 20.
        int distance = Math.abs(hue1 - hue2);
        if (distance > FLAT_ANGLE) {
            distance = (CIRCLE_ANGLE - distance);
        }
        return distance;
    }

    /**
     * Builds the sections to recolor, in output order. For a single color, a gray first set
     * holding only one section is passed over in favour of the next set's first section. For more
     * colors, each pass takes the j-th section of every set in order. Sets with 2, 1 and 3
     * sections and count 4 yield A0, B0, C0, then A1.
     */
    private List<Section> getMainSections(int count) {
        List<Section> mainSections = new ArrayList<>();
        if (count == 1) {
            SectionSet mainSectionSet = mAccentSectionSets.get(0);
            Section mainSection = null;
            if (mAccentSectionSets.size() > 1 && mainSectionSet.isGray() && mainSectionSet.getSections().size() == 1) {
                mainSection = mAccentSectionSets.get(1).getSections().get(0);
            }
            if (mainSection == null) {
                mainSection = mainSectionSet.getSections().get(0);
            }
            mainSections.add(mainSection);
            return mainSections;
        }
        // The longest set's section count bounds the positions scanned in each pass.
        int maxSecondLen = 0;
        int size = mAccentSectionSets.size();
        for (int i = 0; i < size; ++i) {
            int secondLen = mAccentSectionSets.get(i).getSections().size();
            if (maxSecondLen < secondLen) {
                maxSecondLen = secondLen;
            }
        }

        while (mainSections.size() < count) {
            for (int j = 0; j < maxSecondLen; ++j) {
                if (mainSections.size() >= count) {
                    break;
                }
                for (int k = 0; k < size; ++k) {
                    if (mainSections.size() >= count) {
                        break;
                    }
                    addMainSection(mAccentSectionSets.get(k).getSections(), mainSections, j);
                }
            }
        }
        return mainSections;
    }

    /**
     * Uses the chroma range for this output position, or the default when none is configured. A
     * single value is returned as a fixed target. For a [min, max] pair, a target is returned only
     * when the chroma lies outside it, clamped to the nearer bound: [30, 60] gives 30 for 20, 60
     * for 70, and null for 45. A range of at least 0..100 always yields null.
     */
    private Float getTargetChroma(Section section, int index) {
        Float targetChroma = null;
        List<Float> chromaRange = ColorClient.DEFAULT_CHROMA_RANGE;
        if (index < mChromaRanges.size()) {
            chromaRange = mChromaRanges.get(index);
        }
        if (chromaRange.size() == 1) {
            return chromaRange.get(0);
        } else if (chromaRange.get(0) > 0 || chromaRange.get(1) < 100) {
            LchColor lch = section.getLch();
            if (lch.getChroma() < chromaRange.get(0)) {
                targetChroma = chromaRange.get(0);
            } else {
                if (lch.getChroma() > chromaRange.get(1)) {
                    targetChroma = chromaRange.get(1);
                } else {
                    FaLog.info(TAG, " invald chroma");
                }
            }
        }
        return targetChroma;
    }

    /**
     * Same selection for light level, comparing LCH lightness with each LightLevel's value. A
     * lightness inside the pair yields null.
     */
    private LightLevel getTargetLightLevel(Section section, int index) {
        List<LightLevel> lightLevelRange = ColorClient.DEFAULT_LIGHT_LEVEL_RANGE;
        if (index < mLightLevelRanges.size()) {
            lightLevelRange = mLightLevelRanges.get(index);
        }
        LightLevel targetLightLevel = null;
        if (lightLevelRange.size() == 1) {
            return lightLevelRange.get(0);
        } else {
            LchColor lch = section.getLch();
            if (lch.getLight() < lightLevelRange.get(0).getValue()) {
                targetLightLevel = lightLevelRange.get(0);
            } else {
                if (lch.getLight() > lightLevelRange.get(1).getValue()) {
                    targetLightLevel = lightLevelRange.get(1);
                } else {
                    FaLog.debug(TAG, " invalid light level");
                }
            }
        }
        return targetLightLevel;
    }

    /**
     * Greedy reorder: each round scores every remaining set as its hue-distance mean times its
     * pixel count, for example 60 × 500 = 30000. The top scorer moves to the selected list, so
     * restSectionSets ends empty.
     */
    private void reSortRestSectionSets(List<SectionSet> selectedSectionSets, List<SectionSet> restSectionSets) {
        int restLen = restSectionSets.size();
        SectionSet temp = null;
        for (int i = 0; i < restLen; ++i) {
            // Float.MIN_VALUE is the smallest positive float, so a zero score never wins, and if
            // every score is zero the first remaining set is taken.
            float maxMultiple = Float.MIN_VALUE;
            int selectedIndex = 0;
            for (int j = 0; j < restSectionSets.size(); ++j) {
                temp = restSectionSets.get(j);
                float curMultiple = computeHueDisGeometricMean(selectedSectionSets, temp) * temp.getNum();
                if (curMultiple > maxMultiple) {
                    maxMultiple = curMultiple;
                    selectedIndex = j;
                }
            }
            selectedSectionSets.add(restSectionSets.remove(selectedIndex));
        }
    }

    /**
     * Orders colored sets by pixel count times mean chroma, and applies the hue-distance reorder
     * when there are more than two. A gray set is put back at the index it held in the input list;
     * if several were gray, only the last one's index is kept.
     */
    private List<SectionSet> reSortSectionSets(List<SectionSet> sectionSets) {
        List<SectionSet> colorRestSectionSets = new ArrayList<>();
        int grayIndex = INVALID;
        for (int i = 0; i < sectionSets.size(); ++i) {
            if (sectionSets.get(i).isGray()) {
                grayIndex = i;
            } else {
                colorRestSectionSets.add(sectionSets.get(i));
            }
        }

        // descending sort by weight
        Collections.sort(colorRestSectionSets, new Comparator<SectionSet>() {
            @Override
            public int compare(SectionSet sectionSet1, SectionSet sectionSet2) {
                // The difference is truncated to int, so weights that differ by less than 1
                // compare as equal; for example 500 × 16 and 400 × 20 tie.
                return (int) (sectionSet2.getNum() * sectionSet2.getAveChroma()
                        - sectionSet1.getNum() * sectionSet1.getAveChroma());
            }
        });

        // descending sort by similarity
        List<SectionSet> resortSectionSets = new ArrayList<>();
        if (colorRestSectionSets.size() > 2) {
            resortSectionSets.add(colorRestSectionSets.remove(0));
            reSortRestSectionSets(resortSectionSets, colorRestSectionSets);
        } else {
            resortSectionSets.addAll(colorRestSectionSets);
        }

        if (grayIndex != INVALID) {
                    // The index comes from the input list, which held this gray set, so it is at
                    // most the size of the colored-only list.
                    resortSectionSets.add(grayIndex, sectionSets.get(grayIndex));
        }
        return resortSectionSets;
    }

    /**
     * Only acts when there are at least two sets. Sets are scanned in list order. A gray set is
     * removed at once if it is below the gray share, or if three light colored sets came before
     * it, and the scan then stops. Otherwise its position is kept, and it is removed at the end if
     * three or more light colored sets were also large.
     */
    private void removeGraySectionSet(List<SectionSet> sectionSets) {
        if (sectionSets.size() <= 1) {
            return;
        }
        // the threshold for judging big rate area and small rate area
        int pixelThr = (int) (BIG_RATE_THR * ColorPicker.getPixelsPickedNum());
        // Record the position of the gray area
        int grayIndex = INVALID;
        // Record the number of large areas
        int largeNum = 0;
        // Record the number of high-brightness areas
        int lightNum = 0;

        for (int i = 0; i < sectionSets.size(); ++i) {
            SectionSet curSectionSet = sectionSets.get(i);
            Section section = curSectionSet.getSections().get(0);
            // Lightness comes from the set's first section only.
            float light = section.getLch().getLight();
            if (curSectionSet.isGray()) {
                // if the gray area pixels are below the threshold, directly remove it
                int grayThr = (int) (mGrayPickedThr * ColorPicker.getPixelsPickedNum());
                if (curSectionSet.getNum() < grayThr) {
                    sectionSets.remove(i);
                    break;
                } else if (lightNum >= 3) {
                    sectionSets.remove(i);
                    break;
                } else {
                    grayIndex = i;
                }
            } else {
                if (light > LOW_LUMINANCE_THR) {
                    lightNum++;
                    if (curSectionSet.getNum() > pixelThr) {
                        largeNum++;
                    }
                } else {
                    FaLog.info(TAG, "removeGraySectionSet do nothing");
                }
            }
        }

        // if at least three areas have a large proportion, remove the gray area
        if (grayIndex != INVALID && largeNum >= 3) {
            sectionSets.remove(grayIndex);
        }
    }

    /**
     * Drops sets below 2% of picked pixels in list order, but never leaves fewer than three. With
     * five sets of which three are small, the first two small ones go and the third stays because
     * size has reached 3.
     */
    private void removeLowRateSectionSet(List<SectionSet> sectionSets) {
        int pixelThr = (int) (LOW_RATE_THR * ColorPicker.getPixelsPickedNum());
        Iterator<SectionSet> iterator = sectionSets.iterator();
        int size = sectionSets.size();
        while (iterator.hasNext()) {
            SectionSet sectionSet = iterator.next();
            if (sectionSet.getNum() < pixelThr && size > REMOVE_LOW_RATE_THR) {
                iterator.remove();
                size--;
            }
        }
    }

    /**
     * Light level is resolved first because both paths use it. Without a style, light is adjusted
     * and then chroma. With a style, the mapped class is loaded and instantiated by reflection,
     * and its ColorTransfer adjusts style and light. An unmapped style, a class that is not a
     * ColorTransfer, or a reflection failure returns the section's color unchanged.
     */
    private int transferColor(Section section, int index) {
        LightLevel targetLightLevel = getTargetLightLevel(section, index);

        if (mColorStyle == null) {
            int color = LightTransfer.transferLight(section, targetLightLevel);
            Float targetChroma = getTargetChroma(section, index);
            return ChromaTransfer.transferChroma(color, targetChroma);
        } else {
            String classFullName;
            try {
                classFullName = ColorClient.COLOR_STYLE_CLASSNAME_MAP.get(mColorStyle);
                if (classFullName == null) {
                    return section.color;
                }
                Class<?> cls = Class.forName(classFullName);
                if (cls.newInstance() instanceof ColorTransfer) {
                    ColorTransfer colorTransfer = (ColorTransfer) cls.newInstance();
                    return colorTransfer.transferStyleAndLight(section, targetLightLevel);
                } else {
                    return section.color;
                }
            } catch (ClassNotFoundException e) {
                FaLog.error(TAG, "ClassNotFoundException");
            } catch (IllegalAccessException e) {
                FaLog.error(TAG, "IllegalAccessException");
            } catch (InstantiationException e) {
                FaLog.error(TAG, "InstantiationException");
            }
            return section.color;
        }
    }

    @Override
    public int getMainColor() {
        List<Integer> colors = getMainColors();
        if (colors.isEmpty()) {
            return 0;
        }
        return colors.get(0);
    }

    @Override
    public List<Integer> getMainColors() {
        if (mColorNumNeed < 1) {
            return Collections.emptyList();
        }
        // The position i is passed to transferColor, so the i-th output uses the i-th configured
        // light and chroma ranges.
        List<Section> mainSections = getMainSections(mColorNumNeed);

        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < mColorNumNeed; ++i) {
            colorList.add(transferColor(mainSections.get(i), i));
        }
        return colorList;
    }
}
