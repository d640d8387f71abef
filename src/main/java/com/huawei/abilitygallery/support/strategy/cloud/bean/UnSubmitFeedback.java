/*
 * Holds a feedback entry: a type, two problem category levels, separate description and contact
 * fields for problems and for suggestions, a list of image URI strings, and a selection flag. It
 * is a Serializable bean with a getter and setter for every field and no other logic.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * UnSubmitFeedback
 *
 */

public class UnSubmitFeedback implements Serializable {
    /**
     * Fixed so serialized instances stay readable while the field layout remains compatible.
     */
    private static final long serialVersionUID = -2031056230476849462L;
    private String type;
    private String problemOneLevel;
    private String problemSecondLevel;
    /**
     * Problem and suggestion texts sit in separate pairs of fields, so setting one never
     * overwrites the other.
     */
    private String problemDescription;
    private String problemContactInfo;
    /**
     * The list is stored and returned by reference; no copy is made on set or get.
     */
    private List<String> imageUriList;
    private String suggestDescription;
    private String suggestionContactInfo;
    /**
     * Starts true for each new instance; only setChoose changes it.
     */
    private boolean isChoose = true;

    public List<String> getImageUriList() {
        return imageUriList;
    }

    public String getProblemContactInfo() {
        return problemContactInfo;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public String getProblemOneLevel() {
        return problemOneLevel;
    }

    public String getProblemSecondLevel() {
        return problemSecondLevel;
    }

    public String getSuggestDescription() {
        return suggestDescription;
    }

    public String getSuggestionContactInfo() {
        return suggestionContactInfo;
    }

    public String getType() {
        return type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setImageUriList(List<String> imageUriList) {
        this.imageUriList = imageUriList;
    }

    public void setProblemContactInfo(String problemContactInfo) {
        this.problemContactInfo = problemContactInfo;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public void setProblemOneLevel(String problemOneLevel) {
        this.problemOneLevel = problemOneLevel;
    }

    public void setProblemSecondLevel(String problemSecondLevel) {
        this.problemSecondLevel = problemSecondLevel;
    }

    public void setSuggestDescription(String suggestDescription) {
        this.suggestDescription = suggestDescription;
    }

    public void setSuggestionContactInfo(String suggestionContactInfo) {
        this.suggestionContactInfo = suggestionContactInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
