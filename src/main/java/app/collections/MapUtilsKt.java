/*
 * Static entry points for map helpers. Each method forwards to MapInternals or LinkedMapInternals
 * and returns that map or number unchanged. No copying, merging or sizing happens in this class.
 * Iteration order, duplicate keys and null handling are left to the delegates.
 */
package app.collections;

import java.util.Map;

import tuples.KeyValuePair;

public final class MapUtilsKt
        extends MapUtilsBase
{

    //--------------------------------------------------------
    // MapInternals
    //--------------------------------------------------------

    public static <K, V> Map<K, V> emptyMap()
    {
        return MapInternals.emptyMap();
    }


    public static int mapCapacity(int size)
    {
        // The expected size goes through as a plain int without a range check, so negative or very
        // large counts reach MapInternals as given.
        return MapInternals.mapCapacity(size);
    }

    public static <K, V> Map<K, V> mapOfPair(KeyValuePair<? extends K, ? extends V> pair)
    {
        return MapInternals.mapOfPair(pair);
    }

    public static <K, V> Map<K, V> copyMap(Map<K, V> map)
    {
        return MapInternals.copyMap(map);
    }

    //--------------------------------------------------------
    // LinkedMapInternals
    //--------------------------------------------------------

    public static <K, V> Map<K, V> newHashMap()
    {
        return LinkedMapInternals.newHashMap();
    }

    public static <K, V> Map<K, V> plusMaps(Map<? extends K, ? extends V> map1, Map<? extends K, ? extends V> map2)
    {
        // Argument order is kept when forwarding, so the delegate's rule for keys present in both
        // maps applies with map1 first and map2 second.
        return LinkedMapInternals.plusMaps(map1, map2);
    }


    public static <K, V> Map<K, V> mapOfPairs(Iterable<? extends KeyValuePair<? extends K, ? extends V>> pairs)
    {
        return LinkedMapInternals.mapOfPairs(pairs);
    }

    public static <K, V> Map<K, V> copyToLinkedMap(Map<? extends K, ? extends V> map)
    {
        return LinkedMapInternals.copyToLinkedMap(map);
    }


}
