package app.collections;

import java.util.Iterator;

final class CountInternals
{

    // Counts elements but stops once min is reached, so the result is min(size, min).
    static <T> int countAtLeast(Iterable<? extends T> collection, int min)
    {
        int count = 0;
        Iterator<? extends T> it = collection.iterator();
        while (count < min && it.hasNext())
        {
            it.next();
            count++;
        }
        return count;
    }
}
