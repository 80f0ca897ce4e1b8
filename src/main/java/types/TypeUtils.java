/*
 * Turns any reflective Type into an equal one built from private nested classes, so types from
 * different sources compare and hash alike, and also erases and prints types. canonicalize
 * rebuilds parameterized, array and wildcard types, and their constructors call canonicalize on
 * every part, so one call converts the whole tree. Each nested class's equals delegates to
 * typesEqual, which compares by structure, and typeToString prints classes by name and hands
 * everything else to toString.
 */
package types;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Objects;

/**
 * Compares, prints and resolves reflective types. Canonical types are this class's own
 * implementations, so equal types are equal and hash alike whichever JDK class produced them.
 */
public final class TypeUtils
{

    /**
     * Returns an equal type whose parameterized, array and wildcard parts are this class's
     * implementations. Classes and type variables are returned as they are.
     */
    public static Type canonicalize(Type type)
    {
        if (type instanceof ParameterizedType)
        {
            ParameterizedType p = (ParameterizedType) type;
            // Passing the parts in is enough: the constructor canonicalizes the owner, the raw
            // type and each argument, so nested JDK types are replaced at every depth.
            return new ParameterizedTypeImpl(p.getOwnerType(), p.getRawType(), p.getActualTypeArguments());
        }
        else if (type instanceof GenericArrayType)
        {
            return new GenericArrayTypeImpl(((GenericArrayType) type).getGenericComponentType());
        }
        else if (type instanceof WildcardType)
        {
            WildcardType w = (WildcardType) type;
            return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
        }
        // Classes, type variables and any other Type implementation come back unchanged.
        return type;
    }

