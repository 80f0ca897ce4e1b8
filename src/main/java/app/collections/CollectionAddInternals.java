package app.collections;

import java.util.Collection;

final class CollectionAddInternals
{

    /**
     * Adds each of elements to collection. Returns true if collection changed.
     */
    static <T> boolean addAllFrom(Collection<? super T> collection, Iterable<? extends T> elements)
    {
        boolean changed = false;
        for (T element : elements)
        {
            if (collection.add(element))
            {
                changed = true;
            }
        }
        return changed;
    }
}
