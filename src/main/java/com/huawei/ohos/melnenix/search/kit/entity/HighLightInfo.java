/*
 * Holds the highlight settings that FormParameter.StyleInfo points to: a colour string, a type
 * string, a list of matched words and a list of TextPosition entries, with plain accessors and no
 * checks.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

public class HighLightInfo {
    private String color;

    /**
     * Both lists are stored and returned by reference and are null when unset.
     */
    private List<String> matchWords;

    private List<TextPosition> positions;

    private String type;

    public String getColor() {
        return color;
    }

    public List<String> getMatchWords() {
        return matchWords;
    }

    public List<TextPosition> getPositions() {
        return positions;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMatchWords(List<String> matchWords) {
        this.matchWords = matchWords;
    }

    public void setPositions(List<TextPosition> positions) {
        this.positions = positions;
    }

    public void setType(String type) {
        this.type = type;
    }
}
