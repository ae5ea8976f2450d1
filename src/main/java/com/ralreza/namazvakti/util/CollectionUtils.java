/*
 * Treats a null list and a list of size zero alike as empty.
 */
package com.ralreza.namazvakti.util;

import java.util.List;

public class CollectionUtils {
    public static <T> boolean isEmpty(List<T> models) {
        return models == null || models.size() == 0;
    }
}
