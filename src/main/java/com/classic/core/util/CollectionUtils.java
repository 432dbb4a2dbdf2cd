/*
 * Treats a null collection the same as one with no elements.
 */
package com.classic.core.util;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
