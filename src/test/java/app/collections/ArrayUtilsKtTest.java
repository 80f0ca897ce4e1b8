/*
 * Checks the array helpers with fixed inputs and expected outputs, and that singleElement refuses
 * a two-element array.
 */
package app.collections;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ArrayUtilsKtTest
{

    @Test
    public void arrayFacade()
    {
        Object[] to = ArrayUtilsKt.copyRangeInto(new Object[]{"a", null, "c"}, new Object[4], 1, 3, 2, 1, "-");
        // Only the last two slots of the four-slot target are filled: first the fill string, then
        // c.
        assertArrayEquals(new Object[]{null, null, "-", "c"}, to);
        int[] ints = {5, 4, 3, 2, 1};
        ArrayUtilsKt.sortIntRange(ints, 1, 4, 0);
        // Only the middle three entries are put in order; the ends stay 5 and 1.
        assertArrayEquals(new int[]{5, 2, 3, 4, 1}, ints);
        ArrayUtilsKt.sortIntRange(ints, 3, 0, 2);
        // Now only the last two entries are sorted, so 4, 1 becomes 1, 4.
        assertArrayEquals(new int[]{5, 2, 3, 1, 4}, ints);
        String[] words = {"b", "c", "a"};
        assertEquals(Arrays.asList("a", "b", "c"), ArrayUtilsKt.toSortedList(words));
        assertEquals(Arrays.asList("c", "b", "a"), ArrayUtilsKt.sortedAsList(words, Collections.reverseOrder()));
        // asList still sees b, c, a, so neither sorting call reordered the array itself.
        assertEquals(Arrays.asList("b", "c", "a"), ArrayUtilsKt.asList(words));
        assertTrue(ArrayUtilsKt.containsChar(new char[]{'x', 'y'}, 'y'));
        assertEquals('x', ArrayUtilsKt.singleChar(new char[]{'x'}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void singleElementRejectsTwo()
    {
        ArrayUtilsKt.singleElement(new String[]{"a", "b"});
    }
}
