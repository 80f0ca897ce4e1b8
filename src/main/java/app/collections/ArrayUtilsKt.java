/*
 * Static entry points for array helpers. Each method passes its arguments unchanged to
 * ArrayInternals or ArrayUtilsBase and returns that result, adding no checks or state of its own.
 * Callers can use this one class without knowing which helper class holds the code.
 */
package app.collections;

import java.util.Comparator;
import java.util.List;

public final class ArrayUtilsKt
        extends ArrayUtilsBase
{


    //--------------------------------------------------------
    // ArrayInternals
    //--------------------------------------------------------


    public static Object[] copyRangeInto(Object[] from, Object[] to, int fromIndex, int toIndex, int insertIndex, int bufferNullFlag, Object bufferNullKey)
    {
        return ArrayInternals.copyRangeInto(from, to, fromIndex, toIndex, insertIndex, bufferNullFlag, bufferNullKey);
    }

    /**
     * The fromIndex and toIndex bounds and c are passed on exactly as given, so any range or
     * ordering rule is the delegate's to enforce.
     */
    public static void sortIntRange(int[] array, int fromIndex, int toIndex, int c)
    {
        ArrayInternals.sortIntRange(array, fromIndex, toIndex, c);
    }


    //--------------------------------------------------------
    // ArrayUtilsBase
    //--------------------------------------------------------


    public static boolean containsChar(char[] charArray, char c)
    {
        // The class qualifier matters here. These statics hide the same-signature ones inherited
        // from ArrayUtilsBase, so an unqualified call would resolve to this method and recurse
        // without end.
        return ArrayUtilsBase.containsChar(charArray, c);
    }


    public static <T> List<T> asList(T[] array)
    {
        return ArrayUtilsBase.asList(array);
    }

    public static char singleChar(char[] charArray)
    {
        return ArrayUtilsBase.singleChar(charArray);
    }

    public static <T> T singleElement(T[] array)
    {
        return ArrayUtilsBase.singleElement(array);
    }


    public static <T> List<T> sortedAsList(T[] array, Comparator<? super T> comparator)
    {
        return ArrayUtilsBase.sortedAsList(array, comparator);
    }

    public static <T> List<T> toSortedList(T[] array)
    {
        return ArrayUtilsBase.toSortedList(array);
    }


}
