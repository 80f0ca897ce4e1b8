package app.collections;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tuples.KeyValuePair;

final class MapInternals
{

    static <K, V> Map<K, V> emptyMap()
    {
        return Collections.emptyMap();
    }

    /**
     * Initial capacity for a HashMap that holds size entries without resizing at load factor
     * 0.75, capped at Integer.MAX_VALUE.
     */
    static int mapCapacity(int size)
    {
        if (size < 3)
        {
            return size + 1;
        }
        return size < (1 << 30) ? size + size / 3 : Integer.MAX_VALUE;
    }

    /**
     * An immutable map holding only the pair.
     */
    static <K, V> Map<K, V> mapOfPair(KeyValuePair<? extends K, ? extends V> pair)
    {
        return Collections.<K, V>singletonMap(pair.getKey(), pair.getValue());
    }

    static <K, V> Map<K, V> copyMap(Map<K, V> map)
    {
        return new HashMap<K, V>(map);
    }
}
