/*
 * Search configuration holds a cloud timeout, a search mode string and a search extra JSON string.
 * The Builder turns typed inputs into those strings: SearchMode becomes its lowercase value and a
 * SearchExtra object is serialized with Gson. Null inputs to the builder leave the current value
 * unchanged, and a serialization failure is logged instead of thrown.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import app.log.SearchLog;

import com.google.gson.Gson;

/**
 * set configs
 *
 */
public class ConfigParams {
    /**
     * Tag passed to SearchLog so errors from this class can be told apart.
     */
    private static final String TAG = "ConfigParams";
    /**
     * Defaults to 0 when the builder never sets it; the unit is not fixed here.
     */
    private int cloudTimeOut;
    /**
     * Holds JSON text, not a SearchExtra object.
     */
    private String searchExtra;
    private String searchMode;

    public int getCloudTimeOut() {
        return cloudTimeOut;
    }

    public String getSearchExtra() {
        return searchExtra;
    }

    public String getSearchMode() {
        return searchMode;
    }

    public void setCloudTimeOut(int cloudTimeOut) {
        this.cloudTimeOut = cloudTimeOut;
    }

    public void setSearchExtra(String searchExtra) {
        this.searchExtra = searchExtra;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * ConfigParams builder
     *
     */
    public static class Builder {
        /**
         * One instance per builder; build returns it directly, so setters called after build still
         * change the returned object.
         */
        private final ConfigParams mConfigParams;

        public Builder() {
            this.mConfigParams = new ConfigParams();
        }

        /**
         * ConfigParams build
         *
         * @return ConfigParams {@link ConfigParams}
         */
        public ConfigParams build() {
            return mConfigParams;
        }

        /**
         * set cloud time out
         *
         * @param cloudTimeOut cloudTimeOut
         * @return ConfigParams builder {@link ConfigParams.Builder}
         */
        public Builder setCloudTimeOut(int cloudTimeOut) {
            mConfigParams.setCloudTimeOut(cloudTimeOut);
            return this;
        }

        /**
         * set search Extra
         *
         * @param searchExtra searchExtra {@link SearchExtra}
         * @return ConfigParams builder {@link ConfigParams.Builder}
         */
        public Builder setSearchExtra(SearchExtra searchExtra) {
            // Null is skipped rather than stored, so an earlier searchExtra value stays in place.
            if (searchExtra == null) {
                return this;
            }

            try {
                // The JSON is produced at this moment, so later changes to the SearchExtra object
                // do not reach the stored string.
                mConfigParams.setSearchExtra(new Gson().toJson(searchExtra));
            } catch (Exception e) {
                // On failure only the log entry is written; the stored searchExtra keeps its
                // previous value, null if never set.
                SearchLog.error(TAG, "json transfer exp");
            }

            return this;
        }

        /**
         * set search mode
         *
         * @param searchMode searchMode {@link SearchMode}
         * @return ConfigParams builder {@link ConfigParams.Builder}
         */
        public Builder setSearchMode(SearchMode searchMode) {
            // Null is skipped, leaving any earlier mode in place.
            if(searchMode == null){
                return this;
            }

            // Stores the lowercase string, e.g. SearchMode.MIX becomes "mix".
            mConfigParams.setSearchMode(searchMode.getValue());
            return this;
        }
    }

    /**
     * search mode
     *
     */
    public enum SearchMode {
        LOCAL("local"),
        CLOUD("cloud"),
        MIX("mix");

        /**
         * Set once by the constructor and read by getValue.
         */
        private String mValue;

        SearchMode(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
