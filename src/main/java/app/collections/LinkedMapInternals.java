/*
 * Builds new insertion-ordered LinkedHashMaps: empty, from two maps, from key-value pairs, or as a
 * copy of one map. Each call returns a new mutable map.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValuePair;

/**
 * Builds insertion-ordered maps. On a duplicate key the later entry's value wins and the key
 * keeps its first position.
 */
final class LinkedMapInternals
{

    static <K, V> Map<K, V> newHashMap()
    {
        return new LinkedHashMap<K, V>();
    }

    static <K, V> Map<K, V> plusMaps(Map<? extends K, ? extends V> map1, Map<? extends K, ? extends V> map2)
    {
        Map<K, V> result = new LinkedHashMap<K, V>(map1);
        // map2 goes in second so its values win: {a=1, b=2} plus {b=3, c=4} gives {a=1, b=3, c=4}.
        result.putAll(map2);
        return result;
    }

    static <K, V> Map<K, V> mapOfPairs(Iterable<? extends KeyValuePair<? extends K, ? extends V>> pairs)
    {
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (KeyValuePair<? extends K, ? extends V> pair : pairs)
        {
            result.put(pair.getKey(), pair.getValue());
        }
        return result;
    }

    static <K, V> Map<K, V> copyToLinkedMap(Map<? extends K, ? extends V> map)
    {
        return new LinkedHashMap<K, V>(map);
    }
}
