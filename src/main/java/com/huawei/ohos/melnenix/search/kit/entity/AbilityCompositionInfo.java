/*
 * A composition pairs one CpConfig with a list of AbilityCompositionItem entries and can be filled
 * either through setters or through the nested Builder. The builder creates one instance up front
 * and passes each call straight to that instance's setter.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * ability group
 *
 */
public class AbilityCompositionInfo {
    /**
     * Null until set; no default config is created.
     */
    private CpConfig abilityCompositionConfig;
    /**
     * Stored by reference, so changes to the caller's list are visible here.
     */
    private List<AbilityCompositionItem> abilityCompositionItems;

    public CpConfig getAbilityCompositionConfig() {
        return abilityCompositionConfig;
    }

    public List<AbilityCompositionItem> getAbilityCompositionItems() {
        return abilityCompositionItems;
    }

    public void setAbilityCompositionConfig(CpConfig abilityCompositionConfig) {
        this.abilityCompositionConfig = abilityCompositionConfig;
    }

    public void setAbilityCompositionItems(List<AbilityCompositionItem> abilityCompositionItems) {
        this.abilityCompositionItems = abilityCompositionItems;
    }

    /**
     * AbilityCompositionInfo builder
     *
     */
    public static class Builder {
        /**
         * Created once in the constructor and handed out by build, so every build call on one
         * builder returns the same object.
         */
        private final AbilityCompositionInfo mAbilityCompositionInfo;

        public Builder() {
            this.mAbilityCompositionInfo = new AbilityCompositionInfo();
        }

        /**
         * AbilityCompositionInfo build
         *
         * @return  AbilityCompositionInfo
         */
        public AbilityCompositionInfo build() {
            // No copy is made: calling a setter on the builder after build still changes the
            // object already returned.
            return mAbilityCompositionInfo;
        }

        /**
         * set ability composition config
         *
         * @param abilityCompositionConfig ability composition config {@link CpConfig}
         * @return AbilityCompositionInfo builder {@link AbilityCompositionInfo.Builder}
         */
        public Builder setAbilityCompositionConfig(CpConfig abilityCompositionConfig) {
            // Passing null clears the config, since the value is forwarded without a check.
            mAbilityCompositionInfo.setAbilityCompositionConfig(abilityCompositionConfig);
            return this;
        }

        /**
         * set ability composition items
         *
         * @param abilityCompositionItems ability composition items {@link AbilityCompositionItem}
         * @return AbilityCompositionInfo builder {@link AbilityCompositionInfo.Builder}
         */
        public Builder setAbilityCompositionItems(List<AbilityCompositionItem> abilityCompositionItems) {
            // Returning this lets calls chain, e.g. new
            // Builder().setAbilityCompositionItems(items).build().
            mAbilityCompositionInfo.setAbilityCompositionItems(abilityCompositionItems);
            return this;
        }
    }
}
