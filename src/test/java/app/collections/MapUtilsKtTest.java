/*
 * Checks building, merging and copying maps, and capacity sizing.
 */
package app.collections;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import tuples.KeyValuePair;

public class MapUtilsKtTest
{

    @Test
    public void mapFacade()
    {
        Map<String, Integer> first = MapUtilsKt.mapOfPairs(Arrays.asList(new KeyValuePair<>("x", 1), new KeyValuePair<>("y", 2)));
        Map<String, Integer> second = MapUtilsKt.mapOfPair(new KeyValuePair<>("x", 9));
        Map<String, Integer> sum = MapUtilsKt.plusMaps(first, second);
        // For a shared key the second map's value wins, and keys keep insertion order.
        assertEquals("{x=9, y=2}", sum.toString());
        assertEquals(sum, MapUtilsKt.copyMap(sum));
        assertEquals(3, MapUtilsKt.mapCapacity(2));
        // Expected capacities: 2 gives 3, 12 gives 16, and 2^30 gives Integer.MAX_VALUE.
        assertEquals(16, MapUtilsKt.mapCapacity(12));
        assertEquals(Integer.MAX_VALUE, MapUtilsKt.mapCapacity(1 << 30));
    }
}
