/*
 * One entry of an ability composition, with space id, content id, name, poster image URL and an
 * exposure flag. The nested Builder wraps a single instance and forwards each setter call to it,
 * then build returns that same instance.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * AbilityCompositionItem
 *
 */
public class AbilityCompositionItem {
    private String abilitySpaceId;
    private String contentId;
    /**
     * Defaults to false; it is the only field the builder cannot set.
     */
    private boolean isExposed;
    private String name;
    private String postImageUrl;

    public String getAbilitySpaceId() {
        return abilitySpaceId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    /**
     * Boolean getter paired with setExposed; the names differ from the field isExposed.
     */
    public boolean isExposed() {
        return isExposed;
    }

    public void setAbilitySpaceId(String abilitySpaceId) {
        this.abilitySpaceId = abilitySpaceId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Assigns without this. because the parameter name differs from the field; call this directly
     * on a built item to mark it exposed.
     */
    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    /**
     * AbilityCompositionItem builder
     *
     */
    public static class Builder {
        /**
         * One item per builder: repeated build calls return the same object, so reuse the builder
         * only if sharing that object is intended.
         */
        private final AbilityCompositionItem mAbilityCompositionItem;

        public Builder() {
            this.mAbilityCompositionItem = new AbilityCompositionItem();
        }

        /**
         * AbilityCompositionItem build
         *
         * @return AbilityCompositionItem
         */
        public AbilityCompositionItem build() {
            // Returns the live instance, not a copy; later builder calls still modify it.
            return mAbilityCompositionItem;
        }

        /**
         * set ability Space Id
         *
         * @param abilitySpaceId abilitySpaceId
         * @return AbilityCompositionItem builder {@link AbilityCompositionItem.Builder}
         */
        public Builder setAbilitySpaceId(String abilitySpaceId) {
            // Null is stored as is; no check is done on any of the builder's values.
            mAbilityCompositionItem.setAbilitySpaceId(abilitySpaceId);
            return this;
        }

        /**
         * set content id
         *
         * @param contentId contentId
         * @return AbilityCompositionItem builder {@link AbilityCompositionItem.Builder}
         */
        public Builder setContentId(String contentId) {
            mAbilityCompositionItem.setContentId(contentId);
            return this;
        }

        /**
         * set name
         *
         * @param name name
         * @return AbilityCompositionItem builder {@link AbilityCompositionItem.Builder}
         */
        public Builder setName(String name) {
            mAbilityCompositionItem.setName(name);
            return this;
        }

        /**
         * set url
         *
         * @param postImageUrl postImageUrl
         * @return AbilityCompositionItem builder {@link AbilityCompositionItem.Builder}
         */
        public Builder setPostImageUrl(String postImageUrl) {
            // The URL string is stored as given; nothing here checks its format.
            mAbilityCompositionItem.setPostImageUrl(postImageUrl);
            return this;
        }
    }
}
