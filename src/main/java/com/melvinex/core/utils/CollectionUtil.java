/*
 * Static helpers for null-tolerant checks and small transforms over collections, arrays and maps.
 * Most methods treat a null input as empty instead of throwing. The index helpers go through
 * isAllNotEmpty or isValidIndex, so a negative or out-of-range index gives false or null rather
 * than an exception. The filtering and de-duplication helpers return either the input list itself
 * or a new ArrayList, while removeNulls edits the list it is given.
 */
package com.melvinex.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    /**
     * Two nulls count as equal; otherwise the first collection's equals decides, so a List and a
     * Set holding the same elements are not equal.
     */
    public static boolean isEqualCollection(Collection<?> collection, Collection<?> otherCollection) {
        if (collection == null) {
            return otherCollection == null;
        }
        return collection.equals(otherCollection);
    }

    @Deprecated
    public static <T> List<T> arrayToList(T[] array) {
        // Arrays.asList returns a fixed-size list backed by the array: writes show through to the
        // array, and add or remove throw UnsupportedOperationException.
        return Arrays.asList(array);
    }

    public static boolean containsString(List<String> list, String text) {
        // A null list or an empty search text gives false before any lookup, so an empty string is
        // never reported as found.
        if (list == null || StringUtil.isEmpty(text)) {
            return false;
        }
        return list.contains(text);
    }

    public static <T> List<T> filterInvalid(List<T> list, InvalidChecker<T> invalidChecker) {
        // Null or empty input, or a missing checker, comes back as the same instance; only the
        // filtering path builds a new list, so callers cannot count on getting a copy.
        if (list == null || list.isEmpty() || invalidChecker == null) {
            return list;
        }
        ArrayList result = new ArrayList(list.size());
        for (T item : list) {
            if (!invalidChecker.isInvalid(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static Float getMax(List<Float> list) {
        // Collections.max throws NoSuchElementException on an empty list, so callers must check
        // first; getMin behaves the same way.
        return Collections.max(list);
    }

    public static boolean isAllNull(Object[] array) {
        // A null or zero-length array counts as all null.
        if (!isNotEmpty(array)) {
            return true;
        }
        for (Object element : array) {
            if (element != null) {
                return false;
            }
        }
        return true;
    }

    public static Float getMin(List<Float> list) {
        return Collections.min(list);
    }

    public static boolean isValidIndex(int[] array, int index) {
        // Both overloads accept indexes 0 to length - 1; a null or empty array rejects every
        // index.
        return (array == null || array.length == 0 || index < 0 || index >= array.length) ? false : true;
    }

    public static <T> boolean isValidIndex(T[] array, int index) {
        return (array == null || array.length == 0 || index < 0 || index >= array.length) ? false : true;
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isAllNotEmpty(Collection<?>... collections) {
        if (collections == null) {
            return false;
        }
        for (Collection<?> collection : collections) {
            if (collection == null || collection.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidListIndex(List list, int index) {
        // The list is passed as a one-element varargs array, so a null list fails the null check
        // there before list.size() is reached.
        return isAllNotEmpty(list) && index >= 0 && index < list.size();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return isValidListIndex(list, index);
    }

    public static <T> T getFirst(List<T> list) {
        if (isAllNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isMapEqual(Map map, Map otherMap) {
        if (map == null) {
            return otherMap == null;
        }
        return map.equals(otherMap);
    }

    public static <T> T getElement(T[] array, int index) {
        if (isValidIndex(array, index)) {
            return array[index];
        }
        return null;
    }

    public static <T> T getItem(T[] array, int index) {
        return getElement(array, index);
    }

    public interface InvalidChecker<T> {
        boolean isInvalid(T item);
    }

    public static <T> List<T> removeDuplicates(List<T> list) {
        // Null or empty input comes back as the same instance.
        if (!isAllNotEmpty(list)) {
            return list;
        }
        ArrayList result = new ArrayList();
        for (T item : list) {
            // Nulls are dropped along with repeats, and the first occurrence of each value keeps
            // its place, e.g. [b, null, a, b] becomes [b, a]; contains makes this quadratic in
            // list size.
            if (item != null && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> List<T> removeNulls(List<? extends T> list) {
        if (list == null) {
            return null;
        }
        // Removes every null from the passed list itself, so the caller's list changes and must
        // support removal; the cast only retypes the same object.
        list.removeAll(Collections.singleton(null));
        return (List<T>) list;
    }

    public static <T> List<T> toDistinctList(T[] array) {
        ArrayList result = new ArrayList();
        // A null or empty array yields a new empty list, never null; elements are filtered as in
        // removeDuplicates.
        if (isNotEmpty(array)) {
            for (T item : array) {
                if (item != null && !result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
