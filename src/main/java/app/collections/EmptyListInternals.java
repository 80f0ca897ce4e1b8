package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the shared empty list that every empty result returns. It is created on first use and
 * dropped by resetListBuffer, so the next empty result is a new instance.
 */
final class EmptyListInternals
{

    private static List<Object> listBuffer;

    @SuppressWarnings("unchecked")
    static <T> List<T> emptyListOf()
    {
        if (listBuffer == null)
        {
            listBuffer = Collections.unmodifiableList(new ArrayList<Object>(0));
        }
        return (List<T>) listBuffer;
    }

    /**
     * A new list of args, or the shared empty list when there are none.
     */
    static <T> List<T> listOfAll(T... args)
    {
        return args.length == 0 ? EmptyListInternals.<T>emptyListOf() : new ArrayList<T>(Arrays.asList(args));
    }

    /**
     * A new list with the elements of list, or the shared empty list when it is empty.
     */
    static <T> List<T> copyOfList(List<? extends T> list)
    {
        return list.isEmpty() ? EmptyListInternals.<T>emptyListOf() : new ArrayList<T>(list);
    }

    static void resetListBuffer()
    {
        listBuffer = null;
    }
}
