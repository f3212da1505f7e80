package app.adapter;

import java.io.Serializable;

/**
 * A simple pair object to hold on to values
 */
public class Pair<K, V> implements Serializable {
    public final K key;
    public final V value;

    public Pair(K k, V v) {
        this.key = k;
        this.value = v;
    }
}
