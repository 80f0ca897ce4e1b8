package app.collections;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Array helpers that ArrayUtilsKt exposes. Sorting methods work on a copy and leave the array as
 * it is.
 */
public class ArrayUtilsBase
{

    public static boolean containsChar(char[] charArray, char c)
    {
        for (char element : charArray)
        {
            if (element == c)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A fixed-size view backed by the array.
     */
    public static <T> List<T> asList(T[] array)
    {
        return Arrays.asList(array);
    }

    public static char singleChar(char[] charArray)
    {
        checkSingle(charArray.length);
        return charArray[0];
    }

    public static <T> T singleElement(T[] array)
    {
        checkSingle(array.length);
        return array[0];
    }

    public static <T> List<T> sortedAsList(T[] array, Comparator<? super T> comparator)
    {
        T[] copy = array.clone();
        Arrays.sort(copy, comparator);
        return Arrays.asList(copy);
    }

    /**
     * Natural order. Elements that are not Comparable throw ClassCastException.
     */
    public static <T> List<T> toSortedList(T[] array)
    {
        T[] copy = array.clone();
        Arrays.sort(copy);
        return Arrays.asList(copy);
    }

    private static void checkSingle(int length)
    {
        if (length == 0)
        {
            throw new NoSuchElementException("Array is empty.");
        }
        if (length > 1)
        {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }
}
