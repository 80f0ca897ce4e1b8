/*
 * Checks the collection helpers on a three-number list, including the shared empty list that
 * resetListBuffer replaces.
 */
package app.collections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsKtTest
{

    @Test
    public void collectionFacade() throws Exception
    {
        List<Integer> nums = CollectionUtilsKt.listOfAll(1, 2, 3);
        // With a limit of 2, only #1 and #2 are joined and the truncation text follows; the limit
        // of -1 on the next line joins all three.
        assertEquals("[#1; #2; ...]", CollectionUtilsKt.joinToString(nums, "; ", "[", "]", 2, "...", e -> "#" + e, 0, null));
        assertEquals("1, 2, 3", CollectionUtilsKt.joinToString(nums, ", ", "", "", -1, "...", null, 0, null));
        assertEquals(2, CollectionUtilsKt.countAtLeast(nums, 2));
        // Both counts are expected to be the smaller of the list size and the argument: 2, then 3.
        assertEquals(3, CollectionUtilsKt.countAtLeast(nums, 5));
        List<Integer> all = new ArrayList<>(CollectionUtilsKt.singletonListOf(3));
        assertTrue(CollectionUtilsKt.addAllFrom(all, nums));
        assertEquals(Arrays.asList(3, 1, 2, 3), CollectionUtilsKt.toListOf(all));
        // The set drops the second 3 and keeps first-seen order.
        assertEquals("[3, 1, 2]", CollectionUtilsKt.toSetOf(all).toString());
        assertEquals("b", CollectionUtilsKt.zipPairs(nums, Arrays.asList("a", "b")).get(1).getValue());
        List<Object> empty = CollectionUtilsKt.emptyListOf();
        // Copying an empty list is expected to return the very instance emptyListOf gave; after
        // resetListBuffer, that instance is no longer handed out.
        assertSame(empty, CollectionUtilsKt.copyOfList(new ArrayList<>()));
        CollectionUtilsKt.resetListBuffer();
        assertNotSame(empty, CollectionUtilsKt.emptyListOf());
    }
}
