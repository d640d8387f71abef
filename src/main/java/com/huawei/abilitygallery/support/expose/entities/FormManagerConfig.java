/*
 * Configuration for a form manager screen: an Android Bundle, two ViewGroups, an int columnName
 * and two boolean flags. It is usually assembled through build(), which returns a Builder. The
 * builder's setters chain, and create() copies their current values into a new FormManagerConfig.
 * The config keeps public setters, so its values can still change after create().
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Bundle;
import android.view.ViewGroup;

public class FormManagerConfig {
    private Bundle bundle;
    private boolean isFromActivity;
    private ViewGroup mainView;
    private ViewGroup cardView;
    /**
     * An int, stored as given by setColumnName or the Builder; 0 if never set.
     */
    private int columnName;
    private boolean isBelowDiscovery;

    /**
     * builder
     *
     * @return builder
     */
    public static Builder build() {
        // Returns a fresh Builder on each call, not a config, so nothing is shared between
        // builders.
        return new Builder();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ViewGroup getCardView() {
        return cardView;
    }

    public int getColumnName() {
        return columnName;
    }

    public ViewGroup getMainView() {
        return mainView;
    }

    public boolean isBelowDiscovery() {
        return isBelowDiscovery;
    }

    public boolean isFromActivity() {
        return isFromActivity;
    }

    public void setBelowDiscovery(boolean belowDiscovery) {
        isBelowDiscovery = belowDiscovery;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCardView(ViewGroup cardView) {
        this.cardView = cardView;
    }

    public void setColumnName(int columnName) {
        this.columnName = columnName;
    }

    public void setFromActivity(boolean fromActivity) {
        isFromActivity = fromActivity;
    }

    public void setMainView(ViewGroup mainView) {
        this.mainView = mainView;
    }

    /**
     * Holds the same six fields as the outer class, with Java defaults (null, 0, false) until set;
     * each setter returns this so calls can chain.
     */
    public static class Builder {
        private Bundle bundle;
        private boolean isFromActivity;
        private ViewGroup mainView;
        private ViewGroup cardView;
        private int columnName;
        private boolean isBelowDiscovery;

        public Builder setBelowDiscovery(boolean belowDiscovery) {
            isBelowDiscovery = belowDiscovery;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setCardView(ViewGroup cardView) {
            this.cardView = cardView;
            return this;
        }

        public Builder setColumnName(int columnName) {
            this.columnName = columnName;
            return this;
        }

        public Builder setFromActivity(boolean fromActivity) {
            isFromActivity = fromActivity;
            return this;
        }

        public Builder setMainView(ViewGroup mainView) {
            this.mainView = mainView;
            return this;
        }

        /**
         * Create
         *
         * @return config
         */
        public FormManagerConfig create() {
            // Copies all six values into a new object, so one builder can produce several configs;
            // these share the same Bundle and ViewGroup references rather than copies.
            FormManagerConfig formManagerConfig = new FormManagerConfig();
            formManagerConfig.setBundle(bundle);
            formManagerConfig.setFromActivity(isFromActivity);
            formManagerConfig.setMainView(mainView);
            formManagerConfig.setCardView(cardView);
            formManagerConfig.setColumnName(columnName);
            formManagerConfig.setBelowDiscovery(isBelowDiscovery);

            return formManagerConfig;
        }
    }
}
