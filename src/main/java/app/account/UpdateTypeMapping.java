/*
 * Builds lookup tables indexed by enum ordinal and publishes the RefreshMode one.
 */
package app.account;

import app.cache.CacheType;
import app.cache.RefreshMode;

public abstract class UpdateTypeMapping {
    public static final int[] $SwitchMap$app$cache$RefreshMode;

    static {
        int[] refreshModeMap = new int[RefreshMode.values().length];
        try {
            // RefreshMode ordinal 1 maps to case 1 and ordinal 3 to case 2; any other mode reads
            // 0.
            refreshModeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RefreshMode refreshMode = RefreshMode.FORCE_UPDATE;
            refreshModeMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        int[] cacheTypeMap = new int[CacheType.values().length];
        try {
            // CacheType ordinal 0 maps to 1 and ordinal 1 maps to 2.
            cacheTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CacheType cacheType = CacheType.PRODUCTS;
            cacheTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        // The exposed table is the RefreshMode one; the CacheType table is built but not kept.
        $SwitchMap$app$cache$RefreshMode = refreshModeMap;
    }
}