    /**
     * Erases a type to a Class, recursing through array components and wildcard bounds; e.g.
     * List<String>[] erases its component to List and returns List[].class.
     */
    public static Class<?> getRawType(Type type)
    {
        if (type instanceof Class<?>)
        {
            return (Class<?>) type;
        }
        else if (type instanceof ParameterizedType)
        {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        else if (type instanceof GenericArrayType)
        {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the erased component is created only to obtain its array
            // class.
            return Array.newInstance(getRawType(component), 0).getClass();
        }
        else if (type instanceof TypeVariable)
        {
            // A variable's bound is not tracked, so it erases to Object.
            return Object.class;
        }
        else if (type instanceof WildcardType)
        {
            // A wildcard erases to its first upper bound, so ? super Integer, whose upper bound is
            // Object, erases to Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }

    /**
     * Structural equality: both sides must be the same kind of type and their parts must match,
     * with owners compared null-safely and argument and bound arrays compared element by element.
     */
    public static boolean typesEqual(Type a, Type b)
    {
        if (a == b)
        {
            return true;
        }
        else if (a instanceof Class)
        {
            // Class.equals is identity, so a Class never equals a ParameterizedType, even one with
            // that class as its raw type.
            return a.equals(b);
        }
        else if (a instanceof ParameterizedType && b instanceof ParameterizedType)
        {
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            return Objects.equals(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(pa.getActualTypeArguments(), pb.getActualTypeArguments());
        }
        else if (a instanceof GenericArrayType && b instanceof GenericArrayType)
        {
            return typesEqual(((GenericArrayType) a).getGenericComponentType(),
                    ((GenericArrayType) b).getGenericComponentType());
        }
        else if (a instanceof WildcardType && b instanceof WildcardType)
        {
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                    && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }
        else if (a instanceof TypeVariable && b instanceof TypeVariable)
        {
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            // Type variables match when they come from the same declaration object and share a
            // name; their bounds are not compared.
            return va.getGenericDeclaration() == vb.getGenericDeclaration()
                    && va.getName().equals(vb.getName());
        }
        // Different kinds of type, or null on only one side, end here as unequal.
        return false;
    }

    public static String typeToString(Type type)
    {
        // Classes print via getName, so nested classes show with $ and arrays in descriptor form
        // such as [I.
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    private static Type[] canonicalizeAll(Type[] types)
    {
        Type[] result = new Type[types.length];
        for (int i = 0; i < types.length; i++)
        {
            result[i] = canonicalize(types[i]);
        }
        return result;
    }

    /**
     * Canonical parameterized type: it holds only canonical parts, so equals, hashCode and
     * toString see the same structure whatever the input came from.
     */
    private static final class ParameterizedTypeImpl implements ParameterizedType
    {

        private final Type ownerType;

        private final Type rawType;

        private final Type[] typeArguments;

        ParameterizedTypeImpl(Type ownerType, Type rawType, Type[] typeArguments)
        {
            // A top-level type has no owner, and that null is kept as is.
            this.ownerType = ownerType == null ? null : canonicalize(ownerType);
            this.rawType = canonicalize(rawType);
            this.typeArguments = canonicalizeAll(typeArguments);
        }

        @Override
        public Type[] getActualTypeArguments()
        {
            // Returns a copy, so callers can't alter the stored arguments that equals and hashCode
            // depend on.
            return typeArguments.clone();
        }

        @Override
        public Type getRawType()
        {
            return rawType;
        }

        @Override
        public Type getOwnerType()
        {
            return ownerType;
        }

        @Override
        public boolean equals(Object other)
        {
            // Accepts any ParameterizedType, not just this class, so a canonical type can equal
            // one built by the JDK.
            return other instanceof ParameterizedType && typesEqual(this, (ParameterizedType) other);
        }

        @Override
        public int hashCode()
        {
            // Same formula as the JDK's implementation, so equal instances of either hash alike.
            return Arrays.hashCode(typeArguments) ^ Objects.hashCode(ownerType) ^ rawType.hashCode();
        }

        @Override
        public String toString()
        {
            // Prints e.g. java.util.Map<java.lang.String, java.util.List<? extends
            // java.lang.Number>>; the owner is not printed.
            StringBuilder sb = new StringBuilder(typeToString(rawType));
            if (typeArguments.length > 0)
            {
                sb.append('<');
                for (int i = 0; i < typeArguments.length; i++)
                {
                    sb.append(i == 0 ? "" : ", ").append(typeToString(typeArguments[i]));
                }
                sb.append('>');
            }
            return sb.toString();
        }
    }

    private static final class GenericArrayTypeImpl implements GenericArrayType
    {

        private final Type componentType;

        GenericArrayTypeImpl(Type componentType)
        {
            this.componentType = canonicalize(componentType);
        }

        @Override
        public Type getGenericComponentType()
        {
            return componentType;
        }

        @Override
        public boolean equals(Object other)
        {
            return other instanceof GenericArrayType && typesEqual(this, (GenericArrayType) other);
        }

        @Override
        public int hashCode()
        {
            // Equal arrays have equal components, so hashing the component alone keeps hashCode
            // consistent with equals.
            return componentType.hashCode();
        }

        @Override
        public String toString()
        {
            // Appends [] to the component's text, e.g. T[] or java.util.List<java.lang.String>[].
            return typeToString(componentType) + "[]";
        }
    }

    /**
     * Canonical wildcard; an unbounded ? has the upper bound Object and no lower bounds.
     */
    private static final class WildcardTypeImpl implements WildcardType
    {

        private final Type[] upperBounds;

        private final Type[] lowerBounds;

        WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds)
        {
            this.upperBounds = canonicalizeAll(upperBounds);
            this.lowerBounds = canonicalizeAll(lowerBounds);
        }

        @Override
        public Type[] getUpperBounds()
        {
            return upperBounds.clone();
        }

        @Override
        public Type[] getLowerBounds()
        {
            return lowerBounds.clone();
        }

        @Override
        public boolean equals(Object other)
        {
            return other instanceof WildcardType && typesEqual(this, (WildcardType) other);
        }

        @Override
        public int hashCode()
        {
            return Arrays.hashCode(lowerBounds) ^ Arrays.hashCode(upperBounds);
        }

        @Override
        public String toString()
        {
            // A lower bound prints as ? super X; only the first bound is printed.
            if (lowerBounds.length > 0)
            {
                return "? super " + typeToString(lowerBounds[0]);
            }
            // An upper bound of Object prints as a bare ?, any other as ? extends X.
            return upperBounds[0] == Object.class ? "?" : "? extends " + typeToString(upperBounds[0]);
        }
    }
}
