package com.melvinex.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    public static boolean isEqualCollection(Collection<?> collection, Collection<?> collection2) {
        if (collection == null) {
            return collection2 == null;
        }
        // The result follows the first collection's equals, so a List and a Set with the same
        // elements are unequal.
        return collection.equals(collection2);
    }

    @Deprecated
    public static <T> List<T> arrayToList(T[] tArr) {
        // The returned list has a fixed size and writes through to the array.
        return Arrays.asList(tArr);
    }

    public static boolean containsString(List<String> list, String str) {
        if (list == null || StringUtil.isEmpty(str)) {
            return false;
        }
        return list.contains(str);
    }

    public static <T> List<T> filterInvalid(List<T> list, InvalidChecker<T> invalidChecker) {
        if (list == null || list.isEmpty() || invalidChecker == null) {
            // Here the caller's own list comes back, while filtering returns a new list. Callers
            // must not rely on either identity.
            return list;
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (T t : list) {
            if (!invalidChecker.isInvalid(t)) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    public static Float getMax(List<Float> list) {
        // Collections.max throws on a null or empty list and on null elements.
        return Collections.max(list);
    }

    public static boolean isAllNull(Object[] objArr) {
        // A null or empty array counts as all null.
        if (!isNotEmpty(objArr)) {
            return true;
        }
        for (Object obj : objArr) {
            if (obj != null) {
                return false;
            }
        }
        return true;
    }

    public static Float getMin(List<Float> list) {
        return Collections.min(list);
    }

    public static boolean isValidIndex(int[] iArr, int i) {
        return (iArr == null || iArr.length == 0 || i < 0 || i >= iArr.length) ? false : true;
    }

    public static <T> boolean isValidIndex(T[] tArr, int i) {
        return (tArr == null || tArr.length == 0 || i < 0 || i >= tArr.length) ? false : true;
    }

    public static boolean isNotEmpty(Object[] objArr) {
        return objArr != null && objArr.length > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isAllNotEmpty(Collection<?>... collectionArr) {
        if (collectionArr == null) {
            return false;
        }
        for (Collection<?> collection : collectionArr) {
            if (collection == null || collection.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidListIndex(List list, int i) {
        return isAllNotEmpty(list) && i >= 0 && i < list.size();
    }

    public static boolean isValidIndex(List<?> list, int i) {
        return isValidListIndex(list, i);
    }

    public static <T> T getFirst(List<T> list) {
        if (isAllNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isMapEqual(Map map, Map map2) {
        if (map == null) {
            return map2 == null;
        }
        return map.equals(map2);
    }

    public static <T> T getElement(T[] tArr, int i) {
        if (isValidIndex(tArr, i)) {
            return tArr[i];
        }
        return null;
    }

    public static <T> T getItem(T[] tArr, int i) {
        return getElement(tArr, i);
    }

    public interface InvalidChecker<T> {
        boolean isInvalid(T t);
    }

    public static <T> List<T> removeDuplicates(List<T> list) {
        if (!isAllNotEmpty(list)) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (T t : list) {
            // Drops nulls as well as repeats and keeps first occurrences in order. The contains
            // check makes this quadratic in the list size.
            if (t != null && !arrayList.contains(t)) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    public static <T> List<T> removeNulls(List<? extends T> list) {
        if (list == null) {
            return null;
        }
        // Changes the given list in place and returns that same list. A fixed-size list, such as
        // one from Arrays.asList, throws when it holds a null.
        list.removeAll(Collections.singleton(null));
        return (List<T>) list;
    }

    public static <T> List<T> toDistinctList(T[] tArr) {
        ArrayList arrayList = new ArrayList();
        if (isNotEmpty(tArr)) {
            for (T t : tArr) {
                if (t != null && !arrayList.contains(t)) {
                    arrayList.add(t);
                }
            }
        }
        return arrayList;
    }
}
