/*
 * Holds four strings describing a service card (its name, description, dimension and snapshot URL)
 * through plain getters and setters, and renders them as text in toString. The class does not
 * implement Parcelable, so it has no parcel form of its own.
 */
package com.huawei.ohos.suggestion.reclib.entity;

/**
 * ability form
 *
 */
public class OhosAbilityForm {
    /**
     * Name of a service card
     */
    private String name;

    /**
     * Description of the carded service.
     */
    private String description;

    /**
     * size of the service card
     */
    private String dimension;

    /**
     * URL of the card snapshot
     */
    private String snapshotUrl;

    /**
     * setter
     */
    public void setDescription(String description) {
        // Each setter stores the given value as it is, with no check for null or empty text.
        this.description = description;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * getter
     */
    public String getDescription() {
        return description;
    }

    public String getDimension() {
        return dimension;
    }

    public String getName() {
        return name;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each value is wrapped in single quotes even when it is null, so a card with only the
        // name Clock set prints OhosAbilityForm{name='Clock', description='null',
        // dimension='null', snapshotUrl='null'}.
        sb.append("OhosAbilityForm{name='")
                .append(name)
                .append('\'')
                .append(", description='")
                .append(description)
                .append('\'')
                .append(", dimension='")
                .append(dimension)
                .append('\'')
                .append(", snapshotUrl='")
                .append(snapshotUrl)
                .append('\'')
                .append('}');
        return sb.toString();
    }
}
