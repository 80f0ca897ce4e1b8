package app.collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import functions.CharSequenceTransform;
import tuples.KeyValuePair;

/**
 * Iterable helpers that CollectionUtilsKt exposes. Results are new, mutable collections.
 */
public class CollectionUtilsBase
{

    /**
     * Appends prefix, the elements split by separator, then postfix. With limit >= 0 only the
     * first limit elements are written, and truncated takes the place of the rest. transform,
     * when not null, gives each element's text. flags and marker are not read.
     */
    public static String joinToString(
            Iterable collection,
            CharSequence separator,
            CharSequence prefix,
            CharSequence postfix,
            int limit,
            CharSequence truncated,
            CharSequenceTransform transform,
            int flags,
            Object marker) throws IOException
    {
        StringBuilder sb = new StringBuilder(prefix);
        int count = 0;
        for (Object element : collection)
        {
            if (count++ > 0)
            {
                sb.append(separator);
            }
            if (limit >= 0 && count > limit)
            {
                sb.append(truncated);
                break;
            }
            sb.append(transform != null ? transform.apply(element) : String.valueOf(element));
        }
        return sb.append(postfix).toString();
    }

    public static <T> List<T> toListOf(Iterable<? extends T> collection)
    {
        List<T> list = new ArrayList<T>();
        for (T element : collection)
        {
            list.add(element);
        }
        return list;
    }

    /**
     * Keeps the first occurrence of each element, in iteration order.
     */
    public static <T> Set<T> toSetOf(Iterable<? extends T> collection)
    {
        Set<T> set = new LinkedHashSet<T>();
        for (T element : collection)
        {
            set.add(element);
        }
        return set;
    }

    /**
     * Pairs elements at the same position. Stops at the end of the shorter iterable.
     */
    public static <T, R> List<KeyValuePair<T, R>> zipPairs(Iterable<? extends T> collection, Iterable<? extends R> other)
    {
        List<KeyValuePair<T, R>> pairs = new ArrayList<KeyValuePair<T, R>>();
        Iterator<? extends T> first = collection.iterator();
        Iterator<? extends R> second = other.iterator();
        while (first.hasNext() && second.hasNext())
        {
            pairs.add(new KeyValuePair<T, R>(first.next(), second.next()));
        }
        return pairs;
    }
}
