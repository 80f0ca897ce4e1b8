package app.collections;

import java.util.Collections;
import java.util.List;

final class SingletonListInternals
{

    /**
     * An immutable list holding only element.
     */
    static <T> List<T> singletonListOf(T element)
    {
        return Collections.singletonList(element);
    }
}
