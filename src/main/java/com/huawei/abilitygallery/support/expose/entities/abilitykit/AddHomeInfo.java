package com.huawei.abilitygallery.support.expose.entities.abilitykit;

import java.util.List;

/**
 * The type Add home info.
 */
public class AddHomeInfo {
    /**
     * Null until setFavoriteFormInfo is called. The getter returns the same list, not a copy.
     */
    private List<FavoriteFormInfo> favoriteFormInfo;

    /**
     * Gets favorite form info.
     *
     * @return the favorite form info
     */
    public List<FavoriteFormInfo> getFavoriteFormInfo() {
        return favoriteFormInfo;
    }

    public void setFavoriteFormInfo(List<FavoriteFormInfo> favoriteFormInfo) {
        this.favoriteFormInfo = favoriteFormInfo;
    }
}
