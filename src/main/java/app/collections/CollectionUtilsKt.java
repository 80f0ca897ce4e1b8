/*
 * Static entry points for collection helpers. Each method hands its arguments to
 * SingletonListInternals, EmptyListInternals, CountInternals, CollectionAddInternals or
 * CollectionUtilsBase and returns that result unchanged. Nothing is checked or stored in this
 * class, so behaviour on null, empty or duplicate input is whatever the chosen delegate does. As
 * with the array facade, the explicit class qualifiers keep each call from resolving back to the
 * hiding static of the same signature.
 */
package app.collections;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.CharSequenceTransform;
import tuples.KeyValuePair;

public final class CollectionUtilsKt extends CollectionUtilsBase
{

    //--------------------------------------------------------
    // SingletonListInternals
    //--------------------------------------------------------

    public static <T> List<T> singletonListOf(T element)
    {
        return SingletonListInternals.singletonListOf(element);
    }

    //--------------------------------------------------------
    // EmptyListInternals
    //--------------------------------------------------------

    public static <T> List<T> emptyListOf()
    {
        return EmptyListInternals.emptyListOf();
    }

    public static <T> List<T> listOfAll(T... args)
    {
        // The varargs array is forwarded as one array, not spread again. A caller that passes an
        // existing T[] hands that same array reference to the delegate.
        return EmptyListInternals.listOfAll(args);
    }

    public static <T> List<T> copyOfList(List<? extends T> list)
    {
        return EmptyListInternals.copyOfList(list);
    }

    public static void resetListBuffer()
    {
        EmptyListInternals.resetListBuffer();
    }

    //--------------------------------------------------------
    // CountInternals
    //--------------------------------------------------------

    public static <T> int countAtLeast(Iterable<? extends T> collection, int min)
    {
        // The min value reaches CountInternals without a sign check, so a zero or negative minimum
        // is handled only by the delegate.
        return CountInternals.countAtLeast(collection, min);
    }

    //--------------------------------------------------------
    // CollectionAddInternals
    //--------------------------------------------------------

    public static <T> boolean addAllFrom(Collection<? super T> collection, Iterable<? extends T> elements)
    {
        return CollectionAddInternals.addAllFrom(collection, elements);
    }

    //--------------------------------------------------------
    // CollectionUtilsBase
    //--------------------------------------------------------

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
        // The checked IOException from the delegate propagates unchanged, so every caller must
        // catch or declare it even when joining into an in-memory string. The flags and marker are
        // opaque at this level and are passed through as given.
        return CollectionUtilsBase.joinToString(collection, separator, prefix, postfix, limit, truncated, transform, flags, marker);
    }


    public static <T> List<T> toListOf(Iterable<? extends T> collection)
    {
        // Returns whatever list type the delegate builds. Callers should not assume it is mutable
        // or a fresh copy.
        return CollectionUtilsBase.toListOf(collection);
    }

    public static <T> Set<T> toSetOf(Iterable<? extends T> collection)
    {
        return CollectionUtilsBase.toSetOf(collection);
    }


    public static <T, R> List<KeyValuePair<T, R>> zipPairs(Iterable<? extends T> collection, Iterable<? extends R> other)
    {
        return CollectionUtilsBase.zipPairs(collection, other);
    }

}
