/*
 * Holds one category's id and name, its AbilityBasicInfo items and a PaginationRsp of next and
 * type strings; none of these classes declares accessors.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.ArrayList;

/**
 * CategoriesAbilitiesQueryBean
 *
 */
public class CategoriesAbilitiesQueryBean {
    private String categoryId;

    private String categoryName;

    private ArrayList<AbilityBasicInfo> items;

    private PaginationRsp paginationRsp;

    public static class PaginationRsp {
        private String next;

        private String type;
    }
}
