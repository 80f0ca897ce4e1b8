/*
 * Returns its argument unchanged, throwing NullPointerException when it is null.
 */
package types;

public final class TypeCanonicalizer
{

    public static <T> T checkNotNull(T obj)
    {
        if (obj == null)
        {
            throw new NullPointerException();
        }
        return obj;
    }
}
