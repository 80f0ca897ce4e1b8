/*
 * Checks that a token captured by an anonymous subclass equals, and hashes like, one made from the
 * same type read off a field, so both routes give the same canonical type.
 */
package app.reflect;

import static org.junit.Assert.*;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeTokenTest
{

    Map<String, List<? extends Number>> field;

    @Test
    public void subclassTokenEqualsOfType() throws Exception
    {
        TypeToken<Map<String, List<? extends Number>>> token = new TypeToken<Map<String, List<? extends Number>>>() {};
        Type jdkType = getClass().getDeclaredField("field").getGenericType();
        TypeToken<?> other = TypeToken.ofType(jdkType);
        assertEquals(token, other);
        assertEquals(token.hashCode(), other.hashCode());
        // The JDK's field type is on the left here, so its equals must also accept the token's
        // type.
        assertEquals(jdkType, token.getType());
        assertEquals(Map.class, other.getRawType());
        assertEquals("java.util.Map<java.lang.String, java.util.List<? extends java.lang.Number>>", token.toString());
    }

    @Test
    public void rawSubclassIsRejected()
    {
        try
        {
            // A subclass with no type argument must fail in the constructor with this message.
            new TypeToken() {};
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals("Missing type parameter.", e.getMessage());
        }
    }
}
