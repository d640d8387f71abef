/*
 * Groups sections of one ColorType, with the first section fixing the type. Each added section
 * must match that type, and its pixel count is added to mNum. The set's hue is read from its first
 * section. Its chroma is a pixel-weighted mean that is computed once and cached.
 */
package com.huawei.abilitygallery.util.colorpicker;

import java.util.ArrayList;
import java.util.List;

/**
 * セクションセット
 */
public class SectionSet {
    private int mNum;
    private float mAveChroma;
    private ColorType mColorType;
    private List<Section> mSections = new ArrayList<>();

    public SectionSet(Section firstSection) {
        mSections.add(firstSection);
        mNum = firstSection.num;
        mColorType = firstSection.colorType;
    }

    /**
     * Returns false and leaves the set unchanged when the type differs, so callers can start a new
     * set.
     */
    public boolean addSection(Section section) {
        if (mColorType == section.colorType) {
            mSections.add(section);
            mNum += section.num;
            return true;
        }
        return false;
    }

    public float getAveChroma() {
        // Zero marks "not computed yet", so a set whose true mean chroma is zero is summed again
        // on every call.
        if (mAveChroma == 0) {
            if (mSections != null && mSections.size() > 0) {
                float totalChroma = 0.0f;
                for (Section section : mSections) {
                    totalChroma += section.getLch().getChroma() * section.num;
                }
                // Weighted by pixel count: chroma 10 over 2 pixels and 20 over 3 pixels gives (20
                // + 60) / 5 = 16.
                mAveChroma = totalChroma / mNum;
            }
        }
        return mAveChroma;
    }

    public int getHue() {
        if (mSections != null && mSections.size() > 0) {
            Section section = mSections.get(0);
            return section.getH();
        }
        return 0;
    }

    public int getNum() {
        return mNum;
    }

    public List<Section> getSections() {
        return mSections;
    }

    public boolean isGray() {
        return mColorType == ColorType.GRAY;
    }
}
