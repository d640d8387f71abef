/*
 * Mutable holder for one download progress report tied to an ability space id. Callers create it
 * with the default constructor and then fill every field through setters.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class DownloadProgressEvent {
    /**
     * Starts at 0. The setter does not check the range, so any int passed in is kept as is.
     */
    private int installedProgress = 0;

    private String abilitySpaceId;

    /**
     * Defaults to true, so an event that never gets setResourceFinished reports the resource as
     * finished.
     */
    private boolean isResourceFinished = true;

    public String getAbilitySpaceId() {
        return abilitySpaceId;
    }

    public int getInstalledProgress() {
        return installedProgress;
    }

    public boolean isResourceFinished() {
        return isResourceFinished;
    }

    public void setAbilitySpaceId(String abilitySpaceId) {
        this.abilitySpaceId = abilitySpaceId;
    }

    public void setInstalledProgress(int installedProgress) {
        this.installedProgress = installedProgress;
    }

    public void setResourceFinished(boolean resourceFinished) {
        isResourceFinished = resourceFinished;
    }
}
