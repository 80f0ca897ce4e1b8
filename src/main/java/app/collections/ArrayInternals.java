package app.collections;

import java.util.Arrays;

final class ArrayInternals
{

    /**
     * Copies from[fromIndex, toIndex) into to, starting at insertIndex, and returns to. When
     * bufferNullFlag is non-zero, null elements are written as bufferNullKey instead.
     */
    static Object[] copyRangeInto(Object[] from, Object[] to, int fromIndex, int toIndex, int insertIndex, int bufferNullFlag, Object bufferNullKey)
    {
        System.arraycopy(from, fromIndex, to, insertIndex, toIndex - fromIndex);
        if (bufferNullFlag != 0)
        {
            for (int i = insertIndex; i < insertIndex + toIndex - fromIndex; i++)
            {
                if (to[i] == null)
                {
                    to[i] = bufferNullKey;
                }
            }
        }
        return to;
    }

    /**
     * Sorts array[fromIndex, toIndex) ascending. c is a defaults mask: bit 1 starts the range at
     * 0 and bit 2 ends it at array.length, whatever fromIndex and toIndex say.
     */
    static void sortIntRange(int[] array, int fromIndex, int toIndex, int c)
    {
        Arrays.sort(array, (c & 1) != 0 ? 0 : fromIndex, (c & 2) != 0 ? array.length : toIndex);
    }
}
