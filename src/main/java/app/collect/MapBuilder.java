package app.collect;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the entries of a map the graph builds, keeping their order; it is sized up front for the
 * number of entries the caller says it will put.
 */
public final class MapBuilder {
    public final Map map;

    public MapBuilder(int expectedSize) {
        // Large enough that the expected entries fit without a rehash at the default load factor.
        int capacity = expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
        this.map = new LinkedHashMap(capacity);
    }
}
