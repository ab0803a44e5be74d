/*
 * A second shared LruCache capped at 10 entries, each counted as size 1.
 */
package app.account;

import android.util.LruCache;

public abstract class SecondaryCache {
    public static final LruCache cache = new LruCache(10);
}
