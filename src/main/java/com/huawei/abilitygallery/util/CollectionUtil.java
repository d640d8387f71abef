/*
 * Static checks that treat a null collection as empty, plus an order-sensitive comparison of
 * FaDetails lists by equals.
 */
package com.huawei.abilitygallery.util;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Collection checks.
 */
public class CollectionUtil {
    /**
     * Private so the class is never instantiated.
     */
    private CollectionUtil() {
    }

    /**
     * Null or no elements.
     *
     * @param collection collection
     * @return true when empty
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Not null and at least one element.
     *
     * @param collection collection
     * @return true when not empty
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Whether two lists hold equal FaDetails in the same order. Two null lists are the same; a
     * null list and a non-null one are not.
     *
     * @param oldList first list
     * @param newList second list
     * @return true when the lists are the same
     */
    public static boolean compareFaDetailsLists(List<FaDetails> oldList, List<FaDetails> newList) {
        // The same reference, including two nulls, is equal without a scan.
        if (oldList == newList) {
            return true;
        }
        // Differing sizes fail before any element is compared.
        if (oldList == null || newList == null || oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            // Objects.equals treats two null elements as equal and otherwise uses
            // FaDetails.equals; example: [a, b] and [b, a] differ at index 0.
            if (!Objects.equals(oldList.get(i), newList.get(i))) {
                return false;
            }
        }
        return true;
    }
}
