/*
 * Holds a generic Java type as a value. An anonymous subclass captures its own type argument
 * through the protected constructor, while of and ofType wrap a given Type through the
 * package-private one. Both paths canonicalize the type with TypeUtils, store its raw class and
 * cache the canonical type's hash. equals compares tokens with TypeUtils.typesEqual on the stored
 * types, and hashCode returns the cached value.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import types.TypeCanonicalizer;
import types.TypeUtils;

public class TypeToken<T>
{


    final Type runtimeType;

    final Class<? super T> rawType;

    final int cachedHash;


    protected TypeToken()
    {

        // getClass() is the anonymous subclass, so its generic superclass carries the argument
        // written at the creation site. For example, new TypeToken<List<String>>(){} yields
        // List<String>.
        runtimeType = extractTypeArgument(getClass());

        rawType = (Class<? super T>) TypeUtils.getRawType(runtimeType);

        cachedHash = runtimeType.hashCode();
    }


    @SuppressWarnings("unchecked")
    public static <T> TypeToken<T> of(Class<T> type)
    {
        return new TypeToken<T>(type);
    }

    public static TypeToken<?> ofType(Type type)
    {
        return new TypeToken<Object>(type);
    }

    static Type extractTypeArgument(Class<?> tokenType)
    {

        final Type genericSuperclass = tokenType.getGenericSuperclass();

        // A subclass declared without type arguments has a plain Class as its superclass, leaving
        // nothing to read, so construction fails.
        if (genericSuperclass instanceof Class<?>)
        {
            throw new RuntimeException("Missing type parameter.");
        }
        else
        {
            return TypeUtils.canonicalize(((ParameterizedType) genericSuperclass)
                    .getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> getRawType()
    {
        return rawType;
    }

    public final Type getType()
    {
        return runtimeType;
    }

    @Override
    public final boolean equals(Object object)
    {
        return object instanceof TypeToken
                && TypeUtils.typesEqual(
                this.runtimeType, ((TypeToken<?>) object).runtimeType);
    }

    @Override
    public final int hashCode()
    {
        return cachedHash;
    }

    @Override
    public final String toString()
    {
        return TypeUtils.typeToString(this.runtimeType);
    }


    TypeToken(Type type)
    {
        runtimeType = TypeUtils.canonicalize(TypeCanonicalizer.checkNotNull(type));

        rawType = (Class<? super T>) TypeUtils.getRawType(runtimeType);

        cachedHash = runtimeType.hashCode();
    }

}
