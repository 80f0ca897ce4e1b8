package functions;

/**
 * Turns one element into the text that joinToString appends for it.
 */
public interface CharSequenceTransform
{
    CharSequence apply(Object element);
}
