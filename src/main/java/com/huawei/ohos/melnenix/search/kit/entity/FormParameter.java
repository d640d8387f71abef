/*
 * Describes one card parameter as a plain mutable bean. It holds a name and a type string, a jump
 * link count, a detail that wraps a list of strings, and style info whose highlight settings reuse
 * HighLightInfo. Nested objects are stored and returned by reference, and nothing here validates
 * input or fills defaults.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 卡片参数
 */
public class FormParameter {
    private FormParameterCommon detail;

    /**
     * A boxed Integer, so it is null until set; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer jumpLinkNum;

    private String name;

    private StyleInfo styleInfo;

    private String type;

    public FormParameterCommon getDetail() {
        return detail;
    }

    public Integer getJumpLinkNum() {
        return jumpLinkNum;
    }

    public String getName() {
        return name;
    }

    public StyleInfo getStyleInfo() {
        return styleInfo;
    }

    public String getType() {
        return type;
    }

    public void setDetail(FormParameterCommon detail) {
        this.detail = detail;
    }

    public void setJumpLinkNum(Integer jumpLinkNum) {
        this.jumpLinkNum = jumpLinkNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleInfo(StyleInfo styleInfo) {
        this.styleInfo = styleInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class FormParameterCommon {
        /**
         * The list is kept as given, not copied, so later changes the caller makes to it are
         * visible through getValues.
         */
        private List<String> values;

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }

    public static class StyleInfo {
        private String background;

        private HighLightInfo highLightInfo;

        /**
         * Colours are plain strings; no format is checked here.
         */
        private String textColor;

        public String getBackground() {
            return background;
        }

        public HighLightInfo getHighLightInfo() {
            return highLightInfo;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setHighLightInfo(HighLightInfo highLightInfo) {
            this.highLightInfo = highLightInfo;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
