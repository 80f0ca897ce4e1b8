package tuples;

/**
 * An immutable key and value, used as a map entry and as a zipped pair.
 */
public final class KeyValuePair<K, V>
{

    private final K key;

    private final V value;

    public KeyValuePair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }
}
